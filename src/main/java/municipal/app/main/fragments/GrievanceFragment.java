/*
 * A screen that only shows fragment_grievance, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class GrievanceFragment extends Fragment {

    public GrievanceFragment() {
        super(R.layout.fragment_grievance);
    }
}
