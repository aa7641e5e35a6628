/*
 * Two strings, regType and account, read from and written to JSON through JsonUtil. When parsing
 * returns null, valueOf returns a fresh instance instead.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class RegisterData {
    /**
     * Each default is spelled like its field name, so a fallback instance reports "regType" and
     * "account".
     */
    private String regType = "regType";
    private String account = "account";

    public static RegisterData valueOf(String json) {
        RegisterData data = (RegisterData) JsonUtil.JsToObj(RegisterData.class, json);
        if (data == null) {
            data = new RegisterData();
        }
        return data;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return toJSONObject().toString();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }
}
