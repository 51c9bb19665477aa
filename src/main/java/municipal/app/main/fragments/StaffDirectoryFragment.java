/*
 * A screen that only shows fragment_staff_directory, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class StaffDirectoryFragment extends Fragment {

    public StaffDirectoryFragment() {
        super(R.layout.fragment_staff_directory);
    }
}
