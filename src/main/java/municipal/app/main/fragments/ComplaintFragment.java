/*
 * A screen that only shows fragment_complaint, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class ComplaintFragment extends Fragment {

    public ComplaintFragment() {
        super(R.layout.fragment_complaint);
    }
}
