package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo share SDK's handler interfaces, which no registry serves.
 */
public interface IWeiboHandler {

    interface Response {

        void onResponse(BaseResponse response);
    }
}
