// Stand-in for the UniSDK host library: loads the channel plug-in by class name, as the host does,
// and hands it out to the host and the game.
package com.netease.ntunisdk.base;

import android.content.Context;

public class SdkMgr {
    private static SdkBase inst;

    /** Loads the channel class through reflection (its (Context) constructor) and keeps it. */
    public static synchronized SdkBase init(Context ctx, String channelClassName) {
        try {
            Class<?> c = Class.forName(channelClassName);
            Object o = c.getConstructor(Context.class).newInstance(ctx);
            if (!(o instanceof SdkBase)) {
                throw new IllegalArgumentException(channelClassName + " is not an SdkBase");
            }
            inst = (SdkBase) o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot load channel " + channelClassName, e);
        }
        UniSdkUtils.i("UniSDK base", "loaded channel " + channelClassName);
        return inst;
    }

    /** The loaded channel; throws IllegalStateException before init. */
    public static synchronized SdkBase getInst() {
        if (inst == null) {
            throw new IllegalStateException("no channel loaded: call SdkMgr.init first");
        }
        return inst;
    }
}
