/*
 * Reply holding a list of news summaries together with a total item count.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.NewsBrief;

import java.util.List;

public class NewsResponse extends BaseResponse {

    public int totalCount;

    public List<NewsBrief> newsBriefList;
}
