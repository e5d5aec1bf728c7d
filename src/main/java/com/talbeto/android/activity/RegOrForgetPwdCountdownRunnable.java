/*
 * Updates the SMS resend countdown on the submit button once per tick, counting down from the time
 * the last code was sent.
 */
package com.talbeto.android.activity;

class RegOrForgetPwdCountdownRunnable implements Runnable {
    final RegOrForgetPwdCountdownTimerTask task;

    RegOrForgetPwdCountdownRunnable(RegOrForgetPwdCountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A tick queued behind the one that ended the countdown finds the send time cleared.
        if (task.activity.lastSendTime == null) {
            return;
        }
        // Whole seconds since sending, rounded down. 15900 ms gives 15, so with countdownSeconds
        // at 60 the button shows 45s.
        long between = (System.currentTimeMillis() - task.activity.lastSendTime) / 1000;
        // The comparison is inclusive, so at exactly countdownSeconds the button shows 0s and
        // stays disabled for that tick.
        if (between <= RegOrForgetPwdActivity.countdownSeconds) {
            task.activity.submitButton.setText(Long.toString(RegOrForgetPwdActivity.countdownSeconds - between) + "s");
            task.activity.submitButton.setClickable(false);
        } else {
            // Clearing the send time ends the countdown and makes the timer task stop posting
            // updates.
            task.activity.lastSendTime = null;
            task.activity.submitButton.setText("重新获取");
            task.activity.submitButton.setClickable(true);
        }
    }
}
