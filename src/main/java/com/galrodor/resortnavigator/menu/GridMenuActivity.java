package com.galrodor.resortnavigator.menu;

import android.os.Bundle;
import android.widget.TextView;

import com.galrodor.resortnavigator.BaseActivity;
import com.galrodor.resortnavigator.R;
import com.galrodor.resortnavigator.model.CampgroundLocation;

/**
 * The chosen location's menu: its name above a grid of the app's menu entries.
 */
public class GridMenuActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_menu);
		
		CampgroundLocation campgroundLocation = getIntent().getParcelableExtra("currentLocationParcel");
		((TextView) findViewById(R.id.location_name)).setText(campgroundLocation.getName());
	}
}
