package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * What the players' cache sync may do: keep cached files (cache allowed) and start queued downloads
 * by itself (auto-download allowed). Both need the storage that holds the cache to be writable.
 */
public class NetworkChecker {
  public static boolean isCacheAllowed() {
    // Nothing is cached unless the storage holding the cache can be written.
    return StorageUtils.isStorageWritable();
  }

  /**
   * Auto-download adds no condition of its own beyond the cache rule.
   */
  public static boolean isAutoDownloadAllowed() {
    return isCacheAllowed();
  }
}
