/*
 * Reply giving the URL of an uploaded image file.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;

public class ImgUploadResponse extends BaseResponse {

    public String fileUrl;

}
