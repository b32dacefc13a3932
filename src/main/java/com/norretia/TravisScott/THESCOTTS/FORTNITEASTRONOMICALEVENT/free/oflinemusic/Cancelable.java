package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public abstract interface Cancelable
{
  public abstract boolean cancel(boolean paramBoolean);
}
