/*
 * Opens the detail screen for the order row that was tapped in the order list.
 */
package com.talbeto.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talbeto.android.response.vo.ActivityOrderBrief;

class OrderListItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListActivity activity;

    OrderListItemClickListener(OrderListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so the header count is subtracted. With one header,
        // position 1 maps to adapter item 0.
        ActivityOrderBrief order = activity.orderAdapter.getItem(position - activity.listView.getHeaderViewsCount());
        OrderDetailActivity.startOrderDetail(activity, order.id);
    }
}
