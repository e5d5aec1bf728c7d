package com.talbeto.android.response.vo;

public class NewsBrief {

	public int id;
	//instead of create_time
    public long createTime;
    //news_title
	public String title;
	//site_name
	public String source;
	//news_img_url
	public String imgUrl;
	//news_detail_url
	public String detailUrl;
	//news_tag_id
	public int newsTagId;
	//click_number
	public int clickNumber;
}
