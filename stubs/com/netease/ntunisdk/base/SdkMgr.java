// Stand-in for the UniSDK host: loads the channel by class name.
package com.netease.ntunisdk.base;

import android.content.Context;

public class SdkMgr {
	private static SdkBase inst;

	public static SdkBase init(Context ctx, String channelClassName) {
		try {
			return inst = (SdkBase) Class.forName(channelClassName).getConstructor(Context.class).newInstance(ctx);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(channelClassName, e);
		}
	}

	public static SdkBase getInst() { return inst; }
}
