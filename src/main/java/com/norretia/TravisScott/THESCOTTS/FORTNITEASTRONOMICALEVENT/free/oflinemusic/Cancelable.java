/*
 * Work that can be cancelled, optionally interrupting it mid-run.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public interface Cancelable
{
  boolean cancel(boolean mayInterruptIfRunning);
}
