/*
 * Carries a code and message to the game as JSON. The no-arg constructor leaves code 9, and the
 * two-argument one sets both values. valueOf rebuilds a result from JSON, and text that does not
 * parse reads as code 9 with an empty message.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Logout result passed back as JSON; code 0 success, 1 failure, 9 not yet set.
 */
public class LogoutResult {
    private int code = 9;
    private String message = "";

    public LogoutResult() {
    }

    public LogoutResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LogoutResult valueOf(String sJson) {
        LogoutResult vResult = (LogoutResult) JsonUtil.JsToObj(LogoutResult.class, sJson);
        if (vResult == null) {
            vResult = new LogoutResult();
        }
        return vResult;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return toJSONObject().toString();
    }
}
