/*
 * Reads a location once, in the constructor, and keeps it, so the getters return that fixed value.
 * canGetLocation tells whether either provider was enabled. When it is false, a caller can use
 * showSettingsAlert to send the user to the system location settings.
 */
package vmax.com.boduppal.classes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The device's last known location, from the GPS provider or else the network provider.
 */
public class GPSTracker {

    private final Context context;
    /**
     * True when at least one provider is enabled, even if neither had a stored location.
     */
    private boolean canGetLocation = false;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        // Without a location permission nothing is read, so no SecurityException can follow.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, and the network provider's fix is read only when GPS gave none. For
        // example, with GPS enabled but holding no fix, and the network enabled with one, the
        // network fix is kept and canGetLocation is true.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // With no location found, both getters return 0.0.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }

    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Location is off");
        builder.setMessage("Turn on location in the settings so that your location can be used.");
        // The settings screen is started from the given context, while the negative button only
        // closes the dialog.
        builder.setPositiveButton("Settings", (dialog, which) ->
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }
}
