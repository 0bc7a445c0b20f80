package com.galrodor.resortnavigator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A campground location as stored under "campground-locations". The fields carry the database's
 * key names; the ID is the node's key. It travels in a Parcel as JSON.
 */
public class CampgroundLocation implements Parcelable {
	private String ID;
	private String name;
	private String city;
	private String state;
	private double latitude;
	private double longitude;
	private String drawable;
	private String localDrawable;
	private boolean active;
	private Boolean businessOnly;
	private Integer ordinal;
	private String timeZone;
	private String colorAccent;
	private String colorBackground;
	private String colorPrimary;
	private String iconSet;
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(new Gson().toJson(this));
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<CampgroundLocation> CREATOR = new Creator<CampgroundLocation>() {
		@Override
		public CampgroundLocation createFromParcel(Parcel in) {
			return new Gson().fromJson(in.readString(), CampgroundLocation.class);
		}
		
		@Override
		public CampgroundLocation[] newArray(int size) {
			return new CampgroundLocation[size];
		}
	};
	
	public String getID() {
		return ID;
	}
	
	public void setID(String ID) {
		this.ID = ID;
	}
	
	public String getName() {
		return name;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getState() {
		return state;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public String getDrawable() {
		return drawable;
	}
	
	public String getLocalDrawable() {
		return localDrawable;
	}
	
	public boolean getActive() {
		return active;
	}
	
	public Boolean getBusinessOnly() {
		return businessOnly;
	}
	
	public Integer getOrdinal() {
		return ordinal;
	}
	
	public String getTimeZone() {
		return timeZone;
	}
	
	public String getColorAccent() {
		return colorAccent;
	}
	
	public String getColorBackground() {
		return colorBackground;
	}
	
	public String getColorPrimary() {
		return colorPrimary;
	}
	
	public String getIconSet() {
		return iconSet;
	}
}
