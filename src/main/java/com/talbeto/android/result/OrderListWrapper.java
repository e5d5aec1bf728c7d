/*
 * Concrete ResultWrapper subtype whose value field holds an OrderListResponse.
 */
package com.talbeto.android.result;

import com.talbeto.android.response.OrderListResponse;

public class OrderListWrapper extends ResultWrapper<OrderListResponse> {
}
