package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Login request from the game; loginType 0 stored record, 1 QQ, 2 WeChat, 3 guest, 9 the last platform.
 */
public class LoginParam {
    /**
     * This stays 0 when the key is missing or the JSON is bad. That is read as type 0, the stored
     * record.
     */
    private int loginType;

    public static LoginParam valueOf(String json) {
        LoginParam data = (LoginParam) JsonUtil.JsToObj(LoginParam.class, json);
        if (data == null) {
            data = new LoginParam();
        }
        return data;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return toJSONObject().toString();
    }

    public int getLoginType() {
        return loginType;
    }
}
