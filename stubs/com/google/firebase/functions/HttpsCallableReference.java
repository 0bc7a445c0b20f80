// Stand-in for Firebase Cloud Functions' HttpsCallableReference, running a small working
// replacement of the server's "dollarsUpdate", the app's one callable.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every reference runs the dollarsUpdate checks in process and returns an already completed Task,
 * whereas the Firebase SDK sends the data to the server and completes the Task later.
 */
public class HttpsCallableReference {
	public Task<HttpsCallableResult> call(Object data) {
		return Tasks.forResult(new HttpsCallableResult(dollarsUpdate((Map<?, ?>) ((Map<?, ?>) data).get("transfer"))));
	}

	/** Checks the transfer and the balance, then lowers the balance and records the transfer. */
	private static Map<String, Object> dollarsUpdate(Map<?, ?> transfer) {
		String uid = FirebaseAuth.getInstance().getUid();
		if (uid == null)
			return Collections.singletonMap("err", "Not signed in");
		Object amountValue = transfer.get("amount");
		double amount = amountValue instanceof Number ? ((Number) amountValue).doubleValue() : 0;
		if (amount <= 0)
			return Collections.singletonMap("err", "The amount must be above 0");
		DatabaseReference dollarsRef = FirebaseDatabase.getInstance().getReference().child("amc-dollars");
		DataSnapshot dollars = read(dollarsRef);
		Object business = transfer.get("selectedBusiness");
		boolean toBusiness = business instanceof String && dollars.child("participants").child((String) business).getValue(Object.class) != null;
		if (!toBusiness && (transfer.get("name") == null || transfer.get("email") == null))
			return Collections.singletonMap("err", "No recipient");
		Double balance = dollars.child("balances").child(uid).getValue(Double.class);
		if (balance == null || balance < amount)
			return Collections.singletonMap("err", "Balance too low");
		dollarsRef.child("balances").child(uid).setValue(balance - amount);
		Map<Object, Object> record = new HashMap<>(transfer);
		record.put("uid", uid);
		record.put("time", System.currentTimeMillis());
		dollarsRef.child("transfers").child(UUID.randomUUID().toString()).setValue(record);
		return Collections.singletonMap("balance", balance - amount);
	}

	/** The database stand-in answers at once. */
	private static DataSnapshot read(DatabaseReference ref) {
		DataSnapshot[] value = new DataSnapshot[1];
		ref.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				value[0] = dataSnapshot;
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
		return value[0];
	}
}
