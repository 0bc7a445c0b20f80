/*
 * Shows a live list of listed campground locations from the Firebase database and lets the user
 * pick an active one, which becomes the app's current location. onCreate seeds a reference point
 * from string resources, then attaches two realtime listeners. One mirrors the dollars config into
 * shared preferences. The other rebuilds every list row whenever the listed locations change.
 * Tapping an active row writes that location's time zone, colors, icon set and ID to the same
 * preferences, refreshes the location reference, and opens either the grid menu or the detail
 * screen. onDestroy detaches both listeners.
 */
package com.galrodor.resortnavigator.locations;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrodor.resortnavigator.BaseActivity;
import com.galrodor.resortnavigator.ItemDetailActivity;
import com.galrodor.resortnavigator.R;
import com.galrodor.resortnavigator.menu.GridMenuActivity;
import com.galrodor.resortnavigator.model.CampgroundLocation;
import com.galrodor.resortnavigator.model.DollarsConfig;
import com.galrodor.resortnavigator.utils.FirebaseUtils;
import com.galrodor.resortnavigator.utils.ResortNavigatorUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ESPLocationSelector extends BaseActivity {

    /**
     * Static, so all instances of this screen share it; each onCreate overwrites its coordinates
     * before any listener can read them, and every row measures its distance from this point.
     */
    private static final Location mLocation = new Location("");
    /**
     * Static and replaced by a fresh list on every data change, so it only ever holds the latest
     * snapshot.
     */
    private static List<CampgroundLocation> locations;
    private Activity mContext;
    private SharedPreferences sharedPref;
    private DatabaseReference dollarsConfigRef;
    private Query locationsQuery;
    private ValueEventListener dollarsConfigListener, locationsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DatabaseReference databaseRef = FirebaseUtils.getDatabaseRef(this);

        // Double.parseDouble throws NumberFormatException if either coordinate resource is not a
        // numeric string.
        mLocation.setLatitude(Double.parseDouble(getString(R.string.campground_selector_default_lat)));
        mLocation.setLongitude(Double.parseDouble(getString(R.string.campground_selector_default_long)));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_esp_location_selector);

        mContext = this;
        sharedPref = this.getSharedPreferences("resort_navigator", MODE_PRIVATE);

        ResortNavigatorUtils.followSplashScreenClick(this);

        ImageView hamburgerView = findViewById(R.id.hamburgerMenu);

        hamburgerView.setOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));

        dollarsConfigRef = databaseRef.child("amc-dollars").child("config");
        // The returned listener is kept so that onDestroy can detach exactly this registration.
        dollarsConfigListener = dollarsConfigRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                DollarsConfig dollarsConfig = dataSnapshot.getValue(DollarsConfig.class);
                // A missing or disabled config becomes null; on Android, putString with a null
                // value removes the key, so readers find no dollarsConfig rather than a stale one.
                String dollarsConfigStr = dollarsConfig == null || !dollarsConfig.isEnabled() ? null : new Gson().toJson(dollarsConfig);

                sharedPref.edit()
                        .putString("dollarsConfig", dollarsConfigStr)
                        .apply();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        DatabaseReference locationsRef = databaseRef.child("campground-locations");
        // keepSynced keeps this node cached and refreshed locally, so the list can fill from the
        // cache when there is no connection.
        locationsRef.keepSynced(true);

        // Matches only children whose listed field is boolean true; every change delivers the
        // whole matching set, not a delta.
        locationsQuery = locationsRef
                .orderByChild("listed")
                .equalTo(true);
        locationsListener = locationsQuery
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A new list per callback means removed or unlisted locations disappear
                        // instead of piling up.
                        locations = new ArrayList<>();

                        for(DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            CampgroundLocation campgroundLocation = snapshot.getValue(CampgroundLocation.class);
                            // The snapshot key is copied in as the ID, which is later saved as
                            // currentLocationID.
                            campgroundLocation.setID(snapshot.getKey());
                            locations.add(campgroundLocation);
                        }

                        locations = sortLocations(locations);

                        LinearLayout linearLayout = findViewById(R.id.campground_location);
                        // Old rows are cleared first because each callback re-adds a row for every
                        // location.
                        linearLayout.removeAllViews();

                        // Zero height with weight 1 splits the container's height evenly, so with
                        // four locations each row takes a quarter.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);

                        for(CampgroundLocation campgroundLocation : locations) {
                            // Inflated with no parent; the layout params passed to addView on the
                            // next line size the row.
                            LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.list_item_esp_campground_locations, null);

                            linearLayout.addView(ll, layoutParams);

                            TextView campgroundName = ll.findViewById(R.id.list_title);
                            campgroundName.setText(campgroundLocation.getName());

                            String local = campgroundLocation.getLocalDrawable();
                            String remote = campgroundLocation.getDrawable();

                            SimpleDraweeView locationHeader = ll.findViewById(R.id.location_header);
                            ResortNavigatorUtils.setLocalOrRemoteDrawable(locationHeader, mContext, local, remote);

                            // Location.distanceBetween stores the distance in meters at index 0
                            // and the bearings at indexes 1 and 2.
                            float[] distance = new float[3];

                            Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(),
                                    campgroundLocation.getLatitude(), campgroundLocation.getLongitude(),
                                    distance);

                            TextView campgroundAddress = ll.findViewById(R.id.list_location);

                            // For example, a city of "Austin" and a state of "TX" gives the text
                            // "Austin, TX".
                            StringBuilder sbCampgroundAddress = new StringBuilder()
                                    .append(campgroundLocation.getCity()).append(", ").append(campgroundLocation.getState());

                            campgroundAddress.setText(sbCampgroundAddress);

                            TextView active = ll.findViewById(R.id.active);
                            RelativeLayout item = ll.findViewById(R.id.location);

                            if(campgroundLocation.getActive()) {
                                // Active rows show no status text.
                                active.setText(null);

                                item.setOnClickListener(view -> {

                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putString("campgroundTimeZone", campgroundLocation.getTimeZone());
                                    // Color.parseColor accepts strings such as "#FF0000" and
                                    // throws IllegalArgumentException for text it cannot parse, so
                                    // a bad color stops the tap handler before anything is saved.
                                    editor.putInt("colorAccent", Color.parseColor(campgroundLocation.getColorAccent()));
                                    editor.putInt("colorBackground", Color.parseColor(campgroundLocation.getColorBackground()));
                                    editor.putInt("colorPrimary", Color.parseColor(campgroundLocation.getColorPrimary()));
                                    editor.putString("iconSet", campgroundLocation.getIconSet());
                                    editor.putString("currentLocationID", campgroundLocation.getID());
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk later, so code that runs afterwards reads the new
                                    // values.
                                    editor.apply();

                                    // This call comes after the preferences are updated, so it
                                    // runs with the newly chosen location ID already stored.
                                    FirebaseUtils.updateLocationRef(mContext);

                                    Intent intent;
                                    // A null businessOnly is treated the same as false.
                                    if (campgroundLocation.getBusinessOnly() == null || !campgroundLocation.getBusinessOnly()) {
                                        intent = new Intent(mContext, GridMenuActivity.class);
                                    } else {
                                        // Forward to the business activity
                                        intent = new Intent(mContext, ItemDetailActivity.class);
                                    }

                                    // The chosen location travels to the next screen under the key
                                    // currentLocationParcel.
                                    intent.putExtra("currentLocationParcel", campgroundLocation);
                                    mContext.startActivity(intent);
                                });
                            } else {
                                // Inactive rows are labelled, and clearing the click listener
                                // makes them ignore taps.
                                active.setText(R.string.location_inactive);
                                item.setOnClickListener(null);
                            }


                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    // Orders by ordinal; locations without an ordinal go last
    private static List<CampgroundLocation> sortLocations(List<CampgroundLocation> campgroundLocations) {
        // Sorts the given list in place and returns the same list. Two null ordinals are equal.
        Collections.sort(campgroundLocations, (first, second) -> first.getOrdinal() == null ? (second.getOrdinal() == null ? 0 : 1)
                : second.getOrdinal() == null ? -1 : first.getOrdinal().compareTo(second.getOrdinal()));
        // The same list comes back sorted; ordinals 3, null and 1 end up in the order 1, 3, null.
        return campgroundLocations;
    }

    // The listeners hold this screen.
    @Override
    protected void onDestroy() {
        // Removing both listeners stops callbacks that would otherwise keep rebuilding views and
        // writing preferences after this screen is gone.
        dollarsConfigRef.removeEventListener(dollarsConfigListener);
        locationsQuery.removeEventListener(locationsListener);
        super.onDestroy();
    }
}
