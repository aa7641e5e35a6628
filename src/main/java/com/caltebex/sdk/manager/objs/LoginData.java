/*
 * Holds a login's type and account, both as strings, unlike the int loginType of LoginParam.
 * valueOf reads them from JSON by name and gives defaults instead of null when parsing fails.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Login event payload; defaults equal the field names, as in RegisterData.
 */
public class LoginData {
    private String loginType = "loginType";
    private String account = "account";

    public static LoginData valueOf(String json) {
        LoginData data = (LoginData) JsonUtil.JsToObj(LoginData.class, json);
        if (data == null) {
            data = new LoginData();
        }
        return data;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return toJSONObject().toString();
    }
}
