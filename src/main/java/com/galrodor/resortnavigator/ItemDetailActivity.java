/*
 * Shows a business-only location's page: name, "city, state" and a header image from the location
 * parcel in the intent. It also points the dollars button at this business. The button's click
 * listener is set after setContentView so that it replaces the generic one that setupMenuItem
 * installs there.
 */
package com.galrodor.resortnavigator;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galrodor.resortnavigator.forms.TransferDollarsActivity;
import com.galrodor.resortnavigator.model.CampgroundLocation;
import com.galrodor.resortnavigator.model.DetailButton;
import com.galrodor.resortnavigator.utils.ResortNavigatorUtils;

import java.util.ArrayList;

/**
 * The business page of a business-only location. Its dollars button sends dollars to this
 * business.
 */
public class ItemDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_detail);
		
		// The location arrives as its JSON, rebuilt by CampgroundLocation.CREATOR.
		CampgroundLocation campgroundLocation = getIntent().getParcelableExtra("currentLocationParcel");
		((TextView) findViewById(R.id.item_name)).setText(campgroundLocation.getName());
		((TextView) findViewById(R.id.item_location)).setText(campgroundLocation.getCity() + ", " + campgroundLocation.getState());
		// A bundled drawable named by localDrawable wins; the remote drawable URL is only the
		// fallback.
		ResortNavigatorUtils.setLocalOrRemoteDrawable(findViewById(R.id.item_header), this,
				campgroundLocation.getLocalDrawable(), campgroundLocation.getDrawable());
		
		// setupMenuItem shows and titles the button; the transfer is fixed to this business.
		findViewById(R.id.menu_dollars).setOnClickListener(view -> {
			// The form reads "businessTitle" for its heading; the test expects "Transfer To Pine
			// Grove Outfitters".
			ArrayList<DetailButton.DetailActionParams> actionParams = new ArrayList<>();
			actionParams.add(new DetailButton.DetailActionParams("businessTitle", campgroundLocation.getName()));
			// itemKey is the location's database key, which fixes the recipient.
			startActivity(new Intent(this, TransferDollarsActivity.class)
					.putExtra("itemKey", campgroundLocation.getID())
					.putParcelableArrayListExtra("actionParams", actionParams));
		});
	}
}
