// Stand-in for the Firebase Realtime Database SDK's DataSnapshot: a node, children in query order.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
	private final String key;
	private final JsonElement node;

	DataSnapshot(String key, JsonElement node) {
		this.key = key;
		this.node = node;
	}

	public String getKey() {
		return key;
	}

	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (node != null && node.isJsonObject())
			for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet())
				children.add(new DataSnapshot(child.getKey(), child.getValue()));
		return children;
	}

	public DataSnapshot child(String key) {
		return new DataSnapshot(key, node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null);
	}

	/** Converts the node with Gson; null when there is no node. */
	public <T> T getValue(Class<T> valueType) {
		return node == null ? null : new Gson().fromJson(node, valueType);
	}
}
