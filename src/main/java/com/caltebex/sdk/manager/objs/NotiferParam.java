package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Local notification asked for by the game: title, text and the time to show it, in seconds since the epoch (0 shows it at once).
 */
public class NotiferParam {
    private String title = "";
    private String text = "";
    /**
     * Seconds, not milliseconds: SDKNotifer multiplies this by 1000. A missing key leaves 0, which
     * shows the notification at once.
     */
    private long time;

    public static NotiferParam valueOf(String json) {
        NotiferParam data = (NotiferParam) JsonUtil.JsToObj(NotiferParam.class, json);
        if (data == null) {
            data = new NotiferParam();
        }
        return data;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return toJSONObject().toString();
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }
}
