/*
 * One event of an activity, with a payment flag and two prices.
 */
package com.talbeto.android.response.vo;

import java.math.BigDecimal;

public class ActivityEvent {

	public int id;
	public String name;
	public boolean paymentRequired;
	public BigDecimal priceNative;
	public BigDecimal priceForeign;
	
}
