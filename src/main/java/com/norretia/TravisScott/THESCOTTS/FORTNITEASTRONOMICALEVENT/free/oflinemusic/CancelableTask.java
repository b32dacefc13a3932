package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public abstract interface CancelableTask
  extends Cancelable
{}
