/*
 * Gives every screen a set of shared helpers. Login values live in their own file, apart from
 * PreferenceHelper's file. Each activity gets one reusable progress dialog, plus short toasts and
 * a connectivity check. Subclasses call showDialog before a request and dismissDialog in its
 * callback.
 */
package vmax.com.boduppal.baseClasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import vmax.com.boduppal.classes.PreferenceHelper;

/**
 * Shared by the app's screens: the login values in their own SharedPreferences file, the progress
 * dialog, toasts and the network check.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String LOGIN_PREF_NAME = "LOGIN_PREF";
    private ProgressDialog progressDialog;

    private SharedPreferences loginPreferences() {
        return getSharedPreferences(LOGIN_PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPreferLogin(String key) {
        // A missing key reads as an empty string, never null.
        return loginPreferences().getString(key, "");
    }

    public void setPreferLogin(String key, String value) {
        // apply writes in the background, but the next read already sees the value.
        loginPreferences().edit().putString(key, value).apply();
    }

    public void clearLoginPreference() {
        loginPreferences().edit().clear().apply();
    }

    /**
     * Empties only PreferenceHelper's file, so the login values stay until clearLoginPreference is
     * called.
     */
    public void clearAllPreference() {
        getSharedPreferences(PreferenceHelper.PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public void showDialog() {
        // The dialog is built once per activity and shown again on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden, so every callback path can
        // call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
