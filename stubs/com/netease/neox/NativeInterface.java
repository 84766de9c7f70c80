// Stand-in for the game engine's native bridge: records each call as a readable line
// (strings quoted, arrays in brackets), e.g. "NativeOnShareEnd 3 0 ''".
package com.netease.neox;

import java.util.*;

public class NativeInterface {
	private static final List<String> calls = new ArrayList<String>();

	public static void NativeOnShareEnd(int type, int result, String error) {
		record("NativeOnShareEnd", type, result, error);
	}

	public static void NativeOnFBQueryAvailablesInviteesFinished(int n, String[] names, String[] icons,
			String[] tokens) {
		record("NativeOnFBQueryAvailablesInviteesFinished", n, names, icons, tokens);
	}

	public static void NativeOnFBQueryFriendListInGameFinished(int n, String[] names, String[] icons,
			String[] tokens) {
		record("NativeOnFBQueryFriendListInGameFinished", n, names, icons, tokens);
	}

	public static void NativeOnFBQueryMyAccountFinished(String id, String nickname, String icon, String status) {
		record("NativeOnFBQueryMyAccountFinished", id, nickname, icon, status);
	}

	/** The calls so far, oldest first. */
	public static synchronized List<String> received() { return new ArrayList<String>(calls); }
	public static synchronized void clear() { calls.clear(); }

	private static synchronized void record(String name, Object... args) {
		for (Object a : args) name += " " + q(a);
		calls.add(name);
	}

	private static String q(Object o) {
		if (o instanceof String[]) {
			Object[] a = ((String[]) o).clone();
			for (int i = 0; i < a.length; i++) a[i] = q(a[i]);
			return Arrays.toString(a);
		}
		return o instanceof String ? "'" + o + "'" : String.valueOf(o);
	}
}
