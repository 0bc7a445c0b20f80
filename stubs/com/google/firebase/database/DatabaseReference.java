// Stand-in for the Firebase Realtime Database SDK's DatabaseReference: a path in the tree.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {
	DatabaseReference(FirebaseDatabase database, List<String> path) {
		super(database, path);
	}

	public DatabaseReference child(String pathString) {
		List<String> childPath = new ArrayList<>(path);
		childPath.addAll(Arrays.asList(pathString.split("/")));
		return new DatabaseReference(database, childPath);
	}

	/** Writes the value (null removes the node), then fires the listeners near it. */
	public void setValue(Object value) {
		database.write(path, value == null ? null : new Gson().toJsonTree(value));
	}

	/** Nothing to sync: the whole tree is local. */
	public void keepSynced(boolean keepSynced) {
	}
}
