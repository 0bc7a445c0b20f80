package com.galrodor.resortnavigator;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galrodor.resortnavigator.forms.TransferDollarsActivity;
import com.galrodor.resortnavigator.model.DollarsConfig;

/**
 * Finds the screen's drawer, if any, and keeps the dollars menu entry in step with the config.
 */
public class BaseActivity extends AppCompatActivity {
	protected DrawerLayout drawerLayout;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
		drawerLayout = findViewById(R.id.drawer_layout);
		// The config can arrive after the screen is built, so the entry is set up again on opening.
		if (drawerLayout != null)
			drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
				@Override
				public void onDrawerOpened(View drawerView) {
					setupMenuItem();
				}
			});
		
		setupMenuItem();
	}
	
	/**
	 * Shows the dollars entry, titled from the config, only while a config is stored. Screens
	 * without the entry are left alone.
	 */
	protected void setupMenuItem() {
		TextView dollarsItem = findViewById(R.id.menu_dollars);
		if (dollarsItem == null)
			return;
		
		DollarsConfig dollarsConfig = DollarsConfig.getDollarsConfig(this);
		dollarsItem.setVisibility(dollarsConfig == null ? View.GONE : View.VISIBLE);
		if (dollarsConfig != null) {
			dollarsItem.setText(dollarsConfig.getDollarsTitle());
			dollarsItem.setOnClickListener(view -> startActivity(new Intent(this, TransferDollarsActivity.class)));
		}
	}
}
