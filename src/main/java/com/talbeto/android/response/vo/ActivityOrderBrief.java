/*
 * Summary of one activity order: title, event name, quantity, total price, a status byte using the
 * Order constants, timing values and the linked activity.
 */
package com.talbeto.android.response.vo;

import java.math.BigDecimal;

public class ActivityOrderBrief {

	public int id;
	public String title;
	public String activityClass;
	public String activityEventName;
	public int quantity;
	public String optionMatchType;
	public BigDecimal totalPrice;
	//declare macro under Order
	public byte status;
	public long autoCloseMillis;
	public long refreshTimestamp;
	public long activityStartTime;
	public ActivityVO activity;
	
}
