/*
 * Marks tasks such as AssetLoadTask, whose AsyncTask cancel(boolean) satisfies Cancelable.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public interface CancelableTask
  extends Cancelable
{}
