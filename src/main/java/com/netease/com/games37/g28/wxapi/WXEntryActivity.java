/*
 * Weixin callback entry activity; its behavior is inherited from WXEntry.
 */
package com.netease.com.games37.g28.wxapi;

import com.netease.ntsharesdk.platform.WXEntry;

public class WXEntryActivity extends WXEntry {
}
