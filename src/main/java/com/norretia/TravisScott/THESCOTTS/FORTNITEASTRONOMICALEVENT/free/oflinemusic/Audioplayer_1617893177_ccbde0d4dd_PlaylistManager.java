package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Runs one intent at a time on the IntentService worker thread and reports each outcome twice: as
 * a status in shared preferences and as a local broadcast.
 */
public class Audioplayer_1617893177_ccbde0d4dd_PlaylistManager
		extends IntentService
{


	/**
	 * Prefix for the action strings this service accepts and the broadcasts it sends;
	 * getActionPrefix exposes it so receivers can match on it.
	 */
	private static final String ACTION_BASE	= "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd"
				+ ".PlaylistManager.";

	// Shared preferences holding the status
	private static final String PREFS_NAME = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd"
				+ ".PlaylistManager";
	/**
	 * Key inside PREFS_NAME. setStatus writes the enum name under it and readStatus parses it
	 * back.
	 */
	private static final String PREF_STATUS = "STATUS";

	// Actions
	private static final String ACTION_LOAD = ACTION_BASE + "action.LOAD";
	private static final String ACTION_EXPAND = ACTION_BASE + "action.EXPAND";
	private static final String ACTION_SAVE 	= ACTION_BASE + "action.SAVE";
	/**
	 * CANCEL takes effect in onStartCommand on the main thread. When the queued intent later
	 * reaches onHandleIntent, it does nothing.
	 */
	private static final String ACTION_CANCEL = ACTION_BASE + "action.CANCEL";

	// Broadcasts
	private static final String ACTION_PLAYLIST_LOADED = ACTION_BASE + "broadcast.PLAYLIST_LOADED";
	/**
	 * Sent when a load ends without a playlist and without a cancel. EXTRA_STATUS gives the
	 * reason.
	 */
	private static final String ACTION_PLAYLIST_NOT_LOADED = ACTION_BASE + "broadcast.PLAYLIST_NOT_LOADED";
	private static final String ACTION_PLAYLIST_EXPANDED = ACTION_BASE + "broadcast.PLAYLIST_EXPANDED";
	private static final String ACTION_PLAYLIST_SAVED = ACTION_BASE +  "broadcast.PLAYLIST_SAVED";
	/**
	 * Sent on every failure and cancel. EXTRA_STATUS is always present; the filename and playlist
	 * id are present only when known.
	 */
	private static final String ACTION_ERROR = ACTION_BASE + "broadcast.ERROR";

	// Extras
	private static final String EXTRA_BASE = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic"
				+ ".PlaylistManager.extra.";
	/**
	 * Extra keys are built on EXTRA_BASE, which differs from ACTION_BASE. Senders must use these
	 * constants and not build keys from getActionPrefix.
	 */
	private static final String EXTRA_FILENAME = EXTRA_BASE + "FILENAME";
	/**
	 * Long value. A load uses DateUtils.DAY_IN_MILLIS when the extra is absent. Zero or a negative
	 * value skips the age check.
	 */
	private static final String EXTRA_MAX_AGE_MILLISECS	= EXTRA_BASE + "MAX_AGE_MILLISECS";
	private static final String EXTRA_STATUS = EXTRA_BASE + "STATUS";
	private static final String EXTRA_PLAYLIST_ID = EXTRA_BASE + "PLAYLIST_ID";
	/**
	 * The four resource ids default to 0 when absent, and 0 is not a usable array id.
	 */
	private static final String EXTRA_FILES_RES_ID = EXTRA_BASE + "FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = EXTRA_BASE + "TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_BASE + "DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_BASE + "TRACK_TYPES_RES_ID";
	/**
	 * Boolean, default false. An empty filename turns saving off even when this is true.
	 */
	private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_BASE + "SAVE_AFTER_EXPANDING";

	/**
	 * Volatile because onStartCommand and onDestroy run on the main thread and cancel these while
	 * the worker thread is using them.
	 */
	private volatile Playlist.PlaylistStore loader;
	private volatile Playlist.PlaylistBuilder expander;
	/**
	 * Set by a cancel intent and never reset, so every later load or expand handled by this
	 * instance reports cancelled.
	 */
	private volatile boolean cancelled;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Assigned in onCreate. Every broadcast helper uses it without a null check.
	 */
	private LocalBroadcastManager broadcastManager;
	/**
	 * Static, so the playlist outlives this service instance and is shared with callers through
	 * getLoadedPlaylist and setLoadedPlaylist.
	 */
	private static Playlist loadedPlaylist;

	/* Static Methods */


	// Create the intent to load a playlist
	static Intent createLoadIntent(Context context, String filename) {
		// The explicit component means only this service receives the intent.
		Intent intent = new Intent(ACTION_LOAD, null, context,
				Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		// A max age of 0 turns off the staleness check in loadPlaylist. Without this extra, the
		// one-day default of 86400000 ms would apply.
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}


	// Read the current status from shared preferences.
	static PlaylistStatus readStatus(ContextWrapper context) {
		// UNKNOWN is returned when no status has been written yet.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// valueOf throws on a stored name that is no longer a PlaylistStatus constant.
		if (prefs != null && prefs.contains(PREF_STATUS))
			status = PlaylistStatus.valueOf(
					prefs.getString(PREF_STATUS, PlaylistStatus.UNKNOWN.name()));
		return status;
	}

	/**
	 * The prefix ends with a dot, so a receiver can test action.startsWith(getActionPrefix()).
	 */
	public static String getActionPrefix(){return ACTION_BASE;}
	/* Constructor */


	public Audioplayer_1617893177_ccbde0d4dd_PlaylistManager() {
		// Names the worker thread of this IntentService.
		super("Audioplayer_1617893177_ccbde0d4dd_PlaylistManager");
	}


	/* IntentService Methods */


	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any intent is handled, because the broadcast helpers depend on it.
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}


	/**
	 * A running save is left to finish. Loads are cancelled by setting the store's state, and the
	 * expander is cancelled directly.
	 */
	@Override
	public void onDestroy() {
		// Make sure any tasks created are cancelled.
		// A running save is left to finish.
		if (status != PlaylistStatus.SAVING && loader != null && (loader.isRunning() || loader.isPending()))
			loader.state = Playlist.PlaylistStore.State.CANCELLED;

		// Unlike the loader, the expander is cancelled whatever the status, even while SAVING.
		if (expander != null && (expander.isRunning() || expander.isPending()))
			expander.cancel();

		super.onDestroy();
	}


	@Override // IntentService
	protected void onHandleIntent(Intent intent) {
		// A null intent is dropped with no status change and no broadcast.
		if (intent == null)
			return;

		final String action = intent.getAction();

		// Every branch sets a status first, so readStatus and the isXxx helpers can see progress
		// while the work runs.
		if (ACTION_LOAD.equals(action)) {


			setStatus(PlaylistStatus.LOADING);
			final String filename = intent.getStringExtra(EXTRA_FILENAME);
			// Without the extra, a file up to one day old (86400000 ms) is accepted.
			final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS,
					DateUtils.DAY_IN_MILLIS);
			// An empty or missing filename fails at once. broadcastError adds the filename only
			// when it is non-null, so "" is sent and null is not.
			if (filename == null || "".equals(filename)) {
				setStatus(PlaylistStatus.ERROR_LOADING);
				broadcastError(filename, null);

			} else {

				Playlist playlist = loadPlaylist(filename, maxAge);

				// The GUI is notified through a broadcast.
				// If the playlist is null, the above call has set the status.
				if (!cancelled &&
						(loader == null || !loader.isCancelled()) &&
						(expander == null || !expander.isCancelled())) {
					if (playlist != null)
						broadcastPlaylistLoaded(filename, playlist);
					else
						broadcastPlaylistNotLoaded(filename);

					return;
				}
				// Reached when the cancelled flag is set or either worker reports cancelled. The
				// expander field still holds the builder of the last expand, so its cancelled
				// state counts here too.
				setStatus(PlaylistStatus.CANCELLED_LOADING);
				broadcastError(filename, null);
			}

		} else if (ACTION_EXPAND.equals(action)) {
			setStatus(PlaylistStatus.EXPANDING);
			// Expansion works on the static playlist left by the last load or expand, or by
			// setLoadedPlaylist.
			final Playlist oldPlaylist = Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.loadedPlaylist;
			if (oldPlaylist == null) {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, null);
				return;
			}
			// Captured before building so the error broadcasts can name the playlist being
			// expanded.
			final String playlistId = oldPlaylist.id;
			final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
			final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
			final int descsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
			final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
			final String filename = intent.getStringExtra(EXTRA_FILENAME);
			// A missing filename (null) is not "", so save can be true here. savePlaylist then
			// rejects it with ERROR_SAVING.
			boolean save = !"".equals(filename) &&
					intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
			Playlist playlist = null;

			// Bail out if a cancel has already arrived.
			if (cancelled) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, oldPlaylist.id);
				return;

			} else if (oldPlaylist != null) {
				Resources res = getResources();
				if (res != null) {
					// Stored in the field before the build so a cancel from onStartCommand or
					// onDestroy can reach this builder.
					expander = new Playlist.PlaylistBuilder(oldPlaylist.id, oldPlaylist.name);
					if (expander != null) {
						// A resource id left at the default 0 is not a valid resource, so
						// getStringArray throws for any array extra that was not supplied.
						final String[] files = res.getStringArray(filesResId);
						final String[] titles = res.getStringArray(titlesResId);
						final String[] descs = res.getStringArray(descsResId);
						final String[] types = res.getStringArray(trackTypesResId);

						// Set the description, color, icon, flags from the old playlist
						expander.description = oldPlaylist.description;
						expander.color = oldPlaylist.color;
						expander.icon = oldPlaylist.icon;
						expander.flags = oldPlaylist.flags;

						playlist = expander.addTracks(files, titles, descs, types)
								.build();
					}
				}
			}

			// If cancelled, bail out
			if (expander != null && expander.isCancelled()) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, playlistId);
			} else if (playlist != null) {
				// EXPANDED is stored before AudioService and the broadcast see the new playlist.
				setStatus(PlaylistStatus.EXPANDED);
				// Playlist builder returned the playlist; notify GUI.
				AudioService.onPlaylistExpanded(playlist);

				if (playlist != null)
					broadcastPlaylistExpanded(playlist);

				// Saving runs after the expanded broadcast, so receivers can see EXPANDED before
				// SAVING or SAVED.
				if (save)
					savePlaylist(playlist, filename);

			} else {
				// Building the playlist failed.
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				// Also reached when getResources returns null, since playlist then stays null.
				broadcastError(null, playlistId);
			}


		} else if (ACTION_SAVE.equals(action)) {
			// savePlaylist sets SAVING again. It sets ERROR_SAVING instead when the playlist or
			// filename is missing.
			setStatus(PlaylistStatus.SAVING);
			// Saves the static playlist, which is null until a load, an expand or
			// setLoadedPlaylist has set it.
			savePlaylist(Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.loadedPlaylist, intent.getStringExtra(EXTRA_FILENAME));

		} else if (ACTION_CANCEL.equals(action)) {
			// onStartCommand will have set the cancelled flag.
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {


		// Cancel is handled here on the main thread because onHandleIntent would only see it after
		// the current job finishes. stopSelf then makes onDestroy cancel again.
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			cancelled = true;
			if (loader != null)
				loader.state = Playlist.PlaylistStore.State.CANCELLED;

			if (expander != null)
				expander.cancel();

			stopSelf();
		}
		// Cancel intents are still queued. They reach onHandleIntent, where they do nothing.
		return super.onStartCommand(intent, flags, startId);
	}


	/* Methods */


	// Load a serialized playlist. Returns null if loading fails or the playlist is too old.
	private Playlist loadPlaylist(String filename, long maxAge) {
		Playlist playlist = null;
		// Kept in the field so a cancel from the main thread can mark this load as cancelled.
		loader = new Playlist.PlaylistStore();
		if (loader == null)
			return playlist;

		try {
			// The time is taken before the load, so a slow load does not make a file look older.
			// For example, with now=10000, timestamp=4000 and maxAge=5000, the age is 6000 and
			// the status is STALE.
			final long now = System.currentTimeMillis();
			loader.load(this, filename);
			// A cancel during the load returns null without changing the status, so the caller
			// reports CANCELLED_LOADING.
			if (loader.isCancelled() || loader.isFailed()) {
				if (loader.isFailed())
					setStatus(PlaylistStatus.ERROR_LOADING);
				return playlist;
			}

			final long age = now - loader.timestamp;
			// A negative age means the timestamp is in the future (clock skew), and it is also
			// treated as stale.
			if (maxAge > 0 && (age < 0 || age > maxAge)) {
				// Too old for the caller.
				setStatus(PlaylistStatus.STALE);

			} else {
				// FRESH is set only after getPlaylist returns. The static playlist is not updated
				// here; broadcastPlaylistLoaded does that.
				playlist = loader.getPlaylist(this);
				setStatus(PlaylistStatus.FRESH);

				// Hand the loaded playlist to the audio service.
				AudioService.onPlaylistLoaded(playlist);
			}
		} catch (FileNotFoundException e) {
			// This catch must stay before the IOException one, since FileNotFoundException is a
			// subclass of IOException.
			setStatus(PlaylistStatus.NOT_FOUND);
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_LOADING);
		}
		return playlist;
	}


	// Serialize an expanded playlist.
	private void savePlaylist(Playlist playlist, String filename) {
		// Any of these three cases gives ERROR_SAVING with an error broadcast, and nothing is
		// written.
		if (playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}

		setStatus(PlaylistStatus.SAVING);
		// This replaces loader, so a cancel arriving during the save targets this save store.
		// onDestroy skips it while the status is SAVING.
		loader = new Playlist.PlaylistStore(playlist);
		if (loader == null)
			return;

		try {
			loader.save(this, filename);
			// SAVED is set only after save returns without throwing.
			setStatus(PlaylistStatus.SAVED);
			// The GUI is notified through a broadcast.
			broadcastPlaylistSaved(filename);
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}


	/**
	 * Every change is written straight to shared preferences, so other components can read the
	 * status from there.
	 */
	private void setStatus(PlaylistStatus newStatus) {
		// The field is updated first, so a broadcast built right after uses the new status even
		// when the preference write is skipped.
		status = newStatus;
		putStatus(PREF_STATUS, status);
	}


	private void putStatus(String key, PlaylistStatus value) {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				// The enum name is stored and readStatus turns it back with valueOf. Renaming a
				// PlaylistStatus constant therefore breaks reading a stored old value.
				editor.putString(key, value.name());
				// commit() writes synchronously on the worker thread, so the status is stored
				// before any broadcast that follows.
				editor.commit();
			}
		}
	}


	/**
	 * Needs a non-null playlist, since playlist.id is read.
	 */
	private void broadcastPlaylistLoaded(String filename, Playlist playlist) {
		Intent intent = new Intent();
		intent.setAction(ACTION_PLAYLIST_LOADED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The playlist is published statically before the broadcast, so receivers can fetch it
		// with getLoadedPlaylist.
		Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.loadedPlaylist = playlist;
		intent.putExtra(EXTRA_FILENAME, filename);
		intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
		broadcastManager.sendBroadcast(intent);
	}


	private void broadcastPlaylistNotLoaded(String filename) {
		Intent intent = new Intent();
		intent.setAction(ACTION_PLAYLIST_NOT_LOADED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The status carries the reason: STALE, NOT_FOUND, ERROR_LOADING, or whatever loadPlaylist
		// last set.
		intent.putExtra(EXTRA_STATUS, status.name());
		intent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(intent);
	}


	// Broadcast that the playlist has been saved.
	private void broadcastPlaylistSaved(String filename) {
		Intent intent = new Intent();
		intent.setAction(ACTION_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Don't bother sending an ID.
		intent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(intent);
	}


	// Broadcast that the playlist has been expanded.
	private void broadcastPlaylistExpanded(Playlist playlist) {
		Intent intent = new Intent();
		intent.setAction(ACTION_PLAYLIST_EXPANDED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Like a load, a successful expand replaces the static playlist before the broadcast goes
		// out.
		Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.loadedPlaylist = playlist;
		intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
		broadcastManager.sendBroadcast(intent);
	}


	// Broadcast an error so the UI can be notified of a problem.
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(ACTION_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The status is always included. The filename and playlist id are added only when they are
		// non-null.
		intent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null)
			intent.putExtra(EXTRA_FILENAME, filename);

		if (playlistId != null)
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);

		broadcastManager.sendBroadcast(intent);
	}


	// Return the loaded playlist.
	static Playlist getLoadedPlaylist() {
		// Null until a load or expand succeeds or setLoadedPlaylist is called. This class never
		// clears it, so a failed load or expand leaves the previous playlist in place.
		return loadedPlaylist;
	}


	/**
	 * Replaces the playlist that later EXPAND and SAVE intents work on.
	 */
	static void setLoadedPlaylist(Playlist playlist) {
		loadedPlaylist = playlist;
	}


	/* Utility Methods */


	// Return true if the playlist is expanding.
	static boolean isExpanding(ContextWrapper context) {
		// Reads the stored status, so it answers without a running service and reflects the last
		// status any instance wrote.
		return readStatus(context) == PlaylistStatus.EXPANDING;
	}


	// Return true if a playlist is being loaded or expanded.
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}


	// Return true if a playlist is being saved or expanded.
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		// EXPANDING counts as saving, since an expand may end with a save.
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
}
