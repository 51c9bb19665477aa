/*
 * A Robolectric shadow replaces AppUpdateManagerFactory.create so that it returns the
 * FakeAppUpdateManager stored by the test, and MainActivity's update check talks to that fake. The
 * play core update package is instrumented so the shadow applies to it. Each test sets the fake's
 * state and starts MainActivity. It then idles the main looper so the update task's listeners run,
 * drives the download and checks which snackbar or flow appears.
 */
package vmax.com.boduppal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The in-app update check, with the library's FakeAppUpdateManager standing in for the Play Store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppUpdateTest.ShadowAppUpdateManagerFactory.class,
        instrumentedPackages = "com.google.android.play.core.appupdate")
public class AppUpdateTest {

    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Static so that the static create can reach it, and each launch overwrites it before
         * MainActivity starts.
         */
        static FakeAppUpdateManager fake;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return fake;
        }
    }

    private static MainActivity launchWith(FakeAppUpdateManager fake) {
        ShadowAppUpdateManagerFactory.fake = fake;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static FakeAppUpdateManager downloaded(FakeAppUpdateManager fake) {
        // Walks the fake through acceptance, download start and completion, then idles so the
        // install-state listeners run on the main looper.
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        return fake;
    }

    @Test
    public void downloadedUpdateOffersRestartThatCompletesIt() {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // Version 2 with no update type given, for which the test expects MainActivity to start
        // the flexible flow with its confirmation dialog.
        fake.setUpdateAvailable(2);
        MainActivity activity = launchWith(fake);
        assertTrue(fake.isConfirmationDialogVisible());
        downloaded(fake);
        // snackbar_text and snackbar_action are the Material snackbar's own view ids, hence the
        // com.google.android.material.R import.
        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals("Update Downloaded", message.getText().toString());
        activity.findViewById(R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The action is expected to complete the update, which the fake reports as its install
        // splash screen.
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    @Test
    public void noUpdateStartsNothingAndImmediateFlowHasNoListener() {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        launchWith(fake);
        // With no update available, neither the flexible nor the immediate flow starts.
        assertFalse(fake.isConfirmationDialogVisible() || fake.isImmediateFlowVisible());

        fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        fake.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        MainActivity activity = launchWith(fake);
        assertTrue(fake.isImmediateFlowVisible());
        downloaded(fake);
        // No snackbar after an immediate update's download, so MainActivity is expected to
        // register its install listener only for the flexible flow.
        assertNull(activity.findViewById(R.id.snackbar_text));
    }

    @Test
    public void cancelledFlowDropsTheListener() {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        fake.setUpdateAvailable(2);
        MainActivity activity = launchWith(fake);
        // A cancelled result for the update request is expected to remove the listener, so the
        // later download shows no snackbar.
        activity.onActivityResult(530, Activity.RESULT_CANCELED, null);
        downloaded(fake);
        assertNull(activity.findViewById(R.id.snackbar_text));
    }
}
