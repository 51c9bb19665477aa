/*
 * A screen that only shows fragment_smart_idea, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class SmartIdeaFragment extends Fragment {

    public SmartIdeaFragment() {
        super(R.layout.fragment_smart_idea);
    }
}
