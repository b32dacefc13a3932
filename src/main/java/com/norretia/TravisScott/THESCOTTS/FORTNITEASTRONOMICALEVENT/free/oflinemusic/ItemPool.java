/*
 * Supplies ItemArray objects to BasePool. create builds arrays with the capacity given to the
 * constructor. recycle nulls every entry below size and counts size down to zero, so a reused
 * array starts empty but keeps its backing storage.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.support.v7.widget.RecyclerView;

public final class ItemPool
  extends BasePool
{
  public RecyclerView.AdapterDataObserver observer;
  private int size;
  
  public ItemPool(int size)
  {
    this.size = size;
  }
  
  protected final Object create()
  {
    return new ItemArray(size);
  }
  
  protected final void recycle(Object object)
  {
    ItemArray array = (ItemArray)object;
    // Clear all set entries so the array can be reused
    if (array.items != null) {
      while (array.size > 0) {
        array.items[--array.size] = null;
      }
    }
  }
  
  protected final Object[] newArray(int length)
  {
    return new ItemArray[length];
  }
}
