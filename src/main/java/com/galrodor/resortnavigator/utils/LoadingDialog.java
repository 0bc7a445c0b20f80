/*
 * Shows a "loading" progress dialog as soon as it is constructed; dismissDialog hides that same
 * dialog.
 */
package com.galrodor.resortnavigator.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.galrodor.resortnavigator.R;

public class LoadingDialog {
	private final ProgressDialog dialog;
	
	public LoadingDialog(Activity activity) {
		dialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
	}
	
	public void dismissDialog() {
		dialog.dismiss();
	}
}
