/*
 * Binds order briefs to list rows, picking the status label, its color, and the action button's
 * text and click handler from each order's status. getView keeps every row view it inflates as a
 * weak reference. refreshCountdowns walks the rows still alive, rebinds those whose order awaits
 * payment to update the countdown, and switches an order to closed once its payment window has
 * passed. Confirm-receipt clicks hand the order and holder to ConfirmReceiptClickListener; the
 * other buttons open order details through OrderItemClickListener.
 */
package com.talbeto.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talbeto.android.R;
import com.talbeto.android.activity.OrderListActivity;
import com.talbeto.android.helper.ApiClient;
import com.talbeto.android.response.vo.ActivityOrderBrief;
import com.talbeto.android.response.vo.Order;
import com.talbeto.util.TextColorUtil;
import com.talbeto.util.TimeFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityOrderAdapter extends ArrayAdapter<ActivityOrderBrief> {
    private LayoutInflater inflater;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context given to the constructor here.
     */
    ApiClient apiClient = new ApiClient(getContext());
    OrderListActivity activity;
    /**
     * Weak references let rows the list drops be garbage collected; cleared entries are removed in
     * refreshCountdowns.
     */
    private List<WeakReference<View>> itemViews;

    public ActivityOrderAdapter(Context context, int resource, List<ActivityOrderBrief> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        // ConfirmReceiptClickListener and ConfirmReceiptCallback reach showProgress and
        // dismissProgress through this field.
        activity = (OrderListActivity) context;
        itemViews = new ArrayList<>();
    }

    /**
     * Replaces any listener left on a recycled button with one that opens details for orderId.
     */
    private void bindClick(View view, final int orderId) {
        view.setOnClickListener(new OrderItemClickListener(this, orderId));
    }

    private void bindItem(OrderViewHolder holder) {

        ActivityOrderBrief order = holder.order;
        holder.titleText.setText(order.title);
        // Hidden first because rows are recycled; only the pending-payment case shows it again, so
        // a row reused for another status never keeps an old countdown.
        holder.hotTag.setVisibility(View.GONE);

        switch (order.status) {
            case Order.STATUS_NEED_TO_PAY:
                holder.statusText.setText("待付款");
                holder.actionButton.setText("立即支付");
                bindClick(holder.actionButton, order.id);
                holder.hotTag.setVisibility(View.VISIBLE);
                // Remaining time is the close deadline minus now: with autoCloseMillis 900000 and
                // now 600000 ms after refreshTimestamp, formatCountdown receives 300000.
                holder.hotTag.setText(TimeFormatter.formatCountdown(order.autoCloseMillis + order.refreshTimestamp - System.currentTimeMillis()));
                TextColorUtil.setTextColorRes(holder.statusText, R.color.primary_color);
                break;
            case Order.STATUS_NEED_REVIEW:
                holder.statusText.setText("待审核");
                holder.actionButton.setText("查看详情");
                bindClick(holder.actionButton, order.id);
                TextColorUtil.setTextColorRes(holder.statusText, R.color.gold_color);
                break;
            case Order.STATUS_TO_BE_DELIVERED:
                holder.statusText.setText("待发货");
                holder.actionButton.setText("查看详情");
                bindClick(holder.actionButton, order.id);
                TextColorUtil.setTextColorRes(holder.statusText, R.color.success_color);
                break;
            case Order.STATUS_DELIVERED:
                holder.statusText.setText("待收货");
                holder.actionButton.setText("确认收货");
                // Only this status gets a listener that takes the whole order and holder rather
                // than just the id.
                holder.actionButton.setOnClickListener(new ConfirmReceiptClickListener(this, order, holder));
                TextColorUtil.setTextColorRes(holder.statusText, R.color.success_color);
                break;
            case Order.STATUS_WAIT_FOR_CONSUME:
                // Reads order.activity, so this status needs it set; the label and status color
                // depend on whether the activity requires review.
                if (order.activity.reviewRequired) {
                    holder.statusText.setText("审核通过");
                    holder.actionButton.setText("查看详情");
                    bindClick(holder.actionButton, order.id);
                    TextColorUtil.setTextColorRes(holder.statusText, R.color.success_color);
                } else {
                    holder.statusText.setText("待消费");
                    holder.actionButton.setText("查看详情");
                    bindClick(holder.actionButton, order.id);
                    TextColorUtil.setTextColorRes(holder.statusText, R.color.primary_color);
                }
                break;
            case Order.STATUS_REFUNDING:
                holder.statusText.setText("审核未通过，退款中");
                holder.actionButton.setText("查看详情");
                bindClick(holder.actionButton, order.id);
                TextColorUtil.setTextColorRes(holder.statusText, R.color.error_color);
                break;
            case Order.STATUS_FINISHED:
                holder.statusText.setText("已完成");
                holder.actionButton.setText("查看详情");
                bindClick(holder.actionButton, order.id);
                TextColorUtil.setTextColorRes(holder.statusText, R.color.success_color);
                break;
            case Order.STATUS_CLOSED:
                holder.statusText.setText("已关闭");
                holder.actionButton.setText("查看详情");
                bindClick(holder.actionButton, order.id);
                TextColorUtil.setTextColorRes(holder.statusText, R.color.error_color);
                break;
            case Order.STATUS_REFUNDED:
                holder.statusText.setText("已退款");
                holder.actionButton.setText("查看详情");
                bindClick(holder.actionButton, order.id);
                TextColorUtil.setTextColorRes(holder.statusText, R.color.error_color);
                break;
            // Unknown status values get an empty label but still open order details.
            default:
                holder.statusText.setText("");
                holder.actionButton.setText("查看详情");
                bindClick(holder.actionButton, order.id);
                break;
        }
        holder.enrollTimeText.setText(TimeFormatter.formatStartTime(order.activityStartTime));
        // Shows totalPrice as is, after a yuan sign.
        holder.priceText.setText("￥" + order.totalPrice);
        TextColorUtil.setTextColorRes(holder.priceText, R.color.primary_color);
        holder.eventNameText.setText(order.activityEventName);
    }

    /**
     * Rebinds only pending-payment rows, since no other status shows a countdown. An order expires
     * when strictly more than autoCloseMillis has passed since refreshTimestamp. With
     * autoCloseMillis 900000, an elapsed 900001 sets STATUS_CLOSED and the rebind shows the closed
     * label with the countdown hidden, while exactly 900000 stays pending.
     */
    public void refreshCountdowns() {
        long curTime = System.currentTimeMillis();
        // Iterator removal avoids a ConcurrentModificationException when dropping collected views
        Iterator<WeakReference<View>> iterator = itemViews.iterator();
        while (iterator.hasNext()) {
            View itemView = iterator.next().get();
            if (itemView == null)
                iterator.remove();
            else {
                // getView gives every tracked view an OrderViewHolder tag, so this cast holds.
                OrderViewHolder holder = (OrderViewHolder) itemView.getTag();
                ActivityOrderBrief order = holder.order;
                if (order.status == Order.STATUS_NEED_TO_PAY) {
                    if (curTime - order.refreshTimestamp > order.autoCloseMillis) {
                        // Writes to the brief object itself, so later getView calls for this
                        // position also see the closed status.
                        order.status = Order.STATUS_CLOSED;
                    }
                    bindItem(holder);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityOrderBrief item = getItem(position);

        OrderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_order, null);
            holder = new OrderViewHolder(this);
            convertView.setTag(holder);
            holder.titleText = convertView.findViewById(R.id.activity_title);
            holder.hotTag = convertView.findViewById(R.id.activity_hot_tag);
            holder.statusText = convertView.findViewById(R.id.activity_status);
            holder.enrollTimeText = convertView.findViewById(R.id.activity_time);
            holder.priceText = convertView.findViewById(R.id.activity_price);
            holder.eventNameText = convertView.findViewById(R.id.activity_event_name);
            holder.actionButton = convertView.findViewById(R.id.action_button);
            holder.container = convertView.findViewById(R.id.order_container);
            // Added once per inflated row, not per bind, so the list grows only with the number of
            // row views the list creates.
            itemViews.add(new WeakReference<>(convertView));
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // Reassigned on every bind, so refreshCountdowns reads the order the recycled row
        // currently shows.
        holder.order = item;
        bindItem(holder);

        return convertView;
    }
}
