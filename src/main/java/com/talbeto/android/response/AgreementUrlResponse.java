/*
 * Reply carrying one web address for an agreement page.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;

public class AgreementUrlResponse extends BaseResponse {

    public String webUrl;

}
