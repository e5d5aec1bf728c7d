/*
 * Exercises app start-up against the stub server from TestSupport. The splash screen moves on to
 * the tab screen after a delay and finishes itself. The first tab fills its activity list, and the
 * update offer appears. Clicking OK on that offer enqueues one download. The latest version code
 * is set on the server before any screen is built, because the screens read it while they start.
 * The second case covers tab switching by hiding fragments and exiting with two back presses.
 */
package com.talbeto.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeto.android.R;
import com.talbeto.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensTabsThatListActivitiesAndOfferTheUpdate() {
        // This must be set before the splash screen is built, so the start-up check sees it.
        TestSupport.server().setLatestVersionCode(2);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of looper time runs the splash screen's delayed hop to the tab screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next).setup().get();
        ListView list = tabs.findViewById(R.id.activity_list);
        // The list carries header and footer views, so a count above their sum means at least one
        // real activity row has arrived. The list fills asynchronously, which is why this polls.
        TestSupport.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertTrue(((TextView) tabs.findViewById(R.id.tab1).findViewById(R.id.tab_text)).isSelected());

        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.confirm_dialog_ok).performClick();
        DownloadManager manager = (DownloadManager) tabs.getSystemService(Context.DOWNLOAD_SERVICE);
        // One queued request in the shadow DownloadManager shows the OK button started exactly one
        // download.
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() {
        TestSupport.server().setLatestVersionCode(1);
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        tabs.findViewById(R.id.tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) tabs.findViewById(R.id.tab2).findViewById(R.id.tab_text)).isSelected());
        // Switching tabs hides the index fragment instead of removing it, so both fragments stay
        // in the manager and only their hidden flags change.
        assertTrue(tabs.getFragmentManager().findFragmentById(R.id.fragment_index).isHidden());
        assertTrue(!tabs.getFragmentManager().findFragmentById(R.id.fragment_news).isHidden());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press must not finish the screen; only a second press in quick succession
        // does.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(!tabs.isFinishing());
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(tabs.isFinishing());
    }
}
