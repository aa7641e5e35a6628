/*
 * Stand-in for Tencent YSDK (sign-in, billing, anti-addiction, share; not rebuilt): a payment's answer; payState 0 paid, 1 cancelled,
 * 2 failed.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public String msg = "";
    public int payState;
    public int payChannel;
    public String ysdkExtInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", msg=" + msg + "}";
    }
}
