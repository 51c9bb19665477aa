/*
 * A screen that only shows fragment_notification, the layout given to Fragment's constructor.
 */
package vmax.com.boduppal.subfragments;

import androidx.fragment.app.Fragment;

import vmax.com.boduppal.R;

public class NotificationFragment extends Fragment {

    public NotificationFragment() {
        super(R.layout.fragment_notification);
    }
}
