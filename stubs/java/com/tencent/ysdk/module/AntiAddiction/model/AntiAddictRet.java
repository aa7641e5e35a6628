/*
 * Stand-in for Tencent YSDK (sign-in, billing, anti-addiction, share; not rebuilt): an anti-addiction notice.
 */
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
}
