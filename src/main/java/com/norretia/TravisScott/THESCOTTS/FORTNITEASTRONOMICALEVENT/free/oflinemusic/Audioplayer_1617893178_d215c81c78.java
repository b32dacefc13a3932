package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class Audioplayer_1617893178_d215c81c78 extends AndromoActivity implements View.OnClickListener, PlaylistAdapter.ContextMenuListener, PlaylistAdapter.ItemClickListener {

	/*
	 * Constants
	 */
	static final int DIALOG_TRACK_INFO = 2;
	static final int DIALOG_GETTING_TRACK_INFO = 3;
	private static final String KEY_LIST_INDEX = "listIndex";
	private static final String KEY_PLAYER_STATE = "playerState";
	private static final String KEY_CURRENT_TRACK = "currentTrack";
	private static final String KEY_LAST_BAD7_HTML = "LastBad7Html";
	private static final String KEY_SHOWING_TRACK_INFO = "ShowingTrackInfo";
	private static final String KEY_GETTING_TRACK_INFO = "GettingTrackInfo";
	private static final String KEY_TRACK_INFO_SCROLL_Y = "TrackInfoScrollY";
	private static final String KEY_TRACK_INFO_TITLE = "TrackInfoTitle";
	private static final String KEY_TRACK_INFO_ALBUM = "TrackInfoAlbum";
	private static final String KEY_TRACK_INFO_ARTIST = "TrackInfoArtist";
	private static final String KEY_TRACK_INFO_YEAR = "TrackInfoYear";
	private static final String KEY_TRACK_INFO_SHOUTCAST = "TrackInfoShoutcast";
	private static final String KEY_TRACK_INFO_DESCRIPTION = "TrackInfoDescription";
	private static final String KEY_START_PROGRESS_WHEN_READY = "StartProgressWhenActionReady";
	private static final String KEY_NEED_REFRESH_ACTION = "NeedRefreshAction";
	private static final String KEY_PLAYLIST_IS_EXPANDABLE = "PlaylistIsExpandable";
	private static final String KEY_STATUS_TEXT = "StatusText";
	private static final int REQUEST_SET_RINGTONE = 1;
	private static final int REQUEST_SET_NOTIFICATION_SOUND = 2;
	private static final int REQUEST_SET_ALARM_SOUND = 3;
	private static final int REQUEST_WRITE_SETTINGS = 50;
	private static final int MENU_RINGTONE = 1;
	private static final int MENU_NOTIFICATION_SOUND = 2;
	private static final int MENU_ALARM_SOUND = 3;
	private static final int MENU_SHARE = 4;
	private static final int MENU_TRACK_INFO = 6;
	private static final int MENU_PLAY = 11;
	private static final int MENU_CACHE_DOWNLOAD = 12;
	private static final int MENU_CACHE_REMOVE = 13;
	private static final int MENU_PLAY_TRACK = 14;
	private static final int MENU_PLAY_TRACK_AGAIN = 15;
	private static final int MENU_PAUSE = 16;
	private static final int MENU_STOP = 17;
	private static final int MENU_CACHE_RESET = 18;
	private static final int MENU_CACHE_REMOVE_FILE = 19;
	private static final String KEY = "Audioplayer_1617893178_d215c81c78/playlist_2";
	private static final String PLAYLIST_FILENAME = "Audioplayer_1617893178_d215c81c78_playlist.json";
	private static boolean defaultEnabled = true;

	/*
	 * Resources
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/*
	 * Properties
	 */
	int themeId = -1;
	private int pendingRequest = -1;
	private int pendingIndex = -1;
	private int toolbarColor;
	private PlaybackType playbackType = PlaybackType.STREAM;
	private String statusText;
	private Toast toast = null;
	private int primaryColor = 0xdfffffff;
	private int accentColor = 0xdfffffff;
	private boolean serviceBound = false;
	private boolean serviceBindPending = false;
	private boolean ringtoneEnabled = true;
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	private boolean shareEnabled = true;
	private boolean shareInMenu = true;
	private boolean timeVisible = false;
	private final Handler handler = new Handler();
	private int displayRotation = -1;
	private int autoPlayTrack = -1;

	/*
	 * Fields
	 */
	private AudioService audioService;
	private boolean cacheBound;
	private AudioCacheService audioCacheService;
	protected RecyclerView playlistView;
	protected LinearLayoutManager layoutManager;
	private Playlist playlist;
	private CacheSyncTask cacheSyncTask;
	private CacheStatusSource cacheStatusSource;
	private AudioServiceReceiver audioServiceReceiver;
	private SetRingtoneReceiver setRingtoneReceiver;
	private PlaylistManagerReceiver playlistManagerReceiver;
	private LocalBroadcastManager broadcastManager;
	private TextView titleView;
	private SeekBar seekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	boolean showingTrackInfo;
	volatile String lastBadHtml;
	int trackInfoScrollY;
	String trackInfoTitle;
	String trackInfoArtist;
	String trackInfoAlbum;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	AudioItem trackInfoItem;
	Cancelable trackInfoTask;
	private View trackInfoView;
	private boolean playlistExpandable;
	private boolean autoPlayPending;
	private boolean retainingInstance;
	private MenuItem refreshItem;
	private boolean startProgressWhenReady;
	private boolean needRefreshAction;


	/**
	 * An AudioService sends this type of broadcast message
	 * when its state, position or now playing text changes.
	 */
	public class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// The audio service broadcasts information about the current
			// track regardless of whether we are playing it. We only update
			// the activity UI when we are playing the current track.
			if(!isPlayingPlaylist()) return;

			// State of the player has changed.
			if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.STATE_CHANGED".equals(action)) {
				String stateName = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.STATE");

				intent.getIntExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);

				// valueOf throws on a null or unknown name. The service must always send a valid
				// State name with this action.
				switch(AudioService.PlaybackState.valueOf(stateName)) {
				case Preparing:
					if(audioService != null) {
						setTrackTitle(audioService.getTrackTitle());
					}
					
					updatePlayPauseButtons(true);
					stopBlink();
					
					if(seekBar != null) {
						seekBar.setProgress(0);
					}
					
					setCurrentTime("0:00");
					break;

				case Stopped:
					// Stopped playing.
					resetProgress();
					updatePlayPauseButtons(false);
					stopBlink();
					
					// A stopped player clears the title, unless it already shows the "no track"
					// placeholder. That placeholder is kept so the user sees why nothing plays.
					if(statusText != null
							&& !statusText.equals(getString(R.string.no_track)))
					{
						setTrackTitle("");
					}
					break;
				
				case Playing:
					refreshPlaybackUi();
					updatePlayPauseButtons(true);
					stopBlink();
					break;
				
				case Paused:
					updatePlayPauseButtons(false);
					
					// Indicate that the player is paused by blinking the current time.
					startBlink();
					break;

				default:
					break;
				}
				
				// Update the list view so the correct item is shown as playing/paused.
				RecyclerView.Adapter adapter = playlistView.getAdapter();
								
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

			// Report the playback position in the current track.
			else if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.POSITION_CHANGED".equals(action)) {
				if(seekBar != null) {
					int position = intent.getIntExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.SEEK_POSITION", 0);
					seekBar.setProgress(position);
					setCurrentTime(TimeFormatter.format(position));
				}
			}

			// Report changes to the text indicator for the currently playing track.
			else if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				String nowPlayingText = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.NOW_PLAYING_TEXT");
				
				// An empty or missing text shows the placeholder. A real text is still blanked
				// when the player has already stopped, so late broadcasts do not revive a stopped
				// title.
				if(nowPlayingText == null || nowPlayingText.length() == 0) {
					nowPlayingText = getString(R.string.no_track);
				}
				else {
					// Clear the title when the player has already stopped.
					if(audioService != null && audioService.getState() == AudioService.PlaybackState.Stopped
						&& statusText != null && !statusText.equals(getString(R.string.no_track)))
					{
						nowPlayingText = "";
					}
				}

				setTrackTitle(nowPlayingText);
			}

			else if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.TRACK_CHANGED".equals(action)) {
				// Nothing to do for a track change.
			}

			// Report errors that caused the player to stop unexpectedly.
			else if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.ERROR".equals(action)) {
				String message = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.ERROR_MESSAGE");
				if(message != null) {
					setTrackTitle(message);
				}
			}
		}
	}

	/**
	 * A SetRingtoneService sends this type of message
	 * when it finishes setting the selected item as a ringtone.
	 */
	public class SetRingtoneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.RINGTONE_SET".equals(action))
			{
				// Nothing to do.
			}
			else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.ERROR".equals(action))
			{
				// Nothing to do.
			}
		}
	}

	/**
	 * A PlaylistManager sends this type of message
	 * when it finishes loading or expanding the playlist.
	 */
	public class PlaylistManagerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
				// True also when the service has no playlist yet, so a service with nothing loaded
				// is handed the new list just like one playing the old list. This is computed
				// before the field is replaced, because afterwards the comparison would be against
				// the new list.
				final boolean isPlayingCurrentPlaylist = audioService != null &&
						(audioService.getPlaylist() == null ||
						audioService.getPlaylist().isSamePlaylist(playlist));

				// Make a backup of the current shuffle and repeat modes,
				// so when we replace the playlist we don't lose the user's 
				// selection.
				Playlist.RepeatMode repeatMode = getRepeatMode();
				Playlist.ShuffleMode shuffleMode = getShuffleMode();

				// The file was loaded. Update the displayed list.
				Playlist newPlaylist = Audioplayer_1617893178_d215c81c78_PlaylistManager.getCurrentPlaylist();
				if(newPlaylist != null) {
					playlist = newPlaylist;
					playlist.repeatMode = repeatMode;
					playlist.shuffleMode = shuffleMode;
					
					// Merging runs before the view refresh so that the current index and player
					// state copied from the service are already on the list the adapter shows.
					mergePlaylist(playlist);
					
					refreshPlaylistView();
					updateIndicators();
					// Only a successful load is written back. Expansion asks the manager to save
					// by itself through SAVE_AFTER_EXPANDING.
					saveCurrentPlaylist();
					
					// If we are playing the old playlist, go to the new playlist instead.
					if(isPlayingCurrentPlaylist) {
						audioService.setPlaylist(playlist);
						audioService.startPosition = 0;
					}
					if(audioCacheService != null) startCacheSync();
					
					refreshPlaybackUi();
					if(audioService != null && isPlayingPlaylist() && audioService.getState() == AudioService.PlaybackState.Paused) {
						startBlink();
					}
				}
			}
			else if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
				// We could not load the playlist. Expand it from the original resources.
				expandPlaylist();
			}
			else if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
				// This is the same test as for a loaded playlist. It must also be taken before the
				// field is replaced.
				final boolean isPlayingCurrentPlaylist = audioService != null &&
						(audioService.getPlaylist() == null ||
						audioService.getPlaylist().isSamePlaylist(playlist));

				// Make a backup of the current shuffle and repeat modes,
				// so when we replace the playlist we don't lose the user's 
				// selection.
				Playlist.RepeatMode repeatMode = getRepeatMode();
				Playlist.ShuffleMode shuffleMode = getShuffleMode();

				Playlist newPlaylist = Audioplayer_1617893178_d215c81c78_PlaylistManager.getCurrentPlaylist();
				if(newPlaylist != null) {
					playlist = newPlaylist;
					playlist.repeatMode = repeatMode;
					playlist.shuffleMode = shuffleMode;
					
					mergePlaylist(playlist);
					
					refreshPlaylistView();
					updateIndicators();
					
					if(isPlayingCurrentPlaylist) {
						audioService.setPlaylist(playlist);
						audioService.startPosition = 0;
					}
					if(audioCacheService != null) startCacheSync();
				}
				
				// This runs whether or not a playlist came back, so the spinner never stays on
				// after an expansion.
				stopRefreshAnimation();
			}
			else if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
				// Nothing else to do here.
			}
			else if("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.ERROR".equals(action)) {
				String statusText = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.STATUS");
				if(statusText != null) {
					// The status tells whether this was an error loading
					// or an error expanding the playlist.
					PlaylistStatus status = PlaylistStatus.valueOf(statusText);
					switch(status) {
					case ERROR_EXPANDING:
						// Turn off the refresh animation if expansion fails.
						stopRefreshAnimation();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * An AudioCacheService sends messages of this type.
	 */
	public class AudioCacheServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}


	/**
	 * Handles connections to the AudioService.
	 */
	private ServiceConnection playerConnection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName className, IBinder service) {
			audioService = (AudioService) ((ServiceBinder) service).serviceRef.get();

			// Mark our connection to the service as active.
			serviceBound = true;
			
			// Paint the screen properly.
			refreshPlaybackUi();
			
			// Blink the indicator when paused
			if(audioService != null && isPlayingPlaylist() && audioService.getState() == AudioService.PlaybackState.Paused) {
				startBlink();
			}

			if(playlist != null && audioService != null) {
				Playlist servicePlaylist = audioService.getPlaylist();

				// Only a non-empty service list is adopted. An empty one is treated like no list
				// at all and replaced with ours.
				if(servicePlaylist != null && servicePlaylist.size() != 0) {
					// The service's own instance is shared, so the current index and state the
					// service moves are the ones the adapter displays.
					if(playlist.isSamePlaylist(servicePlaylist)) {
						// Use the service's copy of the playlist.
						playlist = servicePlaylist;
						audioService.startPosition = 0;
						audioService.setPlayWhenReady(false);
						
						PlaylistAdapter adapter = (PlaylistAdapter) playlistView.getAdapter();
						if(adapter != null) {
							adapter.setPlaylist(servicePlaylist);
						}
					}
				}
				// The service has no playlist yet, so give it ours.
				else {
					audioService.setPlaylist(playlist);
					audioService.startPosition = 0;
					audioService.setPlayWhenReady(false);
				}
				
				// Go to the track requested when the activity was started.
				if(autoPlayTrack >= 0) {
					playTrack(autoPlayTrack);
					autoPlayTrack = -1;
					autoPlayPending = false;
				}
				else if(autoPlayPending) {
					playTrack(0);
					autoPlayPending = false;
				}
			}

			updateIndicators();
		}

		@Override
		public final void onServiceDisconnected(ComponentName className) {
			serviceBound = false;
		}
	};
	
	private ServiceConnection cacheConnection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName className, IBinder service) {
			audioCacheService = (AudioCacheService) ((ServiceBinder) service).serviceRef.get();
			cacheBound = true;

			// The cache switches to the shared cache file, then queues the load of this activity's
			// own cache file.
			audioCacheService.switchTo("audio_cache.dat");
			audioCacheService.queueLoad("Audioplayer_1617893178_d215c81c78_cache.dat");

			startCacheSync();
		}

		@Override
		public final void onServiceDisconnected(ComponentName className) {
			cacheBound = false;
			cacheStatusSource = null;
		}
	};

	/**
	 * Flashes the current time while the music is paused.
	 */
	private BlinkHandler blinker = new BlinkHandler(
		new Runnable() {
			@Override
			public final void run() {
				// Toggle the visibility of the current time field.
				if(currentTimeView != null)
				{
					currentTimeView.setVisibility(timeVisible ? View.VISIBLE : View.INVISIBLE);
					timeVisible = !timeVisible;
				}
			}
		}
	);

	/**
	 * Updates the seek bar and current time once a second while playing.
	 */
	private Runnable progressUpdater = new Runnable() {
		@Override
		public final void run() {
			if(audioService != null && seekBar != null) {
				int position = audioService.getPosition();
				// A position of -1 means the service has no position. The bar gets -1 and the time
				// shows 0:00.
				if(position != -1) {
					seekBar.setProgress(position);
					setCurrentTime(TimeFormatter.format(position));
				}
				else {
					seekBar.setProgress(position);
					setCurrentTime("0:00");
				}

				// This reschedules itself every 1000 ms only while playing. Pausing or stopping
				// ends the loop, and refreshPlaybackUi starts it again.
				if(audioService.isPlaying()) {
					seekBar.postDelayed(progressUpdater, 1000L);
				}
			}
		}
	};

	/**
	 * This class iterates over the playlist and
	 * updates the cache status of each track.
	 */
	final class CacheSyncTask extends AsyncTask {
		Audioplayer_1617893178_d215c81c78 activity;

		@Override
		protected final Object doInBackground(Object[] params) {
			Playlist playlist = activity.playlist;
			boolean playlistChanged = false;
			
			if(playlist != null && activity.audioCacheService != null) {
				boolean allowCache = NetworkChecker.isCacheAllowed();
				boolean autoDownload = NetworkChecker.isAutoDownloadAllowed();

				if(activity.audioService != null) {
					boolean playingSamePlaylist = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
					AudioItem nowPlayingTrack = playingSamePlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();

					int trackCount = activity.playlist.size();

					// Cancellation is checked on each step so onStop can end the scan between
					// tracks.
					for(int i = 0; i < trackCount && ! this.isCancelled(); i++) {
						AudioItem item = activity.playlist.getItem(i);
						
						if(item == null) {
							continue;
						}
						
						String uri = item.uri;
						
						// When the service plays another list, nowPlayingTrack is the empty item,
						// so no row counts as current.
						boolean isCurrentTrack = item.isSameAs(nowPlayingTrack);
						
						if(activity.audioCacheService.contains(uri)) {
							CacheItem cacheItem = activity.audioCacheService.getItem(uri);
							// A complete entry whose file is gone (or caching is disallowed) is
							// downgraded. A DOWNLOADED entry is promoted to complete if its file
							// exists, or reset to NONE.
							if(cacheItem.complete) {
								boolean exists = allowCache && activity.isCachedOnDisk(cacheItem.filePath);
								if(!exists) {
									// File does not exist any more.
									activity.audioCacheService.setComplete(uri, false);
									playlistChanged = true;
								}
							}
							else if(cacheItem.status == CacheItem.CacheItemStatus.DOWNLOADED) {
								boolean exists = allowCache && activity.isCachedOnDisk(cacheItem.filePath);
								if(exists) {
									activity.audioCacheService.setComplete(uri, true);
								}
								else {
									activity.audioCacheService.setStatus(uri, CacheItem.CacheItemStatus.NONE);
								}
								playlistChanged = true;
							}

							CacheItem.CacheItemStatus status = cacheItem.status;
							
							// Queued downloads start only when auto-download is allowed, and never
							// for uncacheable items or live streams.
							if(autoDownload && status == CacheItem.CacheItemStatus.QUEUED) {
								// Start the queued download.
								if(item.isCacheable() && ! item.type.isLiveStream()) {
									activity.audioCacheService.downloadSimple(item.uri);
								}
							}
							else if((status == CacheItem.CacheItemStatus.PLAYING || status == CacheItem.CacheItemStatus.STREAMING)
									&& (!playingSamePlaylist || ! isCurrentTrack)) {
								// The item is flagged as playing but is not the current track.
								activity.audioCacheService.setStatus(uri, CacheItem.CacheItemStatus.STOPPED);
								playlistChanged = true;
							}
						}
						
						if(playingSamePlaylist && isCurrentTrack) {
							CacheItem.CacheItemStatus newStatus;
							
							if(activity.audioService.isPlaying()) {
								if(activity.audioService.isStreaming()) {
									newStatus = CacheItem.CacheItemStatus.STREAMING;
								}
								else {
									newStatus = CacheItem.CacheItemStatus.PLAYING;
								}
							}
							else if(activity.audioService.isPaused()) {
								newStatus = CacheItem.CacheItemStatus.PAUSED;
							}
							else {
								// A current track that is neither playing nor paused keeps its
								// cache status. The next track is examined instead.
								continue;
							}

							activity.audioCacheService.setStatus(uri, newStatus);
							playlistChanged = true;
						}
					}
				}
				else {
					// Without a bound player, only the file-existence checks run. Playing markers
					// and queued downloads are left alone.
					int trackCount = activity.playlist.size();

					for(int i = 0; i < trackCount && ! this.isCancelled(); i++) {
						AudioItem item = activity.playlist.getItem(i);
						
						if(item == null) {
							continue;
						}

						String uri = item.uri;
						
						if(activity.audioCacheService.contains(uri)) {
							CacheItem cacheItem = activity.audioCacheService.getItem(uri);
							if(cacheItem.complete) {
								boolean exists = allowCache && activity.isCachedOnDisk(cacheItem.filePath);
								if(exists) {
									continue;
								}
								activity.audioCacheService.setComplete(uri, false);
							}
							else {
								if(cacheItem.status != CacheItem.CacheItemStatus.DOWNLOADED) {
									continue;
								}
								boolean exists = allowCache && activity.isCachedOnDisk(cacheItem.filePath);
								if(exists) {
									activity.audioCacheService.setComplete(uri, true);
								}
								else {
									activity.audioCacheService.setStatus(uri, CacheItem.CacheItemStatus.NONE);
								}
							}
							playlistChanged = true;
						}
					}
				}
			}
			else if(activity.playlist != null) {
				AudioCacheService audioCacheService = activity.audioCacheService;
			}
			
			// The result is true when any cache status changed. onPostExecute then redraws the
			// list only if the task was not cancelled and the view still exists.
			return playlistChanged;
		}
		
		@Override
		protected final void onCancelled() {
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			Boolean playlistChanged = (Boolean)result;
			if(!this.isCancelled() && playlistChanged && activity.playlistView != null) {
				RecyclerView.Adapter adapter = activity.playlistView.getAdapter();
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/*
	 * Methods
	 */
	/**
	 * Brings the cache states of the playlist's tracks up to date.
	 */
	private void startCacheSync() {
		cacheSyncTask = new CacheSyncTask();
		cacheSyncTask.activity = this;
		cacheSyncTask.execute();
	}

	/**
	 * Creates an event name from the activity type.
	 * 
	 * @return the created event name
	 */
	private static String getEventName() {
		StringBuilder builder = new StringBuilder(64);
		String activityTypeName = "Audio";
		builder.append(activityTypeName.toLowerCase());
		builder.append("_event");
		return builder.toString();	
	}

	/**
	 * Gets a text describing a track so users can share
	 * what they're listening to.
	 * @param nowPlayingTrack the track, possibly null.
	 * @return the formatted sharing text
	 */
	private String getNowPlayingText(AudioItem nowPlayingTrack) {
		String nowPlayingText = "";

		// Get the album, artist, title of the track.
		if(nowPlayingTrack != null) {
			String trackTitle = nowPlayingTrack.title;
			boolean hasTitle = trackTitle != null && trackTitle.length() > 0;
			if(hasTitle) {
				String artist = nowPlayingTrack.artist;
				String album = nowPlayingTrack.album;
				String year = nowPlayingTrack.year;
				boolean hasArtist = artist != null && artist.length() > 0;
				boolean hasAlbum = album != null && album.length() > 0;
				boolean hasYear = year != null && year.length() > 0;

				// If we have any items other than the title, append them to the title.
				if(hasArtist || hasAlbum || hasYear) {
					trackTitle += " (";
					if(hasArtist) {
						trackTitle += artist;
						if(hasAlbum) {
							trackTitle += ", " + album;
						}
						if(hasYear) {
							trackTitle += ", " + year;
						}
					}
					else if(hasAlbum) {
						trackTitle += album;
						if(hasYear) {
							trackTitle += ", " + year;
						}
					}
					else if(hasYear) {
						trackTitle += year;
					}
					trackTitle += ")";
				}
				
				// Web URLs are appended after a space so the shared text links to the track.
				if(nowPlayingTrack.isWebUrl()) {
					if (trackTitle.length() > 0) {
						trackTitle += " ";
					}

					nowPlayingText = trackTitle + nowPlayingTrack.uri;
				}
				else {
					nowPlayingText = trackTitle;
				}
			}
			else {
				// If the track doesn't have a title, use the URI.
				String description = nowPlayingTrack.uri;
				if(description != null && description.length() > 0) {
					nowPlayingText = nowPlayingTrack.uri;
				}
			}
		}

		// The result is never empty because it is wrapped in the listening_to format. The share
		// handlers' length check therefore only matters for nowPlaying in onOptionsItemSelected.
		return getString(R.string.listening_to, nowPlayingText);
	}

	/**
	 * Sets a ringtone to the file at the selected position in the playlist.
	 * If necessary, asks for the storage permission first.
	 */
	private void setRingtoneWithPermission(int type, int index) {
		// The request is remembered before asking for permission, so the permission and settings
		// callbacks can finish it later. Every exit path resets both fields to -1.
		pendingRequest = type;
		pendingIndex = index;

		boolean hasPermission = (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		if (!hasPermission) {
			boolean needsExplanation = ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if(needsExplanation) {
				showPermissionDialog(
					getString(R.string.file_save_permission_request),
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							switch(which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Audioplayer_1617893178_d215c81c78.this,
										new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequest);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
							default:
								// Cancel! Do nothing more.
								pendingRequest = -1;
								pendingIndex = -1;
								break;
							}

						}
					},
					new DialogInterface.OnCancelListener() {
						@Override
						public final void onCancel(DialogInterface dialog) {
							pendingRequest = -1;
							pendingIndex = -1;
						}
					});
			}
			else {
				// Request the permission.
				// Callback is onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, type);
			}
		}
		else {
			switch(type) {
			case REQUEST_SET_RINGTONE:
				setRingtone(index, RingtoneManager.TYPE_RINGTONE);
				break;
			case REQUEST_SET_NOTIFICATION_SOUND:
				setRingtone(index, RingtoneManager.TYPE_NOTIFICATION);
				break;
			case REQUEST_SET_ALARM_SOUND:
				setRingtone(index, RingtoneManager.TYPE_ALARM);
				break;
			default:
				break;
			}

			pendingRequest = -1;
			pendingIndex = -1;
		}
	}

	/**
	 * Asks the user to allow changing system settings, then opens the system
	 * settings screen for this application.
	 */
	private void showWritePermissionDialog(int type, int index) {
		pendingRequest = type;
		pendingIndex = index;

		showPermissionDialog(
			getString(R.string.write_settings_permission_request),
			new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					switch(which) {
					case DialogInterface.BUTTON_POSITIVE:
						Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
						intent.setData(Uri.parse("package:com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic"));
						startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
					default:
						pendingRequest = -1;
						pendingIndex = -1;
						break;
					}
				}
			},
			new DialogInterface.OnCancelListener() {
				@Override
				public final void onCancel(DialogInterface dialog) {
					pendingRequest = -1;
					pendingIndex = -1;
				}
			});
	}

	/**
	 * Starts the service that loads the current playlist from a file.
	 */
	private void loadPlaylist(long maxAge) {
		Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.action.LOAD",
				null, this, Audioplayer_1617893178_d215c81c78_PlaylistManager.class);
		intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME", Audioplayer_1617893178_d215c81c78.PLAYLIST_FILENAME);
		intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(intent);
	}

	/**
	 * Shows the info dialog once the track information has been retrieved.
	 * 
	 * @param item The item that was selected.
	 * @param streamInfo StreamInfo describing that item.
	 */
	void showTrackInfo(final AudioItem item, final StreamInfo streamInfo) {
		// The task and item are cleared first so that saved state no longer marks a lookup as
		// running.
		trackInfoTask = null;
		trackInfoItem = null;
		
		// Show the track info dialog.
		if(handler != null) {
			handler.post(
				new Runnable() {
					@Override
					public final void run() {
						// Dismiss the progress dialog.
						removeDialog(DIALOG_GETTING_TRACK_INFO);
						fillTrackInfo(item, streamInfo);
						trackInfoScrollY = 0;
						showingTrackInfo = true;
						showDialog(DIALOG_TRACK_INFO);
						
						isNewBadHtml(item.uri);
					}
				}
			);
		}
	}

	/**
	 * Updates the strings for the info dialog before showing it.
	 * 
	 * @param item AudioItem describing the track that is about to be shown in the dialog.
	 * @param streamInfo StreamInfo describing status and metadata for the stream.
	 */
	private void fillTrackInfo(AudioItem item, StreamInfo streamInfo) {
		// The empty StreamInfo is compared by identity. The listener counts are only built for
		// real stream data.
		if(streamInfo != null && streamInfo != StreamInfo.none()) {
			String separator = System.getProperty("line.separator");

			if(streamInfo.getStreamName().length() > 0) {
				// A non-empty song title is placed below the item title, with one blank line
				// between them.
				trackInfoTitle = item.title + separator + separator + streamInfo.getStreamName();
			}
			else {
				trackInfoTitle = item.title;
			}

			// An online value of 0 is shown as offline, and any other value as online.
			trackInfoShoutcast = getString(streamInfo.online != 0
					? R.string.metadata_status_online
					: R.string.metadata_status_offline)
					+ separator
					+ getString(R.string.metadata_current_listeners, streamInfo.currentListeners, streamInfo.uniqueListeners)
					+ separator
					+ getString(R.string.metadata_peak_listeners, streamInfo.peakListeners)
					+ separator
					+ getString(R.string.metadata_max_listeners, streamInfo.maxListeners)
					+ separator
					+ getString(R.string.metadata_bitrate, streamInfo.bitrate);
		}
		else {
			trackInfoTitle = item.title;
			trackInfoShoutcast = "";
		}

		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = item.description;
	}

	/*
	 * Updates the shuffle mode indicator.
	 * This does not change the playlist mode.
	 */
	private void updateShuffleIndicator(Playlist.ShuffleMode shuffleMode) {
		ImageButton shuffleIndicator = findViewById(R.id.indicator_shuffle);
		if(shuffleIndicator != null) {
			int color;

			switch(shuffleMode) {
			case SEQUENTIAL:
				shuffleIndicator.setImageDrawable(
					getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
				color = accentColor;
				shuffleIndicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				break;

			case SHUFFLE:
				color = primaryColor;
				shuffleIndicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				break;

			default:
				shuffleIndicator.setImageDrawable(
					getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
				shuffleIndicator.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
				break;
			}
		}
	}

	/**
	 * Sets the shuffle mode and updates the indicator.
	 * @param shuffleMode the new mode
	 * @param toastText message to show, or null
	 */
	private void setShuffleMode(Playlist.ShuffleMode shuffleMode, String toastText) {
		// Set the playlist's state.
		if(playlist != null) {
			playlist.shuffleMode = shuffleMode;

			if(shuffleMode == Playlist.ShuffleMode.SHUFFLE) {
				// Choosing SHUFFLE always reshuffles, even if the list was already shuffled.
				playlist.shuffle();
			}
		}

		// Set the service's state.
		Playlist servicePlaylist = null;

		if(audioService != null) {
			servicePlaylist = audioService.getPlaylist();
		}

		if(servicePlaylist != null) {
			servicePlaylist.shuffleMode = shuffleMode;

			// The service's list is reshuffled only if its order differs from the activity's list.
			// Sharing the same instance, or an identical order, keeps both lists aligned.
			if(servicePlaylist.shuffleMode == Playlist.ShuffleMode.SHUFFLE
					&& (playlist == null ? true : ! servicePlaylist.hasSameOrder(playlist)))
			{
				servicePlaylist.shuffle();
			}
		}

		// Update the indicator.
		updateShuffleIndicator(shuffleMode);

		// Save the current state so it is restored when the activity restarts.
		SharedPreferences playerPrefs = getPlayerPrefs();
		if (playerPrefs != null) {
			SharedPreferences.Editor editor = playerPrefs.edit();
			if (editor != null) {
				// The shuffle mode is saved under PLAYLIST_MODE. getSavedShuffleMode reads it
				// back, and it takes precedence over the playlist's own mode.
				editor.putString("PLAYLIST_MODE", shuffleMode.name());
				editor.commit();
			}
		}

		// Show a short message reminding the user of the mode.
		if(toastText != null && toastText.length() > 0) {
			showToast(toastText);
		}
	}

	/*
	 * Updates the repeat mode indicator.
	 * This does not change the playlist mode.
	 */
	private void updateRepeatIndicator(Playlist.RepeatMode repeatMode) {
		ImageView repeatIndicator = findViewById(R.id.indicator_repeat);
		if(repeatIndicator != null) {
			int color;

			switch(repeatMode) {
			case OFF:
				repeatIndicator.setImageDrawable(
					getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
				color = accentColor;
				repeatIndicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				break;

			case ONE_TRACK:
				repeatIndicator.setImageDrawable(
					getResources().getDrawable(R.drawable.ic_repeat_one_black_24dp));
				color = primaryColor;
				repeatIndicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				break;

			case ALL_TRACKS:
				repeatIndicator.setImageDrawable(
					getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
				repeatIndicator.setColorFilter(DisplayUtils.getAttrColor(this, R.attr.colorPrimary));
				color = primaryColor;
				repeatIndicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				break;

			default:
				repeatIndicator.setImageDrawable(
					getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
				repeatIndicator.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
				break;
			}
		}
	}

	/**
	 * Sets the repeat mode and updates the indicator.
	 * @param repeatMode the new mode
	 * @param toastText message to show, or null
	 */
	private void setRepeatMode(Playlist.RepeatMode repeatMode, String toastText) {
		// Update the service's state.
		if(audioService != null) {
			audioService.setRepeatMode(repeatMode);
		}

		// Change the playlist's state.
		if(playlist != null) {
			playlist.repeatMode = repeatMode;
		}

		// Update the indicator light.
		updateRepeatIndicator(repeatMode);

		// Save the current state so it is restored when the activity restarts.
		SharedPreferences playerPrefs = getPlayerPrefs();
		if (playerPrefs != null) {
			SharedPreferences.Editor editor = playerPrefs.edit();
			if (editor != null) {
				editor.putString("REPEAT_MODE", repeatMode.name());
				editor.commit();
			}
		}

		// Show a short message reminding the user of the mode.
		if(toastText != null && toastText.length() > 0) {
			showToast(toastText);
		}
	}

	/**
	 * Display an explanation for a permission request, and prompt the user to allow or deny.
	 */
	private void showPermissionDialog(String message, DialogInterface.OnClickListener clickListener, DialogInterface.OnCancelListener cancelListener) {
		// Builds a dialog with the message. The same click listener handles both buttons, and the
		// cancel listener handles back or an outside tap.
		new AlertDialog.Builder(this)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, clickListener)
			.setNegativeButton(android.R.string.cancel, clickListener)
			.setOnCancelListener(cancelListener)
			.create()
			.show();
	}

	private void updatePlayPauseButtons(boolean isPlaying)
	{
		// Only show the pause button while our playlist is playing.
		boolean playingPlaylistTrack = isPlaying && isPlayingPlaylist();

		// Views are looked up lazily because the controls may be inflated from a stub after the
		// fields were cleared.
		if(playButton == null) {
			playButton = findViewById(R.id.play);
		}
		
		if(playButton != null) {
			if(playingPlaylistTrack) {
				playButton.setVisibility(View.GONE);
			}
			else {
				playButton.setVisibility(View.VISIBLE);
			}
		}

		if(pauseButton == null) {
			pauseButton = findViewById(R.id.pause);
		}
		if(pauseButton != null) {
			if(playingPlaylistTrack) {
				pauseButton.setVisibility(View.VISIBLE);
			}
			else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows a short message, reusing a single toast.
	 *
	 * @param message - a string to show to the user
	 */
	private void showToast(String message) {
		if(message != null && message.length() > 0) {
			// A single toast is reused, so a rapid series of mode changes updates one message
			// instead of queueing several.
			if(toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if(toast != null) {
				// change the text of an existing toast if it is still shown
				toast.setText(message);
				toast.show();
			}
		}
	}

	/**
	 * Apply the theme colors to views in the UI.
	 * A palette of -1 falls back to the toolbar theme.
	 */
	private void applyThemeColors(int palette) {
		// -1 means "no swatch". The primary color then comes from the toolbar theme, or keeps its
		// previous value if that theme is unset.
		if(palette != -1) {
			primaryColor = palette;
		}
		else {
			// No color from the palette; use the toolbar theme instead.
			int toolbarTheme = DisplayUtils.getThemeResId(this, R.attr.toolbar_theme);
			if(toolbarTheme != 0) {
				palette = DisplayUtils.getPrimaryTextColor(DisplayUtils.resolveTheme(this, toolbarTheme));
				primaryColor = palette;
			}
		}
		
		// The accent defaults to the primary color. A toolbar theme overrides it with the
		// secondary color derived from the primary.
		accentColor = primaryColor;
		
		int toolbarTheme = DisplayUtils.getThemeResId(this, R.attr.toolbar_theme);
		
		if(toolbarTheme != 0) {
			accentColor = DisplayUtils.getSecondaryTextColor(DisplayUtils.resolveTheme(this, toolbarTheme), primaryColor);
		}
		
		// Themed textviews and imageviews.
		ImageView playButtonView = findViewById(R.id.play);
		if(playButtonView != null) {
			playButtonView.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
		}
		
		ImageView pauseButtonView = findViewById(R.id.pause);
		if(pauseButtonView != null) {
			pauseButtonView.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
		}
		
		TextView trackNameText = findViewById(R.id.track_title);
		if(trackNameText != null) {
			trackNameText.setTextColor(primaryColor);
		}
		
		TextView currentTimeText = findViewById(R.id.time_current);
		if(currentTimeText != null) {
			currentTimeText.setTextColor(primaryColor);
		}
		
		ImageView prevTrackButton = findViewById(R.id.prev);
		if(prevTrackButton != null) {
			prevTrackButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
		}
		
		ImageView nextTrackButton = findViewById(R.id.next);
		if(nextTrackButton != null) {
			nextTrackButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
		}
		
		ImageView shuffleModeView = findViewById(R.id.indicator_shuffle);
		if(shuffleModeView != null) {
			shuffleModeView.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
		}
		
		ImageView repeatModeView = findViewById(R.id.indicator_repeat);
		if(repeatModeView != null) {
			repeatModeView.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
		}
		
		TextView totalTimeText = findViewById(R.id.time_total);
		if(totalTimeText != null) {
			totalTimeText.setTextColor(primaryColor);
		}
	}

	/**
	 * Sets a playlist track as ringtone, notification sound or alarm sound.
	 * The work is done by SetRingtoneService.
	 * 
	 * @param playlistIndex Index of the item in the playlist.
	 * @param type Android code for ringtone, notification sound, or alarm tone.
	 */
	private void setRingtone(int playlistIndex, int type) {
		// Checks run in order: external storage, then a playlist, then a valid index, then not a
		// live stream, then phone service for ringtones. Each failure shows its own toast.
		if(hasExternalStorage()) {
			if(playlist != null) {
				AudioItem item = null;

				if(playlist.isValidIndex(playlistIndex)) {
					item = playlist.getItem(playlistIndex);
				}

				if(item != null) {
					if(item.type.isLiveStream()) {
						// A live stream can't be used as a sound.
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getSoundTypeName(type)), Toast.LENGTH_LONG).show();
					}
					else if(! hasPhoneService() && type == RingtoneManager.TYPE_RINGTONE) {
						// Ringtones are only useful on devices with phone service.
						Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
					}
					else {
						final Intent intent = new Intent(this, SetRingtoneService.class);
						intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.AUDIO_ITEM", item);
						intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.AUDIO_FOLDER", playlist.folder);
						intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.RINGTONE_TYPE", type);

						startService(intent);
					}
				}
				else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getSoundTypeName(type)), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Updates the text of the total time field.
	 * 
	 * @param value Text to display in the total time field.
	 */
	private void setTotalTime(String value) {
		if(totalTimeView == null) {
			totalTimeView = findViewById(R.id.time_total);
		}
		if(totalTimeView != null) {
			totalTimeView.setText(value);
		}
	}

	/**
	 * Updates the text of the current play time field.
	 * 
	 * @param value New time text.
	 */
	private void setCurrentTime(String value) {
		if(currentTimeView == null) {
			currentTimeView = this.findViewById(R.id.time_current);
		}
		if(currentTimeView != null) {
			currentTimeView.setText(value);
		}
	}

	/**
	 * Gets a description of a type of sound.
	 * @param ringtoneType RingtoneManager type
	 * @return localized description of the type of sound
	 */
	private String getSoundTypeName(int ringtoneType) {
		int textRes;

		switch(ringtoneType) {
		case RingtoneManager.TYPE_RINGTONE:
			textRes = R.string.ringtone;
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			textRes = R.string.notification_sound;
			break;
		case RingtoneManager.TYPE_ALARM:
			textRes = R.string.alarm_sound;
			break;
		default:
			// Only the three RingtoneManager types are valid. Any other value is a programming
			// error and throws.
			throw new IllegalArgumentException("Invalid type: " + String.valueOf(ringtoneType));
		}

		return getString(textRes);
	}

	/**
	 * Updates the name of the currently playing track.
	 */
	private void setTrackTitle(String value) {
		statusText = value;

		if(titleView == null) {
			titleView = this.findViewById(R.id.track_title);
		}
		if(titleView != null) {
			titleView.setText(value);
		}
	}

	/**
	 * Starts the service that expands the playlist from the resources.
	 */
	private void expandPlaylist() {
		Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.action.EXPAND",
				null, getApplicationContext(), Audioplayer_1617893178_d215c81c78_PlaylistManager.class);
		
		// An empty playlist with this activity's settings, filled in by the service.
		Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(this);
		builder.key = KEY;
		builder.loadMode = Playlist.LoadMode.AUTOMATIC;
		builder.shuffleMode = getShuffleMode();
		builder.repeatMode = getRepeatMode();
		builder.id = this.getClass().getName();

		// The manager fills in the statically shared playlist, so an empty one with this
		// activity's key and modes is published before the service starts.
		Audioplayer_1617893178_d215c81c78_PlaylistManager.setCurrentPlaylist(builder.build());

		intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILES_RES_ID", R.array.Audioplayer_1617893178_d215c81c78_track_files);
		intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.TITLES_RES_ID", R.array.Audioplayer_1617893178_d215c81c78_track_titles);
		intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audioplayer_1617893178_d215c81c78_track_descriptions);
		intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audioplayer_1617893178_d215c81c78_track_types);
		intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
		intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
		startService(intent);

		startRefreshAnimation();
	}

	private void refreshPlaylistView() {
		if(playlistView == null) {
			return;
		}

		if(playlistView.getAdapter() == null) {
			playlistView.setAdapter(new PlaylistAdapter(this, this, this, playlist, R.layout.audio_list_row_audioplayer_1617893178_d215c81c78));
		}
		else {
			// reload the list now that the data has changed
			PlaylistAdapter adapter = (PlaylistAdapter)playlistView.getAdapter();
			if(adapter != null) {
				adapter.setPlaylist(playlist);
			}
		}

		restoreListIndex();

		// Start playing a requested track once the service is available.
		if(playlist != null && audioService != null) {
			// The requested track is started only if it would not interrupt something. That means
			// the service is stopped, or it is paused on another list. autoPlayTrack is cleared
			// either way so a later refresh does not replay it.
			if(autoPlayTrack >= 0) {
				boolean isSamePlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
				if(audioService.isStopped() || (audioService.isPaused() && ! isSamePlaylist)) {
					playTrack(autoPlayTrack);
				}
				autoPlayTrack = -1;
			}
			else {
				if(!autoPlayPending) {
					return;
				}
				boolean isSamePlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
				if(audioService.isStopped() || (audioService.isPaused() && ! isSamePlaylist)) {
					playTrack(0);
				}
			}
			// This is reached for both branches except when no auto-play was pending, which
			// returns early above.
			autoPlayPending = false;
		}
	}

	/**
	 * Starts playing the track at the given playlist position.
	 */
	private void playTrack(int index) {
		if(playlist != null) {
			playlist.setCurrentIndex(index);
		}

		PlaylistAdapter adapter = (PlaylistAdapter)this.playlistView.getAdapter();
		// The adapter, not the playlist, decides whether the index exists. With no adapter, or
		// with no bound service, nothing is played and only the current index has moved.
		if((adapter != null ? (AudioItem)adapter.getItem(index) : null) != null && audioService != null) {
			audioService.setPlaylist(playlist);
			audioService.startPosition = 0;
			audioService.setPlayWhenReady(false);

			Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
			intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TRACK_INDEX", index);
			startService(intent);

			// Clearing the cached title view makes the next setTrackTitle look it up again, and it
			// lets refreshPlaybackUi replace the title (it does so when titleView is null).
			titleView = null;

			// When the service is not bound yet, the UI refresh is left to onServiceConnected. The
			// play intent itself has already been started.
			if(!serviceBound) {
				serviceBindPending = true;
				bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
				return;
			}

			refreshPlaybackUi();
		}
	}

	/**
	 * Saves the activity's list index and player state in the activity's
	 * preferences so we can restore them when we return.
	 */
	private void saveListState() {
		// The first completely visible row is stored. -1 (no row fully visible) is saved as 0, so
		// the restore scrolls to the top.
		if(layoutManager != null) {
			int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
			if(firstVisiblePosition == -1) {
				firstVisiblePosition = 0;
			}

			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

			if (prefs != null) {
				SharedPreferences.Editor edit = prefs.edit();
				if (edit != null) {
					// save the first visible item index
					edit.putInt(KEY_LIST_INDEX, firstVisiblePosition);

					// Save the current player state and current track.
					if(playlist != null) {
						// The player state and current track are written only when a playlist
						// exists. The list index is always written.
						edit.putString(KEY_PLAYER_STATE, playlist.state.name());
						edit.putInt(KEY_CURRENT_TRACK, playlist.getCurrentIndex());
					}

					edit.commit();
				}
			}
		}
	}

	/**
	 * Scrolls the list to the position saved in the preferences.
	 */
	private void restoreListIndex() {
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		if(prefs != null) {
			int listIndex = prefs.getInt(KEY_LIST_INDEX, 0);

			if(layoutManager != null) {
				// position the list
				layoutManager.scrollToPosition(listIndex);
			}
		}
	}

	/**
	 * Resets the time and seek position fields to their initial states.
	 */
	private void resetProgress() {
		if(seekBar == null) {
			seekBar = findViewById(R.id.seekbar);
		}

		if(seekBar != null) {
			seekBar.setProgress(0);
		}
		
		setCurrentTime("0:00");
	}

	/**
	 * Answers whether the service is playing this activity's playlist.
	 * 
	 * @return <b>true</b> if the playlist is in play, else <b>false</b>.
	 */
	private boolean isPlayingPlaylist() {
		boolean isPlaylistTrack = 
				audioService != null
				&& playlist != null
				&& playlist.isSamePlaylist(audioService.getPlaylist());
		return isPlaylistTrack;
	}
	
	/**
	 * Answers whether the system settings can be changed.
	 */
	private boolean canWriteSettings() {
		// Before API 23 no runtime check exists, so writing settings counts as allowed.
		boolean canWrite = true; // prior to 6.0, normal apps were allowed

		if (Build.VERSION.SDK_INT >= 23) {
			canWrite = android.provider.Settings.System.canWrite(this);
		}
		
		return canWrite;
	}

	/**
	 * Answers whether this device has a telephone radio.
	 */
	private boolean hasPhoneService() {
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

		// A missing TelephonyManager counts as having phone service, so ringtone options are not
		// hidden by mistake.
		boolean hasPhoneService = telephonyManager == null
				|| telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;

		return hasPhoneService;
	}

	/**
	 * Starts blinking the current time while the player is paused.
	 */
	private void startBlink() {
		if(blinker != null) {
			blinker.start();
		}
	}

	/**
	 * Stops blinking and leaves the current time visible.
	 */
	private void stopBlink() {
		// Stopping also forces the time visible, because the blinker may have left it hidden
		// mid-cycle. Nothing happens before the time view has been found.
		if(blinker != null && currentTimeView != null) {
			blinker.stop();
			currentTimeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Answers whether the external storage is mounted.
	 */
	private static boolean hasExternalStorage() {
		boolean hasStorage = false;

		String storageState = Environment.getExternalStorageState();
		hasStorage = Environment.MEDIA_MOUNTED.equals(storageState);

		return hasStorage;
	}

	/**
	 * Answers whether the cached file at the given path exists.
	 */
	private boolean isCachedOnDisk(String uri) {
		return audioCacheService != null && uri != null && uri.length() > 0
				&& new File(uri).exists();
	}

	/**
	 * Answers whether the URI differs from the last one that gave bad HTML.
	 */
	private boolean isNewBadHtml(String uri) {
		// True for any non-null URI different from lastBadHtml. A null URI is never queried.
		return uri != null && !uri.equals(lastBadHtml);
	}

	/**
	 * Hands a newly loaded playlist to the service, keeping the service's
	 * current track and player state when it is playing the same list.
	 */
	private void mergePlaylist(Playlist newPlaylist) {
		// Order matters here: the current index is resolved first, then player state is copied,
		// then the list is handed to the service. If the service plays a different list, nothing
		// is copied and the list is not handed over: the return below leaves the service's list
		// alone.
		if(audioService != null && newPlaylist != null) {
			Playlist servicePlaylist = audioService.getPlaylist();
			if(servicePlaylist != null) {
				Playlist.prepareComparison();
				// When the service list still matches the activity's old list, its index is kept
				// as is. Only a mismatch triggers the search for the service's current item in the
				// new list.
				if(!servicePlaylist.isIdenticalTo(this.playlist)) {
					if(!servicePlaylist.isSamePlaylist(newPlaylist)) {
						return;
					}

					int index = servicePlaylist.getCurrentIndex();
					// An index of -1, or a stale index that points at a different item, is
					// recomputed. It is looked up first by item identity, then by URI. If both
					// fail, the result stays -1 and setCurrentIndex is skipped.
					if(index == -1 || !AudioItem.areSame(servicePlaylist.getItem(index), audioService.getCurrentItem())) {
						AudioItem currentItem = audioService.getCurrentItem();
						if(currentItem != null) {
							index = newPlaylist.indexOf(currentItem);
							if(index == -1) {
								index = newPlaylist.indexOfUri(currentItem.uri);
							}
						}
						else {
							index = -1;
						}
					}

					// This guards against -1 or an index past the end of a shorter reloaded list.
					if(newPlaylist.isValidIndex(index)) {
						newPlaylist.setCurrentIndex(index);
					}
				}
				newPlaylist.state = audioService.getState();
			}

			audioService.setPlaylist(newPlaylist);
			audioService.startPosition = 0;
		}
	}

	/**
	 * Updates both the shuffle and repeat indicators.
	 */
	private void updateIndicators() {
		updateShuffleIndicator(getShuffleMode());
		updateRepeatIndicator(getRepeatMode());
	}

	/**
	 * Starts the refresh menu item's animation, or remembers to start it
	 * once the menu item has been created.
	 */
	private void startRefreshAnimation() {
		// Before the options menu exists, the request is recorded in startProgressWhenReady.
		// onCreateOptionsMenu replays it.
		if(this.refreshItem != null) {
			this.refreshItem.setActionView(R.layout.refresh_progress);
			this.startProgressWhenReady = false;
		}
		else {
			// The menu item is started later in onCreateOptionsMenu.
			this.startProgressWhenReady = true;
		}
	}

	/**
	 * Stops the refresh menu item's animation.
	 */
	private void stopRefreshAnimation() {
		if (this.refreshItem != null) {
			this.refreshItem.setActionView(null);
		}

		this.startProgressWhenReady = false;
	}

	/**
	 * Updates the player controls from the state of the audio service.
	 */
	private void refreshPlaybackUi() {
		seekBar = findViewById(R.id.seekbar);

		if(seekBar != null) {
			if(audioService != null && isPlayingPlaylist()) {
				seekBar.setEnabled(true);

				if(audioService.hasTrack()) {
					seekBar.setMax(audioService.getDuration());

					// The title is replaced only when none is shown yet or when the placeholder is
					// shown, so an error or now-playing text is not overwritten.
					if(titleView == null || statusText == null
							|| statusText.equals(getString(R.string.no_track)))
					{
						setTrackTitle(audioService.getTrackTitle());
					}

					// Update the media player progress fields.
					int seekPosition = audioService.getPosition();
					String currentTime;
					if(seekPosition != -1) {
						seekBar.setProgress(seekPosition);
						currentTime = TimeFormatter.format(seekPosition);
					}
					else {
						seekBar.setProgress(0);
						currentTime = "0:00";
					}
					setCurrentTime(currentTime);
					
					int duration = audioService.getDuration();
					// -1 from the service means the duration is unknown, and the display falls
					// back to 0:00. For example, 125000 ms is formatted by TimeFormatter.
					setTotalTime(duration != -1 ? TimeFormatter.format(duration) : "0:00");

					if(audioService.isPlaying()) {
						// If the player is playing, start the progress updater.
						seekBar.postDelayed(progressUpdater, 1000L);
					}
				}
				else {
					seekBar.setProgress(0);
				}

				seekBar.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							if(fromUser && audioService != null) {
								// Dragging while another list plays only moves the time label. A
								// seek is sent only for our own playlist.
								if(isPlayingPlaylist()) {
									audioService.seekTo(progress);
								}
								setCurrentTime(TimeFormatter.format(progress));
							}
						}

						@Override
						public final void onStartTrackingTouch(SeekBar seekBar) {}

						@Override
						public final void onStopTrackingTouch(SeekBar seekBar) {}
					}
				);
				
				updatePlayPauseButtons(audioService.isPlaying());
			}
			else { // Display appearance when not playing
				seekBar.setEnabled(false);
				seekBar.setProgress(0);

				updatePlayPauseButtons(false);
				
				setCurrentTime("0:00");
				
				setTotalTime("0:00");
				
				setTrackTitle(getString(R.string.no_track));
				
				stopBlink();
				
				RecyclerView.Adapter adapter = playlistView.getAdapter();
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Asks the playlist manager to save the current playlist to a file.
	 */
	private void saveCurrentPlaylist() {
		Intent saveIntent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.action.SAVE",
				null, this, Audioplayer_1617893178_d215c81c78_PlaylistManager.class);
		saveIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME",
				Audioplayer_1617893178_d215c81c78.PLAYLIST_FILENAME);
		// The manager saves the statically shared current playlist, so ours is published before
		// the SAVE intent starts.
		Audioplayer_1617893178_d215c81c78_PlaylistManager.setCurrentPlaylist(playlist);
		startService(saveIntent);
	}

	private SharedPreferences getPlayerPrefs() {
		return(getSharedPreferences("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioActivity",
				Context.MODE_PRIVATE));
	}

	/**
	 * Gets the current repeat mode: the saved one, else the playlist's,
	 * else the service's, else OFF.
	 */
	private Playlist.RepeatMode getRepeatMode() {
		Playlist.RepeatMode repeatMode = getSavedRepeatMode();

		if(repeatMode == null)
		{
			if(playlist != null) {
				repeatMode = playlist.repeatMode;
			}
			else if(audioService != null) {
				repeatMode = audioService.getRepeatMode();
			}
			else {
				repeatMode = Playlist.RepeatMode.OFF;
			}
		}

		return repeatMode;
	}

	/**
	 * Gets the current shuffle mode: the saved one, else the playlist's,
	 * else the service's, else SEQUENTIAL.
	 */
	private Playlist.ShuffleMode getShuffleMode() {
		Playlist.ShuffleMode shuffleMode = getSavedShuffleMode();

		if(shuffleMode == null)
		{
			if(playlist != null) {
				shuffleMode = playlist.shuffleMode;
			}
			else if(audioService != null) {
				shuffleMode = audioService.getShuffleMode();
			}
			else {
				shuffleMode = Playlist.ShuffleMode.SEQUENTIAL;
			}
		}

		return shuffleMode;
	}

	/**
	 * Fetches the saved repeat mode. Answers with null if
	 * the preferences are not available.
	 */
	private Playlist.RepeatMode getSavedRepeatMode()
	{
		Playlist.RepeatMode repeatMode;

		SharedPreferences prefs = this.getPlayerPrefs();
		if(prefs != null) {
			// The saved value always wins. It defaults to OFF, so in practice the playlist and
			// service fallbacks in getRepeatMode are reached only when the preferences are
			// unavailable. An unknown stored name makes valueOf throw.
			String prefsValue = prefs.getString("REPEAT_MODE", Playlist.RepeatMode.OFF.name());
			repeatMode = Playlist.RepeatMode.valueOf(prefsValue);
		}
		else {
			repeatMode = null;
		}

		return repeatMode;
	}

	/**
	 * Fetches the saved shuffle mode. Answers with null if
	 * the preferences are not available.
	 */
	private Playlist.ShuffleMode getSavedShuffleMode()
	{
		Playlist.ShuffleMode shuffleMode;

		SharedPreferences prefs = this.getPlayerPrefs();
		if(prefs != null) {
			// This defaults to SEQUENTIAL. As with repeat mode, the saved value hides the
			// playlist's and the service's modes.
			String prefsValue = prefs.getString("PLAYLIST_MODE", Playlist.ShuffleMode.SEQUENTIAL.name());
			shuffleMode = Playlist.ShuffleMode.valueOf(prefsValue);
		}
		else {
			shuffleMode = null;
		}

		return shuffleMode;
	}

	/*
	 * Event handlers
	 */
	@Override
	public final void onTrackClick(int position) {
		// A negative position from the adapter means no row, so the click is ignored.
		if(position < 0) {
			return;
		}
		
		playTrack(position);

		getEventName();
		getActivityTitleForAnalytics();
	}

	/*
	 * Called when the playlist item context menu is about to be
	 * shown. Builds the menu depending on which item is selected.
	 */
	@Override
	public final void onCreateTrackMenu(ContextMenu menu, int position) {
		if(playlist != null && playlist.isValidIndex(position)) {
			AudioItem item = playlist.getItem(position);
			
			if(item != null) {
				menu.setHeaderTitle(item.title);
				menu.add(MENU_TRACK_INFO, position, 0, R.string.audio_context_menu_track_info);
			}
			else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			
			// The ringtone option appears only on devices with phone service. Notification, alarm
			// and share options depend only on their flags.
			if(ringtoneEnabled && hasPhoneService()) {
				menu.add(MENU_RINGTONE, position, 0, R.string.audio_context_menu_ringtone);
			}
			if(notificationEnabled) {
				menu.add(MENU_NOTIFICATION_SOUND, position, 0, R.string.audio_context_menu_notification_sound);
			}
			if(alarmEnabled) {
				menu.add(MENU_ALARM_SOUND, position, 0, R.string.audio_context_menu_alarm_sound);
			}
			if(shareEnabled) {
				menu.add(MENU_SHARE, position, 0, R.string.audio_context_menu_share);
			}
			if(item != null && item.isCacheable() && !item.type.isLiveStream()) {
				addCacheMenuItems(menu, item, position);
			}
		}
	}

	/**
	 * Offers the offline cache's actions for a track the cache can keep: download (and play) or
	 * cancel the download while it runs; play or delete a cached track; pause, stop or restart it
	 * while it plays.
	 */
	private void addCacheMenuItems(ContextMenu menu, AudioItem item, int position) {
		CacheItem cacheItem = audioCacheService != null ? audioCacheService.getItem(item.uri) : CacheItem.empty();
		boolean current = isPlayingPlaylist() && playlist.isCurrent(position) && audioService.hasTrack();

		if(cacheItem.status == CacheItem.CacheItemStatus.QUEUED || cacheItem.status == CacheItem.CacheItemStatus.DOWNLOADING) {
			menu.add(MENU_CACHE_REMOVE, position, 0, R.string.audio_context_menu_cancel_download);
		}
		else if(!cacheItem.complete) {
			menu.add(MENU_PLAY, position, 0, R.string.audio_context_menu_download_and_play);
			menu.add(MENU_CACHE_DOWNLOAD, position, 0, R.string.audio_context_menu_download);
		}
		else {
			menu.add(current ? MENU_PLAY_TRACK_AGAIN : MENU_PLAY_TRACK, position, 0, current
					? R.string.audio_context_menu_play_again : R.string.audio_context_menu_play_from_cache);
			menu.add(MENU_CACHE_REMOVE_FILE, position, 0, R.string.audio_context_menu_delete_download);
		}

		if(current) {
			if(audioService.isPlaying()) {
				menu.add(MENU_PAUSE, position, 0, R.string.audio_context_menu_pause);
			}
			menu.add(MENU_STOP, position, 0, R.string.audio_context_menu_stop);
			menu.add(MENU_CACHE_RESET, position, 0, R.string.audio_context_menu_restart);
		}
	}

	/**
	 * Gets the name used for reporting this activity to analytics.
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		int childTitleResId = R.string.Audioplayer_1617893178_d215c81c78_activity_title;
		String localTitle = this.getString(childTitleResId);
		return localTitle;
	}

	/**
	 * Gets the activity type used for reporting this activity to analytics.
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Audio";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Gives the list of possible parent activity class names.
	 */
	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		String[] arr = res.getStringArray(R.array.activity_000_classes);
		return arr;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Receives the result of the request to write settings.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the system settings screen resumes the pending sound request only if
		// writing settings is now allowed. Both pending values must be set for this.
		switch(requestCode) {
		case REQUEST_WRITE_SETTINGS:
			// Proceed with the pending request if settings can now be written.
			final boolean canWriteSettings = canWriteSettings();
			if(canWriteSettings) {
				if(this.pendingRequest != -1 && this.pendingIndex != -1) {
					setRingtoneWithPermission(pendingRequest, pendingIndex);
				}
			}
			else {
				pendingRequest = -1;
				pendingIndex = -1;
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Handles clicks on the player controls.
	 */
	@Override
	public void onClick(View view) {
		if(view == null) return;

		int id = view.getId();

		// Play hands our playlist to the service and starts its current index, or 0 when there is
		// no playlist.
		if(id == R.id.play) {
			// Start playing at the playlist's current track.
			if(audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.startPosition = 0;

				Intent playerIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
				playerIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
				playerIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);
				startService(playerIntent);

				getEventName();
				getActivityTitleForAnalytics();
			}
		}
		else if(id == R.id.pause) {
			if(audioService != null) {
				Intent playerIntent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
				startService(playerIntent);
			}
		}
		else if(id == R.id.stop) {
			if(audioService != null) {
				Intent playerIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
				startService(playerIntent);
			}
		}
		else if(id == R.id.prev) {
			if(isPlayingPlaylist()) {
				Intent playerIntent = new Intent(audioService.getPrevAction(), null, this, audioService.getClass());
				startService(playerIntent);
			}
			else if(playlist != null) {
				playlist.previous();

				RecyclerView.Adapter adapter = playlistView.getAdapter();
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else if(id == R.id.next) {
			if(isPlayingPlaylist()) {
				Intent playerIntent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
				startService(playerIntent);
			}
			else if(playlist != null) {
				playlist.advance(Playlist.AdvanceReason.MANUAL);

				RecyclerView.Adapter adapter = playlistView.getAdapter();
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else if(id == R.id.indicator_shuffle) {
			if(getShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL) {
				setShuffleMode(Playlist.ShuffleMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
			}
			else {
				setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
			}
		}
		else if(id == R.id.indicator_repeat) {
			Playlist.RepeatMode repeatMode = getRepeatMode();

			// Change repeat mode to the next state in the cycle.
			switch(repeatMode) {
			case OFF:
				setRepeatMode(Playlist.RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
				break;
			case ONE_TRACK:
				setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
				break;
			case ALL_TRACKS:
				setRepeatMode(Playlist.RepeatMode.OFF, getString(R.string.repeat_is_off));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles user selections from the context menu.
	 * The item id is the playlist position, the group id is the action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		// The item id is the playlist position, so -1 means the menu item has no track. Such items
		// are passed to the superclass.
		if(itemId != -1) {
			int groupId = item.getGroupId();
			Intent serviceIntent = null;
			boolean logEvent = false;
			
			switch(groupId) {
			case MENU_TRACK_INFO:
				// Open a dialog showing information about the selected track.
				if(playlist != null) {
					AudioItem selectedItem = playlist.getItem(itemId);
					if(selectedItem != null) {
						trackInfoItem = selectedItem;
						showDialog(DIALOG_GETTING_TRACK_INFO);
					}
				}
				break;

			case MENU_RINGTONE:
				if(ringtoneEnabled) {
					// Setting a sound needs write-settings access first. Without it the user is
					// sent to the settings screen, and the flow resumes in onActivityResult.
					if(canWriteSettings()) {
						setRingtoneWithPermission(REQUEST_SET_RINGTONE, itemId);
					}
					else {
						showWritePermissionDialog(REQUEST_SET_RINGTONE, itemId);
					}
				}
				break;

			case MENU_NOTIFICATION_SOUND:
				if(notificationEnabled) {
					if(canWriteSettings()) {
						setRingtoneWithPermission(REQUEST_SET_NOTIFICATION_SOUND, itemId);
					}
					else {
						showWritePermissionDialog(REQUEST_SET_NOTIFICATION_SOUND, itemId);
					}
				}
				break;

			case MENU_ALARM_SOUND:
				if(alarmEnabled) {
					if(canWriteSettings()) {
						setRingtoneWithPermission(REQUEST_SET_ALARM_SOUND, itemId);
					}
					else {
						showWritePermissionDialog(REQUEST_SET_ALARM_SOUND, itemId);
					}
				}
				break;

			case MENU_SHARE:
				if(shareEnabled) {
					// Share the selected track's name.
					if(playlist != null) {
						AudioItem selectedItem = playlist.getItem(itemId);
						if(selectedItem != null) {
							String nowPlayingText = getNowPlayingText(selectedItem);
							if(nowPlayingText.length() == 0) {
								nowPlayingText = getString(R.string.listening_to, ThemeHelper.getAppLabel(this, themeId));
							}
			
							Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, nowPlayingText);
							startActivity(sharingIntent);
						}
						else {
							Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
						}
					}
					else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
				}
				break;

			case MENU_PLAY:
				// Cache the item and start playing it.
				if(playlist != null) {
					AudioItem selectedItem = playlist.getItem(itemId);

					if(selectedItem != null && selectedItem.isCacheable() && !selectedItem.type.isLiveStream()) {
						int requestId = IdGenerator.nextId();

						Playlist playlist = this.playlist;

						String title = selectedItem.title;
						Intent playIntent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.audio.action.PLAY", null, this, AudioService.class);
						playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TRACK_INDEX", itemId);
						playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);

						if(playlist != null) {
							playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYLIST_ID", playlist.id);
						}

						playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYLIST_MANAGER_PREFIX", Audioplayer_1617893178_d215c81c78_PlaylistManager.getPrefsName());

						// Set the title so the player can show it before the track is loaded.
						if(title != null && ! title.isEmpty()) {
							playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TITLE", title);
						}
						
						Intent loadIntent = Audioplayer_1617893178_d215c81c78_PlaylistManager.createLoadIntent(this, Audioplayer_1617893178_d215c81c78.PLAYLIST_FILENAME);
						playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYLIST_LOAD_INTENT", PendingIntent.getService(this, IdGenerator.nextId(), loadIntent, 0));

						// requestId is a fresh id so this PendingIntent does not replace an
						// earlier one for another track.
						PendingIntent cachePendingIntent = PendingIntent.getService(this, requestId, playIntent, 0);

						if(cachePendingIntent != null) {
							// Ask the cache to download the track, then start playing it.
							if(audioCacheService != null) {
								// Through the bound cache service, or by starting it with a
								// DOWNLOAD intent, the cache plays the track when the download
								// finishes.
								audioCacheService.download(selectedItem.uri, false, true, cachePendingIntent);
							}
							else {
								Intent cacheDownloadIntent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
								cacheDownloadIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI", selectedItem.uri);
								cacheDownloadIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY", true);
								cacheDownloadIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY_INTENT", cachePendingIntent);

								startService(cacheDownloadIntent);
							}
							logEvent = true;
						}
						else {
							Toast.makeText(this, R.string.error_unable_to_start_audio_service, Toast.LENGTH_LONG).show();
						}
					}
				}
				break;

			case MENU_CACHE_DOWNLOAD:
				if(playlist != null) {
					AudioItem selectedItem = playlist.getItem(itemId);

					if(selectedItem != null && selectedItem.isCacheable() && ! selectedItem.type.isLiveStream()) {
						// Without a bound cache service, the download is requested by intent with
						// autoplay off.
						if(audioCacheService == null) {
							// Ask the cache to download the track.
							Intent cacheDownloadIntent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
							cacheDownloadIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI", selectedItem.uri);
							cacheDownloadIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY", false);

							startService(cacheDownloadIntent);
						}
						else {
							audioCacheService.downloadSimple(selectedItem.uri);
						}
					}
				}
				break;

			case MENU_CACHE_REMOVE:
				if(playlist != null && audioCacheService != null) {
					AudioItem selectedItem = playlist.getItem(itemId);
					if(selectedItem != null) {
						audioCacheService.cancelDownload(selectedItem.uri);
					}
				}
				break;

			case MENU_PLAY_TRACK:
			case MENU_PLAY_TRACK_AGAIN:
				playTrack(itemId);
				logEvent = true;
				break;

			case MENU_PAUSE:
				if(audioService != null && playlist != null
						&& playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrent(itemId)) {
					audioService.startPosition = 0;
					audioService.setPlayWhenReady(false);

					serviceIntent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
				}
				break;

			case MENU_STOP:
				if(audioService != null && playlist != null
						&& playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrent(itemId)) {
					audioService.startPosition = 0;
					audioService.setPlayWhenReady(false);

					serviceIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
				}
				break;

			case MENU_CACHE_RESET:
				if(audioService != null && playlist != null) {
					boolean statusChanged = false;

					// Resetting the current track also seeks the player to 0. Other tracks only
					// have their saved progress reset.
					if(playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrent(itemId)) {
						audioService.startPosition = 0;
						audioService.setPlayWhenReady(false);
						audioService.seekTo(0);

						if(audioCacheService != null) {
							audioCacheService.setProgress(playlist.getUri(itemId), 0);
						}
						statusChanged = true;
					}
					else if(audioCacheService != null) {
						audioCacheService.setProgress(playlist.getUri(itemId), 0);
						statusChanged = true;
					}

					if(statusChanged) {
						RecyclerView.Adapter adapter = playlistView.getAdapter();
						if(adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;

			case MENU_CACHE_REMOVE_FILE:
				if(playlist != null) {
					AudioItem selectedItem = playlist.getItem(itemId);

					if(selectedItem != null) {
						if(audioCacheService == null) {
							Intent cacheDeleteIntent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DELETE", null, this.getApplicationContext(), AudioCacheService.class);
							cacheDeleteIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI", selectedItem.uri);
							startService(cacheDeleteIntent);
						}
						else {
							audioCacheService.deleteCached(selectedItem.uri);
						}
					}
				}
				break;
				
			default:
				// We didn't handle this event, so pass it to the parent class.
				return super.onContextItemSelected(item);
			}

			if(serviceIntent != null) {
				startService(serviceIntent);
			}

			if(logEvent) {
				getEventName();
				getActivityTitleForAnalytics();
			}

			// We handled the message, so don't pass it to the parent.
			return true;
		}

		// We didn't handle the message, call the parent's handler.
		return super.onContextItemSelected(item);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		broadcastManager = LocalBroadcastManager.getInstance(this);

		setToolbarTitle(R.string.Audioplayer_1617893178_d215c81c78_activity_title);

		ViewStub musicControlsStub = findViewById(R.id.music_controls);

		// The controls stub is inflated without keeping its own id. If inflation returns nothing,
		// the stub is hidden.
		if(musicControlsStub != null) {
			musicControlsStub.setLayoutResource(R.layout.music_controls);
			musicControlsStub.setInflatedId(View.NO_ID);

			View inflated = musicControlsStub.inflate();

			if(inflated == null) {
				musicControlsStub.setVisibility(View.GONE);
			}
		}

		if(playButton == null) {
			playButton = findViewById(R.id.play);
		}
		if(playButton != null) {
			playButton.setOnClickListener(this);
		}

		if(pauseButton == null) {
			pauseButton = findViewById(R.id.pause);
		}
		if(pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}

		ImageButton button;

		button = findViewById(R.id.prev);
		if(button != null) {
			button.setOnClickListener(this);
		}

		button = findViewById(R.id.next);
		if(button != null) {
			button.setOnClickListener(this);
		}

		button = findViewById(R.id.indicator_shuffle);
		if(button != null) {
			button.setOnClickListener(this);
		}

		button = findViewById(R.id.indicator_repeat);
		if(button != null) {
			button.setOnClickListener(this);
		}

		playlistView = findViewById(R.id.recycler);
		playlistView.setHasFixedSize(true);

		// use a linear layout manager
		layoutManager = new LinearLayoutManager(this);
		playlistView.setLayoutManager(layoutManager);

		if(themeId == -1) {
			final int defaultThemeId = ThemeHelper.getAppTheme(this);
			themeId = defaultThemeId;
		}

		// Whether track info is being shown or fetched.
		boolean trackInfoPending;

		if (savedInstanceState != null)
		{
			// Track info counts as pending if the dialog was showing or a lookup item was saved.
			// Either way the playlist is then loaded with maxAge 0.
			trackInfoPending = savedInstanceState.getBoolean(KEY_SHOWING_TRACK_INFO);
			showingTrackInfo = trackInfoPending;
			this.lastBadHtml = savedInstanceState.getString(KEY_LAST_BAD7_HTML);
			trackInfoItem = savedInstanceState.getParcelable(KEY_GETTING_TRACK_INFO);
			if(trackInfoItem != null) {
				trackInfoPending = true;
			}

			trackInfoTitle = savedInstanceState.getString(KEY_TRACK_INFO_TITLE);
			trackInfoAlbum = savedInstanceState.getString(KEY_TRACK_INFO_ALBUM);
			trackInfoArtist = savedInstanceState.getString(KEY_TRACK_INFO_ARTIST);
			trackInfoYear = savedInstanceState.getString(KEY_TRACK_INFO_YEAR);
			trackInfoShoutcast = savedInstanceState.getString(KEY_TRACK_INFO_SHOUTCAST);
			trackInfoDescription = savedInstanceState.getString(KEY_TRACK_INFO_DESCRIPTION);

			trackInfoScrollY = savedInstanceState.getInt(KEY_TRACK_INFO_SCROLL_Y, 0);

			statusText = savedInstanceState.getString(KEY_STATUS_TEXT);
			if(statusText != null) {
				setTrackTitle(statusText);
			}

			startProgressWhenReady = savedInstanceState.getBoolean(KEY_START_PROGRESS_WHEN_READY);
			needRefreshAction = savedInstanceState.getBoolean(KEY_NEED_REFRESH_ACTION);
			playlistExpandable = savedInstanceState.getBoolean(KEY_PLAYLIST_IS_EXPANDABLE);
		}
		else {
			trackInfoPending = false;
		}
		
		final Intent intent = getIntent();
		if(intent != null) {
			autoPlayTrack = intent.getIntExtra("AutoPlayTrack", -1);
			intent.getBooleanExtra("fromNotification", false);
		}

		// Auto-play of track 0 is off at creation. Only an explicit AutoPlayTrack extra (default
		// -1) starts playback.
		this.autoPlayPending = false;

		// While the manager is still loading, no new load is started. The expandable flag is
		// computed only on a fresh start, because a restored state already holds it.
		if(! Audioplayer_1617893178_d215c81c78_PlaylistManager.isLoading(this)) {
			playlistExpandable = Playlist.isExpandable(this,
					R.array.Audioplayer_1617893178_d215c81c78_track_types,
					R.array.Audioplayer_1617893178_d215c81c78_track_files);

			if(playlistExpandable) {
				needRefreshAction = true;

				// Reuse a saved playlist of any age while track info is pending.
				loadPlaylist(!showingTrackInfo && !trackInfoPending ? DateUtils.DAY_IN_MILLIS : 0L);
			}
			else {
				// Build the playlist from the resources.
				Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(this);
				builder.key = KEY;

				Playlist.PlaylistBuilder resourceBuilder = builder.addResources(
						this,
						R.array.Audioplayer_1617893178_d215c81c78_track_files,
						R.array.Audioplayer_1617893178_d215c81c78_track_titles,
						R.array.Audioplayer_1617893178_d215c81c78_track_descriptions,
						R.array.Audioplayer_1617893178_d215c81c78_track_types
				);

				resourceBuilder.loadMode = Playlist.LoadMode.AUTOMATIC;
				resourceBuilder.shuffleMode = getShuffleMode();
				resourceBuilder.repeatMode = getRepeatMode();
				resourceBuilder.id = this.getClass().getName();

				playlist = resourceBuilder.build();

				refreshPlaylistView();
			}
		}
		else {
			if(savedInstanceState == null) {
				needRefreshAction = playlistExpandable = Playlist.isExpandable(this,
						R.array.Audioplayer_1617893178_d215c81c78_track_types,
						R.array.Audioplayer_1617893178_d215c81c78_track_files);
			}

			if(Audioplayer_1617893178_d215c81c78_PlaylistManager.isExpanding(this)) {
				startRefreshAnimation();
			}
		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		AdLoader.load(this, this.findViewById(R.id.contentAdLayout));

		final WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();

		if(display != null) {
			displayRotation = display.getRotation();
		}

		// Apply the theme colors from the toolbar theme.
		this.applyThemeColors(-1);
	}

	/**
	 * Create a dialog showing the track info or a temporary progress indicator.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog;
		
		switch(dialogId) {
		case DIALOG_TRACK_INFO:
			// Inflate the view that holds the track information.
			LayoutInflater factory = LayoutInflater.from(this);
			trackInfoView = factory.inflate(R.layout.audio_track_info, null);

			dialog = new AlertDialog.Builder(this)
			.setCancelable(true)
			.setView(trackInfoView)
			.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						showingTrackInfo = false;
					}
				}
			)
			.setOnCancelListener(
				new DialogInterface.OnCancelListener() {
					@Override
					public final void onCancel(DialogInterface dialog) {
						showingTrackInfo = false;
					}
				}
			)
			.create();
			break;

		case DIALOG_GETTING_TRACK_INFO:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(
				new DialogInterface.OnCancelListener() {
					@Override
					public final void onCancel(DialogInterface dialog) {
						// Cancelling does something only while a lookup task exists. Otherwise the
						// dialog just closes.
						if(trackInfoTask != null) {
							trackInfoTask.cancel(true);
							trackInfoTask = null;
							trackInfoItem = null;
							removeDialog(DIALOG_GETTING_TRACK_INFO);
						}
					}
				}
			);
			break;
			
		default:
			dialog = super.onCreateDialog(dialogId);
			break;
		}
		
		return dialog;
	}

	/**
	 * Create the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();

		menuInflater.inflate(R.menu.audio_list_options_menu, menu);

		if(shareInMenu) {
			MenuItem shareItem = menu.findItem(R.id.share);
			if(shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if(shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		else {
			menu.removeItem(R.id.share);
		}

		// The refresh item exists only for expandable playlists. Otherwise it is removed and
		// refreshItem stays null.
		if(needRefreshAction) {
			this.refreshItem = menu.findItem(R.id.refresh);
			// Start the refresh animation if it was requested before the menu existed.
			if(startProgressWhenReady) {
				this.startRefreshAnimation();
			}
		} else {
			this.refreshItem = null;
			menu.removeItem(R.id.refresh);
		}

		// Inflate the other common menu items and return the modified menu.
		return super.onCreateOptionsMenu(menuInflater, menu, false);
	}

	/**
	 * Calls the super method, then loads the content advertisement.
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.load(this, this.findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		// Cancel a metadata request if one is in progress.
		if(trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		trackInfoItem = null;

		audioService = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean handled;

		switch(id) {
		case R.id.goto_current_track:
			if(isPlayingPlaylist() && audioService.hasTrack()) layoutManager.scrollToPosition(playlist.getCurrentIndex());
			else Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
			handled = true;
			break;

		case R.id.refresh:
			// Save the list position.
			saveListState();

			// Replace the contents of the playlist by expanding it again.
			this.expandPlaylist();

			getEventName();
			getActivityTitleForAnalytics();

			handled = true;
			break;

		case R.id.repeat_mode_all:
			if(playlist != null) {
				Playlist.RepeatMode mode = Playlist.RepeatMode.ALL_TRACKS;
				setRepeatMode(mode, null);
				handled = true;
			}
			else {
				handled = false;
			}
			break;

		case R.id.repeat_mode_off:
			if(playlist != null) {
				Playlist.RepeatMode mode = Playlist.RepeatMode.OFF;
				setRepeatMode(mode, null);
				handled = true;
			}
			else {
				handled = false;
			}
			break;

		case R.id.repeat_mode_single:
			if(playlist != null) {
				Playlist.RepeatMode mode = Playlist.RepeatMode.ONE_TRACK;
				setRepeatMode(mode, null);
				handled = true;
			}
			else {
				handled = false;
			}
			break;
						
		case R.id.share:
			String nowPlaying = "";

			// A playing track is described by the service's title, skipping the placeholder, with
			// its web URL appended. Otherwise the playlist's current item is described.
			if(audioService != null && audioService.hasTrack()) {
				String trackTitle = audioService.getTrackTitle();
				if(trackTitle != null && trackTitle.length() > 0
						&& !trackTitle.equals(getString(R.string.no_track))) {
					nowPlaying = getString(R.string.listening_to, trackTitle);
				}

				AudioItem currentItem = audioService.getCurrentItem();
				if(currentItem != null && currentItem.isWebUrl()) {
					if(nowPlaying.length() > 0) {
						nowPlaying += " ";
					}
					nowPlaying += currentItem.uri;
				}
			}
			else if(playlist != null && playlist.getCurrentIndex() != -1) {
				// Not playing; describe the playlist's current track.
				nowPlaying = getNowPlayingText(playlist.getCurrentItem());
			}

			// An empty text falls back to sharing the app name.
			String shareText = nowPlaying.length() == 0
					? getString(R.string.listening_to, ThemeHelper.getAppLabel(this, themeId))
					: nowPlaying;

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
			startActivity(sharingIntent);

			handled = true;
			break;

		case R.id.shuffle_mode_off:
			setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, null);
			// Returning false passes the item on to the superclass as well, after the mode has
			// been set.
			handled = false;
			break;

		case R.id.shuffle_mode_on:
			setShuffleMode(Playlist.ShuffleMode.SHUFFLE, null);
			handled = false;
			break;

		case R.id.stop:
			// Completely stop the currently playing song.
			if(audioService != null) {
				Intent stopIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
				startService(stopIntent);
			}
			handled = true;
			break;
			
		default:
			handled = false;
		}

		if(!handled) {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Saves the list state when the activity is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();

		this.saveListState();

		retainingInstance = false;
	}

	/**
	 * Just before each show, set up the dialog's contents.
	 */
	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog)
	{
		super.onPrepareDialog(dialogId, dialog);

		switch(dialogId) {
		case DIALOG_TRACK_INFO:
			// Each section is shown only when its value is non-empty. Fields hidden by a previous
			// show are made visible again here.
			if(showingTrackInfo && this.trackInfoView != null) {
				// Display the track name at the top of the dialog.
				TextView titleText = trackInfoView.findViewById(R.id.title_text);
				if(titleText != null) {
					String titleContent = this.trackInfoTitle != null && trackInfoTitle.length() > 0
							? this.trackInfoTitle
									: this.getString(R.string.track_has_no_title);
					titleText.setText(titleContent);
				}

				/*
				 * For each property there is a heading, a horizontal line and the text.
				 * Properties without a value are hidden.
				 */
				View heading;
				View line;
				TextView body;

				/* Artist */
				heading = trackInfoView.findViewById(R.id.artist_heading);
				line = trackInfoView.findViewById(R.id.artist_line);
				body = trackInfoView.findViewById(R.id.artist_text);
				if(this.trackInfoArtist != null && this.trackInfoArtist.length() > 0) {
					if(heading != null) heading.setVisibility(View.VISIBLE);
					if(line != null) line.setVisibility(View.VISIBLE);
					if(body != null) {
						body.setText(trackInfoArtist);
						body.setVisibility(View.VISIBLE);
					}
				}
				else {
					if(heading != null) heading.setVisibility(View.GONE);
					if(line != null) line.setVisibility(View.GONE);
					if(body != null) body.setVisibility(View.GONE);
				}

				/* Album */
				heading = trackInfoView.findViewById(R.id.album_heading);
				line = trackInfoView.findViewById(R.id.album_line);
				body = trackInfoView.findViewById(R.id.album_text);
				if(this.trackInfoAlbum != null && this.trackInfoAlbum.length() > 0) {
					if(heading != null) heading.setVisibility(View.VISIBLE);
					if(line != null) line.setVisibility(View.VISIBLE);
					if(body != null) {
						body.setText(trackInfoAlbum);
						body.setVisibility(View.VISIBLE);
					}
				}
				else {
					if(heading != null) heading.setVisibility(View.GONE);
					if(line != null) line.setVisibility(View.GONE);
					if(body != null) body.setVisibility(View.GONE);
				}

				/* Year */
				heading = trackInfoView.findViewById(R.id.year_heading);
				line = trackInfoView.findViewById(R.id.year_line);
				body = trackInfoView.findViewById(R.id.year_text);
				if(this.trackInfoYear != null && this.trackInfoYear.length() > 0) {
					if(heading != null) heading.setVisibility(View.VISIBLE);
					if(line != null) line.setVisibility(View.VISIBLE);
					if(body != null) {
						body.setText(trackInfoYear);
						body.setVisibility(View.VISIBLE);
					}
				}
				else {
					if(heading != null) heading.setVisibility(View.GONE);
					if(line != null) line.setVisibility(View.GONE);
					if(body != null) body.setVisibility(View.GONE);
				}

				/* Shoutcast station data */
				heading = trackInfoView.findViewById(R.id.shoutcast_heading);
				line = trackInfoView.findViewById(R.id.shoutcast_line);
				body = trackInfoView.findViewById(R.id.shoutcast_text);
				if(this.trackInfoShoutcast != null && this.trackInfoShoutcast.length() > 0) {
					if(heading != null) heading.setVisibility(View.VISIBLE);
					if(line != null) line.setVisibility(View.VISIBLE);
					if(body != null) {
						body.setText(trackInfoShoutcast);
						body.setVisibility(View.VISIBLE);
					}
				}
				else {
					if(heading != null) heading.setVisibility(View.GONE);
					if(line != null) line.setVisibility(View.GONE);
					if(body != null) body.setVisibility(View.GONE);
				}

				/* Long description */
				heading = trackInfoView.findViewById(R.id.description_heading);
				line = trackInfoView.findViewById(R.id.description_line);
				body = trackInfoView.findViewById(R.id.description_text);
				if(this.trackInfoDescription != null && this.trackInfoDescription.length() > 0) {
					if(heading != null) heading.setVisibility(View.VISIBLE);
					if(line != null) line.setVisibility(View.VISIBLE);
					if(body != null) {
						body.setText(trackInfoDescription);
						body.setVisibility(View.VISIBLE);

						// Scroll the content to the last position that had been visible. 
						final ScrollView scrollview = trackInfoView.findViewById(R.id.scrollview);
						if(scrollview != null) {
							// The scroll is posted so it runs after layout, when the restored
							// offset can be reached.
							scrollview.post(new Runnable() { 
								@Override
								public void run() { 
									scrollview.scrollTo(0, trackInfoScrollY); 
								} 
							}); 
						}
					}
				}
				else {
					if(heading != null) heading.setVisibility(View.GONE);
					if(line != null) line.setVisibility(View.GONE);
					if(body != null) body.setVisibility(View.GONE);
				}
			}
			break;
			
		case DIALOG_GETTING_TRACK_INFO:
			final AudioItem audioItem = this.trackInfoItem;
			if(audioItem != null) {
				// Live streams are queried for metadata over the network unless their URI matches
				// the last bad response. In that case the dialog shows with empty stream info.
				if(audioItem.type.isLiveStream()) {
					// Only query the stream's metadata if its last response was not bad.
					if(isNewBadHtml(audioItem.uri)) {
						this.trackInfoItem = audioItem;

						MetadataTask metadataTask = new MetadataTask(
							new Audioplayer_1617893178_d215c81c78_StreamInfoListener(this, audioItem)
						);
						trackInfoTask = metadataTask;
						metadataTask.execute(new String[] {audioItem.uri});
					}
					else {
						showTrackInfo(audioItem, StreamInfo.none());
					}
					break;
				}

				this.trackInfoItem = audioItem;

				InfoCallback listener = new Audioplayer_1617893178_d215c81c78_TrackInfoCallback(this, audioItem);

				if(audioItem.isAsset()) {
					// Read the metadata from the asset file.
					AssetLoadTask assetTask = new AssetLoadTask(listener);
					trackInfoTask = assetTask;
					try
					{
						String assetName = audioItem.uri;
						String folder = playlist.folder;
						// A null or empty folder means the asset name is used as is. For example,
						// folder "music" and name "a.mp3" give "music/a.mp3".
						String path = folder != null && !"".equals(folder) ? folder + "/" + assetName : assetName;
						assetTask.execute(new AssetFileDescriptor[] {getAssets().openFd(path)});
					}
					catch(IOException ex) {
						ex.printStackTrace();

						trackInfoTask = null;
						trackInfoItem = null;

						if(handler != null) {
							// Show what is known about the track.
							handler.post(new Audioplayer_1617893178_d215c81c78_TrackInfoFallback(this, audioItem));
						}
					}
					break;
				}

				// Read the metadata from the network.
				NetworkLoadTask networkTask = new NetworkLoadTask(listener);
				trackInfoTask = networkTask;
				networkTask.execute(new String[] {audioItem.uri});
			}
			else if(this.handler != null) {
				// There is no item to look up, so close the progress dialog and say so.
				handler.post(new Audioplayer_1617893178_d215c81c78_TrackInfoFailure(this));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem miOuter;
		SubMenu smCurrent;

		// Set the current shuffle mode.
		miOuter = menu.findItem(R.id.shuffle_mode);
		if(miOuter != null) {
			smCurrent = miOuter.getSubMenu();
			if(smCurrent != null) {
				int innerId;
				if(getShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL) {
					innerId = R.id.shuffle_mode_off;
				}
				else {
					innerId = R.id.shuffle_mode_on;
				}

				MenuItem miInner = smCurrent.findItem(innerId);
				if(miInner != null) {
					miInner.setChecked(true);
				}
			}
		}

		// Set the current repeat mode.
		miOuter = menu.findItem(R.id.repeat_mode);

		if(miOuter != null) {
			smCurrent = miOuter.getSubMenu();
			if(smCurrent != null) {
				int innerId;
				switch(getRepeatMode()) {
				case ALL_TRACKS:
					innerId = R.id.repeat_mode_all;
					break;
				case ONE_TRACK:
					innerId = R.id.repeat_mode_single;
					break;
				case OFF:
				default:
					innerId = R.id.repeat_mode_off;
					break;
				}

				MenuItem miInner = smCurrent.findItem(innerId);
				if(miInner != null) {
					miInner.setChecked(true);
				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Receives the results of storage permission requests and sets
	 * the pending sound if permission was granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request code is the REQUEST_SET_* type, and the index comes from pendingIndex.
		// Pending state is cleared afterwards, whatever the outcome.
		switch(requestCode) {
		case REQUEST_SET_RINGTONE:
			// An empty grantResults array means the request was interrupted. It is treated as a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setRingtone(pendingIndex, RingtoneManager.TYPE_RINGTONE);
			}
			break;
		case REQUEST_SET_NOTIFICATION_SOUND:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setRingtone(pendingIndex, RingtoneManager.TYPE_NOTIFICATION);
			}
			break;
		case REQUEST_SET_ALARM_SOUND:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setRingtone(pendingIndex, RingtoneManager.TYPE_ALARM);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}

		this.pendingRequest = -1;
		this.pendingIndex = -1;
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// For an expandable playlist, coming back re-expands it if the last state was EXPANDED, or
		// reloads it if the last state was SAVED.
		if(playlistExpandable) {
			AdLoader.refresh();

			PlaylistStatus status = Audioplayer_1617893178_d215c81c78_PlaylistManager.getStatus(this);

			if(status == PlaylistStatus.EXPANDED) {
				this.expandPlaylist();
				return;
			}
			if(status == PlaylistStatus.SAVED) {
				// Reload the saved playlist.
				loadPlaylist(DateUtils.DAY_IN_MILLIS);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		retainingInstance = true;
		return super.onRetainCustomNonConfigurationInstance();
	}

	/**
	 * Save the player activity's state.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if(trackInfoItem != null) {
			savedInstanceState.putParcelable(KEY_GETTING_TRACK_INFO, trackInfoItem);
		}

		savedInstanceState.putString(KEY_LAST_BAD7_HTML, lastBadHtml);
		savedInstanceState.putBoolean(KEY_SHOWING_TRACK_INFO, showingTrackInfo);

		if(showingTrackInfo && this.trackInfoView != null) {
			// Record the scroll position of the track info dialog.
			View scrollview = trackInfoView.findViewById(R.id.scrollview);
			if(scrollview != null) {
				this.trackInfoScrollY = scrollview.getScrollY();
				savedInstanceState.putInt(KEY_TRACK_INFO_SCROLL_Y, this.trackInfoScrollY);
			}
		}

		savedInstanceState.putString(KEY_TRACK_INFO_TITLE, trackInfoTitle);
		savedInstanceState.putString(KEY_TRACK_INFO_ALBUM, trackInfoAlbum);
		savedInstanceState.putString(KEY_TRACK_INFO_ARTIST, trackInfoArtist);
		savedInstanceState.putString(KEY_TRACK_INFO_YEAR, trackInfoYear);
		savedInstanceState.putString(KEY_TRACK_INFO_SHOUTCAST, trackInfoShoutcast);
		savedInstanceState.putString(KEY_TRACK_INFO_DESCRIPTION, trackInfoDescription);

		savedInstanceState.putBoolean(KEY_START_PROGRESS_WHEN_READY, startProgressWhenReady);
		savedInstanceState.putBoolean(KEY_NEED_REFRESH_ACTION, needRefreshAction);
		savedInstanceState.putBoolean(KEY_PLAYLIST_IS_EXPANDABLE, playlistExpandable);

		savedInstanceState.putString(KEY_STATUS_TEXT, statusText);
	}

	/**
	 * Binds to the audio service and registers the broadcast receivers.
	 */
	@Override
	public void onStart() {
		super.onStart();

		playbackType = PodcastPreferences.getPlaybackType(this);

		// Bind to the audio service.
		if(!serviceBound && !serviceBindPending) {
			serviceBindPending = true;
			Intent serviceIntent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.audio.action.START", null, this, AudioService.class);
			serviceIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);

			bindService(serviceIntent, playerConnection, Context.BIND_AUTO_CREATE);
		}

		// Bind to the offline cache, which the cache menu items and the cache sync use.
		if(!cacheBound) {
			Intent cacheIntent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.START", null, this, AudioCacheService.class);
			cacheBound = bindService(cacheIntent, cacheConnection, Context.BIND_AUTO_CREATE);
		}

		// Listen for broadcast messages from the media player service.
		if(audioServiceReceiver == null) {
			IntentFilter filter = new IntentFilter("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.STATE_CHANGED");
			filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.POSITION_CHANGED");
			filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.TRACK_CHANGED");
			filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			audioServiceReceiver = new AudioServiceReceiver();
			if(audioServiceReceiver != null) {
				broadcastManager.registerReceiver(audioServiceReceiver, filter);
			}
		}

		if(setRingtoneReceiver == null) {
			IntentFilter filter = new IntentFilter("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			setRingtoneReceiver = new SetRingtoneReceiver();
			if(setRingtoneReceiver != null) {
				broadcastManager.registerReceiver(setRingtoneReceiver, filter);
			}
		}

		if(playlistManagerReceiver == null) {
			IntentFilter filter = new IntentFilter("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_d215c81c78.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			playlistManagerReceiver = new PlaylistManagerReceiver();
			if(playlistManagerReceiver != null) {
				broadcastManager.registerReceiver(playlistManagerReceiver, filter);
			}
		}

		// Reset our UI.
		refreshPlaybackUi();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Save an expandable playlist unless a save is already in progress.
		if(this.playlistExpandable && !Audioplayer_1617893178_d215c81c78_PlaylistManager.isSaving(this)) {
			this.saveCurrentPlaylist();
		}

		// Stop the cache sync task if it is active.
		if(this.cacheSyncTask != null) {
			this.cacheSyncTask.cancel(true);
			this.cacheSyncTask = null;
		}

		// Unbind from the media service, also when its connection has not arrived yet.
		if(serviceBound || serviceBindPending) {
			unbindService(playerConnection);
			serviceBound = false;
			serviceBindPending = false;
		}

		if(cacheBound) {
			unbindService(cacheConnection);
			cacheBound = false;
			audioCacheService = null;
		}

		if(audioServiceReceiver != null) {
			broadcastManager.unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		
		if(setRingtoneReceiver != null) {
			broadcastManager.unregisterReceiver(setRingtoneReceiver);
			setRingtoneReceiver = null;
		}
		
		if(playlistManagerReceiver != null) {
			broadcastManager.unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}

		// Cached views are dropped so the next onStart finds them again.
		titleView = null;
		seekBar = null;
		
		// Stop the menu animation if a refresh is in progress.
		stopRefreshAnimation();

		// Stop blinking; onServiceConnected starts it again after the next start.
		stopBlink();
	}

	/**
	 * Colors the player controls to match the toolbar.
	 */
	@Override
	protected void onToolbarSwatchReady(int toolbarColor, int swatchColor){
		// -1 means no toolbar color. The control background is then left unchanged, but the theme
		// colors are still applied.
		if (toolbarColor != -1) {
			this.toolbarColor = toolbarColor;
			
			LinearLayout musicControls = findViewById(R.id.music_controls);
			if(musicControls != null) {
				// Set the background color of the player controls to match the toolbar's color.
				musicControls.setBackgroundColor(this.toolbarColor);
			}
		}

		this.applyThemeColors(swatchColor);
	}

	@Override
	protected void onUserLeaveHint(){
	}

	/**
	 * Sets the activity's content view
	 */
	@Override
	protected void setContentView () {
		setContentView(R.layout.audio_main);
	}
}
