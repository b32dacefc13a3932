/*
 * Receives audio focus gains and losses; mayDuck marks a loss where playback may continue.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public interface AudioFocusCallback
{
  void onFocusGained();
  
  void onFocusLost(boolean mayDuck);
}
