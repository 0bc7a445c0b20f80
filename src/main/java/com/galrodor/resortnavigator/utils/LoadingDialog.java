package com.galrodor.resortnavigator.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.galrodor.resortnavigator.R;

/**
 * A progress dialog shown from construction until dismissDialog().
 */
public class LoadingDialog {
	private final ProgressDialog dialog;
	
	public LoadingDialog(Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.loading));
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void dismissDialog() {
		dialog.dismiss();
	}
}
