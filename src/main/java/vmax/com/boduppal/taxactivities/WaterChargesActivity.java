/*
 * Shows the activity_water_charges layout and gives it BaseActivity's dialog, toast and preference
 * helpers.
 */
package vmax.com.boduppal.taxactivities;

import android.os.Bundle;

import vmax.com.boduppal.R;
import vmax.com.boduppal.baseClasses.BaseActivity;

public class WaterChargesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_charges);
    }
}
