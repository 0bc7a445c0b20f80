/*
 * Lets a screen close itself, after a toast, when no user is signed in; the check only runs where
 * a subclass calls checkForLogin.
 */
package com.galrodor.resortnavigator.user;

import android.widget.Toast;

import com.galrodor.resortnavigator.BaseActivity;
import com.galrodor.resortnavigator.R;
import com.google.firebase.auth.FirebaseAuth;

/**
 * A screen that only a signed-in user may use.
 */
public class LoginRequiredActivity extends BaseActivity {
	protected void checkForLogin() {
		if (FirebaseAuth.getInstance().getUid() == null) {
			Toast.makeText(this, R.string.login_required, Toast.LENGTH_LONG).show();
			// finish does not stop the caller, so code after the check still runs.
			finish();
		}
	}
}
