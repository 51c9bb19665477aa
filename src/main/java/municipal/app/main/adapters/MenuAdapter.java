/*
 * Supplies the rows of a list. getCount and getItem come from the names array alone, while getView
 * fills each row's icon from menuImages and its text from menuNames at the same position. Because
 * the count follows the names only, menuImages must be at least as long as menuNames.
 */
package municipal.app.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vmax.com.boduppal.R;

/**
 * Drawer rows: each name with the icon at the same index.
 */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final String[] menuNames;
    private final int[] menuImages;

    public MenuAdapter(Context context, String[] menuNames, int[] menuImages) {
        this.context = context;
        this.menuNames = menuNames;
        this.menuImages = menuImages;
    }

    @Override
    public int getCount() {
        return menuNames.length;
    }

    @Override
    public Object getItem(int position) {
        return menuNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a missing one is inflated. The row is not
        // attached to parent here, since the list adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_row, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(menuImages[position]);
        ((TextView) convertView.findViewById(R.id.menu_name)).setText(menuNames[position]);
        return convertView;
    }
}
