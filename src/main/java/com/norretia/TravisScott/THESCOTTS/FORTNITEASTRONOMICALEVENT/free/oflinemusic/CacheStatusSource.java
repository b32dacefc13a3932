/*
 * Declares a listener told when a key's cache item status changes.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public interface CacheStatusSource
{
  interface CacheStatusListener
  {
    void onStatusChanged(String key, CacheItem.CacheItemStatus status);
  }
}
