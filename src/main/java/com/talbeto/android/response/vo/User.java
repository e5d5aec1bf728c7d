/*
 * Basic user record: token, id, mobile number, name and portrait URL.
 */
package com.talbeto.android.response.vo;

public class User{

	public String token;
	public int id;
	public String mobile;
	//user_name
	public String name;
	//user_portrait_url
	public String portraitUrl;
}
