package com.galrodor.resortnavigator.forms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galrodor.resortnavigator.*;
import com.galrodor.resortnavigator.locations.ESPLocationSelector;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonParser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.*;

/** A tall screen, so that every row of the form is laid out. */
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner.class)
public class TransferDollarsActivityTest {
	private ESPLocationSelector selector;
	
	/** Starts the app signed in; the selector stores the dollars config. */
	@Before
	public void start() throws IOException {
		FirebaseDatabase.getInstance().getReference().setValue(JsonParser.parseReader(new FileReader("stubs/database.json")));
		System.setProperty("firebase.auth.uid", "guest1");
		selector = Robolectric.buildActivity(ESPLocationSelector.class).setup().get();
	}
	
	@After
	public void signOut() {
		System.clearProperty("firebase.auth.uid");
	}
	
	/** The last view of the form's row: its field, label or button. */
	private static TextView field(Activity form, int row) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup rowView = (ViewGroup) ((RecyclerView) form.findViewById(R.id.recyclerView)).getChildAt(row);
		return (TextView) rowView.getChildAt(rowView.getChildCount() - 1);
	}
	
	/** Submits, and gives the dialog's title and the text of the view id. */
	private static String submit(Activity form, int row, int id) {
		field(form, row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + ": "
				+ ((TextView) dialog.findViewById(id)).getText();
	}
	
	@Test
	public void transferToTheBusinessOfItsPage() {
		((ViewGroup) selector.findViewById(R.id.campground_location)).getChildAt(0).findViewById(R.id.location).performClick();
		Activity page = Robolectric.buildActivity(ItemDetailActivity.class, shadowOf(selector).getNextStartedActivity()).setup().get();
		page.findViewById(R.id.menu_dollars).performClick();
		Activity form = Robolectric.buildActivity(TransferDollarsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		assertEquals("Transfer To Pine Grove Outfitters", field(form, 0).getText().toString());
		
		field(form, 1).setText("60");
		assertEquals("Transfer Failed: Balance too low", submit(form, 3, android.R.id.message));
		field(form, 1).setText("20");
		assertEquals("Transfer Complete: Pine Grove Outfitters", submit(form, 3, R.id.receiptParticipant));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}
	
	@Test
	public void transferToAChosenBusinessOrAnIndividual() {
		Activity form = Robolectric.buildActivity(TransferDollarsActivity.class).setup().get();
		ListAdapter businesses = ((AutoCompleteTextView) field(form, 1)).getAdapter();
		assertEquals(3, businesses.getCount());
		assertEquals("Trailhead Cafe - 1 Lake Rd", businesses.getItem(1));
		field(form, 1).setText("Trailhead Cafe - 9 Pine Ave");
		field(form, 2).setText("5");
		assertEquals("Transfer Complete: Trailhead Cafe - 9 Pine Ave", submit(form, 4, R.id.receiptParticipant));
		
		field(form, 0).performClick();
		assertEquals("5.0", field(form, 3).getText().toString());
		field(form, 1).setText("Sam Guest");
		field(form, 2).setText("sam@example.com");
		assertEquals("Transfer Complete: ", submit(form, 5, R.id.receiptParticipant));
	}
	
	@Test
	public void emptyRequiredFieldOrNoSignInSendsNothing() {
		field(Robolectric.buildActivity(TransferDollarsActivity.class).setup().get(), 4).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		
		System.clearProperty("firebase.auth.uid");
		assertTrue(Robolectric.buildActivity(TransferDollarsActivity.class).setup().get().isFinishing());
		assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
	}
}
