/*
 * A campground location read by Gson from the database and passed between screens as JSON through
 * JsonParcelable. Screens read its name, place and images, and FirebaseUtils copies its time zone,
 * colours and icon set into preferences when it becomes current.
 */
package com.galrodor.resortnavigator.model;

/**
 * A campground location as stored under "campground-locations". The fields carry the database's
 * key names; the ID is the node's key.
 */
public class CampgroundLocation extends JsonParcelable {
	/**
	 * Not a field of the stored node; setID fills it from the node's key.
	 */
	private String ID;
	private String name;
	private String city;
	private String state;
	private double latitude;
	private double longitude;
	/**
	 * A remote image URL, shown when no bundled drawable matches localDrawable.
	 */
	private String drawable;
	private String localDrawable;
	private boolean active;
	/**
	 * Boxed, so it stays null when the node has no such key.
	 */
	private Boolean businessOnly;
	/**
	 * Boxed like businessOnly; the selector lists locations in ordinal order.
	 */
	private Integer ordinal;
	private String timeZone;
	/**
	 * The three colour strings go through Color.parseColor, so each needs a form it accepts, such
	 * as "#RRGGBB".
	 */
	private String colorAccent;
	private String colorBackground;
	private String colorPrimary;
	private String iconSet;
	
	/**
	 * Parcelable needs this static CREATOR; it parses the JSON string that writeToParcel wrote.
	 */
	public static final Creator<CampgroundLocation> CREATOR = creator(CampgroundLocation.class);
	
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
