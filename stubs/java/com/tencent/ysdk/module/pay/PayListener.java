/*
 * Stand-in for Tencent YSDK (sign-in, billing, anti-addiction, share; not rebuilt): the pay listener.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
