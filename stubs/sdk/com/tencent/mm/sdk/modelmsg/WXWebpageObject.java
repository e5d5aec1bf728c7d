package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's web page share object, which no registry serves.
 */
public class WXWebpageObject {

    public String webpageUrl;
}
