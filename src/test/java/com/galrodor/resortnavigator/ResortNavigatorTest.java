/*
 * Runs the app's screens under Robolectric against a database tree seeded from
 * stubs/database.json, and starts each test at the location selector signed in as guest1. Tests
 * click and type into views, take each started intent once through next, and build the target
 * screen from it. Reminder tests schedule through EventAlarmReceiver and deliver the alarm by
 * broadcasting its saved intent. Form tests reach the recycler view's rows through field and
 * submit. The main looper is idled after clicks so that posted work, dialogs and layout finish
 * before the assertions.
 */
package com.galrodor.resortnavigator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galrodor.resortnavigator.events.*;
import com.galrodor.resortnavigator.forms.TransferDollarsActivity;
import com.galrodor.resortnavigator.locations.ESPLocationSelector;
import com.galrodor.resortnavigator.menu.GridMenuActivity;
import com.galrodor.resortnavigator.model.Event;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.*;

import org.joda.time.format.DateTimeFormat;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;

/** Each job from the app's start, on stubs/database.json; a tall screen lays out every form row. */
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner.class)
public class ResortNavigatorTest {
	/**
	 * A fixed event start in epoch milliseconds; reminder times are checked as offsets from it.
	 */
	private static final long START = 1893456000000L;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the app writes the current location and dollars config to.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("resort_navigator", Context.MODE_PRIVATE);
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
	/**
	 * Kept so a test can destroy the selector and stop its database listeners.
	 */
	private ActivityController<ESPLocationSelector> launcher;
	private ESPLocationSelector selector;
	
	/** Starts the app signed in, as the launcher would. */
	@Before
	public void start() throws IOException {
		// Replacing the root also fires every attached listener, so the seed has to come before
		// the selector attaches its own.
		FirebaseDatabase.getInstance().getReference().setValue(JsonParser.parseReader(new FileReader("stubs/database.json")));
		// FirebaseAuth.getUid reads this property; clearing it means signed out.
		System.setProperty("firebase.auth.uid", "guest1");
		// setup drives the selector through create, start and resume, so its rows are built before
		// any test runs.
		selector = (launcher = Robolectric.buildActivity(ESPLocationSelector.class).setup()).get();
	}
	
	@After
	public void signOut() {
		System.clearProperty("firebase.auth.uid");
	}
	
	private View row(int index) {
		// getChildAt gives null past the last row, which the list test uses.
		return ((ViewGroup) selector.findViewById(R.id.campground_location)).getChildAt(index);
	}
	
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
	
	private static Intent next(Activity activity) {
		// Removes the intent it returns, so a second call gives the next start or null.
		return shadowOf(activity).getNextStartedActivity();
	}
	
	// Location selector
	
	@Test
	public void listsLocationsByOrdinalAndHamburgerOpensTheDrawer() {
		// Each row reads title, "city, state" and the activity label, with the rows in ordinal
		// order.
		for (int i = 0; i < 3; i++)
			assertEquals(new String[] {"Pine Grove Outfitters Hollister, MO ", "Riverbend Resort Branson, MO ",
					"Old Mill Camp Eureka Springs, AR Coming soon"}[i],
					text(row(i), R.id.list_title) + " " + text(row(i), R.id.list_location) + " " + text(row(i), R.id.active));
		// A fourth row is null, so the list holds exactly three locations.
		assertNull(row(3));
		
		DrawerLayout drawer = selector.findViewById(R.id.drawer_layout);
		selector.findViewById(R.id.hamburgerMenu).performClick();
		// Lets the drawer's posted opening work run before the scroll step below.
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
		// The drawer entry starts the form without extras.
		assertEquals(TransferDollarsActivity.class.getName(), next(selector).getComponent().getClassName());
		
		// Disabling the config fires the selector's listener, which clears the stored config.
		FirebaseDatabase.getInstance().getReference().child("amc-dollars/config/enabled").setValue(false);
		assertNull(prefs.getString("dollarsConfig", null));
		
		launcher.destroy(); // a closed screen stops listening
		// This replaces the whole tree, locations included.
		FirebaseDatabase.getInstance().getReference().setValue(JsonParser.parseString("{'amc-dollars': {config: {enabled: true}}}"));
		assertNull(prefs.getString("dollarsConfig", null));
		// Rows built before the write stay, since the destroyed selector no longer refreshes.
		assertNotNull(row(0));
	}
	
	@Test
	public void choosingALocationMakesItCurrentAndOpensItsScreen() {
		// Row 1 is Riverbend; a click copies its params into preferences as
		// loadSelectedCampgroundParams does.
		row(1).findViewById(R.id.location).performClick();
		assertEquals("riverbend", prefs.getString("currentLocationID", null));
		assertEquals("America/Chicago", prefs.getString("campgroundTimeZone", null));
		assertEquals("river", prefs.getString("iconSet", null));
		Intent menu = next(selector);
		assertEquals(GridMenuActivity.class.getName(), menu.getComponent().getClassName());
		// The grid reads the location parcel carried by that intent.
		Activity grid = Robolectric.buildActivity(GridMenuActivity.class, menu).setup().get();
		assertEquals("Riverbend Resort", text(grid.getWindow().getDecorView(), R.id.location_name));
		
		row(0).findViewById(R.id.location).performClick();
		// A business-only location opens its business page instead of the grid.
		assertEquals(ItemDetailActivity.class.getName(), next(selector).getComponent().getClassName());
		row(2).findViewById(R.id.location).performClick();
		// The inactive ("Coming soon") location starts nothing.
		assertNull(next(selector));
	}
	
	// Event reminders
	
	private void favourite(String type, boolean favorite) {
		// Gson parses this relaxed JSON, with single quotes and bare words; the last argument
		// becomes the notification's subtext.
		EventAlarmReceiver.setNotification(new Gson().fromJson("{title: Campfire, description: '<b>Bring</b> chairs', type: "
				+ type + ", startDate: " + START + ", favorite: " + favorite + "}", Event.class), app, "Riverbend Resort");
	}
	
	/** Delivers the scheduled alarm's broadcast, as the alarm manager would. */
	private Notification fireAlarm() {
		// Broadcasts the alarm's saved intent directly, and idling lets the receiver post its
		// notification.
		app.sendBroadcast(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
	}
	
	@Test
	public void favouriteSchedulesTheReminderAndUnfavouriteCancelsIt() {
		favourite("resort", true);
		// Resort events remind 30 minutes early: START minus 1,800,000 ms.
		assertEquals(START - 30 * 60000, alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals("You will be reminded 30 minutes before the event", ShadowToast.getTextOfLatestToast());
		favourite("resort", false);
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals("Event reminder removed", ShadowToast.getTextOfLatestToast());
		
		// Local events take their lead time, in minutes, from this setting: "10" gives START minus
		// 600,000 ms.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("local_event_notification_time_frame", "10").apply();
		favourite("local", true);
		assertEquals(START - 10 * 60000, alarms.peekNextScheduledAlarm().triggerAtTime);
		// Cancels by start time alone, since the start time keys the reminder.
		EventAlarmReceiver.setNotification(START, app);
		assertNull(alarms.peekNextScheduledAlarm());
	}
	
	@Test
	public void alarmPostsTheNotificationThatOpensTheEvent() {
		favourite("resort", true);
		Notification notification = fireAlarm();
		assertEquals("Campfire", notification.extras.getString(Notification.EXTRA_TITLE));
		// The text is the formatted start, " - ", then the description with its HTML tags dropped.
		assertEquals(DateTimeFormat.forPattern(app.getString(R.string.default_time_format)).print(START) + " - Bring chairs",
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Riverbend Resort", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
		assertEquals(0xFFFF8F00, app.getSystemService(NotificationManager.class).getNotificationChannel("event_reminders").getLightColor());
		
		// The notification's content intent opens the event's detail page.
		Activity detail = Robolectric.buildActivity(EventDetailActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		assertEquals("Bring chairs", text(detail.getWindow().getDecorView(), R.id.event_description));
	}
	
	@Test
	public void alarmOfAnotherLocationMakesThatLocationCurrentFirst() {
		// The reminder is set while pinegrove is current, and riverbend is current when it fires.
		prefs.edit().putString("currentLocationID", "pinegrove").commit();
		favourite("resort", true);
		prefs.edit().putString("currentLocationID", "riverbend").commit();
		assertEquals("Campfire", fireAlarm().extras.getString(Notification.EXTRA_TITLE));
		assertEquals("pinegrove", prefs.getString("currentLocationID", null));
		// Firing made pinegrove current again and reloaded its icon set.
		assertEquals("forest", prefs.getString("iconSet", null));
		FirebaseDatabase.getInstance().getReference().child("campground-locations/pinegrove/ordinal").setValue(3);
		// A later change to pinegrove posts nothing more, so the receiver's read did not stay
		// attached.
		assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
	}
	
	// Dollars transfer form
	
	/** The last view of the form's row: its field, label or button. */
	private static TextView field(Activity form, int row) {
		// Idling lets the recycler view lay out and bind its rows first.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup rowView = (ViewGroup) ((RecyclerView) form.findViewById(R.id.recyclerView)).getChildAt(row);
		// In each row the last child is the view under test: the input, the heading or the submit
		// button.
		return (TextView) rowView.getChildAt(rowView.getChildCount() - 1);
	}
	
	/** Submits; gives the dialog's title and the text of the view with the id, or null without a dialog. */
	private static String submit(Activity form, int row, int id) {
		field(form, row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Holds the latest dialog shown in this test, or null when none has been shown.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return dialog == null ? null : ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + ": "
				+ ((TextView) dialog.findViewById(id)).getText();
	}
	
	@Test
	public void transferToTheBusinessOfItsPage() {
		row(0).findViewById(R.id.location).performClick();
		Activity page = Robolectric.buildActivity(ItemDetailActivity.class, next(selector)).setup().get();
		page.findViewById(R.id.menu_dollars).performClick();
		// The page's button passes itemKey and the businessTitle action param to the form.
		Activity form = Robolectric.buildActivity(TransferDollarsActivity.class, next(page)).setup().get();
		assertEquals("Transfer To Pine Grove Outfitters", field(form, 0).getText().toString());
		
		field(form, 1).setText(".");
		// "." does not make a positive amount, so the form refuses it.
		assertEquals("Transfer Failed: The amount must be above 0", submit(form, 3, android.R.id.message));
		field(form, 1).setText("60");
		// Together with the next case, the seeded balance lies between 20 and 60.
		assertEquals("Transfer Failed: Balance too low", submit(form, 3, android.R.id.message));
		field(form, 1).setText("20");
		assertEquals("Transfer Complete: Pine Grove Outfitters", submit(form, 3, R.id.receiptParticipant));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK on the receipt closes the form.
		assertTrue(form.isFinishing());
	}
	
	@Test
	public void transferToAChosenBusinessOrAnIndividualOnceTheFormIsFilled() {
		// Without extras the form asks for a recipient, and its submit button sits one row lower.
		Activity form = Robolectric.buildActivity(TransferDollarsActivity.class).setup().get();
		// An empty form submits no dialog at all.
		assertNull(submit(form, 4, 0));
		// Suggestions read "name - address"; a typed entry need not match one of them.
		assertEquals("Trailhead Cafe - 1 Lake Rd", ((AutoCompleteTextView) field(form, 1)).getAdapter().getItem(1));
		field(form, 1).setText("Trailhead Cafe - 9 Pine Ave");
		field(form, 2).setText("5");
		assertEquals("Transfer Complete: Trailhead Cafe - 9 Pine Ave", submit(form, 4, R.id.receiptParticipant));
		
		// Row 0 switches the form to an individual recipient, which moves the submit button to row
		// 5.
		field(form, 0).performClick();
		assertEquals("5.0", field(form, 3).getText().toString());
		field(form, 1).setText("Sam Guest");
		field(form, 2).setText("sam@example.com");
		// An individual transfer leaves the receipt's participant empty.
		assertEquals("Transfer Complete: ", submit(form, 5, R.id.receiptParticipant));
	}
	
	@Test
	public void signedOutTheFormCloses() {
		System.clearProperty("firebase.auth.uid");
		// checkForLogin finishes the form during setup and shows the sign-in toast.
		assertTrue(Robolectric.buildActivity(TransferDollarsActivity.class).setup().get().isFinishing());
		assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
	}
}
