// Stand-in for Firebase Cloud Functions (not served by Maven Central): callables run here, in
// process, against the database stand-in.
package com.google.firebase.functions;

public class FirebaseFunctions {
	private static final FirebaseFunctions instance = new FirebaseFunctions();

	public static FirebaseFunctions getInstance() {
		return instance;
	}

	public HttpsCallableReference getHttpsCallable(String name) {
		return new HttpsCallableReference();
	}
}
