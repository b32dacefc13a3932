/*
 * Runs an action every delayMillis (500 ms by default) through a Handler bound to the constructing
 * thread's looper. Each tick runs the action and then posts itself again. start ignores repeat
 * calls while running, and stop removes any pending tick so that start works again.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.os.Handler;

public final class BlinkHandler
{
  private boolean running;
  int delayMillis = 500;
  Runnable callback;
  Runnable tick;
  Handler handler;
  
  public BlinkHandler(Runnable action)
  {
    callback = action;
    tick = new Runnable()
    {
      public final void run()
      {
        // With a null action the tick returns before reposting, which ends the loop.
        if (callback == null) {
          return;
        }
        callback.run();
        handler.postDelayed(tick, delayMillis);
      }
    };
    handler = new Handler();
  }
  
  public final void start()
  {
    if (running) {
      return;
    }
    handler.postDelayed(tick, delayMillis);
    running = true;
  }
  
  public final void stop()
  {
    handler.removeCallbacks(tick);
    running = false;
  }
}
