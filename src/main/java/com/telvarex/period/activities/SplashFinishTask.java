/*
 * Runnable that finishes the SplashActivity it was constructed with.
 */
package com.telvarex.period.activities;

class SplashFinishTask implements Runnable {

    final SplashActivity activity;

    SplashFinishTask(SplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.finish();
    }
}
