/*
 * Marks one audio item as downloaded in a persisted cache map. On a SET_DOWNLOADED intent,
 * onHandleIntent loads the map from the named file, records the item's path, cached flag and
 * DOWNLOADED status under the given key, and saves the map back. It reports the outcome as a local
 * SAVED, CANCELLED or ERROR broadcast that carries the request's extras. onStartCommand runs on
 * the main thread before each intent is queued for the worker thread; on API 26+ it shows a
 * foreground "saving" notification, which later steps remove. The volatile activeTask lets a
 * CANCEL intent or onDestroy stop a load or save that is in progress.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioCacheUpdater
  extends IntentService
{
  /**
   * The channel created in onCreate and the notification built in onStartCommand must use this
   * same id.
   */
  private static String channelId = "audio_cache";
  private static int notificationId = R.id.audio_cache_save_notification;
  /**
   * Written on the worker thread and read and cancelled on the main thread, so it is volatile.
   */
  private volatile CacheTask activeTask;
  /**
   * Set when startForeground is called and cleared each time the notification is removed.
   */
  private boolean foreground;
  private LocalBroadcastManager broadcastManager;
  
  public AudioCacheUpdater()
  {
    super("AudioCacheUpdater");
  }
  
  /**
   * The request's extras are copied so that receivers can tell which key was cancelled.
   */
  private void broadcastCancelled(Intent intent)
  {
    Intent broadcast = new Intent();
    broadcast.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.broadcast.CANCELLED");
    broadcast.addCategory(Intent.CATEGORY_DEFAULT);
    if (intent != null) {
      broadcast.putExtras(intent.getExtras());
    }
    broadcastManager.sendBroadcast(broadcast);
  }
  
  private void broadcastError(Intent intent)
  {
    Intent broadcast = new Intent();
    broadcast.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.broadcast.ERROR");
    broadcast.addCategory(Intent.CATEGORY_DEFAULT);
    if (intent != null && intent.getExtras() != null) {
      broadcast.putExtras(intent.getExtras());
    }
    broadcastManager.sendBroadcast(broadcast);
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    // onCreate runs before any intent is delivered, so broadcasts always have a manager.
    broadcastManager = LocalBroadcastManager.getInstance(this);
    NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    // Notification channels exist only from API 26.
    if (Build.VERSION.SDK_INT >= 26)
    {
      // Low importance: no sound; lights, vibration and the badge are also turned off.
      NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.audio_manager_notification_channel), NotificationManager.IMPORTANCE_LOW);
      channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
      channel.setShowBadge(false);
      channel.enableLights(false);
      channel.enableVibration(false);
      notificationManager.createNotificationChannel(channel);
    }
  }
  
  @Override
  public void onDestroy()
  {
    // Stops a load or save still running when the service goes away, for example after stopSelf on
    // CANCEL.
    if (activeTask != null)
    {
      activeTask.cancel();
      activeTask = null;
    }
    if (foreground)
    {
      stopForeground(true);
      foreground = false;
    }
    super.onDestroy();
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    // Each outcome sends one broadcast and breaks out of this block, so the foreground cleanup
    // after it always runs.
    handling:
    if (intent != null)
    {
      String action = intent.getAction();
      if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.action.SET_DOWNLOADED".equals(action))
      {
        String fileName = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUDIO_CACHE_FILENAME");
        // The file name, key and path must all be non-empty; if any is missing, control falls
        // through to the ERROR broadcast after the checks.
        if ((fileName != null) && (fileName.length() > 0))
        {
          String key = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.KEY");
          if ((key != null) && (key.length() > 0))
          {
            String path = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PATH");
            if ((path != null) && (path.length() > 0))
            {
              AudioCacheMap cacheMap = new AudioCacheMap();
              // The task is also kept in a local, because onDestroy on the main thread may null the
              // field while the load or save runs.
              CacheTask task = new CacheTask();
              activeTask = task;
              try
              {
                // The task is passed to the load so that a cancel can interrupt it, and it is
                // checked again afterwards.
                cacheMap.load(this, fileName, task);
                if (task.isCancelled())
                {
                  broadcastCancelled(intent);
                  activeTask = null;
                  break handling;
                }
                activeTask = null;
              }
              catch (FileNotFoundException e)
              {
                // no cache file yet: continue with an empty map
              }
              catch (IOException e)
              {
                e.printStackTrace();
                broadcastError(intent);
                activeTask = null;
                break handling;
              }
              // The map is either loaded or empty here; key K with path P becomes an entry for K
              // at P, cached and DOWNLOADED.
              cacheMap.setFileName(key, path);
              cacheMap.setCached(key, true);
              cacheMap.setStatus(key, CacheItem.CacheItemStatus.DOWNLOADED);
              if ((fileName != null) && (fileName.length() > 0))
              {
                // A fresh task is used for the save, so a cancel aimed at the finished load cannot
                // affect it.
                task = new CacheTask();
                activeTask = task;
                try
                {
                  cacheMap.save(this, fileName, task);
                  if (task.isCancelled())
                  {
                    broadcastCancelled(intent);
                    break handling;
                  }
                  activeTask = null;
                  // SAVED is sent only after the save finishes without being cancelled.
                  Intent broadcast = new Intent();
                  broadcast.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.broadcast.SAVED");
                  broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                  if (intent != null) {
                    broadcast.putExtras(intent.getExtras());
                  }
                  broadcastManager.sendBroadcast(broadcast);
                  break handling;
                }
                catch (IOException e)
                {
                  e.printStackTrace();
                }
              }
            }
          }
        }
        // Reached when an extra is missing or when the save throws an IOException.
        broadcastError(intent);
      }
      else
      {
        "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.action.CANCEL".equals(action);
      }
    }
    // Removes the notification after each intent, whatever the outcome.
    if (foreground)
    {
      stopForeground(true);
      foreground = false;
    }
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (intent != null)
    {
      if (Build.VERSION.SDK_INT >= 26)
      {
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), channelId).setContentTitle(getString(R.string.audio_notification_saving)).setContentText("").setCategory(NotificationCompat.CATEGORY_SERVICE).setSmallIcon(R.drawable.ic_save_white_24dp).setShowWhen(false).build();
        foreground = true;
        startForeground(notificationId, notification);
      }
      String action = intent.getAction();
      // CANCEL is acted on here on the main thread, because onHandleIntent takes queued intents
      // one at a time and would see it only after the current work had ended.
      if ((action != null) && (action.equals("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.action.CANCEL")))
      {
        if (activeTask != null) {
          activeTask.cancel();
        }
        stopForeground(true);
        foreground = false;
        // Stopping the service runs onDestroy, which also cancels and clears the active task.
        stopSelf();
      }
    }
    // The superclass queues every intent, including CANCEL, for onHandleIntent.
    return super.onStartCommand(intent, flags, startId);
  }
}
