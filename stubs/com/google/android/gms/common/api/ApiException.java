package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API failure, with its status code.
 */
public class ApiException extends Exception {

	private final int statusCode;

	/**
	 * Built from a bare status code here; Play services builds ApiException from a Status.
	 */
	public ApiException(int statusCode) {
		super("status " + statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
