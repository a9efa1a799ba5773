/*
 * Counts down once per second on a Handler, calling onTick with each remaining value and onFinish
 * once the count drops below zero.
 */
package co.ixsavan.vieted.utils;

import android.os.Handler;

public abstract class CountDownTimer {
    public int mTimeNumber;
    public Handler mHandler;
    public CountDownTimer() {

    }

    /**
     * Ticks at once with timeNumber, then once a second with one less; e.g. start(2) ticks 2, 1, 0
     * and -1, then finishes.
     */
    public void start(int timeNumber) {
        mTimeNumber = timeNumber;
        onTick(timeNumber);
        countTimer();
    }

    private void countTimer() {
        if (mTimeNumber < 0) {
            onFinish();
            DestroyUtils.INSTANCE.destroyHandler(mHandler);
            return;
        }
        DestroyUtils.INSTANCE.destroyHandler(mHandler);
        // A no-argument Handler binds to the calling thread's looper, so start must run on a
        // thread that has one.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTick(--mTimeNumber);
                countTimer();
            }
        }, 1000L);
    }
    public abstract void onFinish();

    public void cancel() {
        DestroyUtils.INSTANCE.destroyHandler(mHandler);
    }

    public abstract void onTick(int remaining);
}
