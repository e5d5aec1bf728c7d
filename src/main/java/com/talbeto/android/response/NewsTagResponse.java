/*
 * Reply holding a list of news tags and a separate count field.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.NewsTag;

import java.util.List;

public class NewsTagResponse extends BaseResponse {

    public int count;
    public List<NewsTag> newsTags;

}
