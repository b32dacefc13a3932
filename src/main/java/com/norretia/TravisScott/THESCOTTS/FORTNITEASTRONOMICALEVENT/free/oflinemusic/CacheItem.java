package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * The state of one source URI in an AudioCacheMap. Players read the fields directly.
 */
public class CacheItem {
  public enum CacheItemStatus {
    NONE, QUEUED, DOWNLOADING, DOWNLOADED, READY, CANCELLED, ERROR, PLAYING, STREAMING, STOPPED,
    PAUSED
  }

  public CacheItemStatus status = CacheItemStatus.NONE;
  // Download progress as the player reported it (setProgress).
  public int progress;
  // True while filePath holds the whole downloaded file.
  public boolean complete;
  // Full path of the cached file, or null before a download was queued.
  public String filePath;

  /**
   * Each call returns a new instance with status NONE, progress 0, complete false and no file
   * path.
   */
  public static CacheItem empty() {
    return new CacheItem();
  }

  /**
   * Copies every field one by one, so later changes to this item do not reach the copy.
   */
  CacheItem copy() {
    CacheItem item = new CacheItem();
    item.status = status;
    item.progress = progress;
    item.complete = complete;
    item.filePath = filePath;
    return item;
  }
}
