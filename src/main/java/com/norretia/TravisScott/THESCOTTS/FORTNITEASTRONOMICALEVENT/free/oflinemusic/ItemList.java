package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public abstract interface ItemList
{
  /**
   * Returns null for indexes outside the list.
   */
  public abstract ItemEntry get(int paramInt);
  
  public abstract void set(int paramInt, ItemEntry paramItemEntry);
}
