// Stand-in for the game engine's native bridge: instead of calling into native code, each call is
// logged and recorded as a readable line (strings in single quotes, arrays in brackets), e.g.
// "NativeOnShareEnd 3 0 ''", so a host or test can see what native code would get.
package com.netease.neox;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NativeInterface {
    private static final String TAG = "NativeInterface";
    private static final List<String> calls = new ArrayList<String>();

    public static void NativeOnShareEnd(int type, int result, String error) {
        record("NativeOnShareEnd " + type + " " + result + " " + q(error));
    }

    public static void NativeOnFBQueryAvailablesInviteesFinished(int count, String[] names, String[] icons,
            String[] tokens) {
        record("NativeOnFBQueryAvailablesInviteesFinished " + count + " " + q(names) + " " + q(icons) + " "
                + q(tokens));
    }

    public static void NativeOnFBQueryFriendListInGameFinished(int count, String[] names, String[] icons,
            String[] tokens) {
        record("NativeOnFBQueryFriendListInGameFinished " + count + " " + q(names) + " " + q(icons) + " "
                + q(tokens));
    }

    public static void NativeOnFBQueryMyAccountFinished(String accountId, String nickname, String icon,
            String statusMessage) {
        record("NativeOnFBQueryMyAccountFinished " + q(accountId) + " " + q(nickname) + " " + q(icon) + " "
                + q(statusMessage));
    }

    /** The calls so far, oldest first (a copy). */
    public static synchronized List<String> received() {
        return new ArrayList<String>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }

    private static synchronized void record(String line) {
        Log.i(TAG, line);
        calls.add(line);
    }

    private static String q(String s) {
        return s == null ? "null" : "'" + s + "'";
    }

    private static String q(String[] a) {
        if (a == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < a.length; i++) {
            if (i > 0) {
                b.append(", ");
            }
            b.append(q(a[i]));
        }
        return b.append(']').toString();
    }
}
