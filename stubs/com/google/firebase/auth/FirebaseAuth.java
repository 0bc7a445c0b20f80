// Stand-in for Firebase Authentication (a sign-in service, not rebuilt): the signed-in user's id
// is the system property "firebase.auth.uid"; unset means signed out.
package com.google.firebase.auth;

public class FirebaseAuth {
	private static final FirebaseAuth instance = new FirebaseAuth();

	public static FirebaseAuth getInstance() {
		return instance;
	}

	public String getUid() {
		return System.getProperty("firebase.auth.uid");
	}
}
