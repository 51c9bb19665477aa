/*
 * A screen that only shows fragment_service_person, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class ServicePersonFragment extends Fragment {

    public ServicePersonFragment() {
        super(R.layout.fragment_service_person);
    }
}
