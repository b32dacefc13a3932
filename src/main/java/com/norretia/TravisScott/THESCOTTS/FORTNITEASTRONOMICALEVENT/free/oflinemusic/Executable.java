/*
 * Declares an execute action paired with a canExecute check.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public interface Executable
{
  void execute();
  
  boolean canExecute();
}
