/*
 * Runs playlist loading, expanding and saving as queued background work, and reports each outcome
 * through local broadcasts. Callers build intents (createLoadIntent for loads); onHandleIntent
 * then runs them one at a time on the IntentService worker thread. The shared playlist sits in a
 * static field: LOAD fills it, EXPAND rebuilds it with tracks from resource arrays, and SAVE
 * writes it to a file. Each step records a status both in a field and in shared preferences, so
 * the static is* helpers can read progress without a service instance. A CANCEL intent is handled
 * at once on the main thread in onStartCommand, which marks the running store or builder as
 * cancelled.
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

public class Audioplayer_1617893178_46bc96b61a_PlaylistManager extends IntentService {
    //Actions
    private static final String ACTION = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.action.";
    private static final String LOAD = ACTION + "LOAD";
    private static final String SAVE = ACTION + "SAVE";
    private static final String EXPAND = ACTION + "EXPAND";
    private static final String CANCEL = ACTION + "CANCEL";

    //Action parameters
    private static final String EXTRA = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.";
    private static final String FILENAME = EXTRA + "FILENAME";
    private static final String MAX_AGE_MILLISECS = EXTRA + "MAX_AGE_MILLISECS";
    private static final String FILES_RES_ID = EXTRA + "FILES_RES_ID";
    private static final String TITLES_RES_ID = EXTRA + "TITLES_RES_ID";
    private static final String DESCRIPTIONS_RES_ID = EXTRA + "DESCRIPTIONS_RES_ID";
    private static final String TRACK_TYPES_RES_ID = EXTRA + "TRACK_TYPES_RES_ID";
    private static final String STATUS = EXTRA + "STATUS";
    private static final String PLAYLIST_ID = EXTRA + "PLAYLIST_ID";
    private static final String SAVE_AFTER_EXPANDING = EXTRA + "SAVE_AFTER_EXPANDING";

    //Broadcasts
    private static final String BROADCAST = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.";
    public static final String BROADCAST_PLAYLIST_LOADED = BROADCAST + "PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST + "PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = BROADCAST + "PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED = BROADCAST + "PLAYLIST_SAVED";
    public static final String BROADCAST_ERROR = BROADCAST + "ERROR";

    /**
     * Static, so the playlist is shared with callers through the accessors and outlives a single
     * service instance while the process lives.
     */
    private static Playlist currentPlaylist = null;
    /**
     * Volatile because onStartCommand and onDestroy run on the main thread and read these
     * references while onHandleIntent replaces them on the worker thread.
     */
    private volatile Playlist.PlaylistStore playlistStore = null;
    private volatile Playlist.PlaylistBuilder playlistBuilder = null;
    private LocalBroadcastManager broadcastManager = null;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set only by a CANCEL intent and never reset, so every later intent handled by the same
     * instance reports a cancelled outcome.
     */
    private volatile boolean cancelled = false;

    public Audioplayer_1617893178_46bc96b61a_PlaylistManager() {
        super("Audioplayer_1617893178_46bc96b61a_PlaylistManager");
    }

    /**
     * Returns the prefix shared by the action and broadcast names. It can be used to match this
     * service's broadcast actions without listing each one.
     */
    public static String getActionPrefix() {
        return "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.";
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    static Intent createLoadIntent(Context context, String filename) {
        Intent intent = new Intent(LOAD, null, context, Audioplayer_1617893178_46bc96b61a_PlaylistManager.class);
        intent.putExtra(FILENAME, filename);
        // A max age of 0 turns off the staleness check in loadPlaylist, so an intent built here
        // loads a file of any age.
        intent.putExtra(MAX_AGE_MILLISECS, 0l);
        return intent;
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus readStatus = readStatus(contextWrapper);

        // EXPANDING counts as saving because an expand can end with a save.
        return readStatus == PlaylistStatus.SAVING
                || readStatus == PlaylistStatus.EXPANDING;
    }

    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus readStatus = readStatus(contextWrapper);

        // EXPANDING also counts as loading, so callers wait while the shared playlist is being
        // replaced.
        return readStatus == PlaylistStatus.LOADING
                || readStatus == PlaylistStatus.EXPANDING;
    }

    /**
     * Reads the status that setStatus stored. This works from any context in the same app even
     * when the service is not running, and gives UNKNOWN if nothing has been written yet.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus newStatus = PlaylistStatus.UNKNOWN;//The value used as default

        SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager", Context.MODE_PRIVATE);

        if (sharedPreferences != null && sharedPreferences.contains("STATUS")) {
            //We do have a value
            newStatus = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }

        return newStatus;
    }

    /**
     * Returns null on cancel, failure, staleness, a missing file or an I/O error. The status tells
     * these cases apart, except cancel, which leaves it at LOADING so the caller's cancel check
     * handles it.
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        playlistStore = new Playlist.PlaylistStore();

        Playlist playlist = null;
        if (playlistStore != null) {
            try {
                // Taken before load runs, so time spent reading the file is not counted as age.
                long currentTime = System.currentTimeMillis();

                playlistStore.load(this, filename);
                if (playlistStore.isCancelled() || playlistStore.isFailed()) {
                    //Cancelled or failed store
                    if (playlistStore.isFailed()) {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                    return playlist;
                }

                //Check the age
                long age = currentTime - playlistStore.timestamp;
                // A negative age means the stored timestamp is in the future. Example: maxAge
                // 86,400,000 and a timestamp 90,000,000 ms old gives STALE, while 3,600,000 ms old
                // passes.
                if (maxAge > 0l
                        && (age < 0l || age > maxAge)) {
                    //Too old
                    setStatus(PlaylistStatus.STALE);
                    return playlist;
                }

                playlist = playlistStore.getPlaylist(this);

                setStatus(PlaylistStatus.FRESH);

                // Status is set to FRESH before AudioService is told, so anything it triggers that
                // reads the status sees the load as finished.
                AudioService.onPlaylistLoaded(playlist);
            } catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * A null playlist, a null or empty filename, and an IOException all end in ERROR_SAVING and an
     * error broadcast carrying the filename. Only a successful save returns early with SAVED.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null
                && filename != null
                && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            playlistStore = new Playlist.PlaylistStore(playlist);
            if (playlistStore == null) {
                return;
            }
            try {
                playlistStore.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                broadcastSaved(filename);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * The field feeds broadcastError and onDestroy. The preference feeds readStatus, and commit
     * writes it synchronously so a reader right after sees the new value.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;
        saveStatus("STATUS", newStatus);
    }

    private void broadcastSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Keeps the enum name as a string so readStatus can turn it back with valueOf.
     */
    private void saveStatus(String name, PlaylistStatus newStatus) {
        SharedPreferences sharedPreferences = getSharedPreferences("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager", MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString(name, newStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * The broadcast always carries the current status name. Filename and playlist ID are added
     * only when given, because the expand errors have no filename and the load errors have no ID.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(STATUS, status.name());
        if (filename != null) {
            intent.putExtra(FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(PLAYLIST_ID, playlistId);
        }

        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every broadcast helper uses this manager. onCreate runs before any intent is handled, so
        // it is set by then.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // A store that is saving is left alone so that a write already in progress is not cut off.
        // A pending or running load is marked cancelled.
        if (status != PlaylistStatus.SAVING//Don't cancel saving
                && playlistStore != null) {
            //Stop the store if it is still busy
            if (playlistStore.isPending()
                    || playlistStore.isRunning()) {
                playlistStore.state = Playlist.PlaylistStore.State.CANCELLED;
            }
        }

        if (playlistBuilder != null) {
            if (playlistBuilder.isPending()
                    || playlistBuilder.isRunning()) {
                playlistBuilder.cancel();
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            if (LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);

                Playlist newPlaylist = null;
                final String filename = intent.getStringExtra(FILENAME);
                // The one-day default (86,400,000 ms) applies only when the extra is absent.
                // createLoadIntent always sends 0.
                long maxAge = intent.getLongExtra(MAX_AGE_MILLISECS, 1000l * 60l * 60l * 24l);//One day as milliseconds as default
                if (filename != null
                        && !"".equals(filename)) {
                    newPlaylist = loadPlaylist(filename, maxAge);
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                // This check comes after the load returns so that a cancel that happened during
                // the load is reported as CANCELLED_LOADING rather than NOT_LOADED.
                if (cancelled
                        || (playlistStore != null && playlistStore.isCancelled())
                        || (playlistBuilder != null && playlistBuilder.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                if (newPlaylist != null) {
                    if (newPlaylist != null) {
                        Intent answerIntent = new Intent();
                        answerIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                        answerIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The shared playlist is replaced only on success. A failed load keeps the
                        // earlier one.
                        currentPlaylist = newPlaylist;
                        answerIntent.putExtra(FILENAME, filename);
                        answerIntent.putExtra(PLAYLIST_ID, newPlaylist.id);

                        broadcastManager.sendBroadcast(answerIntent);
                    }
                } else {
					Intent answerIntent = new Intent();
                    answerIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                    answerIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The status sent here is whatever loadPlaylist set, such as STALE, NOT_FOUND
                    // or ERROR_LOADING, so receivers can tell why nothing was loaded.
                    answerIntent.putExtra(STATUS, status.name());
                    answerIntent.putExtra(FILENAME, filename);

                    broadcastManager.sendBroadcast(answerIntent);
                }
            } else if (EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);

                // EXPAND needs a playlist already set by a LOAD or by setCurrentPlaylist. Without
                // one it fails at once with ERROR_EXPANDING.
                final Playlist oldPlaylist = currentPlaylist;
                if (oldPlaylist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }
                String currentPlaylistId = oldPlaylist.id;

                Playlist newPlaylist = null;
                // Missing resource IDs default to 0, and these are passed unchecked to
                // getStringArray below.
                int filesResId = intent.getIntExtra(FILES_RES_ID, 0);
                int titlesResId = intent.getIntExtra(TITLES_RES_ID, 0);
                int descriptionsResId = intent.getIntExtra(DESCRIPTIONS_RES_ID, 0);
                int trackTypesResId = intent.getIntExtra(TRACK_TYPES_RES_ID, 0);
                final String filename = intent.getStringExtra(FILENAME);
                boolean save = false;
                // A null filename passes this test, so save can be true. savePlaylist then rejects
                // the null and reports ERROR_SAVING after the expand has already succeeded.
                if (!"".equals(filename)
                        && intent.getBooleanExtra(SAVE_AFTER_EXPANDING, false)) {
                    save = true;
                }

                if (cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, oldPlaylist.id);
                    return;
                } else {
                    Resources resources = getResources();
                    if (resources != null) {
                        // The new playlist keeps the old ID, name, description, artwork, author
                        // and genre, so receivers see the same playlist with the tracks from the
                        // four resource arrays added.
                        playlistBuilder = new Playlist.PlaylistBuilder(oldPlaylist.id, oldPlaylist.name);
                        if (playlistBuilder != null) {
                            String[] files = resources.getStringArray(filesResId);
                            String[] titles = resources.getStringArray(titlesResId);
                            String[] descriptions = resources.getStringArray(descriptionsResId);
                            String[] trackTypes = resources.getStringArray(trackTypesResId);

                            playlistBuilder.description = oldPlaylist.description;
                            playlistBuilder.artwork = oldPlaylist.artwork;
                            playlistBuilder.author = oldPlaylist.author;
                            playlistBuilder.genre = oldPlaylist.genre;

                            newPlaylist = playlistBuilder
                                    .addTracks(files, titles, descriptions, trackTypes)
                                    .build();
                        }
                    }
                }

                // The builder's own cancel flag is checked first, so a cancel during build() is
                // reported as CANCELLED_EXPANDING even if a playlist came back.
                if (playlistBuilder != null
                        && playlistBuilder.isCancelled()) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, currentPlaylistId);
                } else if (newPlaylist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, currentPlaylistId);
                } else {
                    setStatus(PlaylistStatus.EXPANDED);

                    // Receives the expanded playlist, before currentPlaylist is replaced below.
                    AudioService.onPlaylistExpanded(newPlaylist);

                    if (newPlaylist != null) {
                        Intent answerIntent = new Intent();
                        answerIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                        answerIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        currentPlaylist = newPlaylist;
                        answerIntent.putExtra(PLAYLIST_ID, newPlaylist.id);

                        broadcastManager.sendBroadcast(answerIntent);
                    }

                    // The save runs only after the expanded broadcast, so receivers hear EXPANDED
                    // before SAVED or a save error.
                    if (save) {
                        savePlaylist(newPlaylist, filename);
                    }
                }
            } else if (SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                // Saves whatever shared playlist is current. If none is set, savePlaylist reports
                // ERROR_SAVING.
                Playlist playlist = currentPlaylist;
                final String filename = intent.getStringExtra(FILENAME);
                savePlaylist(playlist, filename);
            } else if (CANCEL.equals(action)) {
                //Well this one is ignored.
            }

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            // onStartCommand runs on the main thread before the intent is queued, so a cancel
            // reaches a running load or expand without waiting behind it in the queue.
            if (CANCEL.equals(action)) {
                //Only if we have a intent in cancel mode
                //don't stop the service if it has restarted (intent will be null)
                cancelled = true;
                if (playlistStore != null) {
                    // Setting the state directly lets the store's own isCancelled checks see the
                    // cancel. onHandleIntent and loadPlaylist check it once the load returns.
                    playlistStore.state = Playlist.PlaylistStore.State.CANCELLED;
                }
                if (playlistBuilder != null) {
                    playlistBuilder.cancel();
                }
                //Kill self
                stopSelf();
            }
        }
        // The CANCEL intent is still passed on and queued, which is why onHandleIntent has an
        // empty branch for it. stopSelf with no start ID asks the system to stop the service even
        // if other intents are still queued.
        return super.onStartCommand(intent, flags, startId);
    }

}
