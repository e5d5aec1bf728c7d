/*
 * Reply carrying the order record produced by creating an order.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;
import com.talbeto.android.response.vo.Order;

public class OrderCreateResponse extends BaseResponse {

    public Order order;

}
