package com.galrodor.resortnavigator.model;

/**
 * A resort or local event. Its start time, in milliseconds, also keys its reminder.
 */
public class Event extends JsonParcelable {
	private String title;
	private String description;
	private String type;
	private Long startDate;
	private boolean favorite;
	
	public static final Creator<Event> CREATOR = creator(Event.class);
	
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
