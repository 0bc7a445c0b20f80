/*
 * Shows an event's title, its start time formatted with the app's default_time_format pattern, and
 * its description as plain text. The event comes from the "event" extra, for instance the intent
 * behind a reminder notification.
 */
package com.galrodor.resortnavigator.events;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.galrodor.resortnavigator.BaseActivity;
import com.galrodor.resortnavigator.R;
import com.galrodor.resortnavigator.model.Event;

import org.joda.time.format.DateTimeFormat;

/**
 * Shows the event handed on in the "event" extra.
 */
public class EventDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		
		// startDate is in epoch milliseconds, which Joda prints in the default zone; the HTML step
		// drops tags, so "<b>Bring</b> chairs" shows as "Bring chairs".
		Event event = getIntent().getParcelableExtra("event");
		((TextView) findViewById(R.id.event_title)).setText(event.getTitle());
		((TextView) findViewById(R.id.event_start)).setText(
				DateTimeFormat.forPattern(getString(R.string.default_time_format)).print(event.getStartDate()));
		((TextView) findViewById(R.id.event_description)).setText(
				HtmlCompat.fromHtml(event.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
	}
}
