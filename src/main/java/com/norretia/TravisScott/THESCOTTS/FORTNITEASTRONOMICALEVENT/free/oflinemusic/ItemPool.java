package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.support.v7.widget.RecyclerView;

public final class ItemPool
  extends BasePool
{
  public RecyclerView.AdapterDataObserver observer;
  private int size;
  
  public ItemPool(int paramInt)
  {
    size = paramInt;
  }
  
  protected final Object create()
  {
    return new ItemArray(size);
  }
  
  /**
   * Nulls entries from size-1 down to 0 and leaves size at 0, so a reused array starts empty and
   * holds no old references.
   */
  protected final void recycle(Object paramObject)
  {
    ItemArray localItemArray = (ItemArray)paramObject;
    // Clear all set entries so the array can be reused
    if (localItemArray.items != null) {
      while (localItemArray.size > 0) {
        localItemArray.items[--localItemArray.size] = null;
      }
    }
  }
  
  protected final Object[] newArray(int paramInt)
  {
    return new ItemArray[paramInt];
  }
}
