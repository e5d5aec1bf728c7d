package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK's message, which no registry serves.
 */
public class WeiboMultiMessage {

    public WebpageObject mediaObject;
}
