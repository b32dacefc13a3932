/*
 * Index-based get and set of ItemEntry values; ItemArray implements it.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public interface ItemList
{
  ItemEntry get(int index);
  
  void set(int index, ItemEntry item);
}
