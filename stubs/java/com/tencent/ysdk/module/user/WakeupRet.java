/*
 * Stand-in for Tencent YSDK (sign-in, billing, anti-addiction, share; not rebuilt): a wake-up notice.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
