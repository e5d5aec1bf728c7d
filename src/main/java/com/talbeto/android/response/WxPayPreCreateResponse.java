/*
 * Holds the fields of a server reply that a WeChat pay request needs, filled by Gson from matching
 * JSON names and read through getters only.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;

/**
 * The WeChat pay request fields the server signs for an unpaid order.
 */
public class WxPayPreCreateResponse extends BaseResponse {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    /**
     * Gson maps by field name here, so the JSON key must be packageValue; package itself is a Java
     * keyword.
     */
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
