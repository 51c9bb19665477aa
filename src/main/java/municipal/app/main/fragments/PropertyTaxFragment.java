/*
 * A screen that only shows fragment_property_tax, the layout given to Fragment's constructor.
 */
package municipal.app.main.fragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class PropertyTaxFragment extends Fragment {

    public PropertyTaxFragment() {
        super(R.layout.fragment_property_tax);
    }
}
