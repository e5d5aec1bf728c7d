/*
 * Timer task that drives the SMS countdown. It posts an update to the activity's handler only
 * while a send time is recorded.
 */
package com.talbeto.android.activity;

import java.util.TimerTask;

class RegOrForgetPwdCountdownTimerTask extends TimerTask {
    final RegOrForgetPwdActivity activity;

    RegOrForgetPwdCountdownTimerTask(RegOrForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The check runs on the timer thread. Once the countdown ends, ticks post nothing until a
        // new SMS is sent.
        if (activity.lastSendTime != null) {
            activity.handler.post(new RegOrForgetPwdCountdownRunnable(this));
        }
    }
}
