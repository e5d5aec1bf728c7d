/*
 * Drives one launch end to end. The splash activity is set up, and the main looper's clock is
 * advanced. The intent the splash started then builds TabActivity. Once the activity list holds
 * data, the tab labels and activity titles are printed; the wait is the only check that can fail.
 */
package com.talbeto.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeto.android.activity.MainActivity;
import com.talbeto.android.activity.TabActivity;
import com.talbeto.android.response.vo.ActivityBrief;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (see README): runs the stub API server, launches the app from its launcher
 * under Robolectric, waits for the tabs and prints what they show. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestSupport.server();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("splash shown: " + splash.getClass().getSimpleName());
        // Lets anything the splash posts within two seconds of Robolectric time run before the
        // next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next).setup().get();
        ListView list = tabs.findViewById(R.id.activity_list);
        // The adapter counts header and footer rows too, so data has arrived only when the count
        // exceeds them.
        TestSupport.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        for (int id : new int[] {R.id.tab1, R.id.tab2, R.id.tab3}) {
            TextView text = (TextView) tabs.findViewById(id).findViewById(R.id.tab_text);
            System.out.println("tab: " + text.getText() + (text.isSelected() ? " (selected)" : ""));
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The type check skips header and footer rows.
            if (item instanceof ActivityBrief) {
                System.out.println("activity: " + ((ActivityBrief) item).title);
            }
        }
    }
}
