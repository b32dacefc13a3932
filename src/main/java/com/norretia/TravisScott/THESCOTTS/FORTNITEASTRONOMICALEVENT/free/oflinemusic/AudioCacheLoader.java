package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService that loads the cache map file named by FILENAME and registers it with
 * AudioCacheService.putCache, reporting LOADED, FILE_NOT_FOUND, CANCELLED or ERROR as a local
 * broadcast that carries the request extras (FILENAME, MERGE_AND_DELETE).
 */
public class AudioCacheLoader extends IntentService {
  /**
   * Must match the prefix senders use for the FILENAME extra and receivers use for the broadcast
   * actions.
   */
  private static final String PKG_NAME = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic";

  /**
   * Volatile because onDestroy reads it on the main thread while onHandleIntent sets it on the
   * worker thread.
   */
  private volatile CacheTask activeTask;

  public AudioCacheLoader() {
    super("AudioCacheLoader");
  }

  @Override
  public void onDestroy() {
    // A load still running when the service is destroyed is cancelled.
    CacheTask task = activeTask;
    if (task != null)
      task.cancel();
    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String fileName = intent.getStringExtra(PKG_NAME + ".extra.FILENAME");
    AudioCacheMap cacheMap = new AudioCacheMap();
    CacheTask task = new CacheTask();
    activeTask = task;
    String result;
    try {
      cacheMap.load(this, fileName, task);
      // A cancelled load may have read only part of the file, so the map is not registered.
      if (task.isCancelled()) {
        result = "CANCELLED";
      } else {
        AudioCacheService.putCache(fileName, cacheMap);
        result = "LOADED";
      }
    } catch (FileNotFoundException e) {
      // A missing file, meaning no map was saved yet, is reported apart from other read failures.
      result = "FILE_NOT_FOUND";
    } catch (IOException e) {
      e.printStackTrace();
      result = "ERROR";
    }
    activeTask = null;
    Intent broadcast = new Intent(PKG_NAME + ".AudioCacheLoader.broadcast." + result);
    broadcast.addCategory(Intent.CATEGORY_DEFAULT);
    // The request extras go back with the result so receivers can tell which file it is for.
    broadcast.putExtras(intent);
    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
  }
}
