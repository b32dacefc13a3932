package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Cancel token handed to AudioCacheMap.load and save: they check it between entries and stop early
 * once it is cancelled.
 */
public class CacheTask {
  /**
   * Volatile so that a cancel from another thread is seen by the loop that checks it.
   */
  private volatile boolean cancelled;

  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
