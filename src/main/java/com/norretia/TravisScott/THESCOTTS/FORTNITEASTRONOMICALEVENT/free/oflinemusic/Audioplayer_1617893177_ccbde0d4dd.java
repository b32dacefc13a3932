/*
 * An audio-player screen that lists a playlist of bundled or downloadable tracks in a RecyclerView
 * and drives playback through a bound AudioService, with offline copies managed by a bound
 * AudioCacheService. On create it either builds the playlist straight from resource arrays, or
 * asks the playlist manager service to load a saved playlist or expand it, and
 * PlaylistManagerReceiver swaps in the result and hands it to the audio service. Playback state
 * comes back as local broadcasts to AudioServiceReceiver and through a once-a-second position poll
 * that updates the seek bar, time fields and play/pause buttons. onStart binds both services and
 * registers the receivers, and onStop saves state, cancels the cache sync task, unbinds and
 * unregisters, so the playlist, audioService and cacheService fields are live only between them. A
 * per-track context menu sets ringtones through a permission chain, shares, downloads, restarts
 * and opens a track-info dialog that a background task fills.
 */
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

/**
 * The adapter calls back into this activity through onTrackClick for row taps and
 * onCreateTrackMenu for long presses, while the music-control buttons found in onCreate all route
 * to onClick.
 */
public class Audioplayer_1617893177_ccbde0d4dd extends com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AndromoActivity implements View.OnClickListener, com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistAdapter.ContextMenuListener, com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistAdapter.ItemClickListener{

    /* constants */
    static final int GET_TRACK_INFO_DIALOG = 3;
    /**
     * Ids for the managed dialogs: the GET dialog is an indeterminate progress dialog shown while
     * track info is fetched, and its onPrepareDialog starts that fetch; the SHOW dialog displays
     * the fetched fields and is filled in onPrepareDialog from the trackInfo strings.
     */
    static final int SHOW_TRACK_INFO_DIALOG = 2;

    /**
     * Request code for the system write-settings screen, matched in onActivityResult. Storage
     * permission requests use the context-menu group id (1 to 3) as their code instead, so this
     * value must stay outside that range.
     */
    private static final int REQUEST_CHANGE_SETTINGS_PERM = 50;

    /**
     * Bundle key for the AudioItem whose info fetch was running; onCreate treats its presence as a
     * track-info dialog that must come back.
     */
    private static final String SAVED_GETTING_TRACK_INFO_ITEM = "GettingTrackInfo";
    /**
     * Bundle key for whether the SHOW dialog was open when the state was saved.
     */
    private static final String SAVED_SHOWING_TRACK_INFO = "ShowingTrackInfo";

    /**
     * Bundle key under which lastBadHtml survives recreation, so a stream URI skipped for metadata
     * stays skipped.
     */
    private static final String SAVED_LAST_BAD_HTML = "LastBad7Html";

    /**
     * Bundle key for the scroll offset of the track-info description, restored by a posted
     * scrollTo in onPrepareDialog.
     */
    private static final String SAVED_TRACK_INFO_VIEW_SCROLL_Y = "TrackInfoScrollY";

    /**
     * Keys for the six track-info strings; each is written in onSaveInstanceState even when null
     * and read back in onCreate.
     */
    private static final String SAVED_TRACK_INFO_TITLE = "TrackInfoTitle";
    private static final String SAVED_TRACK_INFO_ALBUM = "TrackInfoAlbum";
    private static final String SAVED_TRACK_INFO_ARTIST = "TrackInfoArtist";
    private static final String SAVED_TRACK_INFO_YEAR = "TrackInfoYear";
    private static final String SAVED_TRACK_INFO_SHOUTCAST = "TrackInfoShoutcast";
    private static final String SAVED_TRACK_INFO_DESCRIPTION = "TrackInfoDescription";

    /**
     * Keys for the refresh-spinner flags, so a spinner requested before the options menu existed
     * still starts after recreation.
     */
    private static final String SAVED_START_PROGRESS = "StartProgressWhenActionReady";
    private static final String SAVED_NEED_REFRESH_ACTION = "NeedRefreshAction";

    /**
     * Keys for whether the playlist is expandable and for the text in the title view, restored in
     * onCreate through setTitleText.
     */
    private static final String SAVED_PLAYLIST_EXPANDABLE = "PlaylistIsExpandable";
    private static final String SAVED_STATUS_TEXT = "StatusText";

    /* members */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    private static boolean initialized = true;

    // theme index; set on create
    int appThemeId = -1;

    // group and item id of a pending context menu action
    private int pendingGroupId = -1;
    /**
     * With pendingGroupId this keeps the chosen context-menu group and track position across the
     * rationale dialog, the runtime permission request and the write-settings screen. -1 in either
     * means nothing is pending; every exit path resets both.
     */
    private int pendingItemId = -1;

    // playlist shown by this activity
    private Playlist playlist;

    // the recycler view and a layout manager for the recycler view rows
    protected RecyclerView recyclerView;
    /**
     * Used to save the first fully visible row, to restore it after a reload and to scroll to the
     * current track from the options menu.
     */
    protected LinearLayoutManager layoutManager;

    // audio player service
    private AudioService audioService;

    // audio cache service
    private AudioCacheService cacheService;
    /**
     * True from onServiceConnected until a disconnect or onStop; onStart binds the cache service
     * only while it is false.
     */
    private boolean cacheBound;

    // cache status source
    private CacheStatusSource cacheStatusSource;

    // broadcast receivers
    private AudioServiceReceiver audioServiceReceiver;
    /**
     * The three receivers are non-null only between onStart and onStop; the null checks in onStart
     * keep a receiver from being registered twice.
     */
    private SetRingtoneReceiver ringtoneReceiver;
    private PlaylistManagerReceiver playlistReceiver;

    // broadcast manager
    private LocalBroadcastManager broadcastManager;

    // music player controls
    private ImageButton playButton;
    /**
     * Play and pause sit in the same place; updatePlayPause keeps exactly one of them visible.
     * Both are looked up lazily when still null.
     */
    private ImageButton pauseButton;

    // seek control
    private SeekBar seekBar;

    // playback type from the podcast preferences
    private PlaybackType playbackType = PlaybackType.STREAM;
    /**
     * Track index from the launching intent's "AutoPlayTrack" extra, -1 when absent. Whichever of
     * onServiceConnected or refreshAdapter first has both a playlist and a service plays it and
     * resets it to -1, so it runs once.
     */
    private int autoPlayTrack = -1;

    // progress view text views
    private TextView currentTimeView;
    /**
     * The time and title views are cached on first lookup; playTrack and onStop set titleView back
     * to null so the next setTitleText finds the view again.
     */
    private TextView totalTimeView;
    private TextView titleView;

    // refresh action item
    private MenuItem refreshItem;

    /**
     * One Toast is reused so a new message replaces the text of the one on screen instead of
     * queueing behind it.
     */
    private Toast toast = null;

    /**
     * Last swatch color from onToolbarSwatchReady, used as the music-control bar background.
     */
    private int toolbarColor;

    // program colors
    private int accentColor = 0xdfffffff;
    /**
     * Both colors start equal and are replaced by applyToolbarColor; accent tints the main
     * controls and texts, secondary tints the inactive shuffle and repeat indicators.
     */
    private int secondaryColor = 0xdfffffff;

    // service binding state
    private boolean serviceBound = false;

    // service binding requested state
    private boolean bindRequested = false;

    // set while the activity is being recreated for a configuration change
    private boolean configChanging;

    // playlist can be expanded from its sources
    private boolean playlistExpandable;

    // start on first track during activity creation
    private boolean initialPlay;

    /**
     * Set when startRefreshAnimation runs before the refresh menu item exists; onCreateOptionsMenu
     * then starts the spinner. needRefreshAction decides whether the refresh item is kept in the
     * menu at all.
     */
    private boolean startProgressWhenReady;
    private boolean needRefreshAction;

    // text shown in the track title view
    private String statusText;

    /* assignable sound settings */
    private boolean showRingtone = true;
    private boolean showNotification = true;
    private boolean showAlarm = true;

    /* show share option */
    private boolean showShare = true;
    private boolean showShareAction = true;

    /* state of blinker */
    private boolean blinkVisible = false;

    /* track info dialog is showing */
    boolean showingTrackInfo;

    /**
     * Created with the activity, so its posts run on the main thread; background info callbacks
     * use it to touch dialogs and views.
     */
    private final Handler handler = new Handler();

    /* cache sync task */
    private CacheSyncTask cacheSyncTask;

    /* track info dialog items, shown manually */
    int trackInfoScrollY;
    /**
     * Values shown by the SHOW dialog, filled by showTrackInfo or restored from the bundle.
     * onPrepareDialog hides a row whose value is null or empty and falls back to a "no title"
     * string for the title.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    private View trackInfoView;

    /* show track info background task */
    AudioItem infoItem;
    /**
     * The running info fetch, or null when idle. Cancelling the progress dialog and onDestroy
     * cancel it; showTrackInfo and the asset error path clear it together with infoItem.
     */
    Cancelable infoTask;

    /* stream uri compared against before fetching metadata */
    volatile String lastBadHtml;

    /* display orientation */
    private int rotation = -1;

    // service connection used to bind to audio player service
    private ServiceConnection audioConnection = new ServiceConnection() {
        // Runs when the audio service bind completes: keeps the service reference, refreshes the
        // controls, restarts the pause blinker, reconciles the activity's playlist with the
        // service's, then performs any pending auto-play.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder carries a reference to the service; the checks below still test
            // audioService for null before using it.
            audioService = (AudioService) ((ServiceBinder) service).serviceRef.get();
            serviceBound = true;
            // Refreshing first makes the seek bar and title reflect whatever the service is
            // already doing before the playlist is reconciled.
            refreshPlaybackUi();

            // start the blinker if the service is paused on the current playlist
            if (audioService != null && isPlayingCurrentPlaylist()) {
                // A service paused on this playlist makes the current-time field blink, the same
                // cue the Paused broadcast gives.
                if (audioService.getState() == AudioService.PlaybackState.Paused) {
                    if (blinkHandler != null)
                        blinkHandler.start();
                }
            }

            if (playlist != null && audioService != null) {
                Playlist servicePlaylist = audioService.getPlaylist();

                // if the service's playlist has not been set,
                // then we load our own
                if (servicePlaylist == null || servicePlaylist.size() == 0) {
                    // An empty service takes this activity's playlist but is told not to start by
                    // itself; playback starts only from an explicit play intent.
                    audioService.setPlaylist(playlist);
                    audioService.startPosition = 0;
                    audioService.setPlayWhenReady(false);
                }
                else {
                    // When both describe the same playlist, the activity adopts the service's
                    // instance so the current index and state are shared, and the adapter is
                    // pointed at it so the rows show the service's position.
                    if (playlist.isSamePlaylist(servicePlaylist)) {
                        playlist = servicePlaylist;
                        audioService.startPosition = 0;
                        audioService.setPlayWhenReady(false);

                        PlaylistAdapter adapter = (PlaylistAdapter) recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.setPlaylist(servicePlaylist);
                        }
                    }
                }
                // An explicit auto-play track wins over the initial play of track 0. Example:
                // AutoPlayTrack 3 gives playTrack(3), then autoPlayTrack becomes -1 and
                // initialPlay false, so a later refreshAdapter does not play again.
                if (autoPlayTrack >= 0) {
                    playTrack(autoPlayTrack);
                    autoPlayTrack = -1;
                    initialPlay = false;
                }
                else if (initialPlay) {
                    playTrack(0);
                    initialPlay = false;
                }
            }

            // The indicators are redrawn from the resolved modes, where the stored preference
            // outranks the playlist's own fields.
            updateShuffleIcon(getShuffleMode());
            updateRepeatIcon(getRepeatMode());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; the audioService reference stays, so code that tests only
            // for a non-null service can still reach it.
            serviceBound = false;
        }
    };

    // service connection used to bind to audio cache service
    private ServiceConnection cacheConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service comes through the same binder type as the audio service.
            cacheService = (AudioCacheService) ((ServiceBinder) service).serviceRef.get();
            cacheBound = true;

            // Selects the shared cache data file and queues loading of this screen's own cache
            // file, then reconciles the entries with the playlist in the background.
            cacheService.switchTo("audio_cache.dat");
            cacheService.queueLoad("Audioplayer_1617893177_ccbde0d4dd_cache.dat");

            startCacheSync();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping cacheStatusSource on disconnect; cacheService itself keeps its last value.
            cacheBound = false;
            cacheStatusSource = null;
        }
    };

    // blink handler for current time field while service is paused
    private BlinkHandler blinkHandler = new BlinkHandler(new Runnable() {
        // Each tick toggles the current-time field between visible and invisible, flipping
        // blinkVisible so the next tick reverses it; BlinkHandler decides when ticks run.
        @Override
        public void run() {
            if (currentTimeView != null) {
                currentTimeView.setVisibility(blinkVisible ? View.VISIBLE : View.INVISIBLE);
                blinkVisible = !blinkVisible;
            }
        }
    });

    /**
     * Polls the service position while playing. It re-posts itself after 1000 ms only while
     * isPlaying is true, so the loop ends by itself on pause or stop without being removed.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (audioService != null && seekBar != null) {
                int position = audioService.getPosition();
                // A position of -1 means the service has none yet; the field then shows "0:00".
                if (position != -1) {
                    seekBar.setProgress(position);
                    setCurrentTimeText(TimeFormatter.format(position));
                }
                else {
                    seekBar.setProgress(position);
                    setCurrentTimeText("0:00");
                }
                if (audioService.isPlaying()) {
                    // keep polling while playing
                    seekBar.postDelayed(progressRunnable, 1000);
                }
            }
        }
    };

    /**
     * Builds the share text for a track. With a title, non-empty artist, album and year follow in
     * parentheses, comma separated, and a web URL item also gets its URI after a space. Example:
     * title "Intro", artist "Band", album "Live", no year gives "Intro (Band, Live)". Without a
     * title the URI alone is used, and a null item leaves the title empty. The result always goes
     * through the listening_to format string.
     */
    private String describeTrack(AudioItem item) {
        String title = "";
        if (item != null) {
            String trackTitle = item.title;
            if (trackTitle != null && trackTitle.length() > 0) {
                title = trackTitle;
                String artist = item.artist;
                String album = item.album;
                String year = item.year;

                boolean haveArtist = artist != null && artist.length() > 0;
                boolean haveAlbum = album != null && album.length() > 0;
                boolean haveYear = year != null && year.length() > 0;

                // Only the fields that are present are joined, so there is never a leading or
                // trailing comma inside the parentheses.
                if (haveArtist || haveAlbum || haveYear) {
                    title += " (";
                    if (haveArtist) {
                        title += artist;
                        if (haveAlbum)
                            title += ", " + album;
                        if (haveYear)
                            title += ", " + year;
                    }
                    else if (haveAlbum) {
                        title += album;
                        if (haveYear)
                            title += ", " + year;
                    }
                    else if (haveYear) {
                        title += year;
                    }
                    title += ")";
                }
                if (item.isWebUrl())
                    title += title.length() > 0 ? " " + item.uri : item.uri;
            }
            else {
                String uri = item.uri;
                if (uri != null && uri.length() > 0) {
                    title = item.uri;
                }
            }
        }
        String desc = getString(R.string.listening_to, title);
        return desc;
    }

    /**
     * Second step of setting a sound: the ids are stored first because the dialog and permission
     * callbacks read them later. Permission already held sets the sound at once; otherwise a
     * rationale dialog or a direct request follows, with the group id as the request code so
     * onRequestPermissionsResult can map it back to the sound type.
     */
    private void ensureStoragePermission(int groupId, int itemId) {
        pendingGroupId = groupId;
        pendingItemId = itemId;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The rationale dialog is shown only when the platform says the user denied the
            // permission before; its OK button makes the same request as the direct path.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // explain the request before asking for the permission
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Audioplayer_1617893177_ccbde0d4dd.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        pendingGroupId);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                                // Cancel or any other button clears the pending ids so a later
                                // permission result cannot act on a stale track.
                                pendingGroupId = -1;
                                pendingItemId = -1;
                                break;
                        }
                    }
                };
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pendingGroupId = -1;
                        pendingItemId = -1;
                    }
                };
                showConfirmDialog(getString(R.string.file_save_permission_request), listener, cancelListener);
            }
            else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        groupId);
            }
        }
        else {
            // Group 3 maps to the alarm sound type; the same mapping is used in
            // onRequestPermissionsResult and getSoundName.
            switch (groupId) {
                // Groups 1 and 2 are the ringtone and notification entries added in
                // onCreateTrackMenu.
                case 1:
                    setAsSound(pendingItemId, RingtoneManager.TYPE_RINGTONE);
                    break;
                case 2:
                    setAsSound(pendingItemId, RingtoneManager.TYPE_NOTIFICATION);
                    break;
                case 3:
                    setAsSound(pendingItemId, RingtoneManager.TYPE_ALARM);
                    break;
                default:
                    break;
            }
            // Cleared after use so onActivityResult and onRequestPermissionsResult see no pending
            // action.
            pendingGroupId = -1;
            pendingItemId = -1;
        }
    }

    /**
     * Asks the playlist manager service to load this screen's saved JSON playlist, passing how old
     * the saved copy may be; the answer arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED
     * broadcast.
     */
    private void startPlaylistLoad(long maxAgeMillisecs) {
        Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.action.LOAD", null, this, Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.class);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME", "Audioplayer_1617893177_ccbde0d4dd_playlist.json");
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillisecs);
        startService(intent);
    }

    /**
     * Final step of a track-info fetch, called by the info callbacks. infoTask and infoItem are
     * cleared right away so saved state no longer records a running fetch, and the dialog work is
     * posted to the main-thread handler because the caller's thread is not assumed.
     */
    void showTrackInfo(final AudioItem item, final StreamInfo info) {
        infoTask = null;
        infoItem = null;

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Closing the progress dialog first keeps it from staying under the info
                    // dialog.
                    removeDialog(GET_TRACK_INFO_DIALOG);
                    // StreamInfo.none() is the marker for "no metadata", compared by identity;
                    // with metadata the title gets the stream name after a blank line and the
                    // status text gets one line per counter.
                    if (info != null && info != StreamInfo.none()) {
                        String newline = System.getProperty("line.separator");
                        if (info.getStreamName().length() > 0)
                            trackInfoTitle = item.title + newline + newline + info.getStreamName();
                        else
                            trackInfoTitle = item.title;

                        // Any nonzero online value counts as online.
                        String status = getString(info.online != 0 ? R.string.metadata_status_online : R.string.metadata_status_offline);
                        status += newline + getString(R.string.metadata_current_listeners, info.currentListeners, info.uniqueListeners);
                        status += newline + getString(R.string.metadata_peak_listeners, info.peakListeners);
                        status += newline + getString(R.string.metadata_max_listeners, info.maxListeners);
                        status += newline + getString(R.string.metadata_bitrate, info.bitrate);

                        trackInfoShoutcast = status;
                    }
                    else {
                        trackInfoTitle = item.title;
                        trackInfoShoutcast = "";
                    }

                    // Artist, album and year are always cleared here, so for these items those
                    // rows stay hidden in the dialog.
                    trackInfoArtist = "";
                    trackInfoAlbum = "";
                    trackInfoYear = "";
                    trackInfoDescription = item.description;
                    trackInfoScrollY = 0;

                    // showingTrackInfo must be true before showDialog, because onPrepareDialog
                    // fills the view only when it is set.
                    showingTrackInfo = true;
                    showDialog(SHOW_TRACK_INFO_DIALOG);

                    isDifferentFromLastBad(item.uri);
                }
            });
        }
    }

    /**
     * SEQUENTIAL shows the shuffle drawable in the secondary color and SHUFFLE keeps the current
     * drawable in the accent color; any other value resets to the shuffle drawable in secondary
     * and returns before the shared tint step.
     */
    private void updateShuffleIcon(Playlist.ShuffleMode mode) {
        ImageButton shuffleIndicator = findViewById(R.id.indicator_shuffle);
        if (shuffleIndicator != null) {
            int color;
            switch (mode) {
                case SEQUENTIAL:
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
                    color = secondaryColor;
                    break;
                case SHUFFLE:
                    color = accentColor;
                    break;
                default:
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
                    shuffleIndicator.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);
                    return;
            }
            shuffleIndicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Stores the mode on the local playlist and shuffles it, applies the same mode to the
     * service's playlist, redraws the indicator, persists it under PLAYLIST_MODE and shows the
     * message if there is one. A null or empty message shows nothing, which the options-menu
     * entries rely on.
     */
    private void setShuffleMode(Playlist.ShuffleMode mode, String message) {
        // update the playlist and shuffle mode; if the service is running,
        // then this will be reflected when they start
        if (playlist != null) {
            playlist.shuffleMode = mode;
            if (mode == Playlist.ShuffleMode.SHUFFLE) {
                playlist.shuffle();
            }
        }
        Playlist servicePlaylist = null;

        // get the service playlist if the service is running
        if (audioService != null)
            servicePlaylist = audioService.getPlaylist();

        if (servicePlaylist != null) {

            // note that the service playlist is set directly; this will update its shuffle mode
            servicePlaylist.shuffleMode = mode;

            // shuffle the service playlist if needed
            if (mode == Playlist.ShuffleMode.SHUFFLE) {
                // The service playlist is shuffled only when its order is not the local one's, so
                // the shared object is not shuffled twice.
                boolean shuffleService = playlist != null ? !servicePlaylist.hasSameOrder(playlist) : true;
                // Example: when the service holds the very object the local playlist is, the local
                // shuffle above already reordered it, hasSameOrder is true and no second shuffle
                // happens.
                if (shuffleService) {
                    servicePlaylist.shuffle();
                }
            }
        }
        updateShuffleIcon(mode);
        // commit writes synchronously, so getShuffleMode reads the new value right after this
        // returns.
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", mode.name());
                editor.commit();
            }
        }

        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * OFF shows the plain repeat drawable in secondary, ONE_TRACK the repeat-one drawable in
     * accent, ALL_TRACKS the plain drawable; the tint applied at the end sets ALL_TRACKS to the
     * accent color as well.
     */
    private void updateRepeatIcon(Playlist.RepeatMode mode) {
        ImageView repeatIndicator = findViewById(R.id.indicator_repeat);
        if (repeatIndicator != null) {
            int color;
            switch (mode) {
                case OFF:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                    color = secondaryColor;
                    break;
                case ONE_TRACK:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_black_24dp));
                    color = accentColor;
                    break;
                case ALL_TRACKS:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                    repeatIndicator.setColorFilter(DisplayUtils.getAttrColor(this, R.attr.colorPrimary));
                    color = accentColor;
                    break;
                default:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                    repeatIndicator.setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);
                    return;
            }
            repeatIndicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The service is updated before the playlist field, then the mode is persisted under
     * REPEAT_MODE, which getRepeatMode reads first from then on.
     */
    private void setRepeatMode(Playlist.RepeatMode mode, String message) {
        if (audioService != null)
            audioService.setRepeatMode(mode);
        if (playlist != null)
            playlist.repeatMode = mode;
        updateRepeatIcon(mode);
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", mode.name());
                editor.commit();
            }
        }

        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * One listener serves both buttons and tells them apart by the which argument; back or an
     * outside tap goes to cancelListener instead.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .setOnCancelListener(cancelListener);
        builder.create().show();
    }

    /**
     * The pause button shows only when show is true and the service plays this activity's
     * playlist; otherwise play shows. Passing false always leads to the play button.
     */
    private void updatePlayPause(boolean show) {
        boolean playing = show && isPlayingCurrentPlaylist();
        if (playButton == null) {
            playButton = findViewById(R.id.play);
        }
        if (playButton != null) {
            if (playing) {
                playButton.setVisibility(View.GONE);
            }
            else {
                playButton.setVisibility(View.VISIBLE);
            }
        }
        if (pauseButton == null) {
            pauseButton = findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            if (playing) {
                pauseButton.setVisibility(View.VISIBLE);
            }
            else {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    // true if a cached file exists at the given path
    private boolean isCached(String fileName) {
        // A path counts as cached only while the cache service is bound, the path is non-empty and
        // the file exists; with the service unbound every entry reads as missing.
        return cacheService != null && fileName != null && fileName.length() > 0
                && new File(fileName).exists();
    }

    /**
     * A null URI returns false; with lastBadHtml null any non-null URI counts as different, so
     * metadata is fetched.
     */
    private boolean isDifferentFromLastBad(String html) {
        if (html != null) {
            return !html.equals(lastBadHtml);
        }
        return false;
    }

    /**
     * First step when the app may not change system settings: a confirm dialog whose OK opens the
     * system write-settings screen for this package. The answer comes back through
     * onActivityResult with REQUEST_CHANGE_SETTINGS_PERM, which then calls ensureStoragePermission
     * with the stored ids.
     */
    private void ensureSettingsPermission(int groupId, int itemId) {
        pendingGroupId = groupId;
        pendingItemId = itemId;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic"));
                        startActivityForResult(intent, REQUEST_CHANGE_SETTINGS_PERM);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                    default:
                        pendingGroupId = -1;
                        pendingItemId = -1;
                        break;
                }
            }
        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                pendingGroupId = -1;
                pendingItemId = -1;
            }
        };

        showConfirmDialog(getString(R.string.write_settings_permission_request), listener, cancelListener);
    }

    /**
     * The toast is created once with empty text and then retargeted with setText; empty or null
     * messages are ignored.
     */
    private void showToast(String message) {
        if (message != null && message.length() > 0) {
            if (toast == null)
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }

    /**
     * A color of -1 means no swatch color: the accent is taken from the toolbar theme's primary
     * text color, and stays as it was if no theme is found. The secondary color is derived from
     * the theme for that accent, or equals it. Called from onCreate with -1 and from
     * onToolbarSwatchReady.
     */
    private void applyToolbarColor(int color) {

        if (color == -1) {
            int themeResId = DisplayUtils.getThemeResId(this, R.attr.toolbar_theme);
            if (themeResId != 0) {
                color = DisplayUtils.getPrimaryTextColor(DisplayUtils.resolveTheme(this, themeResId));
                accentColor = color;
            }
        }
        else {
            accentColor = color;
        }

        secondaryColor = accentColor;
        int themeResId = DisplayUtils.getThemeResId(this, R.attr.toolbar_theme);
        if (themeResId != 0) {
            secondaryColor = DisplayUtils.getSecondaryTextColor(DisplayUtils.resolveTheme(this, themeResId), accentColor);
        }
        // Each control is tinted only if the inflated layout contains it; the casts assume these
        // ids name image or text views.
        View play = findViewById(R.id.play);
        if (play != null) {
            ((ImageView) play).setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }
        View pause = findViewById(R.id.pause);
        if (pause != null) {
            ((ImageView) pause).setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }
        View nowPlaying = findViewById(R.id.track_title);
        if (nowPlaying != null) {
            ((TextView) nowPlaying).setTextColor(accentColor);
        }
        View playTime = findViewById(R.id.time_current);
        if (playTime != null) {
            ((TextView) playTime).setTextColor(accentColor);
        }
        View prev = findViewById(R.id.prev);
        if (prev != null) {
            ((ImageView) prev).setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }
        View next = findViewById(R.id.next);
        if (next != null) {
            ((ImageView) next).setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }
        View shuffle = findViewById(R.id.indicator_shuffle);
        if (shuffle != null) {
            ((ImageView) shuffle).setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);
        }
        View repeat = findViewById(R.id.indicator_repeat);
        if (repeat != null) {
            ((ImageView) repeat).setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);
        }
        View totalTime = findViewById(R.id.time_total);
        if (totalTime != null) {
            ((TextView) totalTime).setTextColor(accentColor);
        }
    }

    /**
     * Final step of setting a sound. The checks run in order: external storage mounted, playlist
     * present, valid index, not a live stream, and a phone radio for the ringtone type; the first
     * failing one shows a toast and stops. Otherwise SetRingtoneService gets the item, the
     * playlist folder and the RingtoneManager type.
     */
    private void setAsSound(int itemId, int type) {
        // check external storage is available for write
        boolean mounted = isExternalStorageMounted();
        if (mounted) {
            if (playlist != null) {
                // get the current item
                AudioItem item = playlist.isValidIndex(itemId) ? playlist.getItem(itemId) : null;
                if (item != null) {
                    // check this is not a live stream
                    if (item.type.isLiveStream()) {
                        Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getSoundName(type)), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The ringtone needs a phone radio; notification and alarm sounds do not.
                    if (!hasPhoneService() && type == RingtoneManager.TYPE_RINGTONE) {
                        Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent(this, SetRingtoneService.class);
                    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.AUDIO_ITEM", item);
                    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.AUDIO_FOLDER", playlist.folder);
                    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.RINGTONE_TYPE", type);
                    startService(intent);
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
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getSoundName(type)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looked up lazily, since the music controls come from a ViewStub inflated in onCreate.
     */
    private void setTotalTimeText(String timeStr) {
        if (totalTimeView == null)
            totalTimeView = findViewById(R.id.time_total);
        if (totalTimeView != null) {
            totalTimeView.setText(timeStr);
        }
    }

    /**
     * The local playlist index is set even when the service is missing, so the rows still mark the
     * chosen track. The item comes from the adapter at the same position, so adapter and playlist
     * must be in step; a missing item sends nothing.
     */
    private void playTrack(int position) {
        if (playlist != null) {
            playlist.setCurrentIndex(position);
        }
        PlaylistAdapter adapter = (PlaylistAdapter) recyclerView.getAdapter();
        AudioItem item = adapter != null ? (AudioItem) adapter.getItem(position) : null;
        if (item != null) {
            if (audioService != null) {
                // The service gets the activity's playlist before the play intent, so TRACK_INDEX
                // refers to this list; playWhenReady is left off because the intent starts
                // playback.
                audioService.setPlaylist(playlist);
                audioService.startPosition = 0;
                audioService.setPlayWhenReady(false);

                Intent intent = new Intent(audioService.getPlayAction(), null, Audioplayer_1617893177_ccbde0d4dd.this, audioService.getClass());
                intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TRACK_INDEX", position);
                startService(intent);

                titleView = null;
                // When not yet bound, the same intent is used to bind; onServiceConnected then
                // refreshes the UI, otherwise it is refreshed right away.
                if (!serviceBound) {
                    bindRequested = true;
                    bindService(intent, audioConnection, BIND_AUTO_CREATE);
                }
                else {
                    refreshPlaybackUi();
                }
            }
        }
    }

    private void setCurrentTimeText(String timeStr) {
        if (currentTimeView == null)
            currentTimeView = findViewById(R.id.time_current);
        if (currentTimeView != null) {
            currentTimeView.setText(timeStr);
        }
    }

    /**
     * Returns "audio_event".
     */
    private static String getAnalyticsEvent() {
        return "Audio".toLowerCase() + "_event";
    }

    /**
     * Maps a RingtoneManager type to its display name and throws IllegalArgumentException on any
     * other value; setAsSound passes only the three types from the group mapping.
     */
    private String getSoundName(int type) {
        int resId;
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                resId = R.string.ringtone;
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                resId = R.string.notification_sound;
                break;
            case RingtoneManager.TYPE_ALARM:
                resId = R.string.alarm_sound;
                break;
            default:
                throw new IllegalArgumentException("Invalid type: " + type);
        }
        return getString(resId);
    }

    /**
     * statusText is stored even when the view is missing, so saved state and the no_track
     * comparisons see the latest text.
     */
    private void setTitleText(String nowPlaying) {
        statusText = nowPlaying;
        if (titleView == null)
            titleView = findViewById(R.id.track_title);
        if (titleView != null) {
            titleView.setText(nowPlaying);
        }
    }

    /**
     * Builds an empty playlist shell with this screen's key, load mode, current repeat and shuffle
     * modes and the class name as id, and passes it through the manager's static slot. The EXPAND
     * intent then carries the four resource array ids and asks for a save afterwards; the result
     * arrives as PLAYLIST_EXPANDED, which stops the spinner started here.
     */
    private void expandPlaylist() {
        Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.class);

        Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(this);
        builder.key = "Audioplayer_1617893177_ccbde0d4dd/playlist_0";
        builder.loadMode = Playlist.LoadMode.AUTOMATIC;
        builder.shuffleMode = getShuffleMode();
        builder.repeatMode = getRepeatMode();
        builder.id = getClass().getName();

        Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.setLoadedPlaylist(builder.build());

        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILES_RES_ID", R.array.Audioplayer_1617893177_ccbde0d4dd_track_files);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.TITLES_RES_ID", R.array.Audioplayer_1617893177_ccbde0d4dd_track_titles);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audioplayer_1617893177_ccbde0d4dd_track_descriptions);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audioplayer_1617893177_ccbde0d4dd_track_types);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME", "Audioplayer_1617893177_ccbde0d4dd_playlist.json");
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
        startService(intent);

        startRefreshAnimation();
    }

    /**
     * Creates the adapter on first use, passing this activity as context, menu listener and click
     * listener, or points the existing one at the current playlist, then restores the saved scroll
     * position and runs any pending first play.
     */
    private void refreshAdapter() {
        if (recyclerView == null) {
            return;
        }

        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(
                    new PlaylistAdapter(this, this, this, playlist,
                            R.layout.audio_list_row_audioplayer_1617893177_ccbde0d4dd));
        }
        else {
            PlaylistAdapter adapter = (PlaylistAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.setPlaylist(playlist);
            }
        }
        restoreListIndex();

        // Example with a service stopped on another list and autoPlayTrack 2: isStopped is true,
        // playTrack(2) runs and both autoPlayTrack and initialPlay are cleared. A service playing
        // the same list is left alone.
        if (playlist != null && audioService != null) {
            if (autoPlayTrack >= 0) {
                boolean isSamePlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
                // This reads as isStopped() || (isPaused() && !isSamePlaylist), because && binds
                // tighter than ||; a paused service on the same playlist is therefore not
                // restarted.
                if (audioService.isStopped() || audioService.isPaused() && !isSamePlaylist) {
                    playTrack(autoPlayTrack);
                }
                autoPlayTrack = -1;
            }
            else {
                if (!initialPlay) {
                    return;
                }
                boolean isSamePlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
                if (audioService.isStopped() || audioService.isPaused() && !isSamePlaylist) {
                    playTrack(0);
                }
            }
            // Cleared after any attempt so the initial play is tried at most once per creation.
            initialPlay = false;
        }
    }

    // audio service broadcast receiver
    public class AudioServiceReceiver extends BroadcastReceiver {
        /**
         * Handles the audio service broadcasts: state changes update buttons, seek bar, title and
         * blinker, position changes move the seek bar, now-playing text and errors go to the
         * title. Every action is ignored unless the service is on this playlist.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // ignore broadcasts unless the service plays this activity's playlist
            if (!isPlayingCurrentPlaylist()) {
                return;
            }

            if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.STATE_CHANGED".equals(action)) {
                String stateName = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.STATE");
                int playerType = intent.getIntExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);

                // valueOf throws on a null or unknown state name, so the service must always send
                // a valid PlaybackState name with this action.
                AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(stateName);
                switch (state) {
                    case Paused:
                        // Paused shows the play button and makes the current time blink.
                        updatePlayPause(false);
                        if (blinkHandler != null)
                            blinkHandler.start();

                        break;
                    // Preparing takes the new track's title from the service, shows the pause
                    // button and resets time and progress to zero before playback begins.
                    case Preparing:
                        if (audioService != null)
                            setTitleText(audioService.getTrackTitle());
                        updatePlayPause(true);
                        resetBlink();
                        if (seekBar != null)
                            seekBar.setProgress(0);
                        setCurrentTimeText("0:00");
                        break;
                    // Playing goes through refreshPlaybackUi, which resets the seek range and
                    // restarts the progress poll.
                    case Playing: {
                        refreshPlaybackUi();
                        updatePlayPause(true);
                        resetBlink();
                        break;
                    }
                    case Stopped:
                        // The seek bar may have been dropped in onStop, so it is looked up again
                        // before being reset.
                        if (seekBar == null)
                            seekBar = findViewById(R.id.seekbar);
                        if (seekBar != null)
                            seekBar.setProgress(0);
                        setCurrentTimeText("0:00");
                        updatePlayPause(false);
                        resetBlink();
                        // On stop the title is blanked unless it already shows the no-track text.
                        if (statusText != null) {
                            if (!statusText.equals(getString(R.string.no_track))) {
                                setTitleText("");
                            }
                        }
                        break;
                    default:
                        break;
                }
                // The rows redraw after every state change so the current row's status follows the
                // player.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.POSITION_CHANGED".equals(action)) {
                if (seekBar != null) {
                    int seekPosition = intent.getIntExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.SEEK_POSITION", 0);
                    seekBar.setProgress(seekPosition);
                    setCurrentTimeText(TimeFormatter.format(seekPosition));
                }
            }
            else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                // Empty text becomes the no-track string; a non-empty text is blanked when the
                // service is stopped and the title already shows something other than no-track.
                String nowPlaying = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.NOW_PLAYING_TEXT");
                if (nowPlaying == null || nowPlaying.length() == 0) {
                    nowPlaying = getString(R.string.no_track);
                }
                else {
                    if (audioService != null && audioService.getState() == AudioService.PlaybackState.Stopped && statusText != null) {
                        if (!statusText.equals(getString(R.string.no_track))) {
                            nowPlaying = "";
                        }
                    }
                }
                setTitleText(nowPlaying);
            }
            else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.TRACK_CHANGED".equals(action)) {
            }
            else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.ERROR".equals(action)) {
                // show message in title view
                String errorMessage = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.ERROR_MESSAGE");
                // A missing message leaves the title unchanged.
                if (errorMessage != null)
                    setTitleText(errorMessage);
            }
        }
    }

    // set ringtone broadcast receiver
    public class SetRingtoneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.RINGTONE_SET".equals(action)) {
            }
            else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.ERROR".equals(action)) {
            }
        }
    }

    /**
     * Reacts to the playlist manager: a loaded or expanded playlist replaces the current one and
     * is merged into the service, a missing saved playlist triggers expansion, and an expansion
     * error stops the spinner.
     */
    public class PlaylistManagerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
                // Captured before the playlist is replaced, because isSamePlaylist() is checked against
                // the old playlist; a service with no playlist also counts, so it gets the loaded
                // one.
                boolean serviceIsPlayingCurrentPlaylist =
                        audioService != null && (audioService.getPlaylist() == null || audioService.getPlaylist().isSamePlaylist(playlist));

                // save current repeat/shuffle state
                Playlist.RepeatMode repeatMode = getRepeatMode();
                Playlist.ShuffleMode shuffleMode = getShuffleMode();

                Playlist loadedPlaylist = Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.getLoadedPlaylist();
                if (loadedPlaylist != null) {
                    playlist = loadedPlaylist;

                    // restore saved repeat/shuffle mode
                    playlist.repeatMode = repeatMode;
                    playlist.shuffleMode = shuffleMode;

                    // Merging runs before refreshAdapter, so the current index found there is
                    // already set when the rows are drawn.
                    mergeIntoService(playlist);

                    // now the playlist is loaded and/or expanded
                    refreshAdapter();

                    // update the shuffle/repeat icons
                    updateShuffleIcon(getShuffleMode());
                    updateRepeatIcon(getRepeatMode());

                    // save playlist state after any mode updates or shuffling
                    savePlaylistState();

                    // A service that held the old playlist, or none, is given the new instance
                    // again with its start position reset.
                    if (serviceIsPlayingCurrentPlaylist) {
                        audioService.setPlaylist(playlist);
                        audioService.startPosition = 0;
                    }
                    // A new playlist can contain new tracks, so the cache entries are reconciled
                    // again while the cache service is bound.
                    if (cacheService != null) startCacheSync();
                    refreshPlaybackUi();

                    // start the blinker if the service is paused on the current playlist
                    if (audioService != null && isPlayingCurrentPlaylist()) {
                        if (audioService.getState() == AudioService.PlaybackState.Paused) {
                            if (blinkHandler != null)
                                blinkHandler.start();
                        }
                    }
                }
            }
            else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
                // No saved playlist is usable, so it is rebuilt from the resource arrays.
                expandPlaylist();
            }
            else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
                // Same handling as a loaded playlist, except nothing is saved here because the
                // expand intent already asked for it, and the spinner stops even when no playlist
                // came back.
                boolean serviceIsPlayingCurrentPlaylist =
                        audioService != null && (audioService.getPlaylist() == null || audioService.getPlaylist().isSamePlaylist(playlist));

                // save current repeat/shuffle state
                Playlist.RepeatMode repeatMode = getRepeatMode();
                Playlist.ShuffleMode shuffleMode = getShuffleMode();

                Playlist newPlaylist = Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.getLoadedPlaylist();
                if (newPlaylist != null) {
                    playlist = newPlaylist;

                    // restore saved repeat/shuffle mode
                    playlist.repeatMode = repeatMode;
                    playlist.shuffleMode = shuffleMode;

                    mergeIntoService(playlist);

                    // now the playlist is loaded and/or expanded
                    refreshAdapter();

                    // update the shuffle/repeat icons
                    updateShuffleIcon(getShuffleMode());
                    updateRepeatIcon(getRepeatMode());

                    if (serviceIsPlayingCurrentPlaylist) {
                        audioService.setPlaylist(playlist);
                        audioService.startPosition = 0;
                    }
                    if (cacheService != null) startCacheSync();
                }
                stopRefreshAnimation();
            }
            else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            }
            else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.ERROR".equals(action)) {

                // error
                String statusStr = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.STATUS");
                if (statusStr != null) {
                    // valueOf throws on a status name that is not a PlaylistStatus constant; only
                    // ERROR_EXPANDING has an effect.
                    PlaylistStatus status = PlaylistStatus.valueOf(statusStr);
                    switch (status) {
                        case ERROR_EXPANDING:
                            stopRefreshAnimation();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    // carry the service's current track and state over to the given playlist, then hand it to the service
    private void mergeIntoService(Playlist newPlaylist) {
        // Callers have already stored newPlaylist in the playlist field, so the identity test
        // compares the service's list with the new one. An identical list keeps its index; a
        // different list that is not the same playlist is left alone and not handed over.
        // Otherwise the service's current track is looked up in the new list, and its playback
        // state is copied.
        if (audioService != null && newPlaylist != null) {
            Playlist servicePlaylist = audioService.getPlaylist();
            if (servicePlaylist != null) {
                // prepareComparison is called before every isIdenticalTo check made here.
                Playlist.prepareComparison();
                if (!servicePlaylist.isIdenticalTo(playlist)) {
                    if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
                        return;
                    }
                    int index = servicePlaylist.getCurrentIndex();
                    // The service's index is kept only when it points at the item the service is
                    // really on. Example: index -1, current item with URI u; indexOf finds
                    // nothing, indexOfUri(u) returns 2, so the new list's current index becomes 2.
                    if (index == -1 || !AudioItem.areSame(servicePlaylist.getItem(index), audioService.getCurrentItem())) {
                        AudioItem currentItem = audioService.getCurrentItem();
                        if (currentItem != null) {
                            index = newPlaylist.indexOf(currentItem);
                            if (index == -1) {
                                index = newPlaylist.indexOfUri(currentItem.uri);
                            }
                        }
                        else {
                            index = -1;
                        }
                    }
                    // An index of -1 or past the end leaves the new playlist's own current index.
                    if (newPlaylist.isValidIndex(index)) {
                        newPlaylist.setCurrentIndex(index);
                    }
                }
                newPlaylist.state = audioService.getState();
            }
            audioService.setPlaylist(newPlaylist);
            audioService.startPosition = 0;
        }
    }

    // save/get the selected list index to/from shared preferences
    private void saveListState() {
        // Stores the first fully visible row, 0 when none is fully visible, together with the
        // player state and current track. It uses the activity's own preferences, a different file
        // from getPrefs.
        if (layoutManager != null) {
            int listIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (listIndex == -1) {
                listIndex = 0;
            }
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor.putInt("listIndex", listIndex);
                    if (playlist != null) {
                        editor.putString("playerState", playlist.state.name());
                        editor.putInt("currentTrack", playlist.getCurrentIndex());
                    }
                    editor.commit();
                }
            }
        }
    }

    public class AudioCacheServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Brings the cache entries of this playlist in line with files on disk and with the player,
     * off the main thread. owner must be set before execute; the task reads owner's fields
     * directly from its worker thread and returns whether any entry changed.
     */
    final class CacheSyncTask extends AsyncTask<Object, Object, Object> {
        Audioplayer_1617893177_ccbde0d4dd owner;

        @Override
        protected final Object doInBackground(Object[] params) {
            Playlist playlist = owner.playlist;
            boolean progressChanged = false;

            // Without a playlist or a bound cache service nothing is checked and false is
            // returned.
            if (playlist != null && owner.cacheService != null) {
                boolean cacheAllowed = NetworkChecker.isCacheAllowed();
                boolean canDownload = NetworkChecker.isAutoDownloadAllowed();

                if (owner.audioService != null) {
                    // When the service plays another list, currentItem is the empty item, so no
                    // row counts as the playing track.
                    boolean matches = owner.playlist.isSamePlaylist(owner.audioService.getPlaylist());
                    AudioItem currentItem = matches ? owner.audioService.getCurrentItem() : AudioItem.empty();

                    int numItems = owner.playlist.size();
                    for (int i = 0; i < numItems; ++i) {
                        // Cancellation is checked per item; onStop cancels the task and the loop
                        // stops at the next item.
                        if (!isCancelled()) {
                            AudioItem item = owner.playlist.getItem(i);
                            if (item != null) {
                                String uri = item.uri;
                                boolean isSameTrack = item.isSameAs(currentItem);

                                if (owner.cacheService.contains(uri)) {
                                    CacheItem cacheItem = owner.cacheService.getItem(uri);
                                    // A persistent entry stays complete only while the cache is
                                    // allowed and its file is present; in every other case it is
                                    // marked incomplete.
                                    if (cacheItem.complete) {
                                        if (!(cacheAllowed && owner.isCached(cacheItem.filePath))) {
                                            owner.cacheService.setComplete(uri, false);
                                            progressChanged = true;
                                        }
                                    }
                                    else if (cacheItem.status == CacheItem.CacheItemStatus.DOWNLOADED) {
                                        if (cacheAllowed && owner.isCached(cacheItem.filePath)) {
                                            owner.cacheService.setComplete(uri, true);
                                        }
                                        else {
                                            owner.cacheService.setStatus(uri, CacheItem.CacheItemStatus.NONE);
                                        }
                                        progressChanged = true;
                                    }

                                    CacheItem.CacheItemStatus status = cacheItem.status;
                                    // Queued entries start downloading only when auto-download is
                                    // allowed and the item is cacheable and not a live stream.
                                    if (canDownload && status == CacheItem.CacheItemStatus.QUEUED) {
                                        if (item.isCacheable() && !item.type.isLiveStream())
                                            owner.cacheService.downloadSimple(item.uri);
                                    }
                                    else if (status == CacheItem.CacheItemStatus.PLAYING || status == CacheItem.CacheItemStatus.STREAMING) {
                                        // An entry still marked playing or streaming that is no
                                        // longer the service's track is set to STOPPED.
                                        if (!matches || !isSameTrack) {
                                            owner.cacheService.setStatus(uri, CacheItem.CacheItemStatus.STOPPED);
                                            progressChanged = true;
                                        }
                                    }
                                }
                                // The service's current track gets a live status: STREAMING or
                                // PLAYING while playing, PAUSED while paused; a stopped track
                                // keeps what it had.
                                if (matches && isSameTrack) {
                                    if (owner.audioService.isPlaying()) {
                                        if (owner.audioService.isStreaming()) {
                                            owner.cacheService.setStatus(uri, CacheItem.CacheItemStatus.STREAMING);
                                        }
                                        else {
                                            owner.cacheService.setStatus(uri, CacheItem.CacheItemStatus.PLAYING);
                                        }
                                        progressChanged = true;
                                    }
                                    else if (owner.audioService.isPaused()) {
                                        owner.cacheService.setStatus(uri, CacheItem.CacheItemStatus.PAUSED);
                                        progressChanged = true;
                                    }
                                }
                            }
                        }
                        else {
                            break;
                        }
                    }
                }
                else {
                    // Without a service only the completeness checks run; playing statuses are not
                    // touched.
                    int numItems = owner.playlist.size();
                    for (int i = 0; i < numItems; ++i) {
                        if (!isCancelled()) {
                            AudioItem item = owner.playlist.getItem(i);
                            if (item != null) {
                                String uri = item.uri;
                                if (owner.cacheService.contains(uri)) {
                                    CacheItem cacheItem = owner.cacheService.getItem(uri);
                                    if (cacheItem.complete) {
                                        if (!(cacheAllowed && owner.isCached(cacheItem.filePath))) {
                                            owner.cacheService.setComplete(uri, false);
                                            progressChanged = true;
                                        }
                                    }
                                    else if (cacheItem.status == CacheItem.CacheItemStatus.DOWNLOADED) {
                                        if (cacheAllowed && owner.isCached(cacheItem.filePath)) {
                                            owner.cacheService.setComplete(uri, true);
                                        }
                                        else {
                                            owner.cacheService.setStatus(uri, CacheItem.CacheItemStatus.NONE);
                                        }
                                        progressChanged = true;
                                    }
                                }
                            }
                        }
                        else {
                            break;
                        }
                    }
                }
            }
            else if (owner.playlist != null) {

                AudioCacheService cacheService = owner.cacheService;
            }

            // Autoboxed to Boolean; onPostExecute unboxes it.
            return progressChanged;
        }

        @Override
        protected final void onCancelled() {
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean progressChanged = (Boolean)result;
            if (!isCancelled() && progressChanged) {
                if (owner.recyclerView != null) {
                    RecyclerView.Adapter adapter = owner.recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * The stored preference wins; loadRepeatPref supplies OFF when nothing is stored, so the
     * playlist's and service's modes are used only when no preferences object is returned.
     */
    private Playlist.RepeatMode getRepeatMode() {
        Playlist.RepeatMode repeatMode = loadRepeatPref();
        if (repeatMode == null) {
            if (playlist != null) {
                repeatMode = playlist.repeatMode;
            }
            else if (audioService != null) {
                repeatMode = audioService.getRepeatMode();
            }
            else {
                repeatMode = Playlist.RepeatMode.OFF;
            }
        }
        return repeatMode;
    }

    /**
     * Same order as getRepeatMode: stored preference, then playlist, then service, then
     * SEQUENTIAL.
     */
    private Playlist.ShuffleMode getShuffleMode() {
        Playlist.ShuffleMode shuffleMode = loadShufflePref();
        if (shuffleMode == null) {
            if (playlist != null) {
                shuffleMode = playlist.shuffleMode;
            }
            else if (audioService != null) {
                shuffleMode = audioService.getShuffleMode();
            }
            else {
                shuffleMode = Playlist.ShuffleMode.SEQUENTIAL;
            }
        }
        return shuffleMode;
    }

    private SharedPreferences getPrefs() {
        // Repeat and shuffle modes live in this named private file; list position and player state
        // use getPreferences instead.
        return getSharedPreferences("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioActivity", MODE_PRIVATE);
    }

    private Playlist.RepeatMode loadRepeatPref() {
        Playlist.RepeatMode repeatMode = null;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            String defaultStr = Playlist.RepeatMode.OFF.name();
            String modeStr = prefs.getString("REPEAT_MODE", defaultStr);
            // valueOf throws if the stored string is not a RepeatMode name; setRepeatMode always
            // stores name().
            repeatMode = Playlist.RepeatMode.valueOf(modeStr);
        }
        return repeatMode;
    }

    private Playlist.ShuffleMode loadShufflePref() {
        Playlist.ShuffleMode shuffleMode = null;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            String defaultStr = Playlist.ShuffleMode.SEQUENTIAL.name();
            String modeStr = prefs.getString("PLAYLIST_MODE", defaultStr);
            shuffleMode = Playlist.ShuffleMode.valueOf(modeStr);
        }
        return shuffleMode;
    }

    // handles the music control buttons
    @Override
    public void onClick(View v) {
        // Play sends PLAY with the playlist's current index (0 with no playlist); pause and stop
        // send their actions. Prev and next go to the service only when it plays this list,
        // otherwise they move the local index and redraw the rows. Shuffle toggles and repeat
        // cycles OFF, ONE_TRACK, ALL_TRACKS, OFF.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.play) {
                if (audioService != null) {
                    // The service takes this playlist before the play intent, so the index it
                    // receives refers to this list.
                    audioService.setPlaylist(playlist);
                    audioService.startPosition = 0;

                    Intent intent = new Intent(audioService.getPlayAction(), null, Audioplayer_1617893177_ccbde0d4dd.this, audioService.getClass());
                    int trackIndex = playlist != null ? playlist.getCurrentIndex() : 0;
                    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TRACK_INDEX", trackIndex);
                    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);
                    startService(intent);

                    getAnalyticsEvent();
                    getActivityTitleForAnalytics();
                }
            }
            else if (id == R.id.pause) {
                if (audioService != null) {
                    Intent intent = new Intent(audioService.getPauseAction(), null, Audioplayer_1617893177_ccbde0d4dd.this, audioService.getClass());
                    startService(intent);
                }
            }
            else if (id == R.id.stop) {
                if (audioService != null) {
                    Intent intent = new Intent(audioService.getStopAction(), null, Audioplayer_1617893177_ccbde0d4dd.this, audioService.getClass());
                    startService(intent);
                }
            }
            else if (id == R.id.prev) {
                // isPlayingCurrentPlaylist also guarantees audioService is non-null here.
                if (isPlayingCurrentPlaylist()) {
                    Intent intent = new Intent(audioService.getPrevAction(), null, Audioplayer_1617893177_ccbde0d4dd.this, audioService.getClass());
                    startService(intent);
                }
                else {
                    if (playlist != null) {
                        playlist.previous();
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (id == R.id.next) {
                if (isPlayingCurrentPlaylist()) {
                    Intent intent = new Intent(audioService.getNextAction(), null, Audioplayer_1617893177_ccbde0d4dd.this, audioService.getClass());
                    startService(intent);
                }
                else {
                    if (playlist != null) {
                        playlist.advance(Playlist.AdvanceReason.MANUAL);
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (id == R.id.indicator_shuffle) {
                Playlist.ShuffleMode shuffleMode = getShuffleMode();
                // Any mode other than SEQUENTIAL switches back to SEQUENTIAL.
                if (shuffleMode == Playlist.ShuffleMode.SEQUENTIAL) {
                    setShuffleMode(Playlist.ShuffleMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
                }
                else {
                    setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                }
            }
            else if (id == R.id.indicator_repeat) {
                Playlist.RepeatMode repeatMode = getRepeatMode();
                switch (repeatMode) {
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
    }

    // context menu selection handler
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The group id is the menu entry kind and the item id the track position, both set by
        // onCreateTrackMenu. Sound entries first make sure system settings can be written, then
        // check storage permission. Recognised groups return true; others, and a -1 item id, go to
        // the base class.
        int itemId = item.getItemId();
        if (itemId != -1) {
            int groupId = item.getGroupId();
            switch (groupId) {
                case 1:
                    // The show flags are checked again here, the same flags that decide whether
                    // onCreateTrackMenu offers the entries.
                    if (showRingtone) {
                        if (canWriteSettings()) {
                            ensureStoragePermission(1, itemId);
                        }
                        else {
                            ensureSettingsPermission(1, itemId);
                        }
                    }
                    break;
                case 2:
                    if (showNotification) {
                        if (canWriteSettings()) {
                            ensureStoragePermission(2, itemId);
                        }
                        else {
                            ensureSettingsPermission(2, itemId);
                        }
                    }
                    break;
                case 3:
                    if (showAlarm) {
                        if (canWriteSettings()) {
                            ensureStoragePermission(3, itemId);
                        }
                        else {
                            ensureSettingsPermission(3, itemId);
                        }
                    }
                    break;
                case 4:
                    if (showShare) {
                        Intent intent = null;

                        if (playlist != null) {
                            AudioItem audioItem = playlist.getItem(itemId);
                            if (audioItem != null) {

                                String trackDescription = describeTrack(audioItem);
                                // Falls back to the app label when the description comes out
                                // empty.
                                if (trackDescription.length() == 0) {
                                    trackDescription = getString(R.string.listening_to, ThemeHelper.getAppLabel(this, appThemeId));
                                }

                                intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, trackDescription);
                            }
                            else {
                                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                case 6: {

                    // Storing infoItem before showDialog matters: onPrepareDialog for the progress
                    // dialog starts the fetch for that item.
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(itemId);
                        if (audioItem != null) {
                            infoItem = audioItem;
                            showDialog(GET_TRACK_INFO_DIALOG);
                        }
                    }
                    break;
                }
                // Download-then-play: a PLAY intent for this track is wrapped in a PendingIntent
                // that the cache side fires when the download is done. It carries the playlist id,
                // the manager's action prefix, the title and a pending load intent, so the service
                // can reload the playlist. Each PendingIntent gets a fresh request code from
                // IdGenerator, so separate downloads keep separate intents.
                case 11:
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(itemId);
                        if (audioItem != null && audioItem.isCacheable() && !audioItem.type.isLiveStream()) {
                            int requestCode = IdGenerator.nextId();
                            Playlist currentPlaylist = playlist;
                            String title = audioItem.title;

                            Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.audio.action.PLAY", null, this, AudioService.class);
                            intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TRACK_INDEX", itemId);
                            intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);
                            if (currentPlaylist != null) {
                                intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYLIST_ID", currentPlaylist.id);
                            }
                            intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYLIST_MANAGER_PREFIX", Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.getActionPrefix());
                            if (title != null && !title.isEmpty()) {
                                intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TITLE", title);
                            }
                            Intent loadIntent = Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.createLoadIntent(this, "Audioplayer_1617893177_ccbde0d4dd_playlist.json");
                            intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYLIST_LOAD_INTENT", PendingIntent.getService(this, IdGenerator.nextId(), loadIntent, 0));

                            PendingIntent autoPlayIntent = PendingIntent.getService(this, requestCode, intent, 0);

                            if (autoPlayIntent != null) {
                                // A bound cache service gets the download directly; otherwise a
                                // DOWNLOAD intent with the autoplay extras starts the service.
                                if (cacheService != null) {

                                    // queue downloading the promoted item with autoplay parameter set
                                    cacheService.download(audioItem.uri, false, true, autoPlayIntent);
                                }
                                else {
                                    Intent cacheIntent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                    cacheIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI", audioItem.uri);
                                    cacheIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY", true);
                                    cacheIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY_INTENT", autoPlayIntent);
                                    startService(cacheIntent);
                                }

                                getAnalyticsEvent();
                                getActivityTitleForAnalytics();
                            }
                            else {
                                Toast.makeText(this, R.string.error_unable_to_start_audio_service, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;

                // Download only, with no autoplay; live streams and non-cacheable items are
                // ignored.
                case 12:
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(itemId);
                        if (audioItem != null && audioItem.isCacheable() && !audioItem.type.isLiveStream()) {
                            if (cacheService != null) {
                                cacheService.downloadSimple(audioItem.uri);
                            }
                            else {
                                Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI", audioItem.uri);
                                intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY", false);
                                startService(intent);
                            }
                        }
                    }
                    break;
                // Cancelling needs a bound cache service; without one the entry does nothing.
                case 13:
                    if (playlist != null && cacheService != null) {
                        AudioItem audioItem = playlist.getItem(itemId);
                        if (audioItem != null) {
                            cacheService.cancelDownload(audioItem.uri);
                        }
                    }
                    break;
                case 16:
                    if (audioService != null && playlist != null) {
                        // Pause, stop and restart act only when the service holds this playlist
                        // and the item is its current track; a menu item for another list does nothing.
                        boolean isSamePlaylist = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrent(itemId);
                        if (isSamePlaylist) {
                            audioService.startPosition = 0;
                            audioService.setPlayWhenReady(false);
                            Intent intent = new Intent(audioService.getPauseAction(), null, Audioplayer_1617893177_ccbde0d4dd.this, audioService.getClass());
                            startService(intent);
                        }
                    }
                    break;
                case 19:
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(itemId);
                        if (audioItem != null) {
                            if (cacheService != null) {
                                cacheService.deleteCached(audioItem.uri);
                            }
                            else {
                                Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                                intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI", audioItem.uri);
                                startService(intent);
                            }
                        }
                    }
                    break;
                // Groups 14 and 15 are plain play and play-from-cache; both go through playTrack,
                // which lets the service pick the source.
                case 14:
                case 15:
                    playTrack(itemId);

                    getAnalyticsEvent();
                    getActivityTitleForAnalytics();
                    break;
                case 17:
                    if (audioService != null && playlist != null) {
                        boolean isSamePlaylist = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrent(itemId);
                        if (isSamePlaylist) {
                            audioService.startPosition = 0;
                            audioService.setPlayWhenReady(false);
                            Intent intent = new Intent(audioService.getStopAction(), null, Audioplayer_1617893177_ccbde0d4dd.this, audioService.getClass());
                            startService(intent);
                        }
                    }
                    break;
                // Restart: for the service's current track it seeks to 0 and clears the saved
                // progress; for any other track only the saved progress in the cache is cleared,
                // which needs the cache service. The rows redraw only if something was cleared.
                case 18:
                    if (audioService != null && playlist != null) {
                        boolean clearProgress = false;
                        boolean isSamePlaylist = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrent(itemId);
                        if (isSamePlaylist) {
                            audioService.startPosition = 0;
                            audioService.setPlayWhenReady(false);
                            audioService.seekTo(0);

                            if (cacheService != null) {
                                cacheService.setProgress(playlist.getUri(itemId), 0);
                            }
                            clearProgress = true;
                        }
                        else if (cacheService != null) {
                            cacheService.setProgress(playlist.getUri(itemId), 0);
                            clearProgress = true;
                        }
                        if (clearProgress) {
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    // create context menu handler
    @Override
    public void onCreateTrackMenu(ContextMenu menu, int position) {
        // Positions outside the playlist get no entries. Each entry is added with its group id and
        // the track position as item id, which onContextItemSelected reads back.
        if (playlist != null && playlist.isValidIndex(position)) {
            AudioItem item = playlist.getItem(position);
            if (item != null) {
                menu.setHeaderTitle(item.title);
                menu.add(6, position, 0, R.string.audio_context_menu_track_info);
            }
            else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            // The ringtone entry is offered only on devices with a phone radio; setAsSound rejects
            // the ringtone type without one as well.
            if (showRingtone && hasPhoneService()) {
                menu.add(1, position, 0, R.string.audio_context_menu_ringtone);
            }
            if (showNotification) {
                menu.add(2, position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (showAlarm) {
                menu.add(3, position, 0, R.string.audio_context_menu_alarm_sound);
            }
            if (showShare) {
                menu.add(4, position, 0, R.string.audio_context_menu_share);
            }
            // A track the offline cache can keep offers its download or, once cached, its delete
            // entry; the service's current track offers pause, stop and restart, any other play.
            if (item != null && item.isCacheable()) {
                boolean cached = cacheService != null && cacheService.isCached(item.uri);
                // With the cache service unbound the status reads as NONE and nothing counts as
                // cached; getItem is expected to return an entry for any URI.
                CacheItem.CacheItemStatus status = cacheService != null ? cacheService.getItem(item.uri).status : CacheItem.CacheItemStatus.NONE;
                if (cached) {
                    menu.add(19, position, 0, R.string.audio_context_menu_delete_download);
                }
                else if (status == CacheItem.CacheItemStatus.QUEUED || status == CacheItem.CacheItemStatus.DOWNLOADING) {
                    menu.add(13, position, 0, R.string.audio_context_menu_cancel_download);
                }
                else if (!item.type.isLiveStream()) {
                    menu.add(11, position, 0, R.string.audio_context_menu_download_and_play);
                    menu.add(12, position, 0, R.string.audio_context_menu_download);
                }
                if (isPlayingCurrentPlaylist() && playlist.isCurrent(position) && audioService.hasTrack()) {
                    if (audioService.isPlaying())
                        menu.add(16, position, 0, R.string.audio_context_menu_pause);
                    menu.add(17, position, 0, R.string.audio_context_menu_stop);
                    menu.add(18, position, 0, R.string.audio_context_menu_restart);
                }
                else {
                    // A cached track is played through group 15, any other through group 14.
                    menu.add(cached ? 15 : 14, position, 0, cached ? R.string.audio_context_menu_play_from_cache : R.string.audio_context_menu_play);
                }
            }
        }
    }

    /**
     * Removes the spinner from the refresh item and drops any pending request, so a later
     * onCreateOptionsMenu does not restart it.
     */
    private void stopRefreshAnimation() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
        startProgressWhenReady = false;
    }

    /**
     * Looks up the seek bar each time, since onStop drops it. With the service on this playlist
     * the bar is enabled and set from the service's duration and position, and the progress poll
     * starts while playing. Otherwise every control resets to "no track" and the rows redraw.
     */
    private void refreshPlaybackUi() {
        seekBar = findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (audioService != null && isPlayingCurrentPlaylist()) {
                seekBar.setEnabled(true);
                if (audioService.hasTrack()) {
                    seekBar.setMax(audioService.getDuration());
                    // The service title replaces the text only when nothing or no-track is shown,
                    // so an error message from the service stays.
                    if (titleView == null || statusText == null || statusText.equals(getString(R.string.no_track))) {
                        setTitleText(audioService.getTrackTitle());
                    }
                    int position = audioService.getPosition();
                    if (position != -1) {
                        seekBar.setProgress(position);
                        setCurrentTimeText(TimeFormatter.format(position));
                    }
                    else {
                        seekBar.setProgress(0);
                        setCurrentTimeText("0:00");
                    }
                    int duration = audioService.getDuration();
                    setTotalTimeText(duration != -1 ? TimeFormatter.format(duration) : "0:00");
                    if (audioService.isPlaying()) {
                        seekBar.postDelayed(progressRunnable, 1000);
                    }
                }
                else {
                    seekBar.setProgress(0);
                }
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // fromUser filters out the poll's own setProgress calls, so only a drag
                        // seeks; on another playlist the drag moves only the time text.
                        if (fromUser && audioService != null) {
                            if (isPlayingCurrentPlaylist()) {
                                audioService.seekTo(progress);
                            }
                            setCurrentTimeText(TimeFormatter.format(progress));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                // The listener is replaced on every refresh, so it always reads the current
                // fields.
                updatePlayPause(audioService.isPlaying());
            }
            else {
                seekBar.setEnabled(false);
                seekBar.setProgress(0);
                updatePlayPause(false);
                setCurrentTimeText("0:00");
                setTotalTimeText("0:00");
                setTitleText(getString(R.string.no_track));
                resetBlink();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTrackClick(int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            playTrack(position);

            getAnalyticsEvent();
            getActivityTitleForAnalytics();
        }
    }

    // the cache entries of this playlist are brought in line with the files and the player
    private void startCacheSync() {
        // Each call creates and runs a new task and keeps only the newest in cacheSyncTask, which
        // onStop cancels.
        cacheSyncTask = new CacheSyncTask();
        cacheSyncTask.owner = this;
        cacheSyncTask.execute();
    }

    // check if the activity is playing the current playlist
    private boolean isPlayingCurrentPlaylist() {
        // Also the null guard most service calls in this class depend on.
        return audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist());
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        String title = getString(R.string.Audioplayer_1617893177_ccbde0d4dd_activity_title);
        return title;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Audio";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return Audioplayer_1617893177_ccbde0d4dd.parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the write-settings screen the chain continues to the storage step only if the
        // permission is now granted and both pending ids are set; otherwise the ids are cleared.
        // The base class gets the result either way.
        if (requestCode == REQUEST_CHANGE_SETTINGS_PERM) {
            if (canWriteSettings()) {
                if (pendingGroupId != -1 && pendingItemId != -1) {
                    ensureStoragePermission(pendingGroupId, pendingItemId);
                }
            }
            else {
                pendingGroupId = -1;
                pendingItemId = -1;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the controls are inflated before buttons are looked up, the RecyclerView
        // and its layout manager exist before any playlist reaches refreshAdapter, and saved state
        // and intent extras are read before the playlist is loaded or built.
        super.onCreate(savedInstanceState);

        broadcastManager = LocalBroadcastManager.getInstance(this);

        setToolbarTitle(R.string.Audioplayer_1617893177_ccbde0d4dd_activity_title);

        ViewStub stub = findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            // -1 is View.NO_ID, so the inflated controls keep the id given in their own layout.
            stub.setInflatedId(-1);
            if (stub.inflate() == null)
                stub.setVisibility(View.GONE);
        }
        if (playButton == null)
            playButton = findViewById(R.id.play);
        if (playButton != null)
            playButton.setOnClickListener(this);
        if (pauseButton == null)
            pauseButton = findViewById(R.id.pause);
        if (pauseButton != null)
            pauseButton.setOnClickListener(this);

        ImageButton prevButton = null;
        prevButton = findViewById(R.id.prev);
        if (prevButton != null)
            prevButton.setOnClickListener(this);
        ImageButton nextButton = null;
        nextButton = findViewById(R.id.next);
        if (nextButton != null)
            nextButton.setOnClickListener(this);

        ImageButton shuffle = null;
        shuffle = findViewById(R.id.indicator_shuffle);
        if (shuffle != null)
            shuffle.setOnClickListener(this);

        ImageButton repeat = null;
        repeat = findViewById(R.id.indicator_repeat);
        if (repeat != null)
            repeat.setOnClickListener(this);

        // initialize the recycler view
        recyclerView = this.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        if (appThemeId == -1) {
            appThemeId = ThemeHelper.getAppTheme(this);
        }

        // check if activity restarted
        boolean showTrackInfo = false;
        if (savedInstanceState != null) {
            // A restored infoItem also counts as a track-info dialog to bring back, which affects
            // the playlist's allowed age below.
            showTrackInfo = savedInstanceState.getBoolean(SAVED_SHOWING_TRACK_INFO);
            showingTrackInfo = showTrackInfo;
            lastBadHtml = savedInstanceState.getString(SAVED_LAST_BAD_HTML);

            infoItem = savedInstanceState.getParcelable(SAVED_GETTING_TRACK_INFO_ITEM);
            if (infoItem != null)
                showTrackInfo = true;

            trackInfoTitle = savedInstanceState.getString(SAVED_TRACK_INFO_TITLE);
            trackInfoAlbum = savedInstanceState.getString(SAVED_TRACK_INFO_ALBUM);
            trackInfoArtist = savedInstanceState.getString(SAVED_TRACK_INFO_ARTIST);
            trackInfoYear = savedInstanceState.getString(SAVED_TRACK_INFO_YEAR);
            trackInfoShoutcast = savedInstanceState.getString(SAVED_TRACK_INFO_SHOUTCAST);
            trackInfoDescription = savedInstanceState.getString(SAVED_TRACK_INFO_DESCRIPTION);

            trackInfoScrollY = savedInstanceState.getInt(SAVED_TRACK_INFO_VIEW_SCROLL_Y, 0);

            statusText = savedInstanceState.getString(SAVED_STATUS_TEXT);
            if (statusText != null)
                setTitleText(statusText);
            startProgressWhenReady = savedInstanceState.getBoolean(SAVED_START_PROGRESS);
            needRefreshAction = savedInstanceState.getBoolean(SAVED_NEED_REFRESH_ACTION);
            playlistExpandable = savedInstanceState.getBoolean(SAVED_PLAYLIST_EXPANDABLE);
        }

        // get autoplay parameter
        boolean fromNotification = false;
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read on every create, including recreation after a configuration
            // change.
            autoPlayTrack = intent.getIntExtra("AutoPlayTrack", -1);
            fromNotification = intent.getBooleanExtra("fromNotification", false);
        }

        // auto-play on initial create
        initialPlay = savedInstanceState == null && !fromNotification ? true : false;

        // With the manager idle, an expandable playlist is loaded from its saved copy and a fixed
        // one is built at once from the four arrays. With the manager busy its broadcast will
        // deliver the playlist, so only the flags are set.
        if (!Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.isLoadingOrExpanding(this)) {
            playlistExpandable = Playlist.isExpandable(this, R.array.Audioplayer_1617893177_ccbde0d4dd_track_types, R.array.Audioplayer_1617893177_ccbde0d4dd_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;

                // A saved playlist older than one day is not used.
                long playlistMaxAgeMillisecs = DateUtils.DAY_IN_MILLIS;
                if (showingTrackInfo || showTrackInfo) {
                    playlistMaxAgeMillisecs = 0;
                }

                startPlaylistLoad(playlistMaxAgeMillisecs);
            }
            else {
                Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(this);
                builder.key = "Audioplayer_1617893177_ccbde0d4dd/playlist_0";
                builder = builder.addResources(this, R.array.Audioplayer_1617893177_ccbde0d4dd_track_files, R.array.Audioplayer_1617893177_ccbde0d4dd_track_titles, R.array.Audioplayer_1617893177_ccbde0d4dd_track_descriptions, R.array.Audioplayer_1617893177_ccbde0d4dd_track_types);
                builder.loadMode = Playlist.LoadMode.AUTOMATIC;
                builder.shuffleMode = getShuffleMode();
                builder.repeatMode = getRepeatMode();
                builder.id = getClass().getName();
                playlist = builder.build();
                refreshAdapter();
            }
        }
        else {
            if (savedInstanceState == null) {
                playlistExpandable = Playlist.isExpandable(this, R.array.Audioplayer_1617893177_ccbde0d4dd_track_types, R.array.Audioplayer_1617893177_ccbde0d4dd_track_files);
                needRefreshAction = playlistExpandable;
            }
            if (Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.isExpanding(this)) {
                // An expansion already running gets its spinner back.
                startRefreshAnimation();
            }
        }
        // Volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
            rotation = display.getRotation();
        }
        // -1 derives the colors from the theme until a swatch arrives.
        applyToolbarColor(-1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case SHOW_TRACK_INFO_DIALOG: {
                LayoutInflater factory = LayoutInflater.from(this);
                trackInfoView = factory.inflate(R.layout.audio_track_info, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(true).setView(trackInfoView);

                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showingTrackInfo = false;
                    }
                };
                builder.setPositiveButton(android.R.string.ok, okListener);
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showingTrackInfo = false;
                    }
                };
                builder.setOnCancelListener(cancelListener);
                dialog = builder.create();
                break;
            }
            case GET_TRACK_INFO_DIALOG:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.getting_track_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling with no running task leaves the dialog and infoItem in place.
                        if (infoTask != null) {
                            infoTask.cancel(true);
                            infoTask = null;

                            infoItem = null;

                            removeDialog(GET_TRACK_INFO_DIALOG);
                        }
                    }
                });
                dialog = progressDialog;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        int mode_menu_resId = R.menu.audio_list_options_menu;
        inflater.inflate(mode_menu_resId, menu);
        if (showShareAction) {
            MenuItem shareItem = menu.findItem(R.id.share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        else {
            menu.removeItem(R.id.share);
        }

        if (needRefreshAction) {
            refreshItem = menu.findItem(R.id.refresh);
            if (startProgressWhenReady) {
                startRefreshAnimation();
            }
        }
        else {
            refreshItem = null;
            menu.removeItem(R.id.refresh);
        }

        boolean handled = super.onCreateOptionsMenu(inflater, menu, false);

        return handled;
    }

    // start animation for options item spinner
    private void startRefreshAnimation() {
        // Without the menu item yet, the request is only remembered; onCreateOptionsMenu starts
        // it.
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.refresh_progress);
            startProgressWhenReady = false;
        }
        else {
            startProgressWhenReady = true;
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public void onDestroy() {
        if (infoTask != null) {
            infoTask.cancel(true);
            infoTask = null;
        }
        infoItem = null;

        audioService = null;

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.goto_current_track:
                if (isPlayingCurrentPlaylist() && audioService.hasTrack()) layoutManager.scrollToPosition(playlist.getCurrentIndex());
                else Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                handled = true;
                break;
            case R.id.refresh: {
                // save the current index of the visible list view before expanding
                saveListState();
                expandPlaylist();

                getAnalyticsEvent();
                getActivityTitleForAnalytics();

                handled = true;
                break;
            }
            case R.id.stop:
                if (audioService != null) {

                    Intent intent = new Intent(audioService.getStopAction(), null, Audioplayer_1617893177_ccbde0d4dd.this, audioService.getClass());
                    startService(intent);
                }
                handled = true;
                break;
            case R.id.share: {
                String trackDescription = "";
                // With a service track, the share text uses its title unless it is the no-track
                // text, plus the URI of a web item; otherwise the playlist's current item is
                // described.
                if (audioService != null && audioService.hasTrack()) {
                    String title = audioService.getTrackTitle();
                    if (title != null && title.length() > 0) {
                        if (!title.equals(getString(R.string.no_track)))
                            trackDescription = getString(R.string.listening_to, title);
                    }
                    AudioItem currentItem = audioService.getCurrentItem();
                    if (currentItem != null && currentItem.isWebUrl()) {
                        if (trackDescription.length() > 0) {
                            trackDescription = trackDescription + " ";
                        }
                        trackDescription = trackDescription + currentItem.uri;
                    }
                }
                else {
                    if (playlist != null && playlist.getCurrentIndex() != -1) {
                        AudioItem currentItem = playlist.getCurrentItem();
                        trackDescription = describeTrack(currentItem);
                    }
                }
                // An empty description falls back to the app label.
                if (trackDescription.length() == 0) {
                    trackDescription = getString(R.string.listening_to, ThemeHelper.getAppLabel(this, appThemeId));
                }

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, trackDescription);
                startActivity(intent);
                handled = true;
                break;
            }
            case R.id.repeat_mode_off:
                // The repeat entries act only with a playlist; without one they fall through to
                // the base class.
                if (playlist != null) {
                    setRepeatMode(Playlist.RepeatMode.OFF, null);
                    handled = true;
                }
                break;
            case R.id.repeat_mode_single:
                if (playlist != null) {
                    setRepeatMode(Playlist.RepeatMode.ONE_TRACK, null);
                    handled = true;
                }
                break;
            case R.id.repeat_mode_all:
                if (playlist != null) {
                    setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, null);
                    handled = true;
                }
                break;
            case R.id.shuffle_mode_off:
                setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, null);
                break;
            case R.id.shuffle_mode_on:
                setShuffleMode(Playlist.ShuffleMode.SHUFFLE, null);
                break;
        }
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        saveListState();
        configChanging = false;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        // prepare the track info dialog before it is displayed
        if (id == SHOW_TRACK_INFO_DIALOG) {
            if (showingTrackInfo) {

                if (trackInfoView != null) {
                    TextView titleText = trackInfoView.findViewById(R.id.title_text);
                    if (titleText != null)
                        titleText.setText(trackInfoTitle != null && trackInfoTitle.length() > 0 ? trackInfoTitle : getString(R.string.track_has_no_title));

                    View heading = trackInfoView.findViewById(R.id.artist_heading);
                    View line = trackInfoView.findViewById(R.id.artist_line);
                    TextView valueText = trackInfoView.findViewById(R.id.artist_text);
                    if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
                        if (heading != null)
                            heading.setVisibility(View.VISIBLE);
                        if (line != null)
                            line.setVisibility(View.VISIBLE);
                        if (valueText != null) {
                            valueText.setText(trackInfoArtist);
                            valueText.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        if (heading != null)
                            heading.setVisibility(View.GONE);
                        if (line != null)
                            line.setVisibility(View.GONE);
                        if (valueText != null)
                            valueText.setVisibility(View.GONE);
                    }

                    heading = trackInfoView.findViewById(R.id.album_heading);
                    line = trackInfoView.findViewById(R.id.album_line);
                    valueText = trackInfoView.findViewById(R.id.album_text);
                    if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
                        if (heading != null)
                            heading.setVisibility(View.VISIBLE);
                        if (line != null)
                            line.setVisibility(View.VISIBLE);
                        if (valueText != null) {
                            valueText.setText(trackInfoAlbum);
                            valueText.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        if (heading != null)
                            heading.setVisibility(View.GONE);
                        if (line != null)
                            line.setVisibility(View.GONE);
                        if (valueText != null)
                            valueText.setVisibility(View.GONE);
                    }

                    heading = trackInfoView.findViewById(R.id.year_heading);
                    line = trackInfoView.findViewById(R.id.year_line);
                    valueText = trackInfoView.findViewById(R.id.year_text);
                    if (trackInfoYear != null && trackInfoYear.length() > 0) {
                        if (heading != null)
                            heading.setVisibility(View.VISIBLE);
                        if (line != null)
                            line.setVisibility(View.VISIBLE);
                        if (valueText != null) {
                            valueText.setText(trackInfoYear);
                            valueText.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        if (heading != null)
                            heading.setVisibility(View.GONE);
                        if (line != null)
                            line.setVisibility(View.GONE);
                        if (valueText != null)
                            valueText.setVisibility(View.GONE);
                    }

                    heading = trackInfoView.findViewById(R.id.shoutcast_heading);
                    line = trackInfoView.findViewById(R.id.shoutcast_line);
                    valueText = trackInfoView.findViewById(R.id.shoutcast_text);
                    if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
                        if (heading != null)
                            heading.setVisibility(View.VISIBLE);
                        if (line != null)
                            line.setVisibility(View.VISIBLE);
                        if (valueText != null) {
                            valueText.setText(trackInfoShoutcast);
                            valueText.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        if (heading != null)
                            heading.setVisibility(View.GONE);
                        if (line != null)
                            line.setVisibility(View.GONE);
                        if (valueText != null)
                            valueText.setVisibility(View.GONE);
                    }

                    heading = trackInfoView.findViewById(R.id.description_heading);
                    line = trackInfoView.findViewById(R.id.description_line);
                    valueText = trackInfoView.findViewById(R.id.description_text);
                    if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
                        if (heading != null)
                            heading.setVisibility(View.VISIBLE);
                        if (line != null)
                            line.setVisibility(View.VISIBLE);
                        if (valueText != null) {
                            valueText.setText(trackInfoDescription);
                            valueText.setVisibility(View.VISIBLE);

                            final ScrollView scrollView = trackInfoView.findViewById(R.id.scrollview);
                            if (scrollView != null) {

                                // Posted so the scroll runs after the dialog has laid out the
                                // text; before layout there is nothing to scroll.
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.scrollTo(0, trackInfoScrollY);
                                    }
                                });
                            }
                        }
                    }
                    else {
                        if (heading != null)
                            heading.setVisibility(View.GONE);
                        if (line != null)
                            line.setVisibility(View.GONE);
                        if (valueText != null)
                            valueText.setVisibility(View.GONE);
                    }
                }
            }
        }

        // start fetching the track info while the progress dialog is displayed
        else if (id == GET_TRACK_INFO_DIALOG) {
            if (infoItem != null) {

                // Live streams get stream metadata unless their URI equals lastBadHtml, in which
                // case the info shows without it. Other items read their tags from a bundled asset
                // or from the network.
                boolean isLiveStream = infoItem.type.isLiveStream();
                if (isLiveStream) {
                    if (isDifferentFromLastBad(infoItem.uri)) {
                        final AudioItem item = infoItem;
                        MetadataTask task = new MetadataTask(new Audioplayer_1617893177_ccbde0d4dd_StreamInfoListener(this, item));
                        infoTask = task;
                        task.execute(item.uri);
                    }
                    else {
                        // show the track info without stream metadata
                        showTrackInfo(infoItem, StreamInfo.none());
                    }
                }
                else {
                    final AudioItem item = infoItem;
                    InfoCallback listener = new Audioplayer_1617893177_ccbde0d4dd_TrackInfoCallback(this, item);
                    if (item.isAsset()) {
                        AssetLoadTask task = new AssetLoadTask(listener);
                        infoTask = task;
                        try {
                            String folder = playlist.folder;
                            String filename = item.uri;
                            // Example: folder "tracks" and URI "a.mp3" open the asset
                            // "tracks/a.mp3"; an empty folder uses the URI alone.
                            if (folder != null && !"".equals(folder)) {
                                filename = folder + "/" + filename;
                            }
                            AssetFileDescriptor afd = getAssets().openFd(filename);
                            task.execute(afd);
                        }
                        catch (IOException e) {
                            // A missing asset clears the fetch state and posts the fallback
                            // callback instead of leaving the progress dialog open.
                            e.printStackTrace();
                            infoTask = null;
                            infoItem = null;
                            if (handler != null) {
                                handler.post(new Audioplayer_1617893177_ccbde0d4dd_TrackInfoFallback(this, item));
                            }
                        }
                    }
                    else {
                        NetworkLoadTask task = new NetworkLoadTask(listener);
                        infoTask = task;
                        task.execute(item.uri);
                    }
                }
            }
            else if (handler != null) {
                // With no item to fetch, the failure callback is posted.
                handler.post(new Audioplayer_1617893177_ccbde0d4dd_TrackInfoFailure(this));
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem subMenuItem = menu.findItem(R.id.shuffle_mode);
        if (subMenuItem != null) {
            SubMenu subMenu = subMenuItem.getSubMenu();
            if (subMenu != null) {
                int checkedItemId = getShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on;

                subMenuItem = subMenu.findItem(checkedItemId);
                if (subMenuItem != null) {
                    subMenuItem.setChecked(true);
                }
            }
        }
        subMenuItem = menu.findItem(R.id.repeat_mode);
        if (subMenuItem != null) {
            SubMenu subMenu = subMenuItem.getSubMenu();
            if (subMenu != null) {
                Playlist.RepeatMode repeatMode = getRepeatMode();
                // OFF, and any unlisted mode, ticks the off entry.
                int checkedItemId = R.id.repeat_mode_off;
                switch (repeatMode) {
                    case ONE_TRACK:
                        checkedItemId = R.id.repeat_mode_single;
                        break;
                    case ALL_TRACKS:
                        checkedItemId = R.id.repeat_mode_all;
                        break;
                    default:
                        break;
                }
                subMenuItem = subMenu.findItem(checkedItemId);
                if (subMenuItem != null) {
                    subMenuItem.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request codes 1 to 3 are the context-menu group ids from ensureStoragePermission. Only a
        // grant sets the sound; the pending ids are cleared in every case, including unrelated
        // codes handed to the base class.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsSound(pendingItemId, RingtoneManager.TYPE_RINGTONE);
                }
                break;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsSound(pendingItemId, RingtoneManager.TYPE_NOTIFICATION);
                }
                break;
            }
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Group 3 is the alarm, the same mapping used when the permission was already
                    // held.
                    setAsSound(pendingItemId, RingtoneManager.TYPE_ALARM);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
        pendingGroupId = -1;
        pendingItemId = -1;

    }

    @Override
    protected void onRestart() {
        // Only expandable playlists are refreshed: an expanded one is expanded again and a saved
        // one reloaded with the one-day limit. Any other status does nothing.
        super.onRestart();

        if (playlistExpandable) {
            AdLoader.refresh();

            // reload or expand the playlist depending on its saved status
            PlaylistStatus status = Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            }
            else if (status == PlaylistStatus.SAVED) {
                long playlistMaxAgeMillisecs = DateUtils.DAY_IN_MILLIS;
                startPlaylistLoad(playlistMaxAgeMillisecs);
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
        // The flag stays set from this call until the next onPause clears it.
        configChanging = true;

        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The fetch item is saved only while a fetch runs; the scroll offset is read from the live
        // dialog view only while it is showing, otherwise the last stored value is written.
        super.onSaveInstanceState(outState);
        if (infoItem != null) {

            outState.putParcelable(SAVED_GETTING_TRACK_INFO_ITEM, infoItem);
        }
        outState.putString(SAVED_LAST_BAD_HTML, lastBadHtml);

        outState.putBoolean(SAVED_SHOWING_TRACK_INFO, showingTrackInfo);
        if (showingTrackInfo) {
            if (trackInfoView != null) {
                View trackInfoScrollView = trackInfoView.findViewById(R.id.scrollview);
                if (trackInfoScrollView != null) {
                    trackInfoScrollY = trackInfoScrollView.getScrollY();

                    outState.putInt(SAVED_TRACK_INFO_VIEW_SCROLL_Y, trackInfoScrollY);
                }
            }
        }
        outState.putString(SAVED_TRACK_INFO_TITLE, trackInfoTitle);
        outState.putString(SAVED_TRACK_INFO_ALBUM, trackInfoAlbum);
        outState.putString(SAVED_TRACK_INFO_ARTIST, trackInfoArtist);
        outState.putString(SAVED_TRACK_INFO_YEAR, trackInfoYear);
        outState.putString(SAVED_TRACK_INFO_SHOUTCAST, trackInfoShoutcast);
        outState.putString(SAVED_TRACK_INFO_DESCRIPTION, trackInfoDescription);

        outState.putBoolean(SAVED_START_PROGRESS, startProgressWhenReady);
        outState.putBoolean(SAVED_NEED_REFRESH_ACTION, needRefreshAction);
        outState.putBoolean(SAVED_PLAYLIST_EXPANDABLE, playlistExpandable);
        outState.putString(SAVED_STATUS_TEXT, statusText);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The playback type is read on every start, so changes made elsewhere apply when the
        // screen returns.
        this.playbackType = PodcastPreferences.getPlaybackType(this);

        // start audio player service and get connection
        if (!serviceBound && !bindRequested) {
            bindRequested = true;
            Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.audio.action.START", null, Audioplayer_1617893177_ccbde0d4dd.this, AudioService.class);
            intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);
            bindService(intent, audioConnection, BIND_AUTO_CREATE);
        }
        if (!cacheBound) {
            bindService(new Intent(this, AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);
        }

        if (audioServiceReceiver == null) {

            IntentFilter iF = new IntentFilter("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.STATE_CHANGED");
            iF.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.NOW_PLAYING_TEXT_CHANGED");
            iF.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.POSITION_CHANGED");
            iF.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.TRACK_CHANGED");
            iF.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.ERROR");
            // The filters use the default category; broadcasts must carry it to match.
            iF.addCategory(Intent.CATEGORY_DEFAULT);
            audioServiceReceiver = new AudioServiceReceiver();
            if (audioServiceReceiver != null)
                broadcastManager.registerReceiver(audioServiceReceiver, iF);
        }
        if (ringtoneReceiver == null) {
            IntentFilter iF = new IntentFilter("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.RINGTONE_SET");
            iF.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.ERROR");
            iF.addCategory(Intent.CATEGORY_DEFAULT);
            ringtoneReceiver = new SetRingtoneReceiver();
            if (ringtoneReceiver != null)
                broadcastManager.registerReceiver(ringtoneReceiver, iF);
        }
        if (playlistReceiver == null) {
            IntentFilter iF = new IntentFilter("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.PLAYLIST_LOADED");
            iF.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            iF.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.PLAYLIST_SAVED");
            iF.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            iF.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.broadcast.ERROR");
            iF.addCategory(Intent.CATEGORY_DEFAULT);
            playlistReceiver = new PlaylistManagerReceiver();
            if (playlistReceiver != null)
                broadcastManager.registerReceiver(playlistReceiver, iF);
        }
        // Runs before the services are connected, so it usually shows the no-track state until
        // onServiceConnected refreshes again.
        refreshPlaybackUi();
    }

    @Override
    public void onStop() {
        // An expandable playlist is saved unless the manager is already saving or expanding; the
        // cache sync task is cancelled so it stops touching the cache service after unbinding.
        super.onStop();

        if (playlistExpandable && !Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.isSavingOrExpanding(this)) {
            savePlaylistState();
        }
        if (cacheSyncTask != null) {
            cacheSyncTask.cancel(true);
            cacheSyncTask = null;
        }
        // Unbinding (also of a bind whose connection has not arrived) resets both flags so onStart
        // binds again; the receivers are removed so no broadcast reaches a stopped activity.
        if (serviceBound || bindRequested) {
            unbindService(audioConnection);
            serviceBound = false;
            bindRequested = false;
        }
        if (cacheBound) {
            unbindService(cacheConnection);
            cacheBound = false;
        }
        if (audioServiceReceiver != null) {
            broadcastManager.unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }
        if (ringtoneReceiver != null) {
            broadcastManager.unregisterReceiver(ringtoneReceiver);
            ringtoneReceiver = null;
        }
        if (playlistReceiver != null) {
            broadcastManager.unregisterReceiver(playlistReceiver);
            playlistReceiver = null;
        }

        // The cached views are dropped so the next start looks them up again.
        titleView = null;
        seekBar = null;
        stopRefreshAnimation();
        // The blinker posts to the main thread; onServiceConnected starts it again after the next
        // start.
        resetBlink();
    }

    @Override
    protected void onToolbarSwatchReady(int swatchColor, int vibrantColor) {
        if (swatchColor != -1) {
            toolbarColor = swatchColor;
            LinearLayout musicControls = findViewById(R.id.music_controls);
            if (musicControls != null) {
                musicControls.setBackgroundColor(toolbarColor);
            }
        }
        applyToolbarColor(vibrantColor);
    }

    @Override
    protected void onUserLeaveHint() {
    }

    @Override
    protected void setContentView() {
        // The screen's layout, which has to contain the controls stub, the recycler and the ad
        // layout that onCreate looks up.
        setContentView(R.layout.audio_main);
    }

    private boolean canWriteSettings() {
        // Before API 23 no runtime grant exists, so writing settings counts as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(this);
        }
        else {
            return true;
        }
    }

    private boolean hasPhoneService() {
        // Without a TelephonyManager the device counts as having a phone; PHONE_TYPE_NONE is the
        // only value that counts as none.
        boolean hasService = true;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            int phoneType = tm.getPhoneType();
            hasService = phoneType != TelephonyManager.PHONE_TYPE_NONE;
        }
        return hasService;
    }

    private static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount is treated as unavailable.
        String state = Environment.getExternalStorageState();
        boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
        return mounted;
    }

    private void restoreListIndex() {
        // Reads the row saved by saveListState from the same activity preferences, 0 when nothing
        // was saved.
        SharedPreferences p = getPreferences(Context.MODE_PRIVATE);
        if (p != null) {
            int listIndex = p.getInt("listIndex", 0);

            if (layoutManager != null) {
                layoutManager.scrollToPosition(listIndex);
            }
        }
    }

    private void savePlaylistState() {
        // The playlist is passed through the manager's static slot, not the intent; only the file
        // name travels as an extra.
        Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893177_ccbde0d4dd.PlaylistManager.action.SAVE", null, this, Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.class);
        intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME", "Audioplayer_1617893177_ccbde0d4dd_playlist.json");
        Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.setLoadedPlaylist(playlist);
        startService(intent);
    }

    private void resetBlink() {
        // The blinker is stopped only once the time view exists, and the view is made visible so
        // it does not stay hidden mid-blink.
        if (blinkHandler != null) {
            if (currentTimeView != null) {
                blinkHandler.stop();
                currentTimeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
