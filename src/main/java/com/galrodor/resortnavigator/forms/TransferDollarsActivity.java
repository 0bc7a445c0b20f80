/*
 * Collects a transfer of dollars to a business or to an individual and sends it to the
 * dollarsUpdate callable function. onCreate either takes a preset business from the launching
 * intent or loads all participants sorted by title, then builds the form. Each edit writes into
 * mTransfer, the one record of entered values. Toggling the transfer type rebuilds the form, which
 * refills its fields from mTransfer through getFormValue. Submitting sends mTransfer and then
 * shows the server's error, a generic failure, or a receipt that closes the screen on OK.
 */
package com.galrodor.resortnavigator.forms;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galrodor.resortnavigator.R;
import com.galrodor.resortnavigator.model.DetailButton;
import com.galrodor.resortnavigator.model.DollarsConfig;
import com.galrodor.resortnavigator.user.LoginRequiredActivity;
import com.galrodor.resortnavigator.utils.FirebaseUtils;
import com.galrodor.resortnavigator.utils.LoadingDialog;
import com.galrodor.resortnavigator.utils.StyleUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.riddhimanadib.formmaster.FormBuilder;
import me.riddhimanadib.formmaster.model.BaseFormElement;
import me.riddhimanadib.formmaster.model.FormElementSubmit;
import me.riddhimanadib.formmaster.model.FormElementSwitch;
import me.riddhimanadib.formmaster.model.FormElementTextAutocomplete;
import me.riddhimanadib.formmaster.model.FormElementTextEmail;
import me.riddhimanadib.formmaster.model.FormElementTextMultiLine;
import me.riddhimanadib.formmaster.model.FormElementTextNumber;
import me.riddhimanadib.formmaster.model.FormElementTextSingleLine;
import me.riddhimanadib.formmaster.model.FormLabel;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TransferDollarsActivity extends LoginRequiredActivity {
	private FormBuilder mFormBuilder = null;
	private String participantId;
	private Activity mContext;
	/**
	 * Maps the text shown in the business list to the participant key; as a TreeMap it keeps the
	 * options in alphabetical order.
	 */
	TreeMap<String, String> businesses = new TreeMap<>();
	/**
	 * Holds selectedBusiness, name, email, amount (as a Float) and notes as they are entered. It
	 * is sent unchanged as the transfer payload.
	 */
	Map<String, Object> mTransfer = new HashMap<>();
	private String uid;
	private String businessName;
	private boolean isIndividual = false;
	private DollarsConfig mDollarsConfig;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.form);
		mContext = this;
		
		super.onCreate(savedInstanceState);
		
		checkForLogin();
		
		setupMenuItem();
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// With a preset participant the form shows a fixed label instead of the switch and the
		// business list, and no participant list is loaded.
		if (getIntent().getExtras() != null && getIntent().hasExtra("itemKey")) {
			participantId = getIntent().getExtras().getString("itemKey");
			ArrayList<DetailButton.DetailActionParams> detailActionParams = getIntent().getExtras().getParcelableArrayList("actionParams");
			for (DetailButton.DetailActionParams actionParam : detailActionParams) {
				// The action parameter whose text is businessTitle supplies the display name,
				// which is paired with the preset key.
				if ("businessTitle".equals(actionParam.getText())) {
					businessName = actionParam.getValue();
					businesses.put(businessName, participantId);
					mTransfer.put("selectedBusiness", participantId);
				}
			}
		}
		
		uid = FirebaseAuth.getInstance().getUid();
		
		mDollarsConfig = DollarsConfig.getDollarsConfig(mContext);
		getSupportActionBar().setTitle(mDollarsConfig.getDollarsTitle());
		
		if (participantId == null) {
			final DatabaseReference dbRef = FirebaseUtils.getDatabaseRef(this).child("amc-dollars").child("participants");
			// Ordering by title makes participants arrive sorted, so participants sharing a title
			// arrive one after another and are compared with the entry stored so far.
			dbRef.orderByChild("title").addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					for (DataSnapshot participant : dataSnapshot.getChildren()) {
						String title = participant.child("title").getValue(String.class);
						String recent = businesses.get(title);
						// Disambiguate businesses sharing a title by appending their addresses
						if (recent != null && !recent.equals(participant.getKey())) {
							// For example, if Cafe already maps to key A and participant B is also
							// titled Cafe with another address, Cafe is replaced by "Cafe -
							// addressA" for A, and B is stored as "Cafe - addressB".
							String recentAddress = dataSnapshot.child(recent).child("address").getValue(String.class);
							String liveAddress = participant.child("address").getValue(String.class);
							if (liveAddress != null && !liveAddress.equals(recentAddress)) {
								businesses.remove(title);
								businesses.put(title + " - " + recentAddress, recent);
								title += " - " + liveAddress;
							}
						}
						businesses.put(title, participant.getKey());
					}
					// The form is built only after the list arrives, so the business options are
					// complete. If the read is cancelled, no form is shown.
					buildForm(false);
				}
				
				@Override
				public void onCancelled(DatabaseError databaseError) {
				
				}
			});
		} else
			buildForm(false);
	}
	
	/**
	 * Returns null for a field that was never set. The amount is stored as a Float and turned back
	 * into text, so 12.5 becomes "12.5" and 12 becomes "12.0".
	 */
	private String getFormValue(String key) {
		if (!mTransfer.containsKey(key))
			return null;
		if ("amount".equals(key))
			return String.valueOf(mTransfer.get(key));
		return (String) mTransfer.get(key);
	}
	
	private void buildForm(boolean reBuild) {
		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		
		// Each call makes a new FormBuilder over the same RecyclerView, so a rebuild replaces
		// every element and the change listener.
		mFormBuilder = new FormBuilder(this, recyclerView, button -> submitForm());
		List<BaseFormElement> formItems = new ArrayList<>();
		
		// The tag 101 switch appears only when no business is preset; its true state means an
		// individual transfer.
		if (participantId == null)
			formItems.add(FormElementSwitch.createInstance().setTag(101)
					.setTitle("Transfer Type")
					.setSwitchTexts("Individual", "Business")
					.setIsTrue(isIndividual));
		
		if (isIndividual) {
			FormElementTextSingleLine individualFormName = FormElementTextSingleLine.createInstance()
					.setTag(103)
					.setRequired(true);
			individualFormName.setTitle("Transfer To Name")
					.setHint("Enter Name")
					.setValue(getFormValue("name"));
			formItems.add(individualFormName);
			
			FormElementTextEmail individualFormEmail = FormElementTextEmail.createInstance()
					.setTag(104)
					.setRequired(true);
			individualFormEmail.setTitle("Transfer To Email")
					.setHint("Enter Email")
					.setValue(getFormValue("email"));
			formItems.add(individualFormEmail);
		} else {
			if (participantId == null) {
				FormElementTextAutocomplete businessList = FormElementTextAutocomplete.createInstance()
						.setTag(102)
						.setRequired(true);
				businessList.setTitle((String) mDollarsConfig.getDollarsForm().get("transferToText"))
						.setHint((String) mDollarsConfig.getDollarsForm().get("transferToHint"));
				businessList.setOptions(new ArrayList<>(businesses.keySet()));
				formItems.add(businessList);
			} else {
				formItems.add(FormLabel.createInstance(mDollarsConfig.getDollarsForm().get("transferToText") + " " + businessName));
			}
		}
		FormElementTextNumber numberDollarsTransfer = FormElementTextNumber.createInstance()
				.setTag(105)
				.setRequired(true)
				.setValue(getFormValue("amount"));
		numberDollarsTransfer.setTitle((String) mDollarsConfig.getDollarsForm().get("transferText"))
				.setHint((String) mDollarsConfig.getDollarsForm().get("transferHint"));
		formItems.add(numberDollarsTransfer);
		
		FormElementTextMultiLine multiLineItem = FormElementTextMultiLine.createInstance()
				.setTag(106)
				.setTitle((String) mDollarsConfig.getDollarsForm().get("notesText"))
				.setValue(getFormValue("notes"));
		formItems.add(multiLineItem);
		
		formItems.add(FormElementSubmit.createInstance().setTag(100).setTitle(getString(R.string.form_notification_submit)));
		mFormBuilder.addFormElements(formItems);
		
		// Changes are dispatched by the tags set above, so the tags must stay unique and match
		// these cases.
		mFormBuilder.setOnFormElementValueChangedListener(baseFormElement -> {
			StyleUtils.debugText("baseFormElement.getTag()", baseFormElement.getTag());
			switch (baseFormElement.getTag()) {
				case 101:
					// Switching the type clears the recipient fields of both kinds but keeps
					// amount and notes, then rebuilds the form with the other kind of recipient
					// fields.
					mTransfer.remove("selectedBusiness");
					businessName = null;
					mTransfer.remove("name");
					mTransfer.remove("email");
					isIndividual = !isIndividual;
					buildForm(true);
					break;
				case 102:
					StyleUtils.debugText("102", 102);
					businessName = baseFormElement.getValue();
					StyleUtils.debugText("businessName", businessName);
					// The chosen display text is turned back into a participant key; text that is
					// not one of the options maps to null.
					mTransfer.put("selectedBusiness", businesses.get(baseFormElement.getValue()));
					
					break;
				case 103:
					mTransfer.put("name", baseFormElement.getValue());
					break;
				case 104:
					mTransfer.put("email", baseFormElement.getValue());
					break;
				case 105:
					// An entry that is not a number, such as "" or ".", clears the amount.
					try {
						mTransfer.put("amount", Float.parseFloat(baseFormElement.getValue()));
					} catch (NumberFormatException e) {
						mTransfer.remove("amount");
					}
					break;
				case 106:
					mTransfer.put("notes", baseFormElement.getValue());
					break;
			}
		});
	}
	
	/**
	 * Builds the receipt view: a fixed thank-you text, the current time in the form's date format,
	 * and businessName, which is null for an individual transfer.
	 */
	private LinearLayout getCompletionDialogView() {
		LinearLayout linearLayout = (LinearLayout) mContext.getLayoutInflater()
				.inflate(R.layout.dialog_transfer_dollars, null);
		//noinspection ConstantConditions
		((TextView) linearLayout.findViewById(R.id.receiptText)).setText("Thank you for your purchase.");
		
		DateTimeFormatter dateFormat = DateTimeFormat.forPattern(mContext.getString(R.string.form_date_time_format));
		((TextView) linearLayout.findViewById(R.id.receiptTime)).setText(dateFormat.print(System.currentTimeMillis()));
		
		((TextView) linearLayout.findViewById(R.id.receiptParticipant)).setText(businessName);
		
		return linearLayout;
	}
	
	/**
	 * Sends {"transfer": mTransfer}. A result with "err" shows that message. Any other result
	 * shows the receipt, and OK closes the screen. A failed call or no result shows a generic failure.
	 */
	public void submitForm() {
		// An invalid form, such as one missing a required field, sends nothing.
		if (mFormBuilder.isValidForm()) {
			Map<String, Object> data = new HashMap<>();
			data.put("transfer", mTransfer);
			
			FirebaseFunctions functions = FirebaseFunctions.getInstance();
			LoadingDialog loadingDialog = new LoadingDialog(mContext);
			functions.getHttpsCallable("dollarsUpdate")
					.call(data)
					.continueWith(task -> {
						// The loading dialog is dismissed first, whatever the outcome.
						loadingDialog.dismissDialog();
						AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
						if (task.isSuccessful() && task.getResult() != null && task.getResult().getData() != null) {
							// The result data is converted to a Gson tree so it can be checked for
							// an err field.
							JsonObject json = new Gson().toJsonTree(
									task.getResult().getData())
									.getAsJsonObject();
							if (json.has("err")) {
								dialog.setTitle("Transfer Failed").setMessage(json.get("err").getAsString());
							} else {
								dialog.setView(getCompletionDialogView()).setTitle("Transfer Complete");
								// Only a completed transfer closes the activity on OK. Failures
								// leave the form open with its entered values.
								dialog.setPositiveButton(android.R.string.ok,
										(d, which) -> {
											d.cancel();
											finish();
										});
							}
						} else {
							dialog.setTitle("Transfer Failed").setMessage("Please contact app admin.");
							dialog.setPositiveButton(android.R.string.ok,
									(d, which) ->
											d.cancel());
						}
						dialog.setCancelable(true).create().show();
						return null;
					});
		}
	}
}
