package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's base response type, which no registry serves. errCode 0 is
 * success, -2 user cancelled, other values failures.
 */
public class BaseResp {

    public int errCode;
    public String errStr;
}
