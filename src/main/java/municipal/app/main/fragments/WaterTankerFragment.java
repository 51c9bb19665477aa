/*
 * A screen that only shows fragment_water_tanker, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class WaterTankerFragment extends Fragment {

    public WaterTankerFragment() {
        super(R.layout.fragment_water_tanker);
    }
}
