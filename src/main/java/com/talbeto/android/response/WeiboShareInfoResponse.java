/*
 * Reply with the text and link for a Weibo share, both as plain strings.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;

public class WeiboShareInfoResponse extends BaseResponse {

    /**
     * 微博分享的文字描述。
     */
    public String desc;
    /**
     * 微博分享的链接地址
     */
    public String url;
}
