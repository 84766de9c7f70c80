/*
 * Resolves resource ids at run time by name and type in the running app's package. Each public
 * method fixes one type, such as "string" or "layout".
 */
package com.sylavik.sdk.utils;

import android.content.Context;

/**
 * Looks resource ids up by name in the app's package, so the SDK works whatever R class the game
 * builds.
 */
public class ResourceMan {

	public static int getArrayId(Context context, String name) {
		return getId(context, name, "array");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getResourceId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getColorId(Context context, String name) {
		return getId(context, name, "color");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists. Using 0 as an id, as
	 * in getString(0), throws Resources.NotFoundException.
	 */
	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
