/*
 * Throttles clicks: onClick records the time of each accepted click and passes only those clicks
 * on to onNoDoubleClick.
 */
package tech.com.commoncore.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within MIN_CLICK_DELAY_TIME of the last one taken.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000L;

    /**
     * Starts one delay in the past, so the very first click is always accepted, even at elapsed
     * time 0.
     */
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks don't move the timer: with clicks at 0, 600 and 1000 ms, the first and
        // third pass. Each instance keeps its own time.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
