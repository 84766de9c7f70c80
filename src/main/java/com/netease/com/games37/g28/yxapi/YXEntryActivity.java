/*
 * Yixin callback entry activity; its behavior is inherited from YXEntry.
 */
package com.netease.com.games37.g28.yxapi;

import com.netease.ntsharesdk.platform.YXEntry;

public class YXEntryActivity extends YXEntry {
}
