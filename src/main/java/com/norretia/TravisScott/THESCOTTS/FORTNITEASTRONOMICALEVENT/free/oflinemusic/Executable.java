package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public abstract interface Executable
{
  public abstract void execute();
  
  public abstract boolean canExecute();
}
