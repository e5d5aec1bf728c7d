package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's base request type, which no registry serves.
 */
public class BaseReq {

    public String transaction;
}
