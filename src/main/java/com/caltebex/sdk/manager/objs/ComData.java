/*
 * Holds a game report of type and data, filled from JSON by field name through JsonUtil. valueOf
 * gives a default object when the text does not parse, so callers never get null.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Report data from the game; defaults equal the field names.
 */
public class ComData {
    private String type = "type";
    private String data = "data";

    public static ComData valueOf(String json) {
        ComData data = (ComData) JsonUtil.JsToObj(ComData.class, json);
        if (data == null) {
            data = new ComData();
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
