/*
 * Carries an initialization outcome as a code, message, unified error code and optional extra
 * JSON, converted to and from JSON by JsonUtil. Codes follow the field comment below, with 9 left
 * in place when nothing assigns one.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.cons.SDKResult;
import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class InitResult {

    /**
     * 初始化结果返回码
     *  0 : 初始化成功
     *  1 : 初始化失败
     *  9 : 默认值，尚未做处理
     */
    private int code = 9;
    /**
     * 消息内容
     */
    private String message = "";
    /**
     * 统一错误码
     * <p>统一错误码含义见{@link com.caltebex.sdk.manager.cons.SDKResult}</p>
     */
    private int uniqueCode;

    /**
     * 扩展信息，供插件或渠道特别需求使用，一般为JSONObject.toString()的字符串形式。
     */
    private JSONObject extraInfo;

    public InitResult() {

    }

    /**
     * The constructors chain through one another, so each longer form starts from the field
     * defaults and overrides only what it takes.
     */
    public InitResult(int code) {
        this();
        this.code = code;
    }

    public InitResult(int code, String message) {
        this(code);
        this.message = message;
    }

    public InitResult(int code, String message, int uniqueCode) {
        this(code, message);
        this.uniqueCode = uniqueCode;
    }

    public static InitResult getSuccess() {
        return new InitResult(0, "初始化成功");
    }

    public static InitResult getFailure() {
        return new InitResult(1, "初始化失败");
    }

    public static InitResult getFailure(int uniqueCode, String message) {
        // uniqueCode ends up only in the message text, e.g. (5, "x") gives the failure text
        // followed by x(5), while the uniqueCode field stays 0; valueOf(int) does set the field.
        return new InitResult(1, "初始化失败，错误信息：" + message + "(" + uniqueCode + ")");
    }

    public static InitResult valueOf(String sJson) {
        InitResult vResult = (InitResult) JsonUtil.JsToObj(InitResult.class, sJson);
        // When JsonUtil returns null, a default instance with code 9 and an empty message is
        // returned, so callers get a non-null result.
        if (vResult == null) {
            vResult = new InitResult();
        }
        return vResult;
    }

    public static InitResult valueOf(int uniqueCode) {
        // Only PAY_INIT_SUCCESS maps to success: it gives code 0 and any other value gives 1, with
        // the message taken from SDKResult.
        return new InitResult(uniqueCode == SDKResult.PAY_INIT_SUCCESS ? 0 : 1, SDKResult.getMessage(uniqueCode), uniqueCode);
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return toJSONObject().toString();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(int uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

}
