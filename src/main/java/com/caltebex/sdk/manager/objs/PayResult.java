/*
 * Carries a payment outcome back to the game as JSON. It is built from a code and message, from
 * JSON text, or from a unique code whose message comes from SDKResult. Setters add the order
 * numbers, the pass-through parameter and the extra info.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.cons.SDKResult;
import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Pay result passed back as JSON; code 0 success, 1 failure, 2 cancel, 9 not yet set.
 */
public class PayResult {
    private int code = 9;
    private String message = "";
    /**
     * 统一错误码
     * <p>统一错误码含义见{@link com.caltebex.sdk.manager.cons.SDKResult}</p>
     */
    private int uniqueCode;
    private String orderNo = "";
    private String transParam = "";
    private String wmcyOrderNo = "";
    /**
     * Starts null, unlike PayParam's. org.json's put removes a key whose value is null, so
     * extraInfo is missing from the JSON until setExtraInfo gives it a value.
     */
    private JSONObject extraInfo;

    public PayResult() {
    }

    public PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A null from JsToObj gives code 9, so text that does not parse reads as "not yet set" rather
     * than as a failure.
     */
    public static PayResult valueOf(String sJson) {
        PayResult vResult = (PayResult) JsonUtil.JsToObj(PayResult.class, sJson);
        if (vResult == null) {
            vResult = new PayResult();
        }
        return vResult;
    }

    public static PayResult valueOf(int uniqueCode) {
        // As InitResult.valueOf: only PAY_SUCCESS gives code 0, any other unique code gives 1.
        PayResult result = new PayResult(uniqueCode == SDKResult.PAY_SUCCESS ? 0 : 1, SDKResult.getMessage(uniqueCode));
        // uniqueCode has no setter, so only this factory and JSON parsing set it.
        result.uniqueCode = uniqueCode;
        return result;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return toJSONObject().toString();
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTransParam(String transParam) {
        this.transParam = transParam;
    }

    public void setWmcyOrderNo(String wmcyOrderNo) {
        this.wmcyOrderNo = wmcyOrderNo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
