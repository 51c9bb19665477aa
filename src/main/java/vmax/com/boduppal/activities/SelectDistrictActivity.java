/*
 * Fills a list with the municipality names from resources. A tap copies the entries at the same
 * position in the three parallel arrays into the app preferences and replaces this screen with
 * MainActivity. The three arrays must share one order, and ids and tankerTypes must be at least as
 * long as names.
 */
package vmax.com.boduppal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import vmax.com.boduppal.R;
import vmax.com.boduppal.baseClasses.BaseActivity;
import vmax.com.boduppal.classes.PreferenceHelper;

/**
 * Lists the municipalities; a pick stores its id, name and tanker type and opens MainActivity.
 */
public class SelectDistrictActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_district);
        final String[] names = getResources().getStringArray(R.array.municipality_names);
        final String[] ids = getResources().getStringArray(R.array.municipality_ids);
        final String[] tankerTypes = getResources().getStringArray(R.array.municipality_tanker_types);
        ListView municipalityList = findViewById(R.id.municipality_list);
        municipalityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        municipalityList.setOnItemClickListener((parent, view, position, id) -> {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
            preferenceHelper.setPrefernc("ulbId", ids[position]);
            preferenceHelper.setPrefernc("municipalityName", names[position]);
            preferenceHelper.setPrefernc("tanker_type", tankerTypes[position]);
            startActivity(new Intent(this, MainActivity.class));
            // finish removes this screen from the back stack, so Back from MainActivity does not
            // return to the list.
            finish();
        });
    }
}
