// Stand-in for the share library: one share's fields and why it failed.
package com.netease.ntsharesdk;

import java.util.HashMap;
import java.util.Map;

public class ShareArgs {
	private final Map<String, Object> values = new HashMap<String, Object>();
	String failMsg;

	public void setValue(String key, Object value) { values.put(key, value); }
	public Object getValue(String key) { return values.get(key); }
	public String getFailMsg() { return failMsg; }
}
