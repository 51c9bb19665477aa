/*
 * Starts MainActivity and prints the toolbar title, the drawer header text, each drawer row and
 * the fragment placed in framelayout. It assumes that fragment's root view is a TextView, and any
 * other root type would throw a ClassCastException.
 */
package vmax.com.boduppal;

import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vmax.com.boduppal.activities.MainActivity;

/**
 * The README's start command: launches MainActivity under Robolectric, the app's host here, and
 * prints what its screen shows. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

    @Test
    public void show() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("Toolbar title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Drawer header: " + ((TextView) activity.findViewById(R.id.welcome_user_txt)).getText());
        ListAdapter rows = ((android.widget.ListView) activity.findViewById(R.id.left_drawer_list)).getAdapter();
        // Rows are read through the adapter rather than the views, so rows outside the screen are
        // printed too.
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("Drawer row " + i + ": " + rows.getItem(i));
        }
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        System.out.println("Shown: " + shown.getClass().getSimpleName() + " \"" + ((TextView) shown.getView()).getText() + "\"");
    }
}
