/*
 * An IntentService that loads, expands and saves a playlist on its background worker thread,
 * handling one queued intent at a time and reporting each outcome as a local broadcast. Progress
 * is written both to an instance field and to private shared preferences under the key "STATUS",
 * so the static helpers can read it from any context without a reference to the service. The
 * loaded or expanded playlist lives in a static field that callers read through
 * getCurrentPlaylist. A cancel intent is seen in onStartCommand on the main thread, before it is
 * queued, so it can flag the load or expansion that the worker is running.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1617893177_fc0798564d_PlaylistManager extends IntentService
{
  // BEGIN STATIC CONSTANTS AND METHODS
  public static final String PREFIX = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_fc0798564d.PlaylistManager.";
  /**
   * Name of the shared preferences file that holds the persisted status; getStatus and saveStatus
   * must use the same name.
   */
  public static final String PREFS = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_fc0798564d.PlaylistManager";
  
  public static final String ACTION = PREFIX + "action";
  static final String ACTION_LOAD = ACTION + ".LOAD";
  static final String ACTION_SAVE = ACTION + ".SAVE";
  private static final String ACTION_EXPAND = ACTION + ".EXPAND";
  private static final String ACTION_CANCEL = ACTION + ".CANCEL";
  
  private static final String EXTRA = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra";
  static final String EXTRA_FILENAME = EXTRA + ".FILENAME";
  static final String EXTRA_STATUS = EXTRA + ".STATUS";
  /**
   * A value of 0 or less turns off the staleness check in loadPlaylist, because that check
   * requires maxAge > 0.
   */
  static final String EXTRA_MAX_AGE_MILLISECS = EXTRA + ".MAX_AGE_MILLISECS";
  private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA + ".SAVE_AFTER_EXPANDING";
  private static final String EXTRA_FILES_RES_ID = EXTRA + ".FILES_RES_ID";
  private static final String EXTRA_TITLES_RES_ID = EXTRA + ".TITLES_RES_ID";
  private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA + ".DESCRIPTIONS_RES_ID";
  private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA + ".TRACK_TYPES_RES_ID";
  static final String EXTRA_PLAYLIST_ID = EXTRA + ".PLAYLIST_ID";
  
  private static final String BROADCAST = PREFIX + "broadcast";
  static final String BROADCAST_PLAYLIST_LOADED = BROADCAST + ".PLAYLIST_LOADED";
  static final String BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST + ".PLAYLIST_NOT_LOADED";
  static final String BROADCAST_PLAYLIST_EXPANDED = BROADCAST + ".PLAYLIST_EXPANDED";
  static final String BROADCAST_PLAYLIST_SAVED = BROADCAST + ".PLAYLIST_SAVED";
  static final String BROADCAST_ERROR = BROADCAST + ".ERROR";
  
  public static String getPrefix()
  {
    return PREFIX;
  }
  
  static Playlist getCurrentPlaylist()
  {
    return currentPlaylist;
  }
  
  static void setCurrentPlaylist(Playlist r)
  {
    currentPlaylist = r;
  }
  
  static boolean isExpanding(ContextWrapper context)
  {
    boolean result = false;
    PlaylistStatus s = getStatus(context);
    result = s == PlaylistStatus.EXPANDING;
    return result;
  }
  
  static boolean isLoading(ContextWrapper context)
  {
    boolean result = false;
    PlaylistStatus s = getStatus(context);
    // EXPANDING also counts as loading, so a caller that polls this stays blocked while an
    // expansion runs.
    result = s == PlaylistStatus.LOADING || s == PlaylistStatus.EXPANDING;
    return result;
  }
  
  static boolean isSaving(ContextWrapper context)
  {
    boolean result = false;
    PlaylistStatus s = getStatus(context);
    // EXPANDING also counts as saving, because an expansion may end with a save.
    result = s == PlaylistStatus.SAVING || s == PlaylistStatus.EXPANDING;
    return result;
  }
  
  static PlaylistStatus getStatus(ContextWrapper context)
  {
    PlaylistStatus result = PlaylistStatus.UNKNOWN;
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    if(prefs != null && prefs.contains("STATUS"))
    {
      // The stored string always comes from PlaylistStatus.name() in saveStatus, so valueOf finds
      // a matching constant.
      result = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name())); 
    }
    return result;
  }
  
  static Intent createLoadIntent(Context context, String filename)
  {
    Intent result = new Intent(ACTION_LOAD, null, context, Audioplayer_1617893177_fc0798564d_PlaylistManager.class);
    result.putExtra(EXTRA_FILENAME, filename);
    // A max age of 0 skips the age check, so the file is accepted whatever its timestamp.
    result.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
    return result;
  }
  // END STATIC CONSTANTS AND METHODS
  // BEGIN INSTANCE VARIABLES AND METHODS
  private static Playlist currentPlaylist;
  /**
   * Holds the store for a load or for a save. It is volatile because onStartCommand and onDestroy
   * read it on the main thread while the worker thread replaces it.
   */
  private volatile Playlist.PlaylistStore loader;
  private volatile Playlist.PlaylistBuilder expander;
  /**
   * Set by a cancel intent on the main thread and read by the worker in the load and expand
   * branches.
   */
  private volatile boolean cancelled;
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
  private LocalBroadcastManager broadcastManager;
  
  public Audioplayer_1617893177_fc0798564d_PlaylistManager()
  {
    super("Audioplayer_1617893177_fc0798564d_PlaylistManager");
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    this.broadcastManager = LocalBroadcastManager.getInstance(this);
  }
  
  @Override
  public void onDestroy()
  {
    // A store used for saving is left running, so a save that is in progress is not interrupted
    // when the service is destroyed.
    if (status != PlaylistStatus.SAVING && this.loader != null && (this.loader.isRunning() || this.loader.isPending()))
    {
      // Interrupt the running load
      this.loader.state = Playlist.PlaylistStore.State.CANCELLED;
    }
    if (expander != null && (expander.isRunning() || expander.isPending()))
    {
      expander.cancel();
    }
    super.onDestroy();
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    if (intent != null)
    {
      final String action = intent.getAction();
      if (ACTION_LOAD.equals(action))
      {
        setStatus(PlaylistStatus.LOADING);
        String filename = intent.getStringExtra(EXTRA_FILENAME);
        // The default of 86,400,000 ms (one day) applies only when the extra is absent;
        // createLoadIntent always sets 0.
        long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000); // 1 day
        // Stays null in this branch, so error broadcasts for a load carry only the filename.
        String playlistId = null;
        if (filename != null && !"".equals(filename))
        {
          final Playlist playlist = loadPlaylist(filename, maxAge);
          // Cancellation is checked after the load returns and takes priority, so a playlist
          // loaded just before a cancel is dropped and never becomes current.
          if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled()))
          {
            setStatus(PlaylistStatus.CANCELLED_LOADING);
            broadcastError(filename, playlistId);
          }
          else if (playlist == null)
          {
            // loadPlaylist returns null for stale, missing or failed files and has already set the
            // matching status.
            Intent si = new Intent();
            si.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
            si.addCategory(Intent.CATEGORY_DEFAULT);
            // The status sent with NOT_LOADED tells receivers why: STALE, NOT_FOUND or
            // ERROR_LOADING.
            si.putExtra(EXTRA_STATUS, status.name());
            si.putExtra(EXTRA_FILENAME, filename);
            broadcastManager.sendBroadcast(si);
          }
          else
          {
            if (playlist != null)
            {
              Intent si = new Intent();
              si.setAction(BROADCAST_PLAYLIST_LOADED);
              si.addCategory(Intent.CATEGORY_DEFAULT);
              // The current playlist is set before the broadcast, so receivers that call
              // getCurrentPlaylist see the new one.
              setCurrentPlaylist(playlist);
              si.putExtra(EXTRA_FILENAME, filename);
              si.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
              broadcastManager.sendBroadcast(si);
            }
          }
        }
        else
        {
          // Reached when the filename extra is missing or empty.
          setStatus(PlaylistStatus.ERROR_LOADING);
          broadcastError(filename, playlistId);
        }
      }
      else if (ACTION_EXPAND.equals(action))
      {
        setStatus(PlaylistStatus.EXPANDING);
        Playlist original = getCurrentPlaylist();
        Playlist playlist = original;
        String uuid = null;
        if (playlist != null)
        {
          uuid = playlist.id;
          int filesId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
          int titlesId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
          int descriptionsId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
          int trackTypesId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
          String filename = intent.getStringExtra(EXTRA_FILENAME);
          // A null filename passes this test, so saveAfter can be true; savePlaylist then rejects
          // the null name and reports ERROR_SAVING.
          boolean saveAfter = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
          if (cancelled)
          {
            setStatus(PlaylistStatus.CANCELLED_EXPANDING);
            broadcastError(null, uuid);
            playlist = null;
            return;
          }
          else if (playlist != null)
          {
            Resources resources = getResources();
            if (resources != null)
            {
              // The builder takes the id and name from the current playlist. The next lines copy
              // its metadata, then the four resource arrays are added as tracks before build.
              expander = new Playlist.PlaylistBuilder(playlist.id, playlist.name);
              if (expander != null)
              {
                String[] files = resources.getStringArray(filesId);
                String[] titles = resources.getStringArray(titlesId);
                String[] descriptions = resources.getStringArray(descriptionsId);
                String[] trackTypes = resources.getStringArray(trackTypesId);
                expander.description = playlist.description;
                expander.artwork = playlist.artwork;
                expander.category = playlist.category;
                expander.tags = playlist.tags;
                playlist = expander.addTracks(files, titles, descriptions, trackTypes).build();
              }
              else
              {
                playlist = null;
              }
            }
            else
            {
              playlist = null;
            }
          }
          // A cancel that arrives on the main thread while build runs marks the expander as
          // cancelled, and that outcome wins over the built playlist.
          if (expander != null && expander.isCancelled())
          {
            setStatus(PlaylistStatus.CANCELLED_EXPANDING);
            broadcastError(null, uuid);
          }
          else if (playlist != null)
          {
            setStatus(PlaylistStatus.EXPANDED);
            // AudioService is notified before the current playlist is replaced and before the
            // broadcast goes out.
            AudioService.onPlaylistExpanded(playlist);
            if (playlist != null)
            {
              Intent si = new Intent();
              si.setAction(BROADCAST_PLAYLIST_EXPANDED);
              si.addCategory(Intent.CATEGORY_DEFAULT);
              setCurrentPlaylist(playlist);
              si.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
              broadcastManager.sendBroadcast(si);
            }
            if (saveAfter)
            {
              // The save sets its own status, so EXPANDED is replaced by SAVED or ERROR_SAVING.
              savePlaylist(playlist, filename);
            }
          }
          else
          {
            setStatus(PlaylistStatus.ERROR_EXPANDING);
            broadcastError(null, uuid);
          }
        }
        else
        {
          setStatus(PlaylistStatus.ERROR_EXPANDING);
          broadcastError(null, uuid);
        }
      }
      else if (ACTION_SAVE.equals(action))
      {
        // Playlist and filename are checked inside savePlaylist, which also sets SAVING again
        // before it writes.
        setStatus(PlaylistStatus.SAVING);
        Playlist playlist = getCurrentPlaylist();
        String filename = intent.getStringExtra(EXTRA_FILENAME);
        savePlaylist(playlist, filename);
      }
      else if (ACTION_CANCEL.equals(action))
      {
        // Do nothing
      }
    }
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (intent != null)
    {
      final String action = intent.getAction();
      if (ACTION_CANCEL.equals(action))
      {
        // The flag, the loader state and the expander cancel are all set here at once, because the
        // queued cancel intent only reaches onHandleIntent after the current work ends.
        cancelled = true;
        if (loader != null)
        {
          loader.state = Playlist.PlaylistStore.State.CANCELLED;
        }
        if (expander != null)
        {
          expander.cancel();
        }
        stopSelf();
      }
    }
    // The cancel intent is still passed on and queued, and onHandleIntent treats it as a no-op.
    return super.onStartCommand(intent, flags, startId);
  }
  
  private Playlist loadPlaylist(String filename, long maxAge)
  {
    Playlist result = null;
    loader = new Playlist.PlaylistStore();
    if (loader != null)
    {
      try
      {
        // The time is taken before the load, so time spent reading the file does not add to the
        // age.
        long now = System.currentTimeMillis();
        loader.load(this, filename);
        // A store that is cancelled but not failed leaves the status at LOADING and returns null;
        // the caller then detects the cancellation through loader.isCancelled.
        if (!loader.isCancelled() && !loader.isFailed())
        {
          long currentAge = (now - loader.timestamp);
          // Example: maxAge 86,400,000 and a timestamp two days old give an age of 172,800,000,
          // which is more than maxAge, so the status is STALE and null is returned. A timestamp in
          // the future gives a negative age and is also stale.
          if (maxAge > 0 && (currentAge < 0 || currentAge > maxAge))
          {
            setStatus(PlaylistStatus.STALE);
          }
          else
          {
            result = loader.getPlaylist(this);
            setStatus(PlaylistStatus.FRESH);
            AudioService.onPlaylistLoaded(result);
          }
        }
        else if (loader.isFailed())
        {
          setStatus(PlaylistStatus.ERROR_LOADING);
        }
      }
      catch(FileNotFoundException e)
      {
        // FileNotFoundException is a subclass of IOException, so it must be caught first to report
        // NOT_FOUND instead of ERROR_LOADING.
        setStatus(PlaylistStatus.NOT_FOUND);
      }
      catch(IOException e)
      {
        e.printStackTrace();
        setStatus(PlaylistStatus.ERROR_LOADING);
      }
    }
    return result;
  }
  
  private void savePlaylist(Playlist playlist, String filename)
  {
    boolean saved = false;
    if (playlist != null && filename != null && !"".equals(filename))
    {
      setStatus(PlaylistStatus.SAVING);
      // The loader field now holds the save store; onDestroy checks the SAVING status and leaves
      // this store alone.
      loader = new Playlist.PlaylistStore(playlist);
      if (loader == null)
      {
        return;
      }
      try
      {
        loader.save(this, filename);
        saved = true;
        setStatus(PlaylistStatus.SAVED);
        broadcastSaved(filename);
      }
      catch(IOException e)
      {
        e.printStackTrace();
      }
    }
    // Covers every failure here: a null playlist, a null or empty filename, or an IOException.
    // Each one sets ERROR_SAVING and sends an error broadcast.
    if (!saved)
    {
      setStatus(PlaylistStatus.ERROR_SAVING);
      broadcastError(filename, null);
    }
  }
  
  private void setStatus(PlaylistStatus status)
  {
    this.status = status;
    // The status is persisted on every change, so the static isLoading, isSaving and isExpanding
    // helpers follow the worker's progress.
    saveStatus("STATUS", status);
  }
  
  private void saveStatus(String name, PlaylistStatus value)
  {
    SharedPreferences prefs = this.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    if(prefs != null)
    {
      SharedPreferences.Editor prefsEdit = prefs.edit();
      if(prefsEdit != null)
      {
        prefsEdit.putString(name, value.name());
        // commit writes synchronously, so a getStatus call that runs after setStatus returns reads
        // the new value.
        prefsEdit.commit();
      }
    }
  }
  
  private void broadcastError(String filename, String playlistId)
  {
    Intent si = new Intent();
    si.setAction(BROADCAST_ERROR);
    si.addCategory(Intent.CATEGORY_DEFAULT);
    // Receivers tell cancellation apart from failure through this status name, such as
    // CANCELLED_LOADING versus ERROR_LOADING.
    si.putExtra(EXTRA_STATUS, status.name());
    if (filename != null)
    {
      si.putExtra(EXTRA_FILENAME, filename);
    }
    if (playlistId != null)
    {
      si.putExtra(EXTRA_PLAYLIST_ID, playlistId);
    }
    broadcastManager.sendBroadcast(si);
  }
  
  private void broadcastSaved(String filename)
  {
    Intent si = new Intent();
    si.setAction(BROADCAST_PLAYLIST_SAVED);
    si.addCategory(Intent.CATEGORY_DEFAULT);
    // The filename is sent without a null check because savePlaylist only calls this after a save
    // with a non-empty name.
    si.putExtra(EXTRA_FILENAME, filename);
    broadcastManager.sendBroadcast(si);
  }
  // END INSTANCE VARIABLES AND METHODS
}
