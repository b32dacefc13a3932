/*
 * Checks, by advancing Robolectric's main looper by a set time, that a BlinkHandler calls its
 * callback repeatedly after start and never after stop.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlinkHandlerTest {
  @Test
  public void ticksEveryDelayUntilStoppedAndRepeatedStartDoesNotDoubleTheLoop() {
    int[] ticks = {0};
    BlinkHandler blink = new BlinkHandler(() -> ticks[0]++);
    blink.start();
    // Starting twice must not schedule a second loop, because two loops would push the count after
    // 1600 ms above the three ticks asserted next.
    blink.start();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    assertEquals(3, ticks[0]);
    blink.stop();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertEquals(3, ticks[0]);
  }
}
