/*
 * One consume code issued for an order, with status and times; the times and the flag are boxed,
 * so they may be null.
 */
package com.talbeto.android.response.vo;

public class ConsumeCode {
	
	public int id;
	//activity_order_id
	public int activityOrderId;
	//activity_id
	public int activityId;
	//consume_code
	public String consumeCode;
	public byte status;
	//consume_time
	public Long consumeTime;
	//expire_time
	public Long expireTime;
	//create_time
	public Long createTime;
	//is_consumed
	public Boolean isConsumed;

}
