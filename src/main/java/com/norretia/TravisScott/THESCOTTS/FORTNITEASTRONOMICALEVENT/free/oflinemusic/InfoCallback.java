package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Receives the tags found by AssetLoadTask or NetworkLoadTask, on the main thread; TrackInfo.empty()
 * when none could be read.
 */
public interface InfoCallback
{
  /**
   * Called on the main thread, so it must not block.
   */
  void onInfoLoaded(TrackInfo info);
}
