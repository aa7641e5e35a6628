/*
 * Filled from the game's JSON by JsonUtil.JsToObj; each missing key keeps its default, so strings
 * start empty and numbers start at 0. payId, serialNo and appId also have setters, so they can be
 * filled after parsing, and toJSONObject then carries the new values.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Payment request from the game, passed as JSON; extraInfo carries channel parameters such as
 * url_params.
 */
public class PayParam {
    private String payId = "";
    private String serialNo = "";
    private String orderNo = "";
    private String appId = "";
    private int goodsType;
    private String goodsName = "";
    private String goodsId = "";
    private int goodsNumber;
    private int goodsPrice;
    /**
     * JsToObj replaces this field only with a JSON object value, so after valueOf it is never
     * null.
     */
    private JSONObject extraInfo = new JSONObject();

    /**
     * When JsToObj gives null because the text is not a JSON object, the caller gets an
     * all-default request instead.
     */
    public static PayParam valueOf(String json) {
        PayParam data = (PayParam) JsonUtil.JsToObj(PayParam.class, json);
        if (data == null) {
            data = new PayParam();
        }
        return data;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return toJSONObject().toString();
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }
}
