package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public abstract interface CacheStatusSource
{
  public static abstract interface CacheStatusListener
  {
    /**
     * Reports a new cache status for the item identified by the string.
     */
    public abstract void onStatusChanged(String paramString, CacheItem.CacheItemStatus paramCacheItemStatus);
  }
}
