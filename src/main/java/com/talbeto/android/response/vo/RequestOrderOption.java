/*
 * Option id and data sent in an order request.
 */
package com.talbeto.android.response.vo;

import org.json.JSONObject;

public class RequestOrderOption
{
    public int id;
    public String dataJson;

    /**
     * Quotes the text as a JSON string literal, so a"b becomes "a\"b".
     */
    public void setDataJson(String dataJson) {
        this.dataJson = JSONObject.quote(dataJson);
    }
}
