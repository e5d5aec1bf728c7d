/*
 * Fills each row of an activity-brief list with a cover image, a title, an optional hot tag and a
 * block that depends on enrollment status. The block either marks the activity as ended or counts
 * down in days, hours and minutes to enrollment start or close. Rows are recycled through an
 * ActivityViewHolder kept in the view's tag, so child views are looked up only once per inflated
 * row. The title's maximum width is the display width read in the constructor, less a fixed dp
 * margin that depends on whether the hot tag shows.
 */
package com.talbeto.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.talbeto.android.R;
import com.talbeto.android.helper.ImageHelper;
import com.talbeto.android.response.vo.ActivityBrief;
import com.talbeto.util.DensityUtil;
import com.talbeto.util.TimeFormatter;

import java.util.List;

public class ActivityAdapter extends ArrayAdapter<ActivityBrief> {

    private LayoutInflater inflater; // 布局装载器对象
    /**
     * Display width in pixels, read once in the constructor.
     */
    private int width = 0;
    /**
     * Pixels reserved beside the title, recomputed for each row before it is used.
     */
    private int itemWidth = 0;

    public ActivityAdapter(Context context, int resource, List<ActivityBrief> data) {
        super(context, resource, data);
        inflater = LayoutInflater.from(context);
        // ---- 用于计算标题控件的最大宽度 ----
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ActivityViewHolder holderView;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a holder stored as the view's tag. Otherwise the holder is read back
        // from the tag.
        if (convertView == null) {
            // 实例化布局文件。
            convertView = inflater.inflate(R.layout.view_activity_brief, null);
            holderView = new ActivityViewHolder(this);
            convertView.setTag(holderView);

            holderView.cover = convertView.findViewById(R.id.coverImg);
            holderView.statusText = convertView.findViewById(R.id.statusText);
            holderView.titleText = convertView.findViewById(R.id.titleText);
            holderView.hotTag = convertView.findViewById(R.id.hotTag);
            holderView.enrollTimeBox = convertView.findViewById(R.id.enrollTimeBox);
            holderView.enrollTimeText = convertView.findViewById(R.id.enrollTimeText);
            holderView.countdownBox = convertView.findViewById(R.id.countDownTimeBox);
            holderView.countdownLabel = convertView.findViewById(R.id.enrollingText);
            holderView.dayText = convertView.findViewById(R.id.enrollDays);
            holderView.hourText = convertView.findViewById(R.id.enrollHours);
            holderView.minuteText = convertView.findViewById(R.id.enrollMinutes);
        }
        else {
            holderView = (ActivityViewHolder) convertView.getTag();
        }

        ActivityBrief activity = this.getItem(position);
        String enrollCountText;

        // Counts above 10000 are shown in units of 10000 (w), truncated: 25000 gives 25000/10000 =
        // 2, so "2w人参与". Exactly 10000 falls to the plain branch, and anything above 1000000 is
        // capped at "100w+人参与".
        if (activity.enrollCount > 1000000) {
            enrollCountText = "100w+人参与";
        }
        else if (activity.enrollCount > 10000) {
            enrollCountText = (activity.enrollCount / 10000) + "w人参与";
        }
        else {
            enrollCountText = activity.enrollCount + "人参与";
        }

        // 填充数据。
        if (activity.imgUrl != null) {
            ImageHelper.getInstance().displayImage(activity.imgUrl, holderView.cover);
        }
        // A null title is set to empty text so a recycled row does not keep the previous row's
        // title.
        if (activity.title != null) {
            holderView.titleText.setText(activity.title);
        }
        else {
            holderView.titleText.setText("");
        }
        if (activity.isHot) {
            // 热门活动需显示热门标签，标题控件的最大宽度相应缩小
            holderView.hotTag.setVisibility(View.VISIBLE);
            // 156 dp is reserved when the hot tag shows, against 130 dp without it. If dpToPx
            // scales by a density of 3, a 1080 px display gives the title at most 1080 - 468 = 612
            // px, or 690 px without the tag.
            itemWidth = DensityUtil.dpToPx(getContext(), 156) ;
        }
        else {
            holderView.hotTag.setVisibility(View.GONE);
            itemWidth = DensityUtil.dpToPx(getContext(), 130) ;
        }
        holderView.titleText.setMaxWidth(width - itemWidth);

        // Each status branch sets the visibility of statusText, enrollTimeBox and countdownBox, so
        // a recycled row never keeps another status's layout.
        if (activity.enrollStatus == ActivityBrief.ENROLL_STATUS_UPCOMING) {
            holderView.statusText.setVisibility(View.VISIBLE);
            holderView.statusText.setText("即将开始");
            holderView.enrollTimeBox.setVisibility(View.VISIBLE);
            // The time box shows the activity's start time, while the countdown below runs to
            // enrollment start.
            holderView.enrollTimeText.setText(TimeFormatter.formatTime(activity.activityStartTime));
            holderView.countdownBox.setVisibility(View.VISIBLE);
            holderView.countdownLabel.setText("报名开始还有");
            // Milliseconds left, taken at bind time, so the numbers change only when the row is
            // bound again.
            long countDownTime = activity.enrollStartTime - System.currentTimeMillis();
            // A whole day is 86400*1000 ms. The day text is capped at "99" and zero-padded below
            // 10.
            String enrollDays = "" + countDownTime/(86400*1000);
            if (countDownTime/(86400*1000) > 99) {
                enrollDays = "99";
            }
            else if (countDownTime/(86400*1000) < 10) {
                enrollDays = "0" + countDownTime/(86400*1000);
            }
            // Hours are what remains after whole days, divided by 3600*1000 ms and padded to two
            // digits.
            String enrollHours = "" + (countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000);
            if ((countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000) < 10) {
                enrollHours = "0" + (countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000);
            }
            // Minutes are what remains after days and hours, divided by 60*1000, and leftover
            // seconds are dropped. For example, 191220000 ms is 2 days (172800000), then 18420000
            // / 3600000 = 5 hours, then 420000 / 60000 = 7 minutes, shown as "02", "05", "07".
            String enrollMinutes = "" + (countDownTime - (86400*1000) * (countDownTime/(86400*1000))- (3600*1000) * ((countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000)))/(60*1000);
            if ((countDownTime - (86400*1000) * (countDownTime/(86400*1000))- (3600*1000) * ((countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000)))/(60*1000) < 10) {
                enrollMinutes = "0" + (countDownTime - (86400*1000) * (countDownTime/(86400*1000))- (3600*1000) * ((countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000)))/(60*1000);
            }
            holderView.dayText.setText(enrollDays);
            holderView.hourText.setText(enrollHours);
            holderView.minuteText.setText(enrollMinutes);
        }
        else if (activity.enrollStatus == ActivityBrief.ENROLL_STATUS_FINISHED) {
            holderView.statusText.setVisibility(View.VISIBLE);
            holderView.statusText.setText("已结束");
            // An ended activity hides both the time box and the countdown box.
            holderView.enrollTimeBox.setVisibility(View.GONE);
            holderView.countdownBox.setVisibility(View.GONE);
            // The participant text computed above is used only in this branch.
            holderView.countdownLabel.setText(enrollCountText);
        }
        else {
            holderView.statusText.setVisibility(View.GONE);
            holderView.enrollTimeBox.setVisibility(View.VISIBLE);
            holderView.enrollTimeText.setText(TimeFormatter.formatTime(activity.activityStartTime));
            holderView.countdownBox.setVisibility(View.VISIBLE);
            holderView.countdownLabel.setText("报名截止还有");
            long countDownTime = activity.enrollStopTime - System.currentTimeMillis();
            String enrollDays = "" + countDownTime/(86400*1000);
            if (countDownTime/(86400*1000) > 99) {
                enrollDays = "99";
            }
            else if (countDownTime/(86400*1000) < 10) {
                enrollDays = "0" + countDownTime/(86400*1000);
            }
            String enrollHours = "" + (countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000);
            if ((countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000) < 10) {
                enrollHours = "0" + (countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000);
            }
            String enrollMinutes = "" + (countDownTime - (86400*1000) * (countDownTime/(86400*1000))- (3600*1000) * ((countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000)))/(60*1000);
            if ((countDownTime - (86400*1000) * (countDownTime/(86400*1000))- (3600*1000) * ((countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000)))/(60*1000) < 10) {
                enrollMinutes = "0" + (countDownTime - (86400*1000) * (countDownTime/(86400*1000))- (3600*1000) * ((countDownTime - (86400*1000) * (countDownTime/(86400*1000)))/ (3600*1000)))/(60*1000);
            }
            holderView.dayText.setText(enrollDays);
            holderView.hourText.setText(enrollHours);
            holderView.minuteText.setText(enrollMinutes);
        }

        return convertView;
    }
}
