// Stand-in for the Firebase Realtime Database SDK's Query: filters a node's children on one
// child's value and delivers them in that child's order, then by key.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Listeners are answered inside the call that registers them, from the in-process database,
 * whereas Firebase delivers data asynchronously.
 */
public class Query {
	final FirebaseDatabase database;
	final List<String> path;
	private String orderBy;
	private JsonElement equalTo;
	private final List<ValueEventListener> listeners = new ArrayList<>();

	Query(FirebaseDatabase database, List<String> path) {
		this.database = database;
		this.path = path;
	}

	public Query orderByChild(String child) {
		Query query = new Query(database, path);
		query.orderBy = child;
		return query;
	}

	/** Follows orderByChild, as in Firebase. */
	public Query equalTo(Object value) {
		Query query = orderByChild(orderBy);
		query.equalTo = new Gson().toJsonTree(value);
		return query;
	}

	public ValueEventListener addValueEventListener(ValueEventListener listener) {
		listeners.add(listener);
		if (!database.watching.contains(this))
			database.watching.add(this);
		listener.onDataChange(snapshot());
		return listener;
	}

	public void removeEventListener(ValueEventListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty())
			database.watching.remove(this);
	}

	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		listener.onDataChange(snapshot());
	}

	void fire() {
		DataSnapshot snapshot = snapshot();
		for (ValueEventListener listener : new ArrayList<>(listeners))
			listener.onDataChange(snapshot);
	}

	private DataSnapshot snapshot() {
		String key = path.isEmpty() ? null : path.get(path.size() - 1);
		JsonElement node = database.read(path);
		if (orderBy == null || node == null || !node.isJsonObject())
			return new DataSnapshot(key, node);
		List<Map.Entry<String, JsonElement>> children = new ArrayList<>();
		for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
			if (equalTo == null || equalTo.equals(orderValue(child.getValue())))
				children.add(child);
		}
		children.sort(Comparator.comparing((Map.Entry<String, JsonElement> child) -> orderValue(child.getValue()), Query::compare)
				.thenComparing(Map.Entry::getKey));
		JsonObject ordered = new JsonObject();
		for (Map.Entry<String, JsonElement> child : children)
			ordered.add(child.getKey(), child.getValue());
		return new DataSnapshot(key, ordered);
	}

	private JsonElement orderValue(JsonElement child) {
		return child.isJsonObject() ? child.getAsJsonObject().get(orderBy) : null;
	}

	/** Missing values first, numbers by value, anything else by its JSON text. */
	private static int compare(JsonElement first, JsonElement second) {
		if (first == null || second == null)
			return first == second ? 0 : first == null ? -1 : 1;
		if (first.isJsonPrimitive() && first.getAsJsonPrimitive().isNumber() && second.isJsonPrimitive() && second.getAsJsonPrimitive().isNumber())
			return Double.compare(first.getAsDouble(), second.getAsDouble());
		// Booleans and strings compare by their JSON text here, so strings, which open with a
		// quote, sort before numbers and booleans after them; Firebase orders false, true,
		// numbers, then strings.
		return first.toString().compareTo(second.toString());
	}
}
