/*
 * A screen that only shows fragment_contact, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class ContactFragment extends Fragment {

    public ContactFragment() {
        super(R.layout.fragment_contact);
    }
}
