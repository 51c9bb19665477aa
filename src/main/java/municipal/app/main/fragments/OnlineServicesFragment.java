/*
 * A screen that only shows fragment_online_services, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class OnlineServicesFragment extends Fragment {

    public OnlineServicesFragment() {
        super(R.layout.fragment_online_services);
    }
}
