package com.talbeto.android.activity;

class MainTabSwitchRunnable implements Runnable {
    final MainActivity activity;

    MainTabSwitchRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Back during the splash finishes this screen; the tabs then stay closed.
        if (activity.isFinishing()) {
            return;
        }
        TabActivity.startTabActivity(activity);
        // Finishing after starting the tabs screen removes this screen from the back stack.
        activity.finish();
    }
}
