/*
 * Checks the project's CountDownTimer with a 1000 ms span and a 300 ms interval on Robolectric's
 * paused main looper. OnTick runs on the main looper at the start and then at every interval,
 * OnFinish runs once when the span ends, and Cancel stops both.
 */
package milelor.commonquizlibrary.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The games' clock.
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {
    private final List<Long> ticks = new ArrayList<>();
    private int finished;

    @Test
    public void ticksEveryIntervalThenFinishesOnce() {
        timer().start();
        idle(999);
        // The ticks at 0, 300, 600 and 900 ms report 1000, 700, 400 and 100 ms left, and at 999 ms
        // nothing has finished yet.
        assertEquals(Arrays.asList(1000L, 700L, 400L, 100L), ticks);
        assertEquals(0, finished);
        // At 1000 ms the finish fires exactly once, and further idling adds no ticks.
        idle(1);
        assertEquals(1, finished);
        idle(5000);
        assertEquals(4, ticks.size());
        assertEquals(1, finished);
    }

    @Test
    public void cancelStopsTicksAndFinish() {
        CountDownTimer timer = timer().start();
        idle(500);
        timer.Cancel();
        idle(5000);
        // The timer is cancelled at 500 ms, after the ticks at 0 and 300 ms.
        assertEquals(Arrays.asList(1000L, 700L), ticks);
        assertEquals(0, finished);
    }

    private CountDownTimer timer() {
        return new CountDownTimer(1000, 300) {
            public void OnTick(long millisUntilFinished) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                ticks.add(millisUntilFinished);
            }

            public void OnFinish() {
                finished++;
            }
        };
    }

    /**
     * idleFor moves the looper clock forward and runs every message that falls due up to that
     * time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
