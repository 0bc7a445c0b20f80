// Stand-in for the Firebase Realtime Database SDK (not served by Maven Central): one JSON tree in
// memory, loaded on first use from the file named by the property "firebase.database" (or empty).
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
	private static FirebaseDatabase instance;
	JsonObject root = new JsonObject();
	/** Queries whose listeners stay attached: fired again after each write at, above or below them. */
	final List<Query> watching = new ArrayList<>();

	public static FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
			String file = System.getProperty("firebase.database");
			if (file != null) {
				try (Reader reader = new FileReader(file)) {
					instance.root = JsonParser.parseReader(reader).getAsJsonObject();
				} catch (IOException e) {
					throw new IllegalStateException("Cannot read " + file, e);
				}
			}
		}
		return instance;
	}

	public DatabaseReference getReference() {
		return new DatabaseReference(this, new ArrayList<>());
	}

	JsonElement read(List<String> path) {
		JsonElement node = root;
		for (String key : path) {
			if (node == null || !node.isJsonObject())
				return null;
			node = node.getAsJsonObject().get(key);
		}
		return node;
	}

	void write(List<String> path, JsonElement value) {
		if (path.isEmpty()) {
			root = value == null || !value.isJsonObject() ? new JsonObject() : value.getAsJsonObject();
		} else {
			JsonObject node = root;
			for (String key : path.subList(0, path.size() - 1)) {
				if (!(node.get(key) instanceof JsonObject))
					node.add(key, new JsonObject());
				node = node.getAsJsonObject(key);
			}
			String last = path.get(path.size() - 1);
			if (value == null || value.isJsonNull())
				node.remove(last);
			else
				node.add(last, value);
		}
		for (Query query : new ArrayList<>(watching)) {
			List<String> other = query.path;
			int common = Math.min(other.size(), path.size());
			if (other.subList(0, common).equals(path.subList(0, common)))
				query.fire();
		}
	}
}
