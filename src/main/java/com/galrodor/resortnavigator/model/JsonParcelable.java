/*
 * Parcels any subclass as a single JSON string written by Gson, and each subclass's CREATOR, made
 * by creator, parses that string back into its class.
 */
package com.galrodor.resortnavigator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * A Parcelable that travels in a Parcel as its JSON.
 */
public abstract class JsonParcelable implements Parcelable {
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// toJson(this) uses the runtime class, so a subclass's own fields are written too.
		dest.writeString(new Gson().toJson(this));
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	static <T> Creator<T> creator(Class<T> type) {
		return new Creator<T>() {
			@Override
			public T createFromParcel(Parcel in) {
				return new Gson().fromJson(in.readString(), type);
			}
			
			@Override
			@SuppressWarnings("unchecked")
			public T[] newArray(int size) {
				// Builds an array of the real element type, which a generic array creation could
				// not do.
				return (T[]) Array.newInstance(type, size);
			}
		};
	}
}
