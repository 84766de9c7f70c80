// Stand-in for the share library: the fields of one share (text, title, url, images ...) and,
// once it has ended, why it failed.
package com.netease.ntsharesdk;

import java.util.HashMap;
import java.util.Map;

public class ShareArgs {
    private final Map<String, Object> values = new HashMap<String, Object>();
    private String failMsg;

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    /** The value set for key, or null. */
    public Object getValue(String key) {
        return values.get(key);
    }

    /** Why the share failed, or null. */
    public String getFailMsg() {
        return failMsg;
    }

    void setFailMsg(String msg) {
        failMsg = msg;
    }

    @Override
    public String toString() {
        return "ShareArgs" + values + (failMsg == null ? "" : " failMsg=" + failMsg);
    }
}
