/*
 * A screen that only shows fragment_application_forms, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class ApplicationFormsFragment extends Fragment {

    public ApplicationFormsFragment() {
        super(R.layout.fragment_application_forms);
    }
}
