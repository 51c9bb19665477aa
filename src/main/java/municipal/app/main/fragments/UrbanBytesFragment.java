/*
 * A screen that only shows fragment_urban_bytes, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class UrbanBytesFragment extends Fragment {

    public UrbanBytesFragment() {
        super(R.layout.fragment_urban_bytes);
    }
}
