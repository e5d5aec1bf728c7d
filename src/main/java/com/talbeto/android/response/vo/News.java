package com.talbeto.android.response.vo;

/**
 * All fields are strings; date is kept unparsed.
 */
public class News {
    //news_title
	public String title;
	//site_name
	public String site;
	//news_create_time
	public String date;
	//news_img_url
	public String img;
	//news_content
	public String content;
}
