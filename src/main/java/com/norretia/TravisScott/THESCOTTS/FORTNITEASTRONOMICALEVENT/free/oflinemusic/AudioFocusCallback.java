package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public abstract interface AudioFocusCallback
{
  public abstract void onFocusGained();
  
  /**
   * The flag is true only when playback may continue at a lower volume.
   */
  public abstract void onFocusLost(boolean paramBoolean);
}
