/*
 * News category tag with status and type codes; it also carries its own news summary list, which
 * starts empty, and a total count.
 */
package com.talbeto.android.response.vo;

import java.util.ArrayList;
import java.util.List;

public class NewsTag {

    public static final byte TYPE_CATEGORY = 1;
    public static final byte TYPE_OVERALL = 2;

	public static final byte STATUS_NORMAL = 1;
	public static final byte STATUS_DELETE = -1;
	
	public int id;
	public byte status;
	//Displayed for display purpose in Toolbar title
	public String name;
    public Byte type;
	public List<NewsBrief> newsBriefList = new ArrayList<>();
	public int totalCount;
}
