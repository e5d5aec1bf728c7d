package com.talbeto.android.response.vo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Order {
	
/**
 * Status codes are 1 to 6, then 20 to 22. Don't size arrays or loop by value, and check status
 * against the named constants.
 */
public static final byte STATUS_NEED_TO_PAY = 1;
public static final byte STATUS_NEED_REVIEW = 2;
public static final byte STATUS_TO_BE_DELIVERED = 3;
public static final byte STATUS_DELIVERED = 4;
public static final byte STATUS_WAIT_FOR_CONSUME = 5;
public static final byte STATUS_REFUNDING = 6;
public static final byte STATUS_FINISHED = 20;
public static final byte STATUS_CLOSED = 21;
public static final byte STATUS_REFUNDED = 22;

/**
 * A deliveryType that is never set stays 0 and reads as DELIVERY_TYPE_NONE.
 */
public static final byte DELIVERY_TYPE_NONE = 0;
public static final byte DELIVERY_TYPE_CONSUMECODE = 1;
public static final byte DELIVERY_TYPE_EXPRESS = 2;

public int id;
//activity_id
public int activityId;
//is_refunded, is_refundable
public Boolean isRefunded, isRefundable;
// Instead of concatenated match_type from OrderOptions
public String optionMatchType;
//order_user_name
public String optionName;
//order_user_mobile
public String optionMobile;
//order_target_address
public String optionDeliveryAddress;
//order_id_card_number
public String optionIdCardNumber;
/**
 * Money fields are BigDecimal, so 19.90 × 2 stays 39.80 with no binary rounding.
 */
public int quantity;
//total_price
public BigDecimal totalPrice;
//paid_price
public BigDecimal paidPrice;
//paid_time
public Long paymentTime;
//payment_type
public byte paymentType;
//create_time
public Long createTime;
//macros after paid_price
public byte status;
//delivery_type
public byte deliveryType;
//is_reviewed
public Boolean isReviewed;
//review_time
public Long reviewTime;
//refund_time
public Long refundTime;
//is_paid
public Boolean isPaid;
//refund_price
public BigDecimal refundPrice;
//finish_time
public Long finishTime;
//close_time
public Long closeTime;
//is_delivered
public Boolean isDelivered;
//delivery_number
public String deliveryNumber;
//delivery_time
public Long deliveryTime;
//delivery_company_name
public String deliveryCompanyName;
//delivery_company_id
public Integer deliveryCompanyId;
//The order's unique serial number on the server
//order_serial_number
public String serialNumber;
public ArrayList<ExpressTrace> expressTraces;
public ArrayList<ConsumeCode> consumeCodes;
public ActivityVO activity;
//user_id
public int userId;
//Transient orderOptionsJson string field from response
public String orderOptionsJson;
//Transient list
public ArrayList<OrderOption> orderOptions;
public User user;
/**
 * The name gives milliseconds. The id fields here stay 0 if never set.
 */
public long autoCloseMillis;
public boolean reviewRequired;
//activity title, auto generated at order creation
public String title;
public ActivityEvent activityEvent;
public long refreshTimestamp;
	
}
