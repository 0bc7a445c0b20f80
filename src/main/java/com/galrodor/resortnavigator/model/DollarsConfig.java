package com.galrodor.resortnavigator.model;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Map;

/**
 * The dollars feature's settings from "amc-dollars/config": its title and the form's texts.
 */
public class DollarsConfig {
	private boolean enabled;
	private String dollarsTitle;
	private Map<String, Object> dollarsForm;
	
	/**
	 * The config the location selector stored, or null while there is none (absent or disabled).
	 */
	public static DollarsConfig getDollarsConfig(Context context) {
		String json = context.getSharedPreferences("resort_navigator", Context.MODE_PRIVATE).getString("dollarsConfig", null);
		return json == null ? null : new Gson().fromJson(json, DollarsConfig.class);
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public String getDollarsTitle() {
		return dollarsTitle;
	}
	
	public Map<String, Object> getDollarsForm() {
		return dollarsForm;
	}
}
