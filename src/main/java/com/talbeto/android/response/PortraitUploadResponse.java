/*
 * Reply returned after a portrait upload, holding one URL string.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;

public class PortraitUploadResponse extends BaseResponse {

    /**
     * 服务器上存储的用户头像的资源URL
     */
    public String portraitUrl;

}
