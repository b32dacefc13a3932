package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;

/**
 * IntentService that saves the map registered under FILENAME (AudioCacheService.getCache) to that
 * file, reporting SAVED, CANCELLED or ERROR as a local broadcast that carries the request extras.
 * It is started with startForegroundService, so it shows the saving notification while it runs.
 */
public class AudioCacheSaver extends IntentService {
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

  public AudioCacheSaver() {
    super("AudioCacheSaver");
  }

  @Override
  public void onDestroy() {
    // A save still running when the service is destroyed is cancelled.
    CacheTask task = activeTask;
    if (task != null)
      task.cancel();
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The channel "audio_cache" is created by AudioCacheService, the only one that starts this.
    startForeground(R.id.audio_cache_save_notification,
        new NotificationCompat.Builder(getApplicationContext(), "audio_cache")
            .setContentTitle(getString(R.string.audio_notification_saving)).setContentText("")
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setSmallIcon(R.drawable.ic_save_white_24dp).setShowWhen(false).build());
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String fileName = intent.getStringExtra(PKG_NAME + ".extra.FILENAME");
    AudioCacheMap cacheMap = AudioCacheService.getCache(fileName);
    // Stays ERROR when no map is registered under the name or the save throws.
    String result = "ERROR";
    if (cacheMap != null) {
      CacheTask task = new CacheTask();
      activeTask = task;
      try {
        cacheMap.save(this, fileName, task);
        // A cancelled save has deleted its temp file and left the previously saved file in place.
        result = task.isCancelled() ? "CANCELLED" : "SAVED";
      } catch (IOException e) {
        e.printStackTrace();
      }
      activeTask = null;
    }
    Intent broadcast = new Intent(PKG_NAME + ".AudioCacheSaver.broadcast." + result);
    broadcast.addCategory(Intent.CATEGORY_DEFAULT);
    broadcast.putExtras(intent);
    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
  }
}
