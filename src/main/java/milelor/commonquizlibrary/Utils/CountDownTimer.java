/*
 * Counts down on the main looper by reposting one Runnable: each run measures the time left
 * against an end time fixed in start, calls OnTick while time remains and OnFinish once it is used
 * up. Measuring against the elapsed-time clock, instead of counting ticks, keeps late handler runs
 * from stretching the total. Calling start again restarts from millisInFuture.
 */
package milelor.commonquizlibrary.Utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls OnTick on the main thread every countDownInterval until millisInFuture has passed, then
 * OnFinish once. Cancel stops both.
 */
public abstract class CountDownTimer
{
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Runnable tick = new Runnable()
    {
        @Override
        public void run()
        {
            // The last delay is clamped to the time left: with 300 ms left and a 1000 ms interval,
            // the next run comes after 300 ms and calls OnFinish.
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0)
            {
                OnFinish();
            }
            else
            {
                OnTick(millisLeft);
                // OnTick may have cancelled the timer.
                if (!cancelled)
                    handler.postDelayed(this, Math.min(countDownInterval, millisLeft));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval)
    {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void OnTick(long millisUntilFinished);

    public abstract void OnFinish();

    public CountDownTimer start()
    {
        cancelled = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public void Cancel()
    {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
