package com.galrodor.resortnavigator;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galrodor.resortnavigator.locations.ESPLocationSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start: Robolectric hosts the app, opens its launcher screen and prints each row's texts. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		ViewGroup rows = Robolectric.buildActivity(ESPLocationSelector.class).setup().get().findViewById(R.id.campground_location);
		for (int i = 0; i < rows.getChildCount(); i++)
			for (int id : new int[] {R.id.list_title, R.id.list_location, R.id.active})
				System.out.print(((TextView) rows.getChildAt(i).findViewById(id)).getText() + (id == R.id.active ? "\n" : " | "));
	}
}
