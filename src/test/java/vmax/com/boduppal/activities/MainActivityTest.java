/*
 * Drives MainActivity under Robolectric. Each test seeds two shared-preference files through
 * store, starts the activity, and then checks the action bar title, the drawer list and the
 * fragment held in R.id.framelayout. Drawer clicks go through clickRow, which idles the main
 * looper so that a fragment change posted by the click has run before shownFragment is read.
 * Navigation away from MainActivity is checked through the Intent recorded on the activity's
 * shadow instead of running the target screen. The only exception is the municipality test, which
 * builds SelectDistrictActivity from that Intent and restarts MainActivity after each pick.
 */
package vmax.com.boduppal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import municipal.app.main.fragments.AboutFragment;
import municipal.app.main.fragments.CitizenServicesFragment;
import municipal.app.main.fragments.GrievanceFragment;
import municipal.app.main.fragments.HomeFragment;
import municipal.app.main.fragments.OnlineServicesFragment;
import municipal.app.main.fragments.PropertyTaxFragment;
import municipal.app.main.fragments.PublicRepresentativesFragment;
import vmax.com.boduppal.R;
import vmax.com.boduppal.classes.PreferenceHelper;
import vmax.com.boduppal.subfragments.NotificationFragment;
import vmax.com.boduppal.taxactivities.WaterChargesActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Uses commit so the values are written before the caller's setupActivity reads them. The
     * title is fixed to "Lake Town Municipality", which the first test asserts. tankerType picks
     * the drawer variant: "1" gives 19 guest rows and "2" gives 15. Empty otpStatus, userName and
     * unKnown mean a guest, while "2", a name and "2" give the logged-in menu.
     */
    static void store(String tankerType, String otpStatus, String userName, String unKnown) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE).edit()
                .putString("municipalityName", "Lake Town Municipality").putString("tanker_type", tankerType).commit();
        context.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE).edit()
                .putString("OTP_STATUS", otpStatus).putString("USER_NAME", userName).putString("UN_KNOWN", unKnown).commit();
    }

    static ListView drawerList(MainActivity activity) {
        return activity.findViewById(R.id.left_drawer_list);
    }

    /**
     * Passes a null view and uses the position as the row id, so this works only while the
     * activity's item listener needs neither the view nor a real id. Idling the looper lets any
     * posted fragment transaction finish first.
     */
    static void clickRow(MainActivity activity, int position) {
        ListView list = drawerList(activity);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives whatever fragment currently fills the frame layout, or null if it holds none.
     */
    static Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    @Test
    public void startShowsTitleGuestWelcomeMenuAndHome() {
        store("1", "", "", "");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Lake Town Municipality", activity.getSupportActionBar().getTitle());
        // FLAG_FULLSCREEN is one bit in a mask, so it is tested with a bitwise AND rather than by
        // equality.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Welcome Guest", ((TextView) activity.findViewById(R.id.welcome_user_txt)).getText().toString());
        // With tanker type "1" and no login, the drawer has 19 rows and the home fragment is shown
        // at start.
        assertEquals(19, drawerList(activity).getAdapter().getCount());
        assertTrue(shownFragment(activity) instanceof HomeFragment);
    }

    @Test
    public void startLoggedInWelcomesByNameAndEndsWithLogout() {
        store("1", "2", "Ravi", "2");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Welcome Ravi", ((TextView) activity.findViewById(R.id.welcome_user_txt)).getText().toString());
        // Logging in adds one row, 19 to 20, and the Logout row sits last at index 19.
        assertEquals(20, drawerList(activity).getAdapter().getCount());
        assertEquals("Logout", drawerList(activity).getAdapter().getItem(19));
    }

    @Test
    public void dashboardMenuHasFifteenRowsAndOpensThroughOpenDashboardFragment() {
        // The "2" dashboard menu maps positions differently: here row 2 opens Public
        // Representatives, while in the "1" menu row 2 opens About and row 3 opens Public
        // Representatives.
        store("2", "", "", "");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(15, drawerList(activity).getAdapter().getCount());
        clickRow(activity, 2);
        assertTrue(shownFragment(activity) instanceof PublicRepresentativesFragment);
        clickRow(activity, 3);
        assertTrue(shownFragment(activity) instanceof PropertyTaxFragment);
        clickRow(activity, 10);
        assertTrue(shownFragment(activity) instanceof NotificationFragment);
    }

    @Test
    public void rowClickOpensFragmentOrActivity() {
        store("1", "", "", "");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        clickRow(activity, 2);
        assertTrue(shownFragment(activity) instanceof AboutFragment);
        clickRow(activity, 3);
        assertTrue(shownFragment(activity) instanceof PublicRepresentativesFragment);
        // After About and then Public Representatives, only one back stack entry exists, so the
        // second navigation does not stack on top of the first.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        clickRow(activity, 4);
        assertTrue(shownFragment(activity) instanceof PropertyTaxFragment);
        clickRow(activity, 5);
        // Row 5 starts WaterChargesActivity instead of swapping fragments. getNextStartedActivity
        // takes the recorded Intent off the shadow's queue.
        assertEquals(WaterChargesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeMunicipalityStoresThePickAndRestartsMain() {
        store("1", "", "", "");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Row 0 both finishes MainActivity and starts SelectDistrictActivity. That Intent is then
        // reused to build the picker once for every pick.
        clickRow(activity, 0);
        assertTrue(activity.isFinishing());
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDistrictActivity.class.getName(), select.getComponent().getClassName());
        // These are the expected values for each pick index. For example, pick 1 gives 15 rows,
        // with "Citizen Services" at index 6 opening CitizenServicesFragment, while picks 0 and 2
        // give 19 rows with "Online Services".
        int[] rows = {19, 15, 19};
        String[] sixthRows = {"Online Services", "Citizen Services", "Online Services"};
        Class<?>[] sixthScreens = {OnlineServicesFragment.class, CitizenServicesFragment.class, OnlineServicesFragment.class};
        for (int pick = 0; pick < 3; pick++) {
            SelectDistrictActivity selectActivity = Robolectric.buildActivity(SelectDistrictActivity.class, select).setup().get();
            ListView municipalities = selectActivity.findViewById(R.id.municipality_list);
            municipalities.performItemClick(null, pick, pick);
            assertTrue(selectActivity.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(selectActivity).getNextStartedActivity().getComponent().getClassName());
            // A fresh MainActivity is set up for each pick so that it reads the newly stored
            // choice, because the earlier one is already finishing.
            activity = Robolectric.setupActivity(MainActivity.class);
            assertEquals(municipalities.getItemAtPosition(pick), activity.getSupportActionBar().getTitle());
            assertEquals(rows[pick], drawerList(activity).getAdapter().getCount());
            assertEquals(sixthRows[pick], drawerList(activity).getAdapter().getItem(6));
            clickRow(activity, 6);
            assertEquals(sixthScreens[pick], shownFragment(activity).getClass());
        }
        // Only the last pick, index 2, is checked, with its stored ulbId expected to be "103".
        assertEquals("103", PreferenceHelper.getInstance(activity).getPref("ulbId"));
    }

    @Test
    public void grievancesNeedLogin() {
        store("1", "", "", "");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // As a guest, row 7 starts Login instead of showing grievances. It also leaves a heading
        // in the login preferences, read back through getPreferLogin.
        clickRow(activity, 7);
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Registration is required to access Grievances", activity.getPreferLogin("HEADING"));

        // store overwrites the guest values, and a new activity is built, because the first one
        // read its preferences when it started.
        store("1", "2", "Ravi", "2");
        activity = Robolectric.setupActivity(MainActivity.class);
        clickRow(activity, 7);
        assertTrue(shownFragment(activity) instanceof GrievanceFragment);
    }

    @Test
    public void backPopsThenAsksBeforeExit() {
        store("1", "", "", "");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Back after opening About pops the transaction and brings HomeFragment back. The looper
        // idle lets that pop complete first.
        clickRow(activity, 2);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof HomeFragment);

        // With nothing left to pop, a second back shows an exit prompt. Pressing its negative
        // button closes the prompt and leaves the activity running.
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit from the application?", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());
    }
}
