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

/**
 * Runs each action on one worker thread, one intent at a time; cancel is seen early because it is
 * handled in onStartCommand, before the queued intent reaches onHandleIntent.
 */
public class Audioplayer_1617893178_d215c81c78_PlaylistManager extends IntentService {

    /**
     * action to load a playlist.
     * will wait for whole playlist file to be read before returning from loading
     * broadcasts errors
     */
    static final String ACTION_LOAD
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.action.LOAD";
    /**
     * action to expand the current playlist i.e. the playlist loaded with the LOAD action.
     * will opt to save the expanded playlist to file if the EXTRA_SAVE_AFTER_EXPANDING value is
     * true.
     * the current playlist is initialised by this service once it has successfully loaded a 
     * playlist.
     * broadcasts errors
     */
    static final String ACTION_EXPAND
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.action.EXPAND";
    /**
     * action to save the current playlist i.e. the playlist loaded with the LOAD action and 
     * (possibly) expanded with the EXPAND action.
     * broadcasts errors
     */
    static final String ACTION_SAVE
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.action.SAVE";
    /**
     * action to cancel the loading or expanding of a playlist.
     * marks the running operations as cancelled and stops the service
     */
    static final String ACTION_CANCEL
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.action.CANCEL";
    /**
     * filename parameter. string value.
     * used by the load, expand and save actions.
     */
    static final String EXTRA_FILENAME
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME";
    /**
     * max age in milliseconds of the loaded playlist. long value
     * if the age exceeds this max age then the playlist is considered to have
     * expired i.e. ageInMilliSecs > maxAgeInMilliSecs
     * optional for loading. defaults to one day
     * ignored for other actions
     */
    static final String EXTRA_MAX_AGE_MILLISECS
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.MAX_AGE_MILLISECS";
    /**
     * "expand files resource ID" parameter. res Int ID value
     * used for expanding. defaults to 0.
     * ignored for other actions
     */
    static final String EXTRA_FILES_RES_ID
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILES_RES_ID";
    /**
     * "expand titles resource ID" parameter. res Int ID value
     * used for expanding. defaults to 0.
     * ignored for other actions
     */
    static final String EXTRA_TITLES_RES_ID
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.TITLES_RES_ID";
    /**
     * "expand descriptions resource ID" parameter. res Int ID value
     * used for expanding. defaults to 0.
     * ignored for other actions
     */
    static final String EXTRA_DESCRIPTIONS_RES_ID
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    /**
     * "expand track types resource ID" parameter. res Int ID value
     * used for expanding. defaults to 0.
     * ignored for other actions
     */
    static final String EXTRA_TRACK_TYPES_RES_ID
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * "save after expanding" boolean to trigger saving the current playlist after expanding it.
     * optional for expanding. defaults to false 
     * ignored for other actions
     */
    static final String EXTRA_SAVE_AFTER_EXPANDING
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /**
     * indicates the playlist that's been loaded or expanded in PLAYLIST_LOADED 
     * and PLAYLIST_EXPANDED broadcasts, and the affected playlist in ERROR broadcasts
     */
    static final String EXTRA_PLAYLIST_ID
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * indicates the status of the playlist in the ERROR and PLAYLIST_NOT_LOADED broadcasts.
     * PlaylistStatus name value.
     */
    static final String EXTRA_STATUS
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.STATUS";

    /**
     * broadcast after a successful load action
     */
    static final String BROADCAST_PLAYLIST_LOADED
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_LOADED";

    /**
     * broadcast when a load action yields no playlist
     * with EXTRA_STATUS and EXTRA_FILENAME given 
     */
    static final String BROADCAST_PLAYLIST_NOT_LOADED
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

    /**
     * broadcast after a successful expand action
     */
    static final String BROADCAST_PLAYLIST_EXPANDED
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    /**
     * broadcast after a successful save action
     * with EXTRA_FILENAME given
     */
    static final String BROADCAST_PLAYLIST_SAVED
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_SAVED";

    /**
     * broadcast after a failed or cancelled action
     * with EXTRA_FILENAME, EXTRA_STATUS given
     * or
     * with EXTRA_PLAYLIST_ID, EXTRA_STATUS given
     * or
     * with EXTRA_FILENAME, EXTRA_PLAYLIST_ID, EXTRA_STATUS given
     * or
     * with EXTRA_STATUS given
     */
    static final String BROADCAST_ERROR
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.ERROR";

    /**
     * The status is kept in shared preferences under this name so the static getStatus, isLoading,
     * isExpanding and isSaving can read it without a running service.
     */
    private static final String SHARED_PREFS_NAME
            = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager";

    /**
     * Key inside SHARED_PREFS_NAME. saveStatus writes the enum name under it and getStatus parses
     * it back.
     */
    private static final String PREF_KEY_STATUS
            = "STATUS";

    // the current playlist
    private static Playlist currentPlaylist;

    /**
     * Volatile because onStartCommand and onDestroy run on the main thread and cancel these while
     * onHandleIntent uses them on the worker thread.
     */
    private volatile Playlist.PlaylistStore loader;
    /**
     * The builder of the last expand stays here after that expand ends, so its cancelled state is
     * still seen by later loads.
     */
    private volatile Playlist.PlaylistBuilder builder;
    private volatile PlaylistStatus status
            = PlaylistStatus.UNKNOWN;
    /**
     * Set once by a cancel intent and never reset, so every later load or expand handled by this
     * instance reports cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Assigned in onCreate. All broadcasts use it without a null check.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * creates an intent for loading a playlist. Will trigger in the intent service {@link Audioplayer_1617893178_d215c81c78_PlaylistManager}
     * receiving {@link #ACTION_LOAD} with {@link #EXTRA_FILENAME filename} and 
     * a {@link #EXTRA_MAX_AGE_MILLISECS max age} of 0 (no age limit) and then loading the playlist using
     * {@link #loadPlaylist(String, long)}
     * 
     * see also {@link #getStatus(ContextWrapper)}, 
     * {@link #isExpanding(ContextWrapper)} and 
     * {@link #isLoading(ContextWrapper)} 
     * 
     */
    static Intent createLoadIntent(Context context, String filename) {
        // The explicit component means only this service receives the intent.
        Intent intent = new Intent(
                ACTION_LOAD,
                null,
                context,
                Audioplayer_1617893178_d215c81c78_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, filename);
        // A max age of 0 turns off the age check in loadPlaylist, so the cached file is accepted
        // however old it is.
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0l);
        return intent;
    }

    /**
     * attempts to load a playlist.
     * Will load playlist only if it's same age (just after loading) or younger
     * than the given maxAgeInMilliSecs param.
     * @param filename
     * @param maxAgeInMilliSecs
     * @return The playlist corresponding to the given filename, or null if it didn't qualify or failed to load.
     */
    private Playlist loadPlaylist(String filename, long maxAgeInMilliSecs) {
        // Also stores the new store in the field, so a cancel from onStartCommand can mark this
        // exact load as cancelled.
        if ((loader = new Playlist.PlaylistStore())!= null) {
            try {
                // Holds the start time for now; after loading it becomes the age, e.g. start 10000
                // minus timestamp 4000 gives 6000 ms.
                long age = System.currentTimeMillis();
                // Runs on the worker thread. A cancel from onStartCommand can cut it short by
                // setting loader.state.
                loader.load(Audioplayer_1617893178_d215c81c78_PlaylistManager.this, filename);
                if (loader.isCancelled() || loader.isFailed()) {
                    // Only a failure sets a status. A cancel returns null with LOADING still
                    // stored, and onHandleIntent then reports CANCELLED_LOADING.
                    if (loader.isFailed()) {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                    return null;
                }
                age = age - loader.timestamp;
                // if the max age param is 0 then we always return a 
                // playlist if possible
                if (maxAgeInMilliSecs > 0) {
                    // A negative age means the stored timestamp lies in the future; it counts as
                    // stale just like an age past the limit.
                    if (age < 0 || age > maxAgeInMilliSecs) {
                        // playlist local cache file is too old, return to get a fresh one
                        setStatus(PlaylistStatus.STALE);
                        return null;
                    }
                }
                // playlist local cache file is recent enough, keep it
                Playlist currentPlaylist = loader.getPlaylist(Audioplayer_1617893178_d215c81c78_PlaylistManager.this);
                setStatus(PlaylistStatus.FRESH);
                // AudioService gets the playlist before the cancel check in onHandleIntent. It can
                // therefore receive a playlist whose load is then reported as CANCELLED_LOADING.
                AudioService.onPlaylistLoaded(currentPlaylist);
                return currentPlaylist;
            }
            catch(FileNotFoundException ex) {
                // A missing file is a status of its own, so the receiver can tell "never saved"
                // apart from a read error.
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch(IOException ex) {
                ex.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        // Reached after a caught exception, with the status then NOT_FOUND or ERROR_LOADING.
        return null;
    }

    /**
     * Returns UNKNOWN until some instance has written a status. Mode 0 is Context.MODE_PRIVATE.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistStatus status
                = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = contextWrapper.getSharedPreferences(
                SHARED_PREFS_NAME,
                0);

        if (prefs != null && prefs.contains(PREF_KEY_STATUS)) {
            // valueOf throws IllegalArgumentException if the stored text is not a current
            // PlaylistStatus name.
            status = PlaylistStatus.valueOf(
                    prefs.getString(
                            PREF_KEY_STATUS,
                            PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    public static String getPrefsName() {
        // The trailing dot is part of the returned value; it differs from SHARED_PREFS_NAME used
        // for the status.
        return SHARED_PREFS_NAME +".";
    }

    /**
     * Replaces the playlist that later EXPAND and SAVE intents work on. Nothing in this class
     * clears it.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // Replacing loader points a cancel during the save at this store. onDestroy leaves it
            // alone while the status is SAVING.
            loader = new Playlist.PlaylistStore(playlist);
            if (loader == null) {
                return;
            }
            try {
                loader.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                broadcastSaved(filename);
                // The return skips the error path below.
                return;
            }
            catch(IOException ex) {
                ex.printStackTrace();
            }
        }
        // Reached on a null playlist, a null or empty filename, or an IOException; the status is
        // set first so the error broadcast carries ERROR_SAVING.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    private void setStatus(PlaylistStatus status) {
        this.status = status;
        saveStatus(PREF_KEY_STATUS, status);
    }

    /**
     * The saved broadcast carries only the filename, not a playlist id.
     */
    private void broadcastSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(
                EXTRA_FILENAME,
                filename);
        broadcastManager.sendBroadcast(intent);
    } 

    /**
     * Mode 0 is Context.MODE_PRIVATE, the same file getStatus reads.
     */
    private void saveStatus(String key, PlaylistStatus status) {
        SharedPreferences prefs = getSharedPreferences(
                SHARED_PREFS_NAME,
                0);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        if (edit == null) {
            return;
        }
        // The enum name is stored, so renaming a PlaylistStatus constant makes getStatus throw on
        // an old stored value.
        edit.putString(key, status.name());
        // commit writes synchronously, so a status read right after this call sees the new value.
        edit.commit();
    }

    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Sends the status field as it is now, so callers must call setStatus before
        // broadcastError.
        intent.putExtra(
                EXTRA_STATUS,
                status.name());
        if (filename != null) {
            intent.putExtra(
                    EXTRA_FILENAME,
                    filename);
        }
        if (playlistId != null) {
            intent.putExtra(
                    EXTRA_PLAYLIST_ID,
                    playlistId);
        }
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Null until a load or expand succeeds or setCurrentPlaylist is called.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Reads the stored status, so it answers without a running service.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
        return getStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    /**
     * True for EXPANDING as well as LOADING.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        return status == PlaylistStatus.LOADING
                || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus status = getStatus(contextWrapper);
        // EXPANDING counts as saving too, since an expand may end by saving the playlist.
        return status == PlaylistStatus.SAVING
                || status == PlaylistStatus.EXPANDING;
    }

    /**
     * no-arg constructor required for the service to be instantiated
     */
    public Audioplayer_1617893178_d215c81c78_PlaylistManager() {
        // Names the worker thread of this IntentService.
        super("Audioplayer_1617893178_d215c81c78_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // A running save is left to finish; otherwise an active read or parse is marked cancelled.
        if (status != PlaylistStatus.SAVING) {
            if (loader != null
                    && (loader.isPending() || loader.isRunning())) {
                loader.state = Playlist.PlaylistStore.State.CANCELLED;
            }
        }
        // Unlike the loader, the builder is cancelled whatever the status, even while SAVING.
        if (builder != null
                && (builder.isRunning() || builder.isPending())) {
            builder.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored with no status change and no broadcast.
        if (intent != null) {
            final String action = intent.getAction();
            // Shared by all branches. This local shadows the static field of the same name.
            Playlist currentPlaylist;
            String filename;
            long maxAgeInMilliSecs;
            Playlist expandedPlaylist;
            Resources resources;
            int filesResId;
            int titlesResId;
            int descriptionsResId;
            int trackTypesResId;
            String[] files;
            String[] titles;
            String[] descriptions;
            String[] trackTypes;

            if (ACTION_LOAD.equals(action)) {
                // Stored before the filename check so other components see LOADING while this
                // intent runs.
                setStatus(PlaylistStatus.LOADING);
                filename = intent.getStringExtra(EXTRA_FILENAME);
                // Without the extra, a file up to one day old (86400000 ms) is accepted.
                maxAgeInMilliSecs = intent.getLongExtra(
                        EXTRA_MAX_AGE_MILLISECS,
                        android.text.format.DateUtils.DAY_IN_MILLIS);
                // broadcastError adds the filename only when it is non-null, so "" is sent and
                // null is not.
                if (filename == null
                        || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                    return;
                }
                Playlist loadedPlaylist = loadPlaylist(filename, maxAgeInMilliSecs);
                // Checked before the null result, so a cancelled load is reported as an error and
                // not as not-loaded.
                if (cancelled
                        || (loader != null && loader.isCancelled())
                        || (builder != null && builder.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                    return;
                }
                else if (loadedPlaylist == null) {
                    // the playlist didn't qualify or failed to load, so just notify the receivers.
                    // it is up to the initiator to redo the loading operation
                    Intent notLoadedIntent = new Intent();
                    notLoadedIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                    notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The status carries the reason, normally STALE, NOT_FOUND or ERROR_LOADING as
                    // set by loadPlaylist.
                    notLoadedIntent.putExtra(
                            EXTRA_STATUS,
                            status.name());
                    notLoadedIntent.putExtra(
                            EXTRA_FILENAME,
                            filename);
                    broadcastManager.sendBroadcast(notLoadedIntent);
                    return;
                }
                else {
                    if (loadedPlaylist != null) {
                        Intent loadedIntent = new Intent();
                        loadedIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                        loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The static current playlist is replaced only on a successful,
                        // uncancelled load.
                        Audioplayer_1617893178_d215c81c78_PlaylistManager.currentPlaylist = loadedPlaylist;
                        loadedIntent.putExtra(
                                EXTRA_FILENAME,
                                filename);
                        loadedIntent.putExtra(
                                EXTRA_PLAYLIST_ID,
                                loadedPlaylist.id);
                        broadcastManager.sendBroadcast(loadedIntent);
                    }
                }
            }
            else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Expansion starts from the static playlist of the last successful load or expand,
                // or the one set by setCurrentPlaylist.
                currentPlaylist = getCurrentPlaylist();
                expandedPlaylist = null;
                if (currentPlaylist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }
                // The four ids default to 0, which getStringArray rejects.
                filesResId = intent.getIntExtra(
                                EXTRA_FILES_RES_ID,
                                0);
                titlesResId = intent.getIntExtra(
                                EXTRA_TITLES_RES_ID,
                                0);
                descriptionsResId = intent.getIntExtra(
                        EXTRA_DESCRIPTIONS_RES_ID,
                        0);
                trackTypesResId = intent.getIntExtra(
                        EXTRA_TRACK_TYPES_RES_ID,
                        0);
                // May be null. The save check below only excludes "", and savePlaylist then
                // reports ERROR_SAVING for null.
                filename = intent.getStringExtra(EXTRA_FILENAME);
                // A cancel that arrived before this intent started stops the expand before any
                // resources are read.
                if (cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, currentPlaylist.id);
                    return;
                }
                else {
                    if ((resources = getResources()) != null) {
                        // Stored in the field before the build so a cancel from the main thread
                        // can reach this builder.
                        builder = new Playlist.PlaylistBuilder(
                                currentPlaylist.id,
                                currentPlaylist.name);

                        if (builder == null) {
                            expandedPlaylist = null;
                        }
                        else {
                            // getStringArray throws Resources.NotFoundException for the default id
                            // 0, so expanding needs all four ids.
                            files = resources.getStringArray(filesResId);
                            titles = resources.getStringArray(titlesResId);
                            descriptions = resources.getStringArray(descriptionsResId);
                            trackTypes = resources.getStringArray(trackTypesResId);
                            // Source, category, format and version are copied from the current
                            // playlist; the id and name go through the constructor.
                            builder.source = currentPlaylist.source;
                            builder.category = currentPlaylist.category;
                            builder.format = currentPlaylist.format;
                            builder.version = currentPlaylist.version;
                            expandedPlaylist = builder.addTracks(files, titles, descriptions, trackTypes).build();
                        }
                    }
                }
                // a cancelled expansion is still checked below, as the builder may report it too
                if (builder != null
                        && builder.isCancelled()) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, currentPlaylist.id);
                }
                else {
                    if (expandedPlaylist == null) {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, currentPlaylist.id);
                    }
                    else {
                        // EXPANDED is stored before AudioService and the broadcast see the
                        // expanded playlist.
                        setStatus(PlaylistStatus.EXPANDED);
                        // Gets the expanded playlist; the static field is switched to it only below.
                        AudioService.onPlaylistExpanded(expandedPlaylist);
                        if (expandedPlaylist != null) {
                            Intent expandedIntent = new Intent();
                            expandedIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            Audioplayer_1617893178_d215c81c78_PlaylistManager.currentPlaylist = expandedPlaylist;
                            expandedIntent.putExtra(
                                    EXTRA_PLAYLIST_ID,
                                    expandedPlaylist.id);
                            broadcastManager.sendBroadcast(expandedIntent);
                        }
                        if (intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false)
                                && !"".equals(filename)) {
                            // Saving runs only after the expanded broadcast, so receivers see
                            // EXPANDED before SAVING and then SAVED or ERROR_SAVING.
                            savePlaylist(expandedPlaylist, filename);
                        }
                    }
                }
            }
            else if (ACTION_SAVE.equals(action)) {
                // savePlaylist sets SAVING again, or ERROR_SAVING if there is no current playlist
                // or no filename.
                setStatus(PlaylistStatus.SAVING);
                filename = intent.getStringExtra(EXTRA_FILENAME);
                currentPlaylist = getCurrentPlaylist();
                savePlaylist(currentPlaylist, filename);
            }
            else if (ACTION_CANCEL.equals(action)) {
                // cancelling is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            // Runs on the main thread and sets the flag before stopSelf, so the worker sees the
            // cancel when it next checks.
            cancelled = true;
            if (loader != null) {
                loader.state = Playlist.PlaylistStore.State.CANCELLED;
            }
            if (builder != null) {
                builder.cancel();
            }
            // stopSelf leads to onDestroy, which cancels the loader and builder again if they are
            // still pending or running.
            stopSelf();
        }
        // The cancel intent is still queued; onHandleIntent does nothing for it.
        return super.onStartCommand(intent, flags, startId);
    }

}
