package com.galrodor.resortnavigator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A resort or local event. Its start time, in milliseconds, also keys its reminder. It travels in
 * a Parcel as JSON.
 */
public class Event implements Parcelable {
	private String title;
	private String description;
	private String type;
	private Long startDate;
	private boolean favorite;
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(new Gson().toJson(this));
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<Event> CREATOR = new Creator<Event>() {
		@Override
		public Event createFromParcel(Parcel in) {
			return new Gson().fromJson(in.readString(), Event.class);
		}
		
		@Override
		public Event[] newArray(int size) {
			return new Event[size];
		}
	};
	
	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getType() {
		return type;
	}
	
	public Long getStartDate() {
		return startDate;
	}
	
	public boolean getFavorite() {
		return favorite;
	}
}
