/*
 * Runs login and logout against a local ApiServer started once for the class, with RetrofitClient
 * pointed at it through the api.base.url property. Retrofit answers are posted to Robolectric's
 * paused main looper, so waitFor alternates short sleeps with idling that looper until a condition
 * holds. Helpers from MainActivityTest store the municipality values and click drawer rows by
 * index. Row 7 leads to Login, and row 19 is Logout once a user is stored.
 */
package vmax.com.boduppal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import vmax.com.boduppal.R;
import vmax.com.boduppal.classes.PreferenceHelper;
import vmax.com.boduppal.retrofit_service.ApiInterface;
import vmax.com.boduppal.retrofit_service.RetrofitClient;

/** Login and logout through the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property lets later test classes fall back to the default address.
        System.clearProperty("api.base.url");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. On timeout it returns quietly, and the
        // assertions that follow report the failure.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MainActivity loggedInMain(String userId) {
        // The stored USER_ID makes MainActivity start as a registered user, which is the case
        // where row 19 is Logout.
        MainActivityTest.store("1", "2", "Ravi", "2");
        // commit writes synchronously, so the value is in place before the activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE)
                .edit().putString("USER_ID", userId).commit();
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static Login loginWith(String name, String mobile) {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.name_edt)).setText(name);
        ((EditText) login.findViewById(R.id.mobile_edt)).setText(mobile);
        // The click sends the request at once, so callers must wait for its answer.
        login.findViewById(R.id.submit_btn).performClick();
        return login;
    }

    @Test
    public void loginRegistersAndOpensMainAsUser() throws Exception {
        MainActivity guest = Robolectric.setupActivity(MainActivity.class);
        // Row 7, tapped as a guest, leads to Login with the grievance heading checked below.
        MainActivityTest.clickRow(guest, 7);
        Login login = loginWith("Ravi", "9876543210");
        assertEquals("Registration is required to access Grievances",
                ((TextView) login.findViewById(R.id.heading_txt)).getText().toString());
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", login.getPreferLogin("OTP_STATUS"));
        assertEquals("2", login.getPreferLogin("UN_KNOWN"));

        // A new MainActivity reads the stored name for its header and now offers Logout at row 19.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Welcome Ravi", ((TextView) main.findViewById(R.id.welcome_user_txt)).getText().toString());
        assertEquals("Logout", MainActivityTest.drawerList(main).getAdapter().getItem(19));
        // the stand-in knows the stored id: the same number gets it again
        assertEquals(login.getPreferLogin("USER_ID"), RetrofitClient.getClient().create(ApiInterface.class)
                .registerUser("Ravi", "9876543210").execute().body().getUserId());
    }

    @Test
    public void loginRefusesEmptyFieldAndBadNumber() throws Exception {
        Login login = loginWith("", "9876543210");
        assertEquals("Please enter your name and mobile number", ShadowToast.getTextOfLatestToast());
        // No progress dialog means no request was sent.
        assertNull(ShadowDialog.getLatestDialog());

        login = loginWith("Ravi", "98765");
        // Two toasts are counted: the empty-field one from before, then the server's refusal.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Mobile number must have ten digits", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", login.getPreferLogin("OTP_STATUS"));
    }

    @Test
    public void logoutEndsSessionClearsPreferencesAndOpensLogin() throws Exception {
        // Registering first gives an id that the server holds a session for.
        String userId = RetrofitClient.getClient().create(ApiInterface.class)
                .registerUser("Ravi", "9123456789").execute().body().getUserId();
        MainActivity main = loggedInMain(userId);
        MainActivityTest.clickRow(main, 19);
        waitFor(main::isFinishing);
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", main.getPreferLogin("USER_ID"));
        // Logout empties both preference files, so the municipality name is gone too.
        assertEquals("", PreferenceHelper.getInstance(main).getPref("municipalityName"));
    }

    @Test
    public void logoutRefusedOrFailingKeepsTheSession() throws Exception {
        // An id the server does not know gets a refusal, and the session stays.
        MainActivity main = loggedInMain("999");
        MainActivityTest.clickRow(main, 19);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("No session for this user", ShadowToast.getTextOfLatestToast());

        // The bad address makes the logout request answer 404, and its reason text is shown. The
        // property is restored before the click, so the test expects the address read while the
        // activity was created to be used.
        System.setProperty("api.base.url", server.baseUrl() + "missing/");
        main = loggedInMain("999");
        System.setProperty("api.base.url", server.baseUrl());
        MainActivityTest.clickRow(main, 19);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());

        // With no active network the click sends nothing. After a fixed wait, the toast count is
        // still two and both preference files keep their values.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivityTest.clickRow(main, 19);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        assertEquals("999", main.getPreferLogin("USER_ID"));
        assertEquals("Lake Town Municipality", PreferenceHelper.getInstance(main).getPref("municipalityName"));
    }
}
