/*
 * Reply with what a WeChat share needs: link, image URL, title and description, all as plain
 * strings.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;

public class WechatShareInfoResponse extends BaseResponse {

    /**
     * 微信分享的链接地址。
     */
    public String url;
    /**
     * 微信分享的图片地址。
     */
    public String imgUrl;
    /**
     * 微信分享的主标题。
     */
    public String title;
    /**
     * 微信分享的文字描述。
     */
    public String desc;

}
