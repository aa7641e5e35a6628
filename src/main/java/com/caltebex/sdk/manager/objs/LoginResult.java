/*
 * Carries a login outcome as a code, message, optional extra JSON and two deprecated identity
 * fields, with JsonUtil converting to and from JSON. Factories cover success, failure and cancel;
 * code 9, absent from the list in the field comment, remains when nothing sets it.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class LoginResult {

    /**
     * 用户标识, 唯一且不可更改，数据类型：字符串
     */
    @Deprecated
    private String userId;

    /**
     * 登录当前用户user_id对应的验证令牌token_key，数据类型：字符串
     */
    @Deprecated
    private String token;
    /**
     * 登录结果返回码<br>	
     * 0 : 登录成功<br>	
     * 1 : 登录失败<br>	
     * 2 : 用户取消登录，并且不会结束流程<br>	
     */
    private int code = 9;
    /**
     * 登录讯息内容<br>	
     */
    private String message = "";

    /**
     * 扩展信息，供插件或渠道特别需求使用，一般为JSONObject.toString()的字符串形式。
     */
    private JSONObject extraInfo;

    public LoginResult() {

    }

    public LoginResult(int code) {
        this();
        this.code = code;
    }

    public LoginResult(int code, String message) {
        this(code);
        this.message = message;
    }

    public static LoginResult getSuccess() {
        return new LoginResult(0, "登录成功");
    }

    public static LoginResult getFailure() {
        return new LoginResult(1, "登录失败");
    }

    public static LoginResult getFailure(int uniqueCode, String message) {
        // With no uniqueCode field here, the code survives only as text: (5, "x") yields a message
        // ending in x(5).
        return new LoginResult(1, "登录失败，错误信息：" + message + "(" + uniqueCode + ")");
    }

    public static LoginResult getCancel() {
        return new LoginResult(2, "登录取消");
    }


    public static LoginResult valueOf(String sJson) {
        LoginResult vResult = (LoginResult) JsonUtil.JsToObj(LoginResult.class, sJson);
        // Falls back to a default instance with code 9 and an empty message, so callers get a
        // non-null result.
        if (vResult == null) {
            vResult = new LoginResult();
        }
        return vResult;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return toJSONObject().toString();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

}
