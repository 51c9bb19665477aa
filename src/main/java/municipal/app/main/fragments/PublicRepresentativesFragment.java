/*
 * A screen that only shows fragment_public_representatives, the layout given to Fragment's
 * constructor, and nothing else.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class PublicRepresentativesFragment extends Fragment {

    public PublicRepresentativesFragment() {
        super(R.layout.fragment_public_representatives);
    }
}
