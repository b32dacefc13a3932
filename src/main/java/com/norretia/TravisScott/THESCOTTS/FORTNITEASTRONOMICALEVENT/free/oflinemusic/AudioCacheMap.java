package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The offline cache state of a player: one CacheItem per source URI. Audio files live in
 * getDirectory() on external storage; the map itself is saved to a file in the app's private files
 * dir. Methods are synchronized, as the loader, saver and players' sync tasks use maps off the main
 * thread.
 */
public class AudioCacheMap {
  public interface CacheMapListener {
    void onFileDeleted(String key, String path, boolean deleted);
  }

  static final AudioCacheMap defaultInstance = new AudioCacheMap();

  CacheMapListener mapListener;
  CacheStatusSource.CacheStatusListener statusListener;
  private final Map<String, CacheItem> items;
  /**
   * Fixed when the map is created, from external storage and this class's Java package name.
   */
  private final String directory = new File(Environment.getExternalStorageDirectory(),
      "Android/data/" + AudioCacheMap.class.getPackage().getName() + "/files/audio_cache")
          .getPath();

  public AudioCacheMap() {
    this(AudioCacheService.getDefaultSize(), null);
  }

  public AudioCacheMap(int size, CacheMapListener listener) {
    // Insertion order is kept, and a put on an existing key does not move it. So save() writes
    // entries in the order they were first added.
    items = new LinkedHashMap<String, CacheItem>(size);
    mapListener = listener;
  }

  /**
   * Caller must hold the lock. Unlike getItem, this creates and stores an empty item for an
   * unknown key.
   */
  private CacheItem item(String key) {
    CacheItem item = items.get(key);
    if (item == null) {
      item = new CacheItem();
      items.put(key, item);
    }
    return item;
  }

  // A change of status or of the cached flag is reported with the item's status.
  private void changed(String key, CacheItem item) {
    if (statusListener != null)
      statusListener.onStatusChanged(key, item.status);
  }

  public synchronized boolean contains(String key) {
    return items.containsKey(key);
  }

  public synchronized CacheItem getItem(String key) {
    CacheItem item = items.get(key);
    // An unknown key gets an item this map does not keep; changes go through the setters instead.
    return item != null ? item : CacheItem.empty();
  }

  public synchronized CacheItem.CacheItemStatus getStatus(String key) {
    return getItem(key).status;
  }

  public synchronized void setStatus(String key, CacheItem.CacheItemStatus status) {
    CacheItem item = item(key);
    // Setting the same status again reports nothing.
    if (item.status != status) {
      item.status = status;
      changed(key, item);
    }
  }

  public synchronized void setProgress(String key, int progress) {
    // Progress alone is not reported to the status listener.
    item(key).progress = progress;
  }

  public synchronized void setProgressAndStatus(String key, int progress,
      CacheItem.CacheItemStatus status) {
    // Progress is written before setStatus, so a listener that looks the item up sees the new
    // progress.
    item(key).progress = progress;
    setStatus(key, status);
  }

  public synchronized boolean isCached(String key) {
    return getItem(key).complete;
  }

  public synchronized void setCached(String key, boolean cached) {
    CacheItem item = item(key);
    if (item.complete != cached) {
      item.complete = cached;
      changed(key, item);
    }
  }

  // The full path of the key's file, or "" when none was assigned.
  public synchronized String getFilePath(String key) {
    String path = getItem(key).filePath;
    return path != null ? path : "";
  }

  public synchronized String getFileName(String key) {
    return new File(getFilePath(key)).getName();
  }

  public synchronized void setFileName(String key, String path) {
    item(key).filePath = path;
  }

  public String getDirectory() {
    return directory;
  }

  // A path in getDirectory(), kept apart per URI and ending in the URI's own file name.
  public String createFileName(String key) {
    // For a key ending in /song.mp3 whose hashCode() is 255, the result is
    // <directory>/ff_song.mp3. Negative hash codes print as eight hex digits.
    return new File(directory, Integer.toHexString(key.hashCode()) + "_"
        + URLUtil.guessFileName(key, null, null)).getPath();
  }

  /**
   * Takes the other map's entries, except where this map holds a complete file and the other
   * does not. A complete file that an entry no longer points at is deleted.
   */
  public void merge(AudioCacheMap other) {
    // The other map is copied under its own lock, which is released before this map's lock is
    // taken. So the two locks are never held together.
    Map<String, CacheItem> from = new LinkedHashMap<String, CacheItem>();
    synchronized (other) {
      for (Map.Entry<String, CacheItem> e : other.items.entrySet())
        from.put(e.getKey(), e.getValue().copy());
    }
    List<String[]> superseded = new ArrayList<String[]>();
    synchronized (this) {
      for (Map.Entry<String, CacheItem> e : from.entrySet()) {
        CacheItem mine = items.get(e.getKey());
        CacheItem theirs = e.getValue();
        // A complete local file wins over an incomplete incoming entry. When both are complete,
        // the incoming entry replaces the local one, and the local file is queued for deletion if
        // its path differs.
        if (mine != null && mine.complete) {
          if (!theirs.complete)
            continue;
          if (mine.filePath != null && !mine.filePath.equals(theirs.filePath))
            superseded.add(new String[] { e.getKey(), mine.filePath });
        }
        items.put(e.getKey(), theirs);
      }
    }
    // Deletions start after the lock is released. The listener hears each key, path and whether
    // the delete succeeded.
    for (final String[] file : superseded) {
      new FileDeleteTask(new FileDeleteTask.FileDeleteListener() {
        @Override
        public void onDeleted(boolean ok) {
          if (mapListener != null)
            mapListener.onFileDeleted(file[0], file[1], ok);
        }
      }).execute(file[1]);
    }
  }

  /**
   * Adds the entries of the named file in the app's files dir. Throws FileNotFoundException when
   * there is no such file.
   */
  public void load(Context context, String fileName, CacheTask task) throws IOException {
    DataInputStream in = new DataInputStream(
        new BufferedInputStream(context.openFileInput(fileName)));
    try {
      // Format: an int count, then for each entry the key, status name, progress int, complete
      // flag and file path, with an empty string for no path. It must match save().
      int count = in.readInt();
      // A cancelled load stops early and keeps the entries already read.
      for (int i = 0; i < count && !task.isCancelled(); i++) {
        String key = in.readUTF();
        CacheItem item = new CacheItem();
        // The status name must be a constant of CacheItemStatus, or valueOf throws.
        item.status = CacheItem.CacheItemStatus.valueOf(in.readUTF());
        item.progress = in.readInt();
        item.complete = in.readBoolean();
        String path = in.readUTF();
        item.filePath = path.length() > 0 ? path : null;
        // Each entry is added under the lock, so readers on other threads see whole entries.
        synchronized (this) {
          items.put(key, item);
        }
      }
    } finally {
      in.close();
    }
  }

  /**
   * Writes the entries to the named file in the app's files dir, through a temporary file so a
   * cancelled or failed save leaves the last saved file in place.
   */
  public void save(Context context, String fileName, CacheTask task) throws IOException {
    // Items are copied under the lock, so the file is written without holding it and reflects one
    // moment.
    Map<String, CacheItem> snapshot = new LinkedHashMap<String, CacheItem>();
    synchronized (this) {
      for (Map.Entry<String, CacheItem> e : items.entrySet())
        snapshot.put(e.getKey(), e.getValue().copy());
    }
    String tempName = fileName + ".tmp";
    DataOutputStream out = new DataOutputStream(
        new BufferedOutputStream(context.openFileOutput(tempName, Context.MODE_PRIVATE)));
    try {
      // The count is the full snapshot size even when a cancel ends the loop early. Such a temp
      // file is deleted below and never renamed.
      out.writeInt(snapshot.size());
      for (Map.Entry<String, CacheItem> e : snapshot.entrySet()) {
        if (task.isCancelled())
          break;
        CacheItem item = e.getValue();
        out.writeUTF(e.getKey());
        out.writeUTF(item.status.name());
        out.writeInt(item.progress);
        out.writeBoolean(item.complete);
        out.writeUTF(item.filePath != null ? item.filePath : "");
      }
    } finally {
      out.close();
    }
    File temp = context.getFileStreamPath(tempName);
    // The rename puts the finished temp file in place of the saved one. A failed rename leaves the
    // temp file and throws.
    if (task.isCancelled())
      temp.delete();
    else if (!temp.renameTo(context.getFileStreamPath(fileName)))
      throw new IOException("Unable to write " + fileName);
  }
}
