/*
 * The pull is shown by the header's height, not by scrolling. onTouchEvent tracks the finger in
 * lastY and resizes the header through setHeaderHeight; on release it either starts a refresh or
 * collapses the header. The footer is attached on the first setAdapter call and drives load-more
 * through startLoadMore, either from a tap or when scrolling comes to rest at the last row. The
 * refreshing and loading flags block repeat calls until the owner calls stopRefresh or
 * stopLoadMore. A null listener only skips the callbacks.
 */
package com.talbeto.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. Pulling the list down at its
 * top past the header's height and releasing calls onRefresh; reaching the footer (scrolling to it
 * or tapping it) calls onLoadMore while pull-load is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private XListViewListener listener;
    private LinearLayout headerContent;
    private TextView headerLabel;
    private TextView headerTime;
    private TextView footerText;
    /**
     * Serves as both the release threshold and the height the header holds while refreshing: 60 dp
     * in pixels, for example 120 at density 2.
     */
    private final int headerHeight;
    /**
     * Raw screen Y of the last touch event. -1 means no gesture is in progress, so the next move
     * counts as a zero step.
     */
    private float lastY = -1;
    private boolean refreshing;
    private boolean loading;
    private boolean pullLoadEnable;
    private boolean footerAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerLabel = new TextView(context);
        headerLabel.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setTextSize(12);
        headerContent.addView(headerLabel);
        headerContent.addView(headerTime);
        LinearLayout header = new LinearLayout(context);
        // The content starts at height 0, which hides the header until a pull gives it height.
        header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so the header row never takes a click.
        addHeaderView(header, null, false);

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        // Vertical padding of a quarter of the header height, which is 15 dp.
        footerText.setPadding(0, headerHeight / 4, 0, headerHeight / 4);
        footerText.setText("查看更多");
        // Stays hidden until setPullLoadEnable(true) is called.
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // The footer goes in once, however many adapters are set; without this guard a second
        // setAdapter would add a second footer.
        if (!footerAdded) {
            LinearLayout footer = new LinearLayout(getContext());
            footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addFooterView(footer, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Besides hiding the footer, disabling stops load-more by tap too, since startLoadMore
        // checks pullLoadEnable.
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerLabel.setText("下拉刷新");
        // Collapses the header from its refreshing height back to 0.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Step since the last event. It is 0 if no down was seen, so a move arriving
                // mid-gesture does not jump the header.
                float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int pulledHeight = headerContent.getLayoutParams().height;
                // The header takes the move only at the top of the list, and only while it is
                // already open or the finger moves down. An upward move on a closed header scrolls
                // the list as usual.
                if (!refreshing && getFirstVisiblePosition() == 0 && (pulledHeight > 0 || deltaY > 0)) {
                    // Divided by 1.8 for resistance: a 90 px drag adds 50 px. The result is
                    // clamped at 0 when the header is pushed back up.
                    setHeaderHeight(Math.max(0, (int) (pulledHeight + deltaY / 1.8f)));
                    // The label compares the height read before this move's change against the
                    // threshold.
                    headerLabel.setText(pulledHeight > headerHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the header row pinned at the top. Returning true keeps ListView from
                    // also scrolling by this move.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Every other action, up and cancel among them, ends the gesture.
                lastY = -1;
                if (!refreshing && headerContent.getLayoutParams().height > 0) {
                    // Past the threshold the header settles at headerHeight and stays there while
                    // refreshing. Otherwise it collapses with no callback.
                    if (headerContent.getLayoutParams().height > headerHeight) {
                        refreshing = true;
                        headerLabel.setText("正在刷新...");
                        setHeaderHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // The pull ends here: the list gets a cancel, so no row takes it as a tap.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With the footer added, getCount() - 1 is the footer's position, so coming to rest with
        // it in view asks for more.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // loading stays true until stopLoadMore, so scrolling or tapping again while a load runs
        // calls nothing.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footerText.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // Edits the existing layout params in place; requestLayout is what makes the new height
        // show.
        headerContent.getLayoutParams().height = height;
        headerContent.requestLayout();
    }
}
