/*
 * Checks what MainActivity does with permissions at start, with Robolectric shadows controlling
 * the granted permissions, the secure id and the location providers. When everything is granted,
 * the id and the last GPS location end up in the app preferences as strings. With location off,
 * the settings alert appears. With a permission denied, a dialog offers the app's settings page.
 */
package vmax.com.boduppal.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vmax.com.boduppal.classes.PreferenceHelper;

/** Permissions, device id and location at start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {

    /**
     * The five permissions, in the order in which the denial test passes its results.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void grantedPermissionsStoreDeviceIdAndLocation() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(PERMISSIONS);
        // The secure ANDROID_ID value is expected to be stored under the IMEI key.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(17.4065);
        location.setLongitude(78.5772);
        // Only GPS is enabled, so GPSTracker takes its fix from it on the first pass.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Robolectric.setupActivity(MainActivity.class);
        PreferenceHelper preferences = PreferenceHelper.getInstance(application);
        assertEquals("a1b2c3d4", preferences.getPref("IMEI"));
        // Coordinates are stored as decimal text, so 17.4065 reads back as exactly that string.
        assertEquals("17.4065", preferences.getPref("latitude"));
        assertEquals("78.5772", preferences.getPref("longitude"));
    }

    @Test
    public void locationOffOffersLocationSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With location off no provider is enabled, so canGetLocation is false and the settings
        // alert is expected.
        shadowOf(locationManager()).setLocationEnabled(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location is off", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts ACTION_LOCATION_SOURCE_SETTINGS from the activity's context.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void deniedPermissionShowsDialogWhoseOkOpensAppSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the permission request
        // The third result, for ACCESS_COARSE_LOCATION, is -1, which is PERMISSION_DENIED, while 0
        // is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, 0, -1, 0, 0});
        // Several dialogs may have been shown, so the permission dialog is found by its title.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if ("App requires permissions to work perfectly..!".equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent's data is the app's package URI, so the app's own details page opens.
        assertEquals("package:vmax.com.boduppal", settings.getDataString());
    }
}
