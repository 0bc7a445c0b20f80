package com.galrodor.resortnavigator.locations;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galrodor.resortnavigator.*;
import com.galrodor.resortnavigator.forms.TransferDollarsActivity;
import com.galrodor.resortnavigator.menu.GridMenuActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonParser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ESPLocationSelectorTest {
	private ESPLocationSelector selector;
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("resort_navigator", Context.MODE_PRIVATE);
	
	@Before
	public void start() throws IOException {
		FirebaseDatabase.getInstance().getReference().setValue(JsonParser.parseReader(new FileReader("stubs/database.json")));
		selector = Robolectric.buildActivity(ESPLocationSelector.class).setup().get();
	}
	
	private View row(int index) {
		return ((ViewGroup) selector.findViewById(R.id.campground_location)).getChildAt(index);
	}
	
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
	
	private String next() {
		return shadowOf(selector).getNextStartedActivity().getComponent().getClassName();
	}
	
	@Test
	public void listsLocationsByOrdinalAndHamburgerOpensTheDrawer() {
		for (int i = 0; i < 3; i++)
			assertEquals(new String[] {"Pine Grove Outfitters Hollister, MO ", "Riverbend Resort Branson, MO ",
					"Old Mill Camp Eureka Springs, AR Coming soon"}[i],
					text(row(i), R.id.list_title) + " " + text(row(i), R.id.list_location) + " " + text(row(i), R.id.active));
		assertNull(row(3));
		
		DrawerLayout drawer = selector.findViewById(R.id.drawer_layout);
		selector.findViewById(R.id.hamburgerMenu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll(); // Robolectric draws no frames, so the slide is moved on by hand
		assertTrue(drawer.isDrawerVisible(GravityCompat.START));
	}
	
	@Test
	public void dollarsConfigIsKeptWhileEnabledAndShownInTheDrawer() {
		View dollarsItem = selector.findViewById(R.id.menu_dollars);
		// The config arrived after the drawer was built: opening it shows the entry.
		assertEquals(View.GONE, dollarsItem.getVisibility());
		((DrawerLayout) selector.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		assertEquals("Resort Dollars", ((TextView) dollarsItem).getText().toString());
		dollarsItem.performClick();
		assertEquals(TransferDollarsActivity.class.getName(), next());
		
		FirebaseDatabase.getInstance().getReference().child("amc-dollars/config/enabled").setValue(false);
		assertNull(prefs.getString("dollarsConfig", null));
	}
	
	@Test
	public void choosingALocationMakesItCurrentAndOpensItsScreen() {
		row(1).findViewById(R.id.location).performClick();
		assertEquals("riverbend", prefs.getString("currentLocationID", null));
		assertEquals("America/Chicago", prefs.getString("campgroundTimeZone", null));
		assertEquals(0xFF2E7D32, prefs.getInt("colorPrimary", 0));
		assertEquals("river", prefs.getString("iconSet", null));
		assertEquals(GridMenuActivity.class.getName(), next());
		
		row(0).findViewById(R.id.location).performClick();
		assertEquals(ItemDetailActivity.class.getName(), next());
		row(2).findViewById(R.id.location).performClick();
		assertNull(shadowOf(selector).getNextStartedActivity());
	}
}
