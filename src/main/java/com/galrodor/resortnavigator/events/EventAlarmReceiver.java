/*
 * Schedules, cancels and delivers reminders for events. setNotification reads the lead time from
 * preferences. For a favorite event it calls scheduleAlarm, which packs the marshalled event, its
 * location and the currently selected campground ID into a broadcast set with AlarmManager; for an
 * unfavorited event it cancels the alarm. When the alarm fires, onReceive first restores the
 * campground stored with the alarm if it differs from the current selection, then openEvent builds
 * and posts a notification that opens EventDetailActivity. Scheduling and cancelling must derive
 * the same int request code from the event's start time for a cancel to reach the scheduled alarm.
 */
package com.galrodor.resortnavigator.events;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galrodor.resortnavigator.R;
import com.galrodor.resortnavigator.helpers.ParcelableUtil;
import com.galrodor.resortnavigator.model.CampgroundLocation;
import com.galrodor.resortnavigator.model.Event;
import com.galrodor.resortnavigator.utils.FirebaseUtils;
import com.galrodor.resortnavigator.utils.ResortNavigatorUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EventAlarmReceiver extends BroadcastReceiver {
	/**
	 * Called when the BroadcastReceiver is receiving an Intent broadcast.
	 *
	 * @param context
	 * 		The Context in which the receiver is running.
	 * @param intent
	 * 		The Intent being received.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getSharedPreferences("resort_navigator", Context.MODE_PRIVATE);
		
		String cLocationId = intent.getStringExtra("currentLocationID");
		// A missing extra or a match with the stored selection posts at once. Otherwise the stored
		// location is read from the database first, so the notification is posted only after the
		// selection switches back. If that read is cancelled, nothing is posted.
		if (cLocationId == null || cLocationId.equals(prefs.getString("currentLocationID", null))) {
			openEvent(context, intent);
		} else {
			// Read once: a later change to this node neither posts nor selects again.
			FirebaseUtils.getDatabaseRef(context)
					.child("campground-locations").child(cLocationId).addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					CampgroundLocation campgroundLocation = dataSnapshot.getValue(CampgroundLocation.class);
					// The ID comes from the alarm's extra, not from the snapshot value. A deleted
					// location is not loaded; the notification is still posted.
					if (campgroundLocation != null) {
						campgroundLocation.setID(cLocationId);
						FirebaseUtils.loadSelectedCampgroundParams(campgroundLocation, context);
					}
					
					openEvent(context, intent);
				}
				
				@Override
				public void onCancelled(DatabaseError databaseError) { }
			});
		}
	}
	
	private static void openEvent(Context context, Intent intent) {
		DateTimeFormatter starts = DateTimeFormat.forPattern(context.getString(R.string.default_time_format));
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The event arrives as a marshalled byte array and is rebuilt here with Event.CREATOR.
		Event event = ParcelableUtil.unmarshall(intent.getByteArrayExtra("EVENT_BYTE_ARRAY"), Event.CREATOR);
		String location = intent.getStringExtra("EVENT_LOCATION");
		
		Intent activityIntent = new Intent(context, EventDetailActivity.class);
		// Only the type "local" selects the local node; a null or any other type uses the resort
		// node. EVENT_URL is that prefix followed by the event's start time in milliseconds.
		String eventUrl = "events-resort/";
		if (event.getType() != null) {
			if (event.getType().equals("local"))
				eventUrl = "events-local/";
		}
		activityIntent.putExtra("EVENT_URL", eventUrl + event.getStartDate());
		activityIntent.putExtra("event", event);
		
		// Using the current time as the request code gives each notification its own
		// PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite the event extras of a
		// notification still on screen.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, (int) System.currentTimeMillis(), activityIntent, ResortNavigatorUtils.getMPIFlags(PendingIntent.FLAG_UPDATE_CURRENT));
		// The body is the formatted start time, followed by " - " and the description converted
		// from HTML to plain text when the description is not empty.
		String body = starts.print(event.getStartDate());
		if (!event.getDescription().equals("")) {
			String fromHtml;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				fromHtml = Html.fromHtml(event.getDescription(), Html.FROM_HTML_MODE_LEGACY).toString();
			else
				//noinspection deprecation
				fromHtml = Html.fromHtml(event.getDescription()).toString();
			
			body += " - " + fromHtml;
		}
		
		Notification notification = new NotificationCompat.Builder(context,
				context.getString(R.string.notification_channel_id))
				.setLargeIcon(ResortNavigatorUtils.drawableToBitmap(context, R.mipmap.ic_launcher))
				.setSmallIcon(R.drawable.app_logo_notification_bar)
				.setColor(ContextCompat.getColor(context, R.color.app_colorAccent))
				.setShowWhen(false)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setContentTitle(event.getTitle())
				.setSubText(location)
				.setContentText(body)
				.setContentIntent(pendingIntent)
				.build();
		
		String channelId = context.getString(R.string.notification_channel_id);
		String channelName = context.getString(R.string.notification_channel_description);
		
		if (notificationManager != null) {
			// On Android O and later a notification is shown only if its channel exists, so the
			// channel is created on first use before notify; an existing channel is left as it is.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
				if (notificationChannel == null) {
					notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
					notificationChannel.setLightColor(ContextCompat.getColor(context, R.color.app_colorAccent));
					//noinspection ConstantConditions
					notificationManager.createNotificationChannel(notificationChannel);
				}
			}
			
			// The ID comes from the notification object's hash, so a new reminder is normally
			// added alongside earlier ones rather than replacing them.
			notificationManager.notify(notification.hashCode(), notification);
		}
	}
	
	public static void scheduleAlarm(Context context, Event event, int notificationId, int minutesPriorTime, String location) {
		if (minutesPriorTime > 0) {
			// The alert time is the start time in milliseconds minus the lead time. For example,
			// 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms before the start.
			Long timeToAlert = event.getStartDate() - (minutesPriorTime * 60 * 1000);
			
			Intent notificationIntent = new Intent(context, EventAlarmReceiver.class);
			notificationIntent.putExtra("EVENT_BYTE_ARRAY", ParcelableUtil.marshall(event));
			notificationIntent.putExtra("EVENT_LOCATION", location);
			//noinspection ConstantConditions
			String currentLocationId = context.getSharedPreferences("resort_navigator", Context.MODE_PRIVATE).getString("currentLocationID", null);
			notificationIntent.putExtra("currentLocationID", currentLocationId);
			
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null) {
				// AlarmManager replaces an existing alarm that has an equal PendingIntent, so
				// rescheduling with the same code moves the alarm instead of adding a second one.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, ResortNavigatorUtils.getMPIFlags(PendingIntent.FLAG_UPDATE_CURRENT));
				// set is inexact on newer Android versions, so the alert may arrive somewhat after
				// timeToAlert.
				alarmManager.set(AlarmManager.RTC_WAKEUP, timeToAlert, pendingIntent);
			}
		}
	}
	
	private static void cancelAlarm(Context context, int notificationId) {
		// The intent carries no extras because PendingIntent matching ignores extras; the same
		// component and request code are enough to find the alarm set by scheduleAlarm.
		Intent notificationIntent = new Intent(context, EventAlarmReceiver.class);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null)
			alarmManager.cancel(PendingIntent.getBroadcast(context, notificationId, notificationIntent, ResortNavigatorUtils.getMPIFlags(PendingIntent.FLAG_UPDATE_CURRENT)));
	}
	
	public static void setNotification(Event event, Context context, String location) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int minutesPriorTime;
		// The lead time in minutes comes from a string preference chosen by event type, with a
		// resource value as the default.
		if (event.getType() != null && event.getType().equals("local"))
			minutesPriorTime = Integer.parseInt(prefs.getString("local_event_notification_time_frame", context.getString(R.string.local_event_prior_time)));
		else
			minutesPriorTime = Integer.parseInt(prefs.getString("resort_event_notification_time_frame", context.getString(R.string.local_event_prior_time)));
		
		if (!event.getFavorite()) {
			// The ID is the start time in milliseconds truncated to int. scheduleAlarm is given
			// the same value, so this cancels that alarm.
			cancelAlarm(context, event.getStartDate().intValue());
			
			Toast.makeText(context, context.getString(R.string.toast_remove_favorite_event), Toast.LENGTH_SHORT).show();
		} else {
			int notificationId = event.getStartDate().intValue();
			// A lead time of 0 or less schedules nothing and shows no toast.
			if (minutesPriorTime > 0) {
				String msg = context.getString(R.string.toast_add_favorite_event, minutesPriorTime);
				scheduleAlarm(context, event, notificationId, minutesPriorTime, location);
				
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public static void setNotification(Long notificationId, Context context) {
		// Cancels by a caller-supplied ID, which must be the same truncated start-time value that
		// was used when scheduling.
		cancelAlarm(context, notificationId.intValue());
		
		Toast.makeText(context, context.getString(R.string.toast_remove_favorite_event), Toast.LENGTH_SHORT).show();
	}
}
