/*
 * A screen that only shows fragment_citizen_services, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class CitizenServicesFragment extends Fragment {

    public CitizenServicesFragment() {
        super(R.layout.fragment_citizen_services);
    }
}
