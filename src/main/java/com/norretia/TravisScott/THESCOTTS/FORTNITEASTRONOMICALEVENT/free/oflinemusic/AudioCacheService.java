/*
 * Keeps a map of downloaded audio files keyed by source URI and runs downloads, cache saves and
 * cache loads through separate worker services started by intents. It learns of their outcomes
 * through local broadcasts caught by four inner receivers. Public methods and the action intents
 * in onStartCommand act on currentCache, the map for the cache file named currentName; each status
 * change on it is stamped into lastActivityTime and rebroadcast locally. Each started download
 * raises activeTasks and shows a foreground notification, and each matching completion,
 * cancellation or error lowers it. When activeTasks reaches zero the service saves if there are
 * changes newer than the last save, then leaves the foreground. onCreate must run before anything
 * that broadcasts, because it creates broadcaster and registers the receivers.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArraySet;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AudioCacheService extends Service implements CacheStatusSource {
  /**
   * Static registry of maps by cache file name, shared by every instance and created lazily by
   * putCache as a ConcurrentHashMap; it stays null until the first put, so getCache returns null
   * before then.
   */
  private static Map<String, AudioCacheMap> caches;
  private AudioCacheLoaderReceiver loaderReceiver;
  private AudioCacheSaverReceiver saverReceiver;
  private FileDownloaderReceiver downloaderReceiver;
  private AudioCacheUpdaterReceiver updaterReceiver;
  /**
   * Extra listener told of every status change after the local broadcast has gone out; it is
   * skipped while null.
   */
  private CacheStatusSource.CacheStatusListener listener;
  /**
   * URIs of downloads this service is waiting on; it is set back to null when the last one is
   * removed, so isPending's null check also covers the empty case.
   */
  private Set<String> pendingDownloads;
  /**
   * Number of downloads holding the service in the foreground; each handler that lowers it clamps
   * it at zero before stopping the foreground.
   */
  private int activeTasks;
  private long lastSaveTime;
  private long lastActivityTime;
  /**
   * Name of the load in flight; loadCache will not start a second load of the same name until a
   * loader handler resets this to "".
   */
  private String loadingFile;
  /**
   * Name of the save in flight; startSave will not start a second save of the same name until a
   * saver handler resets this to "".
   */
  private String savingFile;
  /**
   * Cache file that currentCache belongs to; "" means none has been chosen yet, and in that case
   * switchTo carries the current entries into the first named file.
   */
  private String currentName = "";
  /**
   * Load put off until the running save ends; every saver outcome starts it and then clears it,
   * and loadCache also clears it when that name is loaded directly.
   */
  private String nextName = "";
  private NotificationManager notificationManager;
  private NotificationCompat.Builder notificationBuilder;
  LocalBroadcastManager broadcaster;
  /**
   * Turns the result of a file deletion reported by a map into either a DELETED broadcast or an
   * ERROR broadcast.
   */
  private AudioCacheMap.CacheMapListener mapListener = new AudioCacheMap.CacheMapListener() {
    @Override
    public final void onFileDeleted(String key, String path, boolean deleted) {
      // On failure, the message is the unable_to_delete_file string formatted with the path that
      // could not be removed.
      if (deleted)
        broadcastDeleted(key, path);
      else
        broadcastErrorMessage(key,
            getString(R.string.unable_to_delete_file, path));
    }

  };
  /**
   * The field initializer runs before onCreate, so this map has no status listener yet; onCreate
   * attaches cacheListener, or replaces the map if it is null or the shared default instance.
   */
  private AudioCacheMap currentCache = new AudioCacheMap(getDefaultSize(), mapListener);
  /**
   * Every map this service adopts gets this listener, so all status changes come through here,
   * whichever file the map belongs to.
   */
  private CacheStatusSource.CacheStatusListener cacheListener = new CacheStatusSource.CacheStatusListener() {
    @Override
    public final void onStatusChanged(String file, CacheItem.CacheItemStatus status) {
      // Stamping the time here is what makes isSaveDue report unsaved changes.
      lastActivityTime = System.currentTimeMillis();
      Intent intent = new Intent();
      intent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.STATUS_CHANGE");
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      // The status travels as its enum constant name, so the extra is a plain string.
      intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.STATUS",
          status.name());
      intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILE",
          file);
      broadcaster.sendBroadcast(intent);
      // The local broadcast is sent first, then the optional listener is called on the same
      // thread.
      if (listener != null)
        listener.onStatusChanged(file, status);
    }

  };

  /**
   * A fixed 1024 is passed to the AudioCacheMap constructor for every map this service creates.
   */
  static int getDefaultSize() {
    return 1024;
  }

  /**
   * The counter goes up before startForeground, and every call uses the same notification id, so
   * repeated downloads update one notification rather than stacking new ones.
   */
  private void showForeground(Notification notification) {
    activeTasks++;
    startForeground(R.id.audio_download_notification, notification);
  }

  /**
   * A null or empty name is ignored; a null cache removes the entry for that name instead of
   * storing null, which ConcurrentHashMap would refuse.
   */
  public static void putCache(String name, AudioCacheMap cache) {
    if (name != null && name.length() > 0) {
      if (caches == null)
        caches = new ConcurrentHashMap<String, AudioCacheMap>();
      if (caches != null) {
        if (cache != null)
          caches.put(name, cache);
        else
          caches.remove(name);
      }
    }
  }

  /**
   * Returns null for a null or empty name, before any put, or when nothing is registered under the
   * name.
   */
  public static AudioCacheMap getCache(String name) {
    if (name != null && name.length() > 0 && caches != null)
      return caches.get(name);
    return null;
  }

  /**
   * Sets a persistent "notfound_" flag in the private "AudioCacheService" preferences; queueLoad
   * reads it and never requests a flagged name again. apply() writes the change in the background.
   */
  private static void markNotFound(Context context, String name) {
    if (name != null && name.length() > 0) {
      SharedPreferences prefs = context.getSharedPreferences("AudioCacheService",
          Context.MODE_PRIVATE);
      if (prefs != null) {
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
          editor.putBoolean("notfound_" + name, true);
          editor.apply();
        }
      }
    }
  }

  /**
   * Registers the map under its name, then starts the saver with the file name and the start time.
   * The SAVED handler reads a TIMESTAMP extra into lastSaveTime. A null map, an empty name, or a
   * save of the same name already running makes this do nothing.
   */
  private void startSave(String name, AudioCacheMap cache) {
    if (name != null && name.length() > 0) {
      if (cache != null && !name.equals(savingFile)) {
        Intent intent = new Intent(this, AudioCacheSaver.class);
        putCache(name, cache);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME",
            name);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TIMESTAMP",
            System.currentTimeMillis());
        // savingFile is set before the service starts, so a second call for the same name made
        // before the reply arrives is dropped.
        savingFile = name;
        // Started as a foreground service, so on API 26 and later the saver has to enter the
        // foreground itself.
        ContextCompat.startForegroundService(this, intent);
      }
    }
  }

  /**
   * If no map is registered under the name, a new map is made, optionally filled from the previous
   * one, registered, and a disk load is requested. If a map is registered, it is adopted, rewired
   * and optionally fills itself from the current one. Example: from an unnamed map with 3 entries
   * and nothing registered as "b", switchCurrent("b", true) yields a new map holding those 3
   * entries, registered as "b", and a load of "b" begins.
   */
  private void switchCurrent(String name, boolean mergeCurrent) {
    AudioCacheMap cache = getCache(name);
    if (cache == null) {
      AudioCacheMap previous = currentCache;
      currentCache = new AudioCacheMap(getDefaultSize(), mapListener);
      // The new map needs cacheListener before any status change, or its changes would neither
      // broadcast nor stamp lastActivityTime.
      currentCache.statusListener = cacheListener;
      if (mergeCurrent && previous != null)
        currentCache.merge(previous);
      putCache(name, currentCache);
      // The map is registered before the load starts, so the LOADED handler's later switchCurrent
      // finds it in the registry and takes the adopt branch.
      loadCache(name);
    } else {
      // A map taken from the registry may still carry another owner's listeners; rewiring sends
      // its deletions and status changes to this service's broadcasts.
      cache.mapListener = mapListener;
      cache.statusListener = cacheListener;
      // The identity check stops a map from merging with itself, which would happen when LOADED
      // arrives for the map that the earlier switchCurrent registered.
      if (mergeCurrent && currentCache != null && cache != currentCache) {
        cache.merge(currentCache);
      }
      currentCache = cache;
    }
    currentName = name;
  }

  /**
   * Used when the last active download ends and on destroy, so a save is requested only when
   * lastActivityTime is newer than lastSaveTime.
   */
  private void saveIfNeeded() {
    if (isSaveDue()) {
      startSave(currentName, currentCache);
    }
  }

  /**
   * Tells listeners that no download was needed, with both the source URI and the existing local
   * path.
   */
  private void broadcastAlreadyCached(String fromUri, String toPath) {
    Intent intent = new Intent();
    intent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.ALREADY_IN_CACHE");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI",
        fromUri);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TO_PATH",
        toPath);
    broadcaster.sendBroadcast(intent);
  }

  // True when the cache changed after the last completed save.
  private boolean isSaveDue() {
    // lastActivityTime is stamped on every status change and after a load. lastSaveTime is set only
    // when SAVED arrives for the file being saved, to the time that save started, so changes made
    // while it ran still count.
    return lastActivityTime > lastSaveTime;
  }

  /**
   * Built once and reused, so content text and progress set by one PROGRESS update stay in later
   * builds until changed; download resets the text to "". The channel id "audio_cache" matches the
   * channel created in onCreate.
   */
  private NotificationCompat.Builder getNotificationBuilder() {
    if (notificationBuilder == null) {
      notificationBuilder = new NotificationCompat.Builder(
          getApplicationContext(), "audio_cache")
              .setContentTitle(getString(R.string.status_downloading))
              .setCategory(NotificationCompat.CATEGORY_SERVICE)
              .setSmallIcon(android.R.drawable.stat_sys_download).setTicker("")
              .setOnlyAlertOnce(true).setOngoing(true).setShowWhen(false);
    }
    return notificationBuilder;
  }

  /**
   * Always saves currentCache, and startSave registers it under the given name, even when that
   * name is not currentName.
   */
  private void saveCache(String name) {
    startSave(name, currentCache);
  }

  /**
   * Created lazily as an ArraySet; adding a URI that is already there changes nothing.
   */
  private void addPendingDownload(String fromUri) {
    if (pendingDownloads == null) {
      pendingDownloads = new ArraySet<String>();
    }
    pendingDownloads.add(fromUri);
  }

  /**
   * Asks the loader service to read the named file, with no merge flag, so its reply goes down the
   * normal branch of the loader receiver. A null or empty name, or a load of that name already
   * running, is ignored.
   */
  final void loadCache(String name) {
    if (name != null && name.length() > 0 && !name.equals(loadingFile)) {
      Intent intent = new Intent(this, AudioCacheLoader.class);
      intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME",
          name);
      loadingFile = name;
      // Started with startService, not as a foreground service, unlike the saver and the updater.
      startService(intent);
      if (name.equals(nextName))
        nextName = "";
    }
  }

  /**
   * This and the setters below forward to currentCache and do nothing once onDestroy has set it to
   * null.
   */
  public final void setProgress(String key, int progress) {
    if (currentCache != null) {
      currentCache.setProgress(key, progress);
    }
  }

  public final void setProgressStatus(String key, int progress,
      CacheItem.CacheItemStatus status) {
    if (currentCache != null) {
      currentCache.setProgressAndStatus(key, progress, status);
    }
  }

  public final void setStatus(String key, CacheItem.CacheItemStatus status) {
    if (currentCache != null) {
      currentCache.setStatus(key, status);
    }
  }

  final void broadcastDownloaded(String fromUri, String toPath) {
    Intent intent = new Intent();
    intent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.DOWNLOADED");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI",
        fromUri);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TO_PATH",
        toPath);
    broadcaster.sendBroadcast(intent);
  }

  /**
   * A true value marks the entry as stored locally and false clears that mark, through the map's
   * setCached.
   */
  public final void setComplete(String key, boolean complete) {
    if (currentCache != null) {
      currentCache.setCached(key, complete);
    }
  }

  /**
   * Returns true when the URI is already pending, already cached with its file present, or a new
   * download was started. Returns false for a null or empty URI, a missing map, or storage that
   * cannot be written. Example: with overwrite false and a cached entry whose file exists, the
   * status becomes READY, ALREADY_IN_CACHE is broadcast, and activeTasks stays unchanged.
   */
  public final boolean download(String fromUri, boolean overwrite,
      boolean autoplay, PendingIntent autoplayIntent) {
    // Checked first, so a repeated request neither starts a second download nor counts toward
    // activeTasks again.
    if (isPending(fromUri))
      return true;
    if (currentCache == null || fromUri == null || fromUri.length() <= 0)
      return false;
    // An entry marked cached whose file has vanished falls through and is downloaded again.
    if (!overwrite && currentCache.isCached(fromUri)) {
      String toPath = currentCache.getFilePath(fromUri);
      if (new File(toPath).exists()) {
        currentCache.setStatus(fromUri, CacheItem.CacheItemStatus.READY);
        broadcastAlreadyCached(fromUri, toPath);
        return true;
      }
    }
    if (!StorageUtils.isStorageWritable())
      return false;
    // QUEUED is set before the downloader starts, so cancelDownload accepts the URI straight away.
    currentCache.setStatus(fromUri, CacheItem.CacheItemStatus.QUEUED);
    // The result of mkdirs is not checked; the call only makes sure the target directory exists
    // before the path is chosen.
    new File(currentCache.getDirectory()).mkdirs();
    String toPath = currentCache.createFileName(fromUri);
    // The chosen name is recorded in the map first, so the getFilePath call below returns the path
    // the file will be written to.
    currentCache.setFileName(fromUri, toPath);
    Intent intent = new Intent(this, FileDownloader.class);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI",
        fromUri);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TO_PATH",
        currentCache.getFilePath(fromUri));
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.ACCEPT_HEADER",
        "audio/*");
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY",
        autoplay);
    // The downloader's replies carry this name back, so the receiver can tell whether a reply
    // still belongs to the current file after a switch.
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUDIO_CACHE_FILENAME",
        currentName);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TIMESTAMP",
        System.currentTimeMillis());
    if (autoplayIntent != null) {
      intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY_INTENT",
          autoplayIntent);
    }
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.OVERWRITE",
        overwrite);
    ArrayList<String> unacceptableMimeTypes = new ArrayList<String>();
    unacceptableMimeTypes.add("text/html");
    intent.putStringArrayListExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.UNACCEPTABLE_MIME_TYPES",
        unacceptableMimeTypes);
    // Only a download that starts raises activeTasks; its DOWNLOADED, CANCELLED or ERROR lowers it.
    showForeground(getNotificationBuilder().setContentText("").build());
    startService(intent);
    // The URI is marked pending only after the downloader has been started; the check at the top
    // of this method relies on this mark.
    addPendingDownload(fromUri);
    return true;
  }

  /**
   * Returns "" instead of null when there is no map, for example after onDestroy.
   */
  public final String getCacheDirectory() {
    if (currentCache != null)
      return currentCache.getDirectory();
    return "";
  }

  final void broadcastDeleted(String fromUri, String toPath) {
    Intent intent = new Intent();
    intent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.DELETED");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI",
        fromUri);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TO_PATH",
        toPath);
    broadcaster.sendBroadcast(intent);
  }

  /**
   * An ERROR broadcast with an empty FILE and no ERROR_MESSAGE, used when the failing source gives
   * no text.
   */
  final void broadcastError() {
    Intent intent = new Intent();
    intent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.ERROR");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILE",
        "");
    broadcaster.sendBroadcast(intent);
  }

  /**
   * Asks the loader to read another cache file with MERGE_AND_DELETE set, so its entries are
   * folded into the current map and the file is removed. Names that equal currentName or carry the
   * notfound flag are skipped. loadingFile is not set here, so this load is not blocked by, and
   * does not block, a normal load.
   */
  public final void queueLoad(String name) {
    if (name.length() > 0) {
      boolean notFound = false;
      if (name.length() > 0) {
        SharedPreferences prefs = getSharedPreferences("AudioCacheService",
            Context.MODE_PRIVATE);
        if (prefs != null) {
          notFound = prefs.getBoolean("notfound_" + name, false);
        }
      }
      if (!notFound && !name.equals(currentName)) {
        Intent intent = new Intent(this, AudioCacheLoader.class);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME",
            name);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.MERGE_AND_DELETE",
            true);
        startService(intent);
      }
    }
  }

  final void broadcastErrorMessage(String file, String errorMessage) {
    Intent intent = new Intent();
    intent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.ERROR");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.ERROR_MESSAGE",
        errorMessage);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILE",
        file);
    broadcaster.sendBroadcast(intent);
  }

  /**
   * Does nothing for an empty name or the current name. When a named file is current, its map is
   * registered and saved under that name before switching without a merge, so entries stay in
   * their own file. When the current map has no name, its entries move into the target file. Once
   * currentCache is null, the switch happens without a merge.
   */
  public final void switchTo(String name) {
    if (name.length() > 0) {
      if (currentCache != null) {
        if (name.equals(currentName))
          return;
        if (currentName != null && currentName.length() > 0) {
          putCache(currentName, currentCache);
          saveCache(currentName);
          switchCurrent(name, false);
        } else
          switchCurrent(name, true);
      } else
        switchCurrent(name, false);
    }
  }

  /**
   * True only for a non-null URI that is in a non-null pending set.
   */
  final boolean isPending(String fromUri) {
    return (pendingDownloads != null && fromUri != null && pendingDownloads
        .contains(fromUri));
  }

  /**
   * A download that keeps an existing cached file and has no autoplay.
   */
  public final boolean downloadSimple(String fromUri) {
    return download(fromUri, false, false, null);
  }

  /**
   * Cancelling is possible only while the entry is QUEUED or DOWNLOADING. The request goes to the
   * downloader, and activeTasks and the pending set change only when its CANCELLED broadcast
   * arrives.
   */
  public final void cancelDownload(String fromUri) {
    if (currentCache != null && fromUri != null && fromUri.length() > 0) {
      CacheItem.CacheItemStatus status = currentCache.getStatus(fromUri);
      if (status == CacheItem.CacheItemStatus.QUEUED
          || status == CacheItem.CacheItemStatus.DOWNLOADING) {
        Intent intent = new Intent(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.action.CANCEL",
            null, getApplicationContext(), FileDownloader.class);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI",
            fromUri);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TIMESTAMP",
            System.currentTimeMillis());
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUDIO_CACHE_FILENAME",
            currentName);
        startService(intent);
      }
    }
  }

  /**
   * Returns true once a deletion is accepted; the outcome is broadcast later, after the background
   * task reports. Requires a map, a non-empty URI, writable storage and an entry marked cached;
   * otherwise it returns false.
   */
  public final boolean deleteCached(final String fromUri) {
    if (currentCache != null && fromUri != null && fromUri.length() > 0
        && StorageUtils.isStorageWritable() && currentCache.isCached(fromUri)) {
      final String toPath = currentCache.getFilePath(fromUri);
      if (toPath != null && toPath.length() > 0) {
        if (new File(toPath).exists()) {
          // The delete runs on a FileDeleteTask, and this callback updates the entry only after
          // that task reports success or failure.
          new FileDeleteTask(new FileDeleteTask.FileDeleteListener() {
            @Override
            public final void onDeleted(boolean ok) {
              if (ok) {
                currentCache.setCached(fromUri, false);
                // After a delete the entry goes back to READY, so it can be downloaded again.
                currentCache.setStatus(fromUri, CacheItem.CacheItemStatus.READY);
                broadcastDeleted(fromUri, toPath);
              } else
                broadcastErrorMessage(fromUri,
                    getString(R.string.unable_to_delete_file, toPath));
            }

          }).execute(new String[] { toPath });
        } else {
          // A cached entry whose file is already gone is cleared at once and reported as DELETED,
          // without starting a task.
          currentCache.setCached(fromUri, false);
          currentCache.setStatus(fromUri, CacheItem.CacheItemStatus.READY);
          broadcastDeleted(fromUri, toPath);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Falls back to CacheItem.empty() instead of null when there is no map.
   */
  public final CacheItem getItem(String file) {
    if (currentCache != null)
      return currentCache.getItem(file);
    return CacheItem.empty();
  }

  public final boolean contains(String file) {
    if (currentCache != null)
      return currentCache.contains(file);
    return false;
  }

  public final boolean isCached(String fromUri) {
    if (currentCache != null)
      return currentCache.isCached(fromUri);
    return false;
  }

  public final String getFilePath(String fromUri) {
    if (currentCache != null)
      return currentCache.getFilePath(fromUri);
    return "";
  }

  public final String getFileName(String fromUri) {
    if (currentCache != null)
      return currentCache.getFileName(fromUri);
    return "";
  }

  /**
   * Reports that a cache file has been applied to the current map, whether by a normal load or by
   * a merge.
   */
  final void broadcastLoaded(String filename) {
    Intent intent = new Intent();
    intent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.LOADED");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME",
        filename);
    broadcaster.sendBroadcast(intent);
  }

  final void broadcastCancelled(String filename) {
    Intent intent = new Intent();
    intent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.CANCELLED");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME",
        filename);
    broadcaster.sendBroadcast(intent);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Each bind returns a new ServiceBinder wrapping this instance.
    return new ServiceBinder<AudioCacheService>(this);
  }

  @Override()
  public void onCreate() {
    super.onCreate();
    // Every broadcast method and receiver registration uses this manager, so none of them may run
    // before this line.
    broadcaster = LocalBroadcastManager.getInstance(this);
    notificationManager = (NotificationManager) getSystemService(
        Context.NOTIFICATION_SERVICE);
    // Notification channels exist only from API 26. This one has low importance, is hidden on the
    // lock screen, and shows no badge, lights or vibration.
    if (Build.VERSION.SDK_INT >= 26) {
      NotificationChannel mChannel = new NotificationChannel("audio_cache",
          getString(R.string.audio_manager_notification_channel),
          NotificationManager.IMPORTANCE_LOW);
      mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
      mChannel.setShowBadge(false);
      mChannel.enableLights(false);
      mChannel.enableVibration(false);
      notificationManager.createNotificationChannel(mChannel);
    }
    // Replaces the initializer's map if it is missing or is the shared default instance, so this
    // service never attaches its listener to the shared default instance.
    if (currentCache == null
        || currentCache == AudioCacheMap.defaultInstance)
      currentCache = new AudioCacheMap(getDefaultSize(), mapListener);
    currentCache.statusListener = cacheListener;
    // Each receiver is registered only if its field is null, so a repeated onCreate on the same
    // instance does not register it twice; onDestroy unregisters each one and nulls the field.
    if (downloaderReceiver == null) {
      IntentFilter filter = new IntentFilter(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.DOWNLOADED");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.DOWNLOADING");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.PROGRESS");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.CANCELLED");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      downloaderReceiver = new AudioCacheService.FileDownloaderReceiver();
      if (downloaderReceiver != null)
        broadcaster.registerReceiver(downloaderReceiver, filter);
    }
    if (saverReceiver == null) {
      IntentFilter filter = new IntentFilter(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheSaver.broadcast.SAVED");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheSaver.broadcast.CANCELLED");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheSaver.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      saverReceiver = new AudioCacheService.AudioCacheSaverReceiver();
      if (saverReceiver != null) {
        broadcaster.registerReceiver(saverReceiver, filter);
        // A fresh registration starts with no save in flight, so the first startSave for any name
        // goes ahead.
        savingFile = "";
      }
    }
    if (loaderReceiver == null) {
      IntentFilter filter = new IntentFilter(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheLoader.broadcast.LOADED");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheLoader.broadcast.FILE_NOT_FOUND");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheLoader.broadcast.CANCELLED");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheLoader.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      loaderReceiver = new AudioCacheService.AudioCacheLoaderReceiver();
      if (loaderReceiver != null) {
        broadcaster.registerReceiver(loaderReceiver, filter);
        // A fresh registration starts with no load in flight, so the first loadCache for any name
        // goes ahead.
        loadingFile = "";
      }
    }
    if (updaterReceiver == null) {
      IntentFilter filter = new IntentFilter(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.broadcast.SAVED");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.broadcast.CANCELLED");
      filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      updaterReceiver = new AudioCacheService.AudioCacheUpdaterReceiver();
      if (updaterReceiver != null)
        broadcaster.registerReceiver(updaterReceiver, filter);
    }
  }

  /**
   * Receivers are unregistered first, then a final save is requested if there are changes. The
   * listeners are then detached and the map is dropped, so the delegating methods become no-ops.
   */
  @Override()
  public void onDestroy() {
    if (downloaderReceiver != null) {
      broadcaster.unregisterReceiver(downloaderReceiver);
      downloaderReceiver = null;
    }
    if (saverReceiver != null) {
      broadcaster.unregisterReceiver(saverReceiver);
      saverReceiver = null;
      // Clearing savingFile here also means the name check in startSave cannot block the final
      // save below.
      savingFile = "";
    }
    if (loaderReceiver != null) {
      broadcaster.unregisterReceiver(loaderReceiver);
      loaderReceiver = null;
      loadingFile = "";
    }
    if (updaterReceiver != null) {
      broadcaster.unregisterReceiver(updaterReceiver);
      updaterReceiver = null;
    }
    // No saver receiver is registered any more, so the reply to this save is not handled here.
    saveIfNeeded();
    if (currentCache != null) {
      // The map may stay in the static registry after this service is gone, so its listeners are
      // cut to stop it calling back into this destroyed instance.
      currentCache.statusListener = null;
      currentCache.mapListener = null;
    }
    currentCache = null;
    super.onDestroy();
  }

  @Override()
  public void onLowMemory() {
    super.onLowMemory();
  }

  @Override()
  public int onStartCommand(Intent intent, int flags, int startId) {
    String action = intent.getAction();
    if (action
        .equals("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.START")) {
    } else if (action
        .equals("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.SAVE_CACHE")) {
      String filename = intent.getStringExtra(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME");
      if ((filename == null || filename.length() == 0) && currentName != null
          && currentName.length() > 0) {
        filename = currentName;
      }
      // Saves unconditionally unless ONLY_IF_CHANGED is true; with that flag, saves only when
      // isSaveDue finds changes newer than the last save.
      if (!intent.getBooleanExtra(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.ONLY_IF_CHANGED",
          false) || isSaveDue())
        saveCache(filename);
      return START_NOT_STICKY;
    } else if (action
        .equals("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.LOAD_CACHE")) {
      String filename = intent.getStringExtra(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME");
      if ((filename == null || filename.length() == 0) && currentName != null
          && currentName.length() > 0)
        filename = currentName;
      loadCache(filename);
      return START_NOT_STICKY;
    } else if (action
        .equals("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DOWNLOAD")) {
      // The boolean result of download is ignored here; listeners learn the outcome from the
      // broadcasts.
      download(intent.getStringExtra(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI"),
          intent.getBooleanExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.OVERWRITE",
              false),
          intent.getBooleanExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY",
              false),
          intent.getParcelableExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY_INTENT"));
    } else if (action
        .equals("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DELETE")) {
      deleteCached(intent.getStringExtra(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI"));
    }
    return START_NOT_STICKY;
  }

  @Override()
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
  }

  @Override()
  public boolean onUnbind(Intent intent) {
    return true;
  }

  /**
   * Handles the downloader's replies. Each reply is applied to currentCache when it names the
   * current file or when the current map already has the URI.
   */
  public class FileDownloaderReceiver extends BroadcastReceiver {
    @Override()
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      String name = intent.getStringExtra(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUDIO_CACHE_FILENAME");
      // A missing AUDIO_CACHE_FILENAME counts as not current.
      boolean isCurrent = (name != null && name.equals(currentName));
      if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.DOWNLOADED"
          .equals(action)) {
        String fromUri = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI");
        if (fromUri != null && fromUri.length() > 0) {
          // A download started for another file can still update the current map if that map also
          // holds the URI, for example after a merge.
          if (isCurrent || currentCache.contains(fromUri)) {
            String toPath = intent.getStringExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TO_PATH");
            currentCache.setCached(fromUri, true);
            currentCache.setStatus(fromUri, CacheItem.CacheItemStatus.DOWNLOADED);
            if (intent.getBooleanExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY",
                false)) {
              PendingIntent autoplayIntent = intent.getParcelableExtra(
                  "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY_INTENT");
              if (autoplayIntent != null) {
                try {
                  // Sending can fail with CanceledException if the PendingIntent was cancelled;
                  // that failure is ignored and the rest of the handling goes on.
                  autoplayIntent.send();
                } catch (PendingIntent.CanceledException e) {
                }
              }
            }
            // Read before the URI is removed below, since the removal would make isPending false.
            boolean wasPending = (isCurrent || isPending(fromUri));
            if (pendingDownloads != null) {
              pendingDownloads.remove(fromUri);
              if (pendingDownloads.isEmpty())
                pendingDownloads = null;
            }
            broadcastDownloaded(fromUri, toPath);
            // Only a tracked download lowers the counter. Example: with two downloads running,
            // activeTasks is 2; the first DOWNLOADED brings it to 1 and the notification stays;
            // the second brings it to 0, requests a save if due, and stopForeground(true) also
            // removes the notification.
            if (wasPending) {
              activeTasks--;
              if (activeTasks <= 0) {
                activeTasks = 0;
                saveIfNeeded();
                stopForeground(true);
              }
            }
          }
          // The download belongs to another cache file: let the updater record it there.
          if (!isCurrent) {
            // TO_PATH is read again here because the earlier copy is scoped to the block above.
            final String toPath = intent.getStringExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TO_PATH");
            // All three values must be non-empty before the updater is asked to record the file in
            // the named cache.
            if (name != null && name.length() > 0 && fromUri != null
                && fromUri.length() > 0 && toPath != null
                && toPath.length() > 0) {
              Intent updaterIntent = new Intent(
                  "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.action.SET_DOWNLOADED",
                  null, getApplicationContext(), AudioCacheUpdater.class);
              // Copying every downloader extra also carries AUDIO_CACHE_FILENAME, AUTOPLAY and
              // AUTOPLAY_INTENT; the puts below then set the name, KEY and PATH explicitly.
              if (intent != null)
                updaterIntent.putExtras(intent.getExtras());
              // When the current map took the download above, playback was already started there.
              if (currentCache.contains(fromUri))
                updaterIntent.removeExtra(
                    "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY");
              updaterIntent.putExtra(
                  "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUDIO_CACHE_FILENAME",
                  name);
              updaterIntent.putExtra(
                  "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.KEY",
                  fromUri);
              updaterIntent.putExtra(
                  "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PATH",
                  toPath);
              // Started as a foreground service, so on API 26 and later the updater has to enter
              // the foreground itself.
              ContextCompat.startForegroundService(AudioCacheService.this, updaterIntent);
            }
          }
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.DOWNLOADING"
          .equals(action)) {
        String fromUri = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI");
        if (fromUri != null && fromUri.length() > 0) {
          if (isCurrent || currentCache.contains(fromUri)) {
            String toPath = intent.getStringExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TO_PATH");
            // Marks the entry as transferring; this goes through cacheListener, which stamps
            // activity and broadcasts the status.
            currentCache.setStatus(fromUri, CacheItem.CacheItemStatus.DOWNLOADING);
            // Tracks the URI without raising activeTasks, so a later completion can still release
            // it; adding a URI that is already pending changes nothing.
            addPendingDownload(fromUri);
            Intent downloadingIntent = new Intent();
            downloadingIntent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.DOWNLOADING");
            downloadingIntent.addCategory(Intent.CATEGORY_DEFAULT);
            downloadingIntent.putExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI",
                fromUri);
            downloadingIntent.putExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TO_PATH",
                toPath);
            broadcaster.sendBroadcast(downloadingIntent);
          }
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.PROGRESS"
          .equals(action)) {
        String fromUri = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI");
        if (fromUri != null && fromUri.length() > 0) {
          if (isCurrent || currentCache.contains(fromUri)) {
            // Both sizes default to 0 when absent. They are cast to int for the notification's
            // progress bar, with total as the maximum and progress as the current value.
            long progress = intent.getLongExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PROGRESS_BYTES",
                0);
            long total = intent.getLongExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TOTAL_BYTES",
                0);
            String fileName = intent.getStringExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TO_PATH");
            if (fileName != null) {
              // Only the last path segment is shown. Example: "/files/audio/song.mp3" becomes
              // "song.mp3"; when there is no '/', a '\\' is used as the separator instead.
              int p = fileName.lastIndexOf('/');
              if (p < 0)
                p = fileName.lastIndexOf('\\');
              if (p >= 0)
                fileName = fileName.substring(p + 1);
            } else
              fileName = "";
            Notification notification = getNotificationBuilder()
                .setContentText(fileName)
                .setProgress((int) total, (int) progress, false).build();
            // Using the foreground notification's id replaces that notification in place instead
            // of posting a second one.
            notificationManager.notify(R.id.audio_download_notification,
                notification);
          }
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.CANCELLED"
          .equals(action)) {
        String fromUri = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI");
        if (fromUri != null && fromUri.length() > 0) {
          if (isCurrent || currentCache.contains(fromUri)) {
            // The entry becomes CANCELLED. The counter is then released only for a download that
            // is current or pending, as on success.
            currentCache.setStatus(fromUri, CacheItem.CacheItemStatus.CANCELLED);
            if (isCurrent || isPending(fromUri)) {
              if (pendingDownloads != null) {
                pendingDownloads.remove(fromUri);
                if (pendingDownloads.isEmpty())
                  pendingDownloads = null;
              }
              activeTasks--;
              if (activeTasks <= 0) {
                activeTasks = 0;
                saveIfNeeded();
                stopForeground(true);
              }
            }
          }
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.FileDownloader.broadcast.ERROR"
          .equals(action)) {
        String fromUri = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI");
        if (fromUri != null && fromUri.length() > 0) {
          if (isCurrent || currentCache.contains(fromUri)) {
            currentCache.setStatus(fromUri, CacheItem.CacheItemStatus.ERROR);
            String errorMessage = intent.getStringExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.ERROR_MESSAGE");
            // A non-empty message from the downloader is passed on with the URI; otherwise only
            // the bare error is broadcast.
            if (errorMessage != null && errorMessage.length() > 0) {
              broadcastErrorMessage(fromUri, errorMessage);
            } else
              broadcastError();
            // A failed download releases its share of activeTasks the same way as success and
            // cancellation, so the foreground ends once nothing is left.
            if (isCurrent || isPending(fromUri)) {
              if (pendingDownloads != null) {
                pendingDownloads.remove(fromUri);
                if (pendingDownloads.isEmpty())
                  pendingDownloads = null;
              }
              activeTasks--;
              if (activeTasks <= 0) {
                activeTasks = 0;
                saveIfNeeded();
                stopForeground(true);
              }
            }
          }
        }
      }
    }

  }

  /**
   * Handles the loader's replies in two modes chosen by the MERGE_AND_DELETE extra: folding a
   * queued file into the current map, or applying a normal load of the current file.
   */
  public class AudioCacheLoaderReceiver extends BroadcastReceiver {
    @Override()
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheLoader.broadcast.LOADED"
          .equals(action)) {
        String filename = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME");
        if (intent.getBooleanExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.MERGE_AND_DELETE",
            false)) {
          // Merge the loaded cache into the current one and delete its file.
          boolean done = false;
          if ((filename != null && filename.length() > 0)
              && !filename.equals(currentName)) {
            // A merge goes ahead only if the loader left a map registered under that file name;
            // otherwise nothing happens and nothing is broadcast.
            AudioCacheMap merge = getCache(filename);
            if (merge != null) {
              if (merge != null) {
                merge.mapListener = mapListener;
                merge.statusListener = cacheListener;
                if (merge != currentCache && currentCache != null) {
                  // The loaded map takes in the current entries and then becomes the current map.
                  // It is registered under currentName, so the current file now points to the
                  // combined map. Example: current "a" with 2 entries and queued "old" with 3 give
                  // one map registered as "a"; "old" is removed from the registry, its file
                  // deleted and flagged.
                  merge.merge(currentCache);
                }
                currentCache = merge;
                putCache(currentName, currentCache);
              }
              // getFileStreamPath resolves the name inside the app's private files directory,
              // where the merged file is deleted.
              final File file = getFileStreamPath(filename);
              final String path = file.getAbsolutePath();
              if (file.exists()) {
                // The delete result is not used; markNotFound below prevents the file being
                // requested again either way.
                new FileDeleteTask(new FileDeleteTask.FileDeleteListener() {
                  @Override
                  public final void onDeleted(boolean ok) {
                  }

                }).execute(new String[] { path });
              }
              markNotFound(AudioCacheService.this, filename);
              if ((filename != null && filename.length() > 0)) {
                // The merged map stays reachable only as currentName's entry once its own name is
                // removed.
                if (caches != null)
                  caches.remove(filename);
              }
              done = true;
            }
          }
          if (done) {
            // Stamping activity makes isSaveDue true, so the combined entries are written to the
            // current file at the next save.
            lastActivityTime = System.currentTimeMillis();
            broadcastLoaded(filename);
          }
        } else {
          // A normal load is applied only if the file is still current; a reply for a file
          // switched away from is ignored.
          if (filename != null && filename.length() > 0
              && filename.equals(currentName)) {
            // The loaded map is in the registry by now, so switchCurrent adopts it and merges in
            // the entries the in-memory map gained while the load ran.
            switchCurrent(filename, true);
            if (filename.equals(nextName))
              nextName = "";
            lastActivityTime = System.currentTimeMillis();
            broadcastLoaded(filename);
            loadingFile = "";
          }
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheLoader.broadcast.CANCELLED"
          .equals(action)) {
        String filename = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME");
        // Only the load that is still in flight is reported as cancelled.
        if (filename != null && filename.equals(loadingFile)) {
          broadcastCancelled(filename);
          loadingFile = "";
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheLoader.broadcast.FILE_NOT_FOUND"
          .equals(action)) {
        String filename = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME");
        // A queued merge whose file is missing is flagged so queueLoad skips it from then on; a
        // missing file in a normal load is reported as an error instead.
        if (intent.getBooleanExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.MERGE_AND_DELETE",
            false)) {
          markNotFound(AudioCacheService.this, filename);
        } else {
          if (filename != null && filename.equals(loadingFile)) {
            broadcastError();
            loadingFile = "";
          }
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheLoader.broadcast.ERROR"
          .equals(action)) {
        String filename = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME");
        // Errors from a merge load are not reported; only the normal load still in flight produces
        // an ERROR broadcast.
        if (!intent.getBooleanExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.MERGE_AND_DELETE",
            false)) {
          if (filename != null && filename.equals(loadingFile)) {
            broadcastError();
            loadingFile = "";
          }
        }
      }
    }

  }

  /**
   * Handles the saver's replies for the save named by savingFile. Every outcome clears savingFile
   * and then starts any deferred load in nextName, so one save and its following load run in
   * order.
   */
  public class AudioCacheSaverReceiver extends BroadcastReceiver {
    @Override()
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheSaver.broadcast.SAVED"
          .equals(action)) {
        String filename = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME");
        if (filename != null && filename.equals(savingFile)) {
          // The start time travels with the reply, so changes stamped while the save was running
          // remain newer and keep isSaveDue true; the current time is used only when the extra is
          // missing.
          lastSaveTime = intent.getLongExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TIMESTAMP",
              System.currentTimeMillis());
          Intent savedIntent = new Intent();
          // The saver's result is rebroadcast under this service's own SAVED action, with the file
          // name.
          savedIntent.setAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.broadcast.SAVED");
          savedIntent.addCategory(Intent.CATEGORY_DEFAULT);
          savedIntent.putExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME",
              filename);
          broadcaster.sendBroadcast(savedIntent);
          savingFile = "";
          if (nextName != null && nextName.length() > 0) {
            loadCache(nextName);
            nextName = "";
          }
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheSaver.broadcast.CANCELLED"
          .equals(action)) {
        String filename = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME");
        if (filename != null && filename.equals(savingFile)) {
          // A cancelled save leaves lastSaveTime as it was, so the same changes are still due on
          // the next check.
          broadcastCancelled(filename);
          savingFile = "";
          if (nextName != null && nextName.length() > 0) {
            loadCache(nextName);
            nextName = "";
          }
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheSaver.broadcast.ERROR"
          .equals(action)) {
        String filename = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FILENAME");
        if (filename != null && filename.equals(savingFile)) {
          // A failed save also leaves lastSaveTime unchanged, so isSaveDue still reports the
          // unsaved changes.
          broadcastError();
          savingFile = "";
          if (nextName != null && nextName.length() > 0) {
            loadCache(nextName);
            nextName = "";
          }
        }
      }
    }

  }

  /**
   * Handles the updater's replies for downloads recorded into a cache file that was not current
   * when they finished.
   */
  public class AudioCacheUpdaterReceiver extends BroadcastReceiver {
    @Override()
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.broadcast.SAVED"
          .equals(action)) {
        String key = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.KEY");
        if (key != null && key.length() > 0) {
          String path = intent.getStringExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PATH");
          // When the current map already handled the download, autoplay was removed from the
          // updater intent, so playback is not started twice.
          if (intent.getBooleanExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY",
              false)) {
            PendingIntent autoplayIntent = intent.getParcelableExtra(
                "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY_INTENT");
            if (autoplayIntent != null) {
              try {
                autoplayIntent.send();
              } catch (PendingIntent.CanceledException e) {
              }
            }
          }
          // The URI is still pending only if the downloader receiver did not release it, which
          // happens when the current map lacked the URI; this is where its share of activeTasks is
          // released.
          if (isPending(key)) {
            if (pendingDownloads != null) {
              pendingDownloads.remove(key);
              if (pendingDownloads.isEmpty())
                pendingDownloads = null;
            }
            AudioCacheService.this.broadcastDownloaded(key, path);
            activeTasks--;
            if (activeTasks <= 0) {
              activeTasks = 0;
              AudioCacheService.this.saveIfNeeded();
              stopForeground(true);
            }
          } else
            AudioCacheService.this.broadcastDownloaded(key, path);
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.broadcast.CANCELLED"
          .equals(action)) {
        String key = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.KEY");
        if (key != null && key.length() > 0) {
          // A cancelled recording releases the pending URI and its share of activeTasks, the same
          // way a successful one does.
          if (isPending(key)) {
            if (pendingDownloads != null) {
              pendingDownloads.remove(key);
              if (pendingDownloads.isEmpty())
                pendingDownloads = null;
            }
            activeTasks--;
            if (activeTasks <= 0) {
              activeTasks = 0;
              AudioCacheService.this.saveIfNeeded();
              stopForeground(true);
            }
          }
        }
      } else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCacheUpdater.broadcast.ERROR"
          .equals(action)) {
        String key = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.KEY");
        if (key != null && key.length() > 0) {
          // A failed recording releases the pending URI and its share of activeTasks without any
          // broadcast, so the foreground can still end.
          if (isPending(key)) {
            if (pendingDownloads != null) {
              pendingDownloads.remove(key);
              if (pendingDownloads.isEmpty())
                pendingDownloads = null;
            }
            activeTasks--;
            if (activeTasks <= 0) {
              activeTasks = 0;
              AudioCacheService.this.saveIfNeeded();
              stopForeground(true);
            }
          }
        }
      }
    }

  }

}
