/*
 * Defines the integer result codes for payment SDK initialization, payment and system errors, and
 * getMessage turns each code into a user-facing Chinese message. The first digit groups the codes:
 * 1xxx is initialization, 2xxx is payment and 9999 is a general system error.
 */
package com.caltebex.sdk.manager.cons;

public class SDKResult {
    public final static int PAY_INIT_SUCCESS		=	1000;//支付SDK初始化成功
    public final static int PAY_INIT_FAILURE	    =	1001;//支付SDK初始化失败

    /**
     * The payment codes run from 2000 to 2008 with no gaps. Each code needs a matching case in
     * getMessage, or it gets the default empty message.
     */
    public final static int PAY_SUCCESS				=	2000;//支付成功
    public final static int PAY_USER_CANCEL			= 	2001;//用户取消
    public final static int PAY_DETECT_FAILURE		=   2002;//支付环境检测失败，请先安装或更新支付插件或联系客服
    public final static int PAY_WAY_GET_FAILURE     = 	2003;//获取支付方式失败，请联系客服
    public final static int PAY_ORDER_FAILURE		=   2004;//订单创建失败
    public final static int PAY_WECHAT_FAILURE		= 	2005;//微信支付失败
    public final static int PAY_ALIPAY_FAILURE		=   2006;//支付宝支付失败
    public final static int PAY_WAY_NO_EXIST		=   2007;//支付方式不存在
    public final static int PAY_UNION_FAILURE		=   2008;//银联支付失败

    public final static int SYSTEM_ERROR			= 	9999;//系统异常，请联系客服

//    静态函数，可获取相应消息
    public static String getMessage(int errCode) {
        // An unknown code falls to default and returns an empty string; the method never returns
        // null.
        switch (errCode) {
            // Each case returns at once, so no case falls through into the next.
            case PAY_INIT_SUCCESS:
                return "支付SDK初始化成功";
            case PAY_INIT_FAILURE:
                return "支付SDK初始化失败";

            case PAY_SUCCESS:
                return "支付成功";
            // The message here is a little longer than the constant's own comment. Callers that
            // compare message text should use this string.
            case PAY_USER_CANCEL:
                return "用户取消操作";
            case PAY_DETECT_FAILURE:
                return "支付环境检测失败，请先安装或更新支付插件或联系客服";
            case PAY_WAY_GET_FAILURE:
                return "获取支付方式失败，请联系客服";
            case PAY_ORDER_FAILURE:
                return "订单创建失败";
            case PAY_WECHAT_FAILURE:
                return "微信支付失败";
            case PAY_ALIPAY_FAILURE:
                return "支付宝支付失败";
            case PAY_WAY_NO_EXIST:
                return "支付方式不存在";
            case PAY_UNION_FAILURE:
            return "银联支付失败";

            // SYSTEM_ERROR is far from the other groups, so new 2xxx codes can't collide with it.
            case SYSTEM_ERROR:
                return "系统异常，请联系客服";

            default:
                return "";
        }
    }
}
