package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.os.Environment;

public class StorageUtils {
  /**
   * True when shared external storage, where the audio cache directory lives, is mounted
   * read-write.
   */
  public static boolean isStorageWritable() {
    // Any other state, including mounted read-only, counts as not writable.
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }
}
