/*
 * Weibo share callback activity; its behavior is inherited from WBShareResponse.
 */
package com.netease.com.games37.g28.wbapi;

import com.netease.ntsharesdk.platform.WBShareResponse;

public class WBShareActivity extends WBShareResponse {
}
