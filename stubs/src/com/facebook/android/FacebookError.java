// Stands in for the old Facebook Android SDK's error of a request (a sign-in service's error).
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
