package com.galrodor.resortnavigator.events;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.galrodor.resortnavigator.R;
import com.galrodor.resortnavigator.model.Event;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.*;

import org.joda.time.format.DateTimeFormat;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class EventAlarmReceiverTest {
	private static final long START = 1893456000000L;
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("resort_navigator", Context.MODE_PRIVATE);
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
	
	@Before
	public void loadData() throws IOException {
		FirebaseDatabase.getInstance().getReference().setValue(JsonParser.parseReader(new FileReader("stubs/database.json")));
		// The write above fires the location listeners that earlier tests' alarms left attached.
		app.getSystemService(NotificationManager.class).cancelAll();
	}
	
	private static Event event(String type, boolean favorite) {
		return new Gson().fromJson("{title: 'Campfire', description: '<b>Bring</b> chairs', type: " + type
				+ ", startDate: " + START + ", favorite: " + favorite + "}", Event.class);
	}
	
	/** Delivers the scheduled alarm's broadcast, as the alarm manager would. */
	private Notification fireAlarm() {
		app.sendBroadcast(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
	}
	
	@Test
	public void favouriteSchedulesTheReminderAndUnfavouriteCancelsIt() {
		EventAlarmReceiver.setNotification(event("resort", true), app, "Riverbend Resort");
		assertEquals(START - 30 * 60000, alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals("You will be reminded 30 minutes before the event", ShadowToast.getTextOfLatestToast());
		EventAlarmReceiver.setNotification(event("resort", false), app, "Riverbend Resort");
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals("Event reminder removed", ShadowToast.getTextOfLatestToast());
		
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("local_event_notification_time_frame", "10").apply();
		EventAlarmReceiver.setNotification(event("local", true), app, "Riverbend Resort");
		assertEquals(START - 10 * 60000, alarms.peekNextScheduledAlarm().triggerAtTime);
		EventAlarmReceiver.setNotification(START, app);
		assertNull(alarms.peekNextScheduledAlarm());
	}
	
	@Test
	public void alarmPostsTheNotificationThatOpensTheEvent() {
		EventAlarmReceiver.setNotification(event("resort", true), app, "Riverbend Resort");
		Notification notification = fireAlarm();
		String start = DateTimeFormat.forPattern(app.getString(R.string.default_time_format)).print(START);
		assertEquals("Campfire", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(start + " - Bring chairs", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Riverbend Resort", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
		
		Activity detail = Robolectric.buildActivity(EventDetailActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		assertEquals("Campfire", ((TextView) detail.findViewById(R.id.event_title)).getText().toString());
		assertEquals("Bring chairs", ((TextView) detail.findViewById(R.id.event_description)).getText().toString());
	}
	
	@Test
	public void alarmOfAnotherLocationMakesThatLocationCurrentFirst() {
		prefs.edit().putString("currentLocationID", "pinegrove").commit();
		EventAlarmReceiver.setNotification(event("resort", true), app, "Pine Grove Outfitters");
		prefs.edit().putString("currentLocationID", "riverbend").commit();
		assertEquals("Pine Grove Outfitters", fireAlarm().extras.getString(Notification.EXTRA_SUB_TEXT));
		assertEquals("pinegrove", prefs.getString("currentLocationID", null));
		assertEquals("forest", prefs.getString("iconSet", null));
	}
}
