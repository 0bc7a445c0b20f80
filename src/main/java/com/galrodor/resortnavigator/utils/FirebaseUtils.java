package com.galrodor.resortnavigator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.galrodor.resortnavigator.model.CampgroundLocation;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Access to the realtime database and to the current campground location.
 */
public class FirebaseUtils {
	public static DatabaseReference getDatabaseRef(Context context) {
		return FirebaseDatabase.getInstance().getReference();
	}
	
	/**
	 * Keeps the current location's node (prefs "currentLocationID") cached locally.
	 */
	public static void updateLocationRef(Context context) {
		String currentLocationId = context.getSharedPreferences("resort_navigator", Context.MODE_PRIVATE).getString("currentLocationID", null);
		if (currentLocationId != null)
			getDatabaseRef(context).child("campground-locations").child(currentLocationId).keepSynced(true);
	}
	
	/**
	 * Makes the location current: stores what the location selector stores on a click, and its ID.
	 */
	public static void loadSelectedCampgroundParams(CampgroundLocation campgroundLocation, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("resort_navigator", Context.MODE_PRIVATE).edit();
		editor.putString("campgroundTimeZone", campgroundLocation.getTimeZone());
		editor.putInt("colorAccent", Color.parseColor(campgroundLocation.getColorAccent()));
		editor.putInt("colorBackground", Color.parseColor(campgroundLocation.getColorBackground()));
		editor.putInt("colorPrimary", Color.parseColor(campgroundLocation.getColorPrimary()));
		editor.putString("iconSet", campgroundLocation.getIconSet());
		editor.putString("currentLocationID", campgroundLocation.getID());
		editor.apply();
		
		updateLocationRef(context);
	}
}
