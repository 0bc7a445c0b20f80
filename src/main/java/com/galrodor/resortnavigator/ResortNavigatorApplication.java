package com.galrodor.resortnavigator;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Initializes Fresco before any screen inflates a SimpleDraweeView.
 */
public class ResortNavigatorApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
	}
}
