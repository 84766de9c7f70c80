package com.sylavik.sdk.data;

/**
 * How the user logged in. The ordinal travels in intents and preferences as "type", so the order
 * stays as it is: GOOGLE_TYPE is ordinal 0, the type read when none was saved.
 */
public enum UserType {
	/**
	 * Add new types only at the end; reordering changes what every saved ordinal decodes to.
	 */
	GOOGLE_TYPE, NULL_TYPE, ANYNOMOUS_TYPE, FACEBOOK_TYPE
}
