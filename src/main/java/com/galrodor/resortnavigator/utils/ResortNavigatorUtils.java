package com.galrodor.resortnavigator.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.facebook.drawee.view.SimpleDraweeView;

public class ResortNavigatorUtils {
	/**
	 * Opens the link that a tapped splash screen put in the launching intent, if any.
	 */
	public static void followSplashScreenClick(Activity activity) {
		String url = activity.getIntent().getStringExtra("splashScreenUrl");
		if (url != null)
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	/**
	 * Shows the drawable resource named local when the app has one, else the image at remote.
	 */
	public static void setLocalOrRemoteDrawable(SimpleDraweeView view, Context context, String local, String remote) {
		int localId = local == null ? 0 : context.getResources().getIdentifier(local, "drawable", context.getPackageName());
		if (localId != 0)
			view.setActualImageResource(localId);
		else if (remote != null)
			view.setImageURI(remote);
	}
	
	/**
	 * PendingIntents must state their mutability from API 23 on; these are never changed.
	 */
	public static int getMPIFlags(int flags) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
	}
	
	public static Bitmap drawableToBitmap(Context context, int drawableId) {
		return BitmapFactory.decodeResource(context.getResources(), drawableId);
	}
}
