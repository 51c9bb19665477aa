/*
 * A screen that only shows fragment_media_coverage, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class MediaCoverageFragment extends Fragment {

    public MediaCoverageFragment() {
        super(R.layout.fragment_media_coverage);
    }
}
