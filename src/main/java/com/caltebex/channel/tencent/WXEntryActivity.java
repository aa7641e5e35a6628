/*
 * Empty subclass that places YSDK's WeChat entry activity in this package.
 */
package com.caltebex.channel.tencent;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public  class WXEntryActivity extends YSDKWXEntryActivity{
}
