/*
 * Stand-in for Tencent YSDK (sign-in, billing, anti-addiction, share; not rebuilt): a relation notice.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
