/*
 * Stand-in for Tencent YSDK (sign-in, billing, anti-addiction, share; not rebuilt): a share answer.
 */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
}
