/*
 * Runs the main screen: a full-screen toolbar and navigation drawer whose rows swap fragments in
 * R.id.framelayout, open other activities or log out. onCreate sets up, in order, the API service,
 * an update check when online, preferences, a permission check that leads to loadDeviceAndLocation
 * either at once or from onRequestPermissionsResult, a drawer menu picked by the tanker_type and
 * UN_KNOWN preferences, and the first HomeFragment. A drawer click clears the back stack and
 * passes the row index to openDrawerFragment, or to openDashboardFragment for tanker_type "2", so
 * each menu must stay index-aligned with its dispatcher. The update flow ties handleUpdateInfo,
 * request code 530 and the shared installStateListener together.
 */
package vmax.com.boduppal.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;

import municipal.app.main.adapters.MenuAdapter;
import municipal.app.main.fragments.AboutFragment;
import municipal.app.main.fragments.ApplicationFormsFragment;
import municipal.app.main.fragments.ComplaintFragment;
import municipal.app.main.fragments.CitizenServicesFragment;
import municipal.app.main.fragments.ContactFragment;
import municipal.app.main.fragments.GrievanceFragment;
import municipal.app.main.fragments.HomeFragment;
import municipal.app.main.fragments.MediaCoverageFragment;
import municipal.app.main.fragments.OnlineServicesFragment;
import municipal.app.main.fragments.PropertyTaxFragment;
import municipal.app.main.fragments.PublicRepresentativesFragment;
import municipal.app.main.fragments.ServicePersonFragment;
import municipal.app.main.fragments.SmartIdeaFragment;
import municipal.app.main.fragments.StaffDirectoryFragment;
import municipal.app.main.fragments.UrbanBytesFragment;
import municipal.app.main.fragments.WaterTankerFragment;
import municipal.app.main.models.LogoutResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vmax.com.boduppal.R;
import vmax.com.boduppal.baseClasses.BaseActivity;
import vmax.com.boduppal.classes.GPSTracker;
import vmax.com.boduppal.classes.PreferenceHelper;
import vmax.com.boduppal.retrofit_service.ApiInterface;
import vmax.com.boduppal.retrofit_service.RetrofitClient;
import vmax.com.boduppal.subfragments.NotificationFragment;
import vmax.com.boduppal.taxactivities.WaterChargesActivity;

public class MainActivity extends BaseActivity {

    //  Menu Item
    private ListView drawerList;
    private Toolbar toolbar;
    /**
     * Root of the layout, and also the view the update-downloaded snackbar attaches to.
     */
    private DrawerLayout drawerLayout;
    private MenuAdapter drawerAdapter;
    private TextView welcomeText;
    //  Menu Item
    private ApiInterface apiService;
    /**
     * Stays null when onCreate found no network and skipped checkForAppUpdate, which is why
     * unregisterUpdateListener checks it before use.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Created on each update check and registered only for a flexible flow. It is removed after
     * the download finishes, after a failed launch, after a non-OK flow result, or in onDestroy.
     */
    private InstallStateUpdatedListener installStateListener;
    /**
     * Starts empty and is overwritten by loadDeviceAndLocation with either the telephony id or
     * ANDROID_ID. Either one is then stored under the "IMEI" preference key.
     */
    private String deviceId = "";
    /**
     * Keep their current text when GPSTracker reports no location. On a first call that is the
     * empty default, so the "latitude" and "longitude" preferences are written as empty strings.
     */
    private String latitudeText = "", longitudeText = "";
    /**
     * Replaced by a new tracker on every loadDeviceAndLocation call.
     */
    private GPSTracker gpsTracker;
    /**
     * Numeric copies read from GPSTracker. The preferences receive the String forms held in
     * latitudeText and longitudeText.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Read once in onCreate from the "municipalityName" preference and used only as the toolbar
     * title.
     */
    private String municipalityName;
    /**
     * Assigned in onCreate before loadDeviceAndLocation can run there and before the menu branch
     * is chosen, because both read or write through it.
     */
    private PreferenceHelper preferenceManager;

    /**
     * The listener is created here but registered only in handleUpdateInfo, on the flexible path.
     */
    private void checkForAppUpdate() {
        // A new manager and listener are made per call. Within this class, onCreate is the only
        // caller, and it calls only when isNetworkAvailable returned true. The info query is
        // asynchronous, so handleUpdateInfo runs later and only on success. A failed query starts
        // no flow and leaves the listener unregistered.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        installStateListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                // Only the download-finished state is acted on, and every other state is ignored.
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateDownloadedSnackbar();
                }
            }
        };
        appUpdateInfoTask.addOnSuccessListener(result -> handleUpdateInfo(result));
    }

    private void handleUpdateInfo(AppUpdateInfo updateInfo) {
        // Any availability but UPDATE_AVAILABLE starts nothing. The flexible flow is tried first,
        // and the immediate one only when flexible is not allowed. The install listener is
        // registered only on the flexible path, so the restart snackbar can appear only for that
        // flow.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Registered before the flow is launched, so the DOWNLOADED state of this download
                // reaches the listener.
                appUpdateManager.registerListener(installStateListener);
                startFlexibleUpdate(updateInfo);
            } else if (updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startImmediateUpdate(updateInfo);
            }
        }
    }

    private void unregisterUpdateListener() {
        // Both fields are still null when checkForAppUpdate never ran, which is the case onDestroy
        // meets after an offline start.
        if (appUpdateManager != null && installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before super.onDestroy stops a later install state from trying to
        // show a snackbar on this destroyed activity.
        unregisterUpdateListener();
        super.onDestroy();
    }

    private void logoutUser() {
        // Shows the progress dialog, then sends the logout request with a fixed "207" argument and
        // the stored USER_ID. The callbacks run later, and the dialog is closed on every path:
        // HTTP success with or without a body, an HTTP error, and a network failure.
        showDialog();
        Call<LogoutResponse> appCall = apiService.getLogoutUser("207", getPreferLogin("USER_ID"));
        appCall.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                if (response.isSuccessful()) {
                    LogoutResponse logOutResBean = response.body();
                    if (logOutResBean != null) {
                        // Only a statusCode of 200 inside the body logs out. Any other code keeps
                        // the session and this screen, but its message is still shown as a toast a
                        // few lines below.
                        if (logOutResBean.getStatusCode() == 200) {
                            // Preferences are cleared before Login is launched. finish then
                            // removes this activity so it is not left beneath Login.
                            clearAllPreference();
                            clearLoginPreference();
                            Intent loginIntent = new Intent(MainActivity.this, Login.class);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(loginIntent);
                            finish();

                        }
                        // Reached after finish as well, so the server message appears both for a
                        // successful logout and for a non-200 status code.
                        showToastMessage(logOutResBean.getMessage());
                    }

                } else {
                    //Something Went Wrong From API Side
                    showToastMessage(response.message());

                }
                dismissDialog();
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                // A network failure only closes the dialog. No message is shown and the user stays
                // logged in.
                dismissDialog();

            }
        });
    }

    private void showPermissionDeniedDialog() {
        // The dialog cannot be cancelled, so the user must press Ok or Exit. Ok opens this app's
        // system settings page in a new task so permissions can be granted there. Exit only
        // dismisses the dialog; it does not close the app.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("App requires permissions to work perfectly..!");
        builder.setPositiveButton("Ok", (dialog, which) -> {
            dialog.dismiss();
            Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                    MainActivity.this.getPackageName(), null));
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        });
        builder.setNegativeButton("Exit", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
        // show returns at once, so this runs while the dialog is still visible and with at least
        // one permission denied. The device id then comes from ANDROID_ID, either directly or
        // through the SecurityException path.
        loadDeviceAndLocation();
    }

    private void showUpdateDownloadedSnackbar() {
        // LENGTH_INDEFINITE keeps the bar up until Restart is pressed or the bar is dismissed.
        // completeUpdate then installs the downloaded update, which restarts the app.
        Snackbar snackbar = Snackbar.make(drawerLayout, "Update Downloaded", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Restart", view -> {
            appUpdateManager.completeUpdate();
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimaryDark));
        snackbar.show();
        // The listener is removed once the download is reported, so a later state update cannot
        // show a second snackbar.
        unregisterUpdateListener();
    }

    // Device id and location, stored in preferences
    private void loadDeviceAndLocation() {
        // A SecurityException, as thrown by the telephony id call without READ_PHONE_STATE, falls
        // back to ANDROID_ID as well. Location loading still runs.
        try {
            // From Android 10, getDeviceId is limited to privileged apps, so on those versions
            // ANDROID_ID is read directly and the telephony service is not touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId(); //primary id
                }
                // Covers a missing TelephonyManager, where deviceId keeps its earlier value (empty
                // on a first call), as well as a null or empty id returned by it.
                if (deviceId == null || deviceId.length() == 0) {
                    deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                Log.e("imeiString2", deviceId);
            }
        } catch (SecurityException se) {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        gpsTracker = new GPSTracker(MainActivity.this);
        // Without a location, the settings alert is shown and the text fields keep their previous
        // values. The preference writes below still run in both cases.
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            latitudeText = String.valueOf(latitude);
            longitudeText = String.valueOf(longitude);
            Log.e("getlatitude", latitudeText + " " + longitudeText);
        } else {
            gpsTracker.showSettingsAlert();
        }

        // Written under "IMEI" even when the value is ANDROID_ID, so readers of that key get
        // whichever id was chosen above.
        preferenceManager.setPrefernc("IMEI", deviceId);
        preferenceManager.setPrefernc("latitude", latitudeText);
        preferenceManager.setPrefernc("longitude", longitudeText);
    }

    private void startFlexibleUpdate(AppUpdateInfo updateInfo) {
        try {
            // Request code 530 is the one onActivityResult filters on, and FLEXIBLE is the type the
            // caller just checked with isUpdateTypeAllowed. If the flow cannot be launched, the
            // listener registered for it is removed.
            appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, this, 530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterUpdateListener();
        }
    }

    private void startImmediateUpdate(AppUpdateInfo updateInfo) {
        try {
            // Uses the same request code 530 as the flexible flow, so onActivityResult handles
            // both. No listener was registered on this path, so a launch failure only prints the
            // stack trace.
            appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, this, 530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only for tanker_type "2". Positions match the 15- or 16-row menus built for that type
     * in onCreate: for example, row 5 is Grievances and row 15 is Logout, which exists only in the
     * UN_KNOWN "2" variant. The position checks are separate ifs, but no two of them test the same
     * value, so at most one branch runs.
     */
    private void openDashboardFragment(int position) {
        // Home uses plain commit without addToBackStack, so it becomes the base layer. Every other
        // fragment choice is stacked above it, and Back returns to it.
        if (position == 0) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            HomeFragment homeFragment = new HomeFragment();
            transaction.replace(R.id.framelayout, homeFragment);
            transaction.commit();
        }
        if (position == 1) {
            AboutFragment aboutFragment = new AboutFragment();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.framelayout, aboutFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (position == 7) {
            ServicePersonFragment servicePersonFragment = new ServicePersonFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.replace(R.id.framelayout, servicePersonFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (position == 2) {
            PublicRepresentativesFragment publicRepresentativesFragment = new PublicRepresentativesFragment();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.framelayout, publicRepresentativesFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (position == 4) {
            // Water charges open as a separate activity on top of this one, so no entry is added
            // to this activity's fragment back stack.
            Intent intent = new Intent(this, WaterChargesActivity.class);
            startActivity(intent);
        }
        if (position == 5) {
            // OTP_STATUS "2" is the same value onCreate treats as logged in when it greets the
            // user by USER_NAME. Otherwise the HEADING preference is set and Login opens over this
            // activity, which stays in place.
            String otpStatus = getPreferLogin("OTP_STATUS");
            if (otpStatus.equals("2")) {
                GrievanceFragment grievanceFragment = new GrievanceFragment();
                FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                fm.replace(R.id.framelayout, grievanceFragment);
                fm.addToBackStack(null);
                fm.commitAllowingStateLoss();
            } else {
                Intent intent = new Intent(this, Login.class);
                setPreferLogin("HEADING", "Registration is required to access Grievances");
                startActivity(intent);
            }
        }
        if (position == 6) {
            CitizenServicesFragment citizenServicesFragment = new CitizenServicesFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, citizenServicesFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 3) {
            PropertyTaxFragment propertyTaxFragment = new PropertyTaxFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, propertyTaxFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 14) {
            ContactFragment contactFragment = new ContactFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, contactFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 13) {
            SmartIdeaFragment smartIdeaFragment = new SmartIdeaFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, smartIdeaFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 10) {
            NotificationFragment notificationFragment = new NotificationFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, notificationFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 12) {
            MediaCoverageFragment mediaCoverageFragment = new MediaCoverageFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, mediaCoverageFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 8) {
            ApplicationFormsFragment applicationFormsFragment = new ApplicationFormsFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, applicationFormsFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 11) {
            UrbanBytesFragment urbanBytesFragment = new UrbanBytesFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, urbanBytesFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 9) {
            StaffDirectoryFragment staffDirectoryFragment = new StaffDirectoryFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, staffDirectoryFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 15) {
            // Logout is attempted only when isNetworkAvailable returns true; otherwise this branch
            // does nothing more.
            if (isNetworkAvailable()) {
                logoutUser();
            }
        }
    }

    /**
     * Serves tanker_type "1" and every value other than "2". Positions follow the 19- or 20-row
     * menus built for those types: 0 is Change Municipality, 9 is Book Water Tanker, 18 is Contact
     * Us, and 19 is Logout when that row exists. A tap on position 17 matches no branch, so it
     * only closes the drawer and clears the back stack.
     */
    private void openDrawerFragment(int position) {
        if (position == 0) {
            // Changing municipality finishes this activity, so Back from SelectDistrictActivity
            // does not return to the previous municipality's menu.
            Intent intent = new Intent(this, SelectDistrictActivity.class);
            startActivity(intent);
            finish();
        }
        if (position == 1) {
            // The base Home commit is at position 1 here because row 0 of these menus is Change
            // Municipality.
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            HomeFragment homeFragment = new HomeFragment();
            transaction.replace(R.id.framelayout, homeFragment);
            transaction.commit();
        }
        if (position == 2) {
            AboutFragment aboutFragment = new AboutFragment();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.framelayout, aboutFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (position == 10) {
            ServicePersonFragment servicePersonFragment = new ServicePersonFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.replace(R.id.framelayout, servicePersonFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (position == 3) {
            PublicRepresentativesFragment publicRepresentativesFragment = new PublicRepresentativesFragment();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.framelayout, publicRepresentativesFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (position == 5) {
            Intent intent = new Intent(this, WaterChargesActivity.class);
            startActivity(intent);
        }
        if (position == 8) {
            CitizenServicesFragment citizenServicesFragment = new CitizenServicesFragment();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.framelayout, citizenServicesFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        if (position == 7) {
            // This is the same login gate as position 5 in openDashboardFragment.
            String otpStatus = getPreferLogin("OTP_STATUS");
            if (otpStatus.equals("2")) {
                GrievanceFragment grievanceFragment = new GrievanceFragment();
                FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                fm.replace(R.id.framelayout, grievanceFragment);
                fm.addToBackStack(null);
                fm.commitAllowingStateLoss();
            } else {
                Intent intent = new Intent(this, Login.class);
                setPreferLogin("HEADING", "Registration is required to access Grievances");
                startActivity(intent);
            }
        }
        // No row reaches 20: the other-type menu has Complaints in the Grievances row 7, and row 17,
        // Important Contacts, has no screen of its own.
        if (position == 20) {
            ComplaintFragment viewComplaintFragment = new ComplaintFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, viewComplaintFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 13) {
            NotificationFragment notificationFragment = new NotificationFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, notificationFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 4) {
            PropertyTaxFragment propertyTaxFragment = new PropertyTaxFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, propertyTaxFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 18) {
            ContactFragment contactFragment = new ContactFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, contactFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 9) {
            // Only this dispatcher opens the water tanker screen; the tanker_type "2" menus have
            // no such row.
            WaterTankerFragment waterTankerFragment = new WaterTankerFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, waterTankerFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 6) {
            OnlineServicesFragment onlineServicesFragment = new OnlineServicesFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, onlineServicesFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 15) {
            MediaCoverageFragment mediaCoverageFragment = new MediaCoverageFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, mediaCoverageFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 11) {
            ApplicationFormsFragment applicationFormsFragment = new ApplicationFormsFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, applicationFormsFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 14) {
            UrbanBytesFragment urbanBytesFragment = new UrbanBytesFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, urbanBytesFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 16) {
            SmartIdeaFragment smartIdeaFragment = new SmartIdeaFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, smartIdeaFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 12) {
            StaffDirectoryFragment staffDirectoryFragment = new StaffDirectoryFragment();
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.framelayout, staffDirectoryFragment);
            fm.addToBackStack(null);
            fm.commitAllowingStateLoss();
        }
        if (position == 19) {
            if (isNetworkAvailable()) {
                logoutUser();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update flows use 530. Other request codes have already been passed to super and
        // are ignored here.
        if (requestCode != 530) return;
        // Any result other than RESULT_OK (for example a declined or failed flexible flow) removes
        // the listener, so no snackbar appears for that flow. On RESULT_OK the listener stays
        // registered and waits for DOWNLOADED.
        if (resultCode != RESULT_OK) {
            unregisterUpdateListener();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate runs first. The window feature request that follows must come before
        // setContentView, because requestWindowFeature cannot be used once content has been added.
        super.onCreate(savedInstanceState);
        // Full screen, remove status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Created before any drawer action can run, since logoutUser calls through it.
        apiService = RetrofitClient.getClient().create(ApiInterface.class);
        // The update check runs only when the network is available at creation. Offline,
        // appUpdateManager stays null for this activity's whole lifetime.
        boolean isNetworkAvailable = isNetworkAvailable();
        if (isNetworkAvailable) {
            checkForAppUpdate();
        }
        // A VmPolicy built with no detections replaces the process-wide VM policy, so from here on
        // no VM-level StrictMode checks or penalties are active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        preferenceManager = PreferenceHelper.getInstance(getApplicationContext());
        municipalityName = PreferenceHelper.getInstance(MainActivity.this).getPref("municipalityName");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setTitle(municipalityName);
        drawerLayout = findViewById(R.id.drawer_layout);
        // All five permissions must already be granted for the device id and location to load now.
        // If any one is missing, all five are requested together with code 101, and
        // onRequestPermissionsResult continues from there.
        int phoneStatePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);
        int location = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int locationCoarse = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int externalStorage = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalStorage = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (phoneStatePermission == PackageManager.PERMISSION_GRANTED && location == PackageManager.PERMISSION_GRANTED && locationCoarse == PackageManager.PERMISSION_GRANTED && externalStorage == PackageManager.PERMISSION_GRANTED &&
                writeExternalStorage == PackageManager.PERMISSION_GRANTED) {
            // Exceptions here are printed and swallowed, so onCreate still goes on to build the
            // drawer. The permission-result paths call the same method without this guard.
            try {
                loadDeviceAndLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
        }

        // Links the toolbar's navigation icon to the drawer. syncState below sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // view reference
        welcomeText = findViewById(R.id.welcome_user_txt);
        // get user logged in or not logged in
        String otpStatus = getPreferLogin("OTP_STATUS");
        // Only OTP_STATUS "2" greets the user by USER_NAME. Any other value shows the guest
        // greeting.
        if (otpStatus.equals("2")) {
            String userName = getPreferLogin("USER_NAME");
            welcomeText.setText("Welcome " + userName);
        } else {
            welcomeText.setText("Welcome Guest");
        }
        drawerList = findViewById(R.id.left_drawer_list);
        // Each branch builds parallel name and icon arrays of equal length. The index of the
        // tapped row is the position the dispatcher tests, so adding, removing or reordering a row
        // requires the same change in the matching dispatcher. UN_KNOWN "2" adds a trailing Logout
        // row, giving 20 rows here and 19 without it.
        if (preferenceManager.getPref("tanker_type").equals("1")) {
            if (getPreferLogin("UN_KNOWN").equals("2")) {
                String[] menuNames = {"Change Municipality", "Home", "About Us", "Public Representatives", "Know / Pay Your Property Tax", "Know / Pay Your Water Charges", "Online Services", "Grievances", "Citizen Services", "Book Water Tanker",
                        "Know your Service Person", "Application Forms", "Staff Directory", "Notification", "Urban bytes", "Media Coverage", "Smart Idea", "Important Contacts", "Contact Us", "Logout"};
                int menuImages[] = {R.drawable.left_changemun, R.drawable.left_home, R.drawable.left_about, R.drawable.left_council, R.drawable.left_tax, R.drawable.left_water_tax,
                        R.drawable.left_online_services, R.drawable.left_grivence, R.drawable.left_citizen, R.drawable.left_water_tanker, R.drawable.left_service,
                        R.drawable.form_lefticon, R.drawable.left_staff, R.drawable.left_notificaton, R.drawable.left_urbun, R.drawable.left_media, R.drawable.left_smartidea, R.drawable.left_import_cont,
                        R.drawable.left_contact, R.drawable.ic_exit};
                drawerAdapter = new MenuAdapter(this, menuNames, menuImages);
                drawerList.setAdapter(drawerAdapter);
            } else {
                String[] menuNames = {"Change Municipality", "Home", "About Us", "Public Representatives", "Know / Pay Your Property Tax", "Know / Pay Your Water Charges", "Online Services", "Grievances",
                        "Citizen Services", "Book Water Tanker", "Know your Service Person", "Application Forms", "Staff Directory", "Notification", "Urban bytes", "Media Coverage", "Smart Idea", "Important Contacts", "Contact Us"};
                int menuImages[] = {R.drawable.left_changemun, R.drawable.left_home, R.drawable.left_about, R.drawable.left_council, R.drawable.left_tax, R.drawable.left_water_tax,
                        R.drawable.left_online_services, R.drawable.left_grivence, R.drawable.left_citizen, R.drawable.left_water_tanker, R.drawable.left_service,
                        R.drawable.form_lefticon, R.drawable.left_staff, R.drawable.left_notificaton, R.drawable.left_urbun, R.drawable.left_media, R.drawable.left_smartidea,
                        R.drawable.left_import_cont, R.drawable.left_contact};
                drawerAdapter = new MenuAdapter(this, menuNames, menuImages);
                drawerList.setAdapter(drawerAdapter);
            }
        } else if (preferenceManager.getPref("tanker_type").equals("2")) {
            // For tanker_type "2" the rows drop Change Municipality, Online Services, Book Water
            // Tanker and Important Contacts. That gives 16 rows with Logout at 15, or 15 rows
            // without it, as openDashboardFragment expects.
            if (getPreferLogin("UN_KNOWN").equals("2")) {
                String[] menuNames = {"Home", "About Us", "Public Representatives", "Know / Pay Your Property Tax", "Know / Pay Your Water Charges", "Grievances",
                        "Citizen Services", "Know your Service Person", "Application Forms", "Staff Directory", "Notifications", "Urban Bytes", "Media Coverage", "Smart Idea Box", "Contact Us", "Logout"};
                int menuImages[] = {R.drawable.left_home, R.drawable.left_about, R.drawable.left_council, R.drawable.left_tax, R.drawable.left_water_tax,
                        R.drawable.left_grivence, R.drawable.left_citizen, R.drawable.left_service, R.drawable.form_lefticon, R.drawable.left_staff,
                        R.drawable.left_notificaton, R.drawable.left_urbun, R.drawable.left_media, R.drawable.left_smartidea, R.drawable.left_contact, R.drawable.ic_exit};
                drawerAdapter = new MenuAdapter(this, menuNames, menuImages);
                drawerList.setAdapter(drawerAdapter);
                Log.e("", "length: " + menuImages.length);
            } else {
                String[] menuNames = {"Home", "About Us", "Public Representatives", "Know / Pay Your Property Tax", "Know / Pay Your Water Charges", "Grievances",
                        "Citizen Services", "Know your Service Person", "Application Forms", "Staff Directory", "Notifications", "Urban Bytes", "Media Coverage", "Smart Idea Box", "Contact Us"};
                int menuImages[] = {R.drawable.left_home, R.drawable.left_about, R.drawable.left_council, R.drawable.left_tax, R.drawable.left_water_tax,
                        R.drawable.left_grivence, R.drawable.left_citizen, R.drawable.left_service, R.drawable.form_lefticon, R.drawable.left_staff,
                        R.drawable.left_notificaton, R.drawable.left_urbun, R.drawable.left_media, R.drawable.left_smartidea, R.drawable.left_contact};
                drawerAdapter = new MenuAdapter(this, menuNames, menuImages);
                drawerList.setAdapter(drawerAdapter);
                Log.e("", "length: " + menuImages.length);
            }
        } else {
            if (getPreferLogin("UN_KNOWN").equals("2")) {
                // Used for any tanker_type other than "1" or "2". Its rows follow the tanker_type "1"
                // order that openDrawerFragment tests, with Complaints in the Grievances row. It has
                // 20 entries with Logout at position 19, the logout position in openDrawerFragment.
                String[] menuNames = {"Change Municipality", "Home", "About Us", "Public Representatives", "Know / Pay Your Property Tax", "Know / Pay Your Water Charges", "Online Services", "Complaints", "Citizen Services",
                        "Book Water Tanker", "Know your Service Person", "Application Forms", "Staff Directory", "Notificatons", "Urban Bytes", "Media Coverage", "Smart idea box", "Important Contacts", "Contact Us", "Logout"};
                int menuImages[] = {R.drawable.left_changemun, R.drawable.left_home, R.drawable.left_about, R.drawable.left_council, R.drawable.left_tax, R.drawable.left_water_tax, R.drawable.left_online_services,
                        R.drawable.left_complaint, R.drawable.left_citizen, R.drawable.left_water_tanker, R.drawable.left_service, R.drawable.form_lefticon, R.drawable.left_staff,
                        R.drawable.left_notificaton, R.drawable.left_urbun, R.drawable.left_media, R.drawable.left_smartidea, R.drawable.left_import_cont, R.drawable.left_contact, R.drawable.ic_exit};
                drawerAdapter = new MenuAdapter(this, menuNames, menuImages);
                drawerList.setAdapter(drawerAdapter);
                Log.e("", "length: " + menuImages.length);
            } else {
                String[] menuNames = {"Change Municipality", "Home", "About Us", "Public Representatives", "Know / Pay Your Property Tax", "Know / Pay Your Water Charges", "Online Services", "Complaints", "Citizen Services",
                        "Book Water Tanker", "Know your Service Person", "Application Forms", "Staff Directory", "Notificatons", "Urban Bytes", "Media Coverage", "Smart idea box", "Important Contacts", "Contact Us"};
                int menuImages[] = {R.drawable.left_changemun, R.drawable.left_home, R.drawable.left_about, R.drawable.left_council, R.drawable.left_tax, R.drawable.left_water_tax, R.drawable.left_online_services,
                        R.drawable.left_complaint, R.drawable.left_citizen, R.drawable.left_water_tanker, R.drawable.left_service, R.drawable.form_lefticon, R.drawable.left_staff,
                        R.drawable.left_notificaton, R.drawable.left_urbun, R.drawable.left_media, R.drawable.left_smartidea, R.drawable.left_import_cont, R.drawable.left_contact};
                drawerAdapter = new MenuAdapter(this, menuNames, menuImages);
                drawerList.setAdapter(drawerAdapter);
                Log.e("", "length: " + menuImages.length);
            }
        }
        // Home fragment shown first
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Runs on every onCreate, including recreation, so any fragment restored into the
        // container is replaced by a new Home.
        HomeFragment homeFragment = new HomeFragment();
        transaction.replace(R.id.framelayout, homeFragment);
        transaction.commit();
        // Drawer item click
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before the stack is cleared and the new screen is chosen.
                drawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
                FragmentManager fm = getSupportFragmentManager();
                // popBackStack only queues a pop, so getBackStackEntryCount does not change during
                // the loop and one pop is queued per entry. For example, with 2 entries, two pops
                // are queued and run before the transaction the dispatcher adds. The new screen
                // therefore sits directly over the base fragment.
                int count = 0;
                while (count < fm.getBackStackEntryCount()) {
                    fm.popBackStack();
                    count++;
                }
                // Only a tanker_type of exactly "2" reaches openDashboardFragment. "1" and any
                // other value use openDrawerFragment, matching the menu branches above.
                if (preferenceManager.getPref("tanker_type").equals("1")
                        || !preferenceManager.getPref("tanker_type").equals("2")) {
                    openDrawerFragment(position);
                } else {
                    openDashboardFragment(position);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The drawer is closed on every Back press, and the same press also pops a stacked
        // fragment if there is one.
        drawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
        final FragmentManager fragmentManager = getSupportFragmentManager(); // For AppCompatActivity
        int count = fragmentManager.getBackStackEntryCount();
        // With nothing stacked, Back asks for confirmation before exiting instead of leaving the
        // activity directly.
        if (count > 0) {
            Log.e("DashBoard", "popping backstack");
            fragmentManager.popBackStack();
        } else {
            AlertDialog.Builder adb;
            adb = new AlertDialog.Builder(MainActivity.this);
            adb.setIcon(R.mipmap.ic_launcher);
            adb.setTitle("Confirm");
            adb.setMessage("Are you sure you want to exit from the application?");
            adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Yes sends the task to the background and ends the process. No returns to the
                    // current screen.
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                    finish();
                }
            });
            adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog ad = adb.create();
            ad.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNetworkAvailable();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Indices 0 to 4 follow the order of the permission array passed to requestPermissions in
        // onCreate. Reordering that array changes which permission each nested check reads. Any
        // single denial leads to showPermissionDeniedDialog.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0 && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                            if (grantResults.length > 0 && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                                // Loading runs here only when all five results are granted. The
                                // denied-dialog branches also end in loadDeviceAndLocation,
                                // through showPermissionDeniedDialog.
                                loadDeviceAndLocation();
                            } else {
                                showPermissionDeniedDialog();
                            }
                        } else {
                            showPermissionDeniedDialog();
                        }
                    } else {
                        showPermissionDeniedDialog();
                    }
                } else {
                    showPermissionDeniedDialog();
                }
            } else {
                showPermissionDeniedDialog();
            }
        } else {
            // Other request codes are passed to the superclass unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
