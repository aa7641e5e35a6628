/*
 * Holds a type and content message, filled from JSON where those keys are present. When the text
 * is not a JSON object, valueOf falls back to a new object with its defaults, so it never returns
 * null.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Message from the game to the channel; defaults equal the field names.
 */
public class GameMessage {
    private String type = "type";
    private String content = "content";

    public static GameMessage valueOf(String json) {
        GameMessage data = (GameMessage) JsonUtil.JsToObj(GameMessage.class, json);
        if (data == null) {
            data = new GameMessage();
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
