/*
 * Holds a result code, message, age string and optional extra JSON, and serializes itself through
 * JsonUtil. The factories build a success carrying an age or one of two failures that share a
 * message and differ only in their VerifiedResultCode.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.cons.VerifiedResultCode;
import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class GetVerifiedInfoResult {
    private int code;
    /**
     * 消息内容
     */
    private String message = "";

    /**
     * Set only by the three-argument constructor and has no setter, so it stays null for both
     * failure factories.
     */
    private String age;

    /**
     * @deprecated 不建议对外提供访问
     */
    @Deprecated
    private String token;
    /**
     * @deprecated 不建议对外提供访问
     */
    @Deprecated
    private String userId;

    /**
     * 扩展信息，供插件或渠道特别需求使用，一般为JSONObject.toString()的字符串形式。
     */
    private JSONObject extraInfo;

    public GetVerifiedInfoResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public GetVerifiedInfoResult(int code, String message, String age) {
        this.code = code;
        this.message = message;
        this.age = age;
    }

    public static GetVerifiedInfoResult getSuccess(String age) {
        return new GetVerifiedInfoResult(VerifiedResultCode.SUCCESS, "登录成功", age);
    }

    /**
     * Callers can tell the two failures apart only by code, since their messages are equal.
     */
    public static GetVerifiedInfoResult getFailtureAndResume() {
        return new GetVerifiedInfoResult(VerifiedResultCode.FAILURE_AND_RESUME_GAME, "登录失败");
    }

    public static GetVerifiedInfoResult getFailtureAndStop() {
        return new GetVerifiedInfoResult(VerifiedResultCode.FAILURE_AND_STOP_GAME, "登录失败");
    }

    public JSONObject toJSONObject() {
        // Which fields reach the JSON is decided by JsonUtil.ObjToJo, which receives this whole
        // object.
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

    public String getAge() {
        return age;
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
