package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo share SDK's response, which no registry serves. errCode is one of
 * WBConstants.ErrorCode.
 */
public class BaseResponse {

    public int errCode;
    public String errMsg;
}
