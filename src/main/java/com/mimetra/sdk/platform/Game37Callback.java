package com.mimetra.sdk.platform;

import java.util.Map;

/**
 * Result callback of the SDK's calls: the result arrives as a map of named values.
 */
public interface Game37Callback<T> {

	/**
	 * Values are read by name, for example statusCode and msg; T is the type of the values.
	 */
	void callback(Map<String, T> params);
}
