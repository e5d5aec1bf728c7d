/*
 * Entry screen: sets its layout, ignores push responses, and after a 2000 ms delay runs
 * MainTabSwitchRunnable on the main thread.
 */
package com.talbeto.android.activity;

import android.os.Bundle;
import android.os.Handler;

import com.talbeto.android.R;
import com.talbeto.android.receiver.vo.BasePushResponse;

public class MainActivity extends BaseActivity {
    @Override
    protected void onPushResponse(BasePushResponse pushResponse) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // new Handler() binds to onCreate's main looper, so the runnable executes on the UI thread
        // 2 s later.
        new Handler().postDelayed(new MainTabSwitchRunnable(this), 2000);
    }
}
