/*
 * Runs a music player screen. It shows a playlist in a RecyclerView, binds to AudioService for
 * playback and to AudioCacheService for offline downloads, and passes button, menu and
 * context-menu choices to those services, mostly as started-service intents. A fixed playlist is
 * built from string-array resources in onCreate; an expandable one is loaded or expanded by the
 * playlist manager service, and PlaylistManagerReceiver adopts the result, syncs it into the audio
 * service and redraws the list. onStart binds both services and registers three local broadcast
 * receivers; onStop saves an expandable playlist, cancels the cache sync, unbinds and unregisters,
 * so service code must allow for null services. Shuffle and repeat modes are stored in shared
 * preferences and copied into both the local playlist and the service playlist.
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

public class Audioplayer_1617893178_46bc96b61a extends AndromoActivity
    implements
    View.OnClickListener,
    PlaylistAdapter.ContextMenuListener,
    PlaylistAdapter.ItemClickListener
{
  // Analytics
  private static final String ACTIVITY_TYPE = "Audio";
  /**
   * Shared by all instances of this screen; isParentReachable asks it whether the parent activity
   * can be reached under the "material" key.
   */
  private static AndromoActivity.ParentChecker parentChecker =
      new AndromoActivity.ParentChecker();

  // Dialogs and request codes
  static final int DIALOG_TRACK_INFO = 2;
  /**
   * Ids of the two dialogs handled by onCreateDialog and onPrepareDialog. 3 is the indeterminate
   * progress shown while track info loads, and 2 is the result. showTrackInfo removes 3 before it
   * shows 2, so only one of them is on screen at a time.
   */
  static final int DIALOG_GETTING_TRACK_INFO = 3;
  /**
   * Request code for the system write-settings screen. It does not clash with the permission
   * request codes 1 to 3, so onActivityResult can tell this result apart and resume the stored
   * set-as request.
   */
  private static final int REQUEST_WRITE_SETTINGS = 50;
  /**
   * Max age sent with the playlist manager's LOAD action from onCreate and onRestart. onCreate
   * sends 0 instead while a track info dialog is showing or loading.
   */
  private static final long ONE_DAY_MILLIS = 86400000L;

  // Other
  private static boolean enabled = true;

  /**
   * Primary swatch color from onToolbarSwatchReady, used as the background of the music_controls
   * bar.
   */
  private int toolbarColor;
  /**
   * Last text given to setTrackTitle, kept even when the view is missing. It is saved in the
   * instance state and compared with the no_track string to decide whether a newer title may
   * replace it.
   */
  private String statusText;
  /**
   * Null until onServiceConnected fills it from the binder, and null again after onDestroy.
   * Callers check it directly or go through isPlayingPlaylist first.
   */
  private AudioService audioService;
  /**
   * Non-null exactly while registered: onStart registers it only when it is null, and onStop
   * unregisters it and sets it back to null, so a second onStart does not register it twice.
   */
  private AudioServiceReceiver audioServiceReceiver;
  /**
   * True from the cache onServiceConnected until onStop or a disconnect. onStart binds the cache
   * service only while it is false.
   */
  private boolean cacheBound;
  /**
   * Cache service from the binder. It is null before the connection and after onStop, and the
   * download, delete and cancel actions fall back to started-service intents, or do nothing, when
   * it is null.
   */
  private AudioCacheService cacheService;
  /**
   * Non-null only while registered for SetRingtoneService broadcasts; handled the same way as
   * audioServiceReceiver.
   */
  private SetRingtoneReceiver ringtoneReceiver;
  /**
   * Non-null only while registered for playlist manager broadcasts; handled the same way as
   * audioServiceReceiver.
   */
  private PlaylistManagerReceiver playlistReceiver;
  /**
   * Obtained in onCreate and used to register and unregister all three receivers.
   */
  private LocalBroadcastManager localBroadcastManager;
  /**
   * Holds at most one sync: startCacheSync cancels the old task before it starts a new one, and
   * onStop cancels it and sets it to null.
   */
  private PlaybackCacheSyncTask cacheSyncTask;
  /**
   * Content view of the track info dialog, inflated in onCreateDialog. onPrepareDialog fills it,
   * and onSaveInstanceState reads the scroll offset of its scroll view.
   */
  private View trackInfoView;
  /**
   * Vertical scroll of the track info dialog. It is saved when the activity is recreated and
   * reapplied by a posted scrollTo when the dialog is prepared again; a new result resets it to 0.
   */
  int trackInfoScrollY;
  /**
   * Texts for the track info dialog. They are filled by showTrackInfo or the track info callbacks,
   * saved in onSaveInstanceState and restored in onCreate, and each null or empty one hides its
   * heading, divider and text in onPrepareDialog.
   */
  String trackInfoTitle;
  String trackInfoAlbum;
  String trackInfoArtist;
  String trackInfoYear;
  String trackInfoShoutcast;
  String trackInfoDescription;
  /**
   * Item whose info is being fetched. It is set before showDialog(DIALOG_GETTING_TRACK_INFO) so
   * that onPrepareDialog can read it, saved as "GettingTrackInfo" so a recreated activity starts
   * the fetch again, and cleared when a result arrives or the fetch is cancelled.
   */
  AudioItem pendingItem;
  /**
   * Running metadata, asset or network load task. It is cancelled when the progress dialog is
   * cancelled or the activity is destroyed, and set to null when a result arrives.
   */
  Cancelable pendingTask;
  /**
   * Volatile, so a write made on another thread is visible here. A live stream whose uri equals
   * this value is not queried again; onPrepareDialog shows empty stream info for it at once. The
   * value is kept across recreation through the instance state.
   */
  volatile String lastBadHtml;
  /**
   * True when the track resources must be expanded by the playlist manager service. In that case
   * the playlist arrives through broadcasts, is saved on stop, and is reloaded or expanded again
   * in onRestart.
   */
  private boolean playlistExpandable;
  /**
   * Requests that track 0 be played once both the playlist and the service are available.
   * onServiceConnected or refreshList consumes it and resets it to false, so it fires only once.
   */
  private boolean autoPlayFirst;
  /**
   * True from onRetainCustomNonConfigurationInstance until the next onPause.
   */
  private boolean retainingInstance;
  protected RecyclerView recyclerView;
  /**
   * Also used to save and restore the first fully visible row, and to scroll to the current track.
   */
  protected LinearLayoutManager layoutManager;
  /**
   * Refresh menu item. It is null before the menu exists or when needRefreshAction is false; in
   * that case showRefreshIndicator only records progressWhenReady.
   */
  private MenuItem refreshItem;
  /**
   * Records that a refresh spinner was requested before refreshItem existed. onCreateOptionsMenu
   * shows the spinner once it finds the item; the flag is saved across recreation.
   */
  private boolean progressWhenReady;
  /**
   * Whether the options menu keeps the refresh action. It is true for expandable playlists and
   * saved across recreation.
   */
  private boolean needRefreshAction;
  /**
   * True while the track info dialog is up, and cleared by its OK button or by cancelling it.
   * After recreation it makes onCreate load the playlist with a max age of 0.
   */
  boolean showingTrackInfo;
  /**
   * Playlist shown by the list. It can be the same object as the service's playlist after
   * onServiceConnected adopts the matching one from the service.
   */
  private Playlist playlist;
  /**
   * Cleared when the cache service disconnects.
   */
  private CacheStatusSource cacheCallbacks;
  /**
   * Looked up again by updateControls and cleared in onStop. progressRunnable and the position
   * broadcast do nothing while it is null.
   */
  private SeekBar seekBar;
  /**
   * Time, title and play/pause views are looked up on first use and cached; trackTitleView is
   * cleared in playTrack and onStop so that the next update looks it up again.
   */
  private TextView currentTimeView;
  private TextView totalTimeView;
  private TextView trackTitleView;
  private ImageButton playButton;
  private ImageButton pauseButton;
  /**
   * Passed to ThemeHelper.getAppLabel for the fallback share text.
   */
  int appThemeId;

  /**
   * Set-as request (1 ringtone, 2 notification, 3 alarm) and playlist index, held while a
   * permission dialog or the settings screen is open; -1 means none. Refusals and the result
   * handlers reset both.
   */
  private int pendingRequestType = -1;
  private int pendingItemIndex = -1;
  /**
   * Read from PodcastPreferences in each onStart; STREAM until then.
   */
  private PlaybackType playbackType;
  /**
   * A single Toast reused by showToast, which replaces its text and shows it again.
   */
  private Toast toast;
  /**
   * iconColor paints the active controls and an enabled toggle, and toggleColor paints shuffle and
   * repeat in their off state. applyThemeColors computes both again from the toolbar theme.
   */
  private int iconColor;
  private int toggleColor;
  /**
   * bindRequested is set when bindService is called and serviceBound when the connection arrives.
   * onStart binds only when both are false; onStop unbinds if either is true and then clears both.
   */
  private boolean serviceBound;
  private boolean bindRequested;
  /**
   * Feature switches for the track context menu and the share icon. They start true in the
   * constructor; a false one hides its menu entry and blocks its action.
   */
  private boolean ringtoneEnabled;
  private boolean notificationEnabled;
  private boolean alarmEnabled;
  private boolean shareEnabled;
  private boolean shareIconEnabled;
  /**
   * Phase of the paused-time blink, flipped on each tick.
   */
  private boolean blinkVisible = false;
  /**
   * Created when the activity is constructed, so it is bound to the main looper. Load results use
   * it to post dialog work back to the main thread.
   */
  private final Handler handler = new Handler();
  /**
   * Rotation of the default display read in onCreate; -1 until then.
   */
  private int displayRotation = -1;
  /**
   * Index from the launch intent's "AutoPlayTrack" extra; -1 means none. Whichever of
   * onServiceConnected or refreshList first has both a playlist and a service plays it and resets
   * it to -1.
   */
  private int autoPlayTrack = -1;

  /**
   * Connection for the audio service bind made in onStart or playTrack.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder holds a reference to the service instance, so the activity calls the service
      // directly. If the reference yields null, audioService stays null and the playlist and
      // autoplay steps below are skipped.
      audioService = (AudioService) ((ServiceBinder) binder).serviceRef.get();
      serviceBound = true;
      updateControls();

      // Playback of this playlist that is already paused starts the time blink again, since onStop
      // stopped it.
      if (audioService != null && isPlayingPlaylist() &&
          audioService.getState() == AudioService.PlaybackState.Paused) {
        if (blinkHandler != null) {
          blinkHandler.start();
        }
      }

      // Reconciles the two playlists. If the service has a non-empty playlist that matches this
      // one, the activity takes the service's object, so shuffle order and current index agree. If
      // the service has none or an empty one, it is given this playlist. A different non-empty
      // service playlist is left as it is.
      if (playlist != null && audioService != null) {
        Playlist servicePlaylist = audioService.getPlaylist();

        if (servicePlaylist != null && servicePlaylist.size() != 0) {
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
        else {
          audioService.setPlaylist(playlist);
          audioService.startPosition = 0;
          audioService.setPlayWhenReady(false);
        }

        // A track index from the launch intent wins over autoPlayFirst, and both are consumed here
        // so a later reconnect does not start them again. Example: AutoPlayTrack 3 plays track 3
        // and leaves autoPlayTrack at -1.
        if (autoPlayTrack >= 0) {
          playTrack(autoPlayTrack);
          autoPlayTrack = -1;
          autoPlayFirst = false;
        }
        else if (autoPlayFirst) {
          playTrack(0);
          autoPlayFirst = false;
        }
      }

      // The icons show the modes from getShuffleMode and getRepeatMode, where the saved preference
      // comes before the playlist and service values.
      updateShuffleIcon(getShuffleMode());
      updateRepeatIcon(getRepeatMode());
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
      serviceBound = false;
    }
  };

  private ServiceConnection cacheServiceConnection = new ServiceConnection() {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder gives the cache service instance directly, as for the audio service.
      cacheService = (AudioCacheService) ((ServiceBinder) binder).serviceRef.get();
      cacheBound = true;
      // Both cache file calls run before startCacheSync, which then reads the cache entry for each
      // playlist item.
      cacheService.switchTo("audio_cache.dat");
      cacheService.queueLoad("Audioplayer_1617893178_46bc96b61a_cache.dat");
      startCacheSync();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
      cacheBound = false;
      cacheCallbacks = null;
    }
  };

  // Blinks the current time while playback is paused
  private BlinkHandler blinkHandler = new BlinkHandler(new Runnable() {
    @Override
    public final void run() {
      // Each tick flips visibility, so two ticks make one hide-and-show cycle. resetTimeBlink
      // stops the handler and forces the view visible, so the time is not left hidden.
      if (currentTimeView != null) {
        if (blinkVisible) {
          currentTimeView.setVisibility(View.VISIBLE);
        }
        else {
          currentTimeView.setVisibility(View.INVISIBLE);
        }

        blinkVisible = !blinkVisible;
      }
    }
  });

  private Runnable progressRunnable = new Runnable() {
    @Override
    public final void run() {
      // Updates the seek bar and elapsed time, and reposts itself every second only while the
      // service reports playing; it therefore stops on pause, and updateControls posts it again. A
      // position of -1 shows 0:00.
      if (audioService != null) {
        if (seekBar != null) {
          int position = audioService.getPosition();

          if (position != -1) {
            seekBar.setProgress(position);
            setCurrentTime(TimeFormatter.format(position));
          }
          else {
            seekBar.setProgress(position);
            setCurrentTime("0:00");
          }

          if (audioService.isPlaying()) {
            seekBar.postDelayed(progressRunnable, 1000L);
          }
        }
      }
    }
  };

  /**
   * Sets the state before onCreate: streaming playback type, all menu features on, default colors,
   * nothing bound.
   */
  public Audioplayer_1617893178_46bc96b61a() {
    // appThemeId of -1 means "not resolved yet"; onCreate replaces it with the theme default.
    appThemeId = -1;
    playbackType = PlaybackType.STREAM;
    toast = null;
    iconColor = 0xdfffffff;
    toggleColor = 0xdfffffff;
    serviceBound = false;
    bindRequested = false;
    ringtoneEnabled = true;
    notificationEnabled = true;
    alarmEnabled = true;
    shareEnabled = true;
    shareIconEnabled = true;
  }

  /**
   * Builds the share text, for example "Song (Artist, Album, 1999)". Missing album, artist or year
   * parts are skipped without leaving empty commas: "Song (Artist)". With no title, only the
   * source is used. The result is always wrapped in the listening_to format string, so it is never
   * empty even when the item is null.
   */
  private String getNowPlayingText(AudioItem item) {
    String nowPlayingText = "";

    if (item != null) {
      String title = item.title;

      if (title != null && title.length() > 0) {
        String album = item.album;
        String artist = item.artist;
        String year = item.year;
        boolean hasAlbum = false;
        boolean hasArtist = false;
        boolean hasYear = false;

        if (album != null && album.length() > 0) {
          hasAlbum = true;
        }

        if (artist != null && artist.length() > 0) {
          hasArtist = true;
        }

        if (year != null && year.length() > 0) {
          hasYear = true;
        }

        // Only the parts present go inside the brackets, with no stray commas. Example: artist
        // empty, album "A" and year "1999" give "Song (A, 1999)"; year alone gives "Song (1999)".
        if (hasAlbum || hasArtist || hasYear) {
          nowPlayingText = title + " (";

          if (hasArtist) {
            nowPlayingText += artist;

            if (hasAlbum) {
              nowPlayingText += ", " + album;
            }

            if (hasYear) {
              nowPlayingText += ", " + year;
            }
          }
          else if (hasAlbum) {
            nowPlayingText += album;

            if (hasYear) {
              nowPlayingText += ", " + year;
            }
          }
          else if (hasYear) {
            nowPlayingText += year;
          }

          nowPlayingText += ")";
        }
        else {
          nowPlayingText = title;
        }

        // Web sources add the item's uri after a space, so the shared text points at the stream or
        // file.
        if (item.isWebUrl()) {
          if (nowPlayingText.length() > 0) {
            nowPlayingText += " ";
          }

          nowPlayingText += item.uri;
        }
      }
      else {
        // With no title the uri alone is used; with neither title nor uri, the text inside the
        // format string stays empty.
        String source = item.uri;

        if (source != null && source.length() > 0) {
          nowPlayingText = item.uri;
        }
      }
    }

    return getString(R.string.listening_to, nowPlayingText);
  }

  /**
   * Carries out a set-as request once storage permission is granted; otherwise it records the
   * request and asks. The request type doubles as the permission request code, so
   * onRequestPermissionsResult maps codes 1, 2 and 3 back to ringtone, notification and alarm.
   * When the system says a rationale should be shown, a confirm dialog comes first: OK sends the
   * request, while Cancel or back drops it.
   */
  private void setAsWithPermission(int requestType, int itemNum) {
    pendingRequestType = requestType;
    pendingItemIndex = itemNum;

    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showConfirmDialog(
            getString(R.string.file_save_permission_request),

            new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dialog, int which) {
                switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    // Reads pendingRequestType instead of the parameter, because the click happens
                    // later; it still holds requestType unless something has reset it in between.
                    ActivityCompat.requestPermissions(Audioplayer_1617893178_46bc96b61a.this,

                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        pendingRequestType);

                    break;
                  case DialogInterface.BUTTON_NEGATIVE:
                    pendingRequestType = -1;
                    pendingItemIndex = -1;
                    break;
                  default:
                    pendingRequestType = -1;
                    pendingItemIndex = -1;
                    break;
                }
              }
            },

            new DialogInterface.OnCancelListener() {
              @Override
              public final void onCancel(DialogInterface dialog) {
                pendingRequestType = -1;
                pendingItemIndex = -1;
              }
            }
                );
      }
      else {
        ActivityCompat.requestPermissions(this,

            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            requestType);
      }
      // Returns with the pending fields still set, so that onRequestPermissionsResult can run
      // setAs with the stored index and then clear them.
      return;
    }

    // An unknown type does nothing but still clears the pending fields.
    switch (requestType) {
      case 1:
        setAs(itemNum, RingtoneManager.TYPE_RINGTONE);
        break;
      case 2:
        setAs(itemNum, RingtoneManager.TYPE_NOTIFICATION);
        break;
      case 3:
        setAs(itemNum, RingtoneManager.TYPE_ALARM);
        break;
      default:
        break;
    }

    pendingRequestType = -1;
    pendingItemIndex = -1;
  }

  /**
   * Asks the playlist manager service to load this screen's saved JSON playlist. The answer comes
   * back to PlaylistManagerReceiver as PLAYLIST_LOADED, which adopts the playlist, or
   * PLAYLIST_NOT_LOADED, which starts an expansion from resources.
   */
  private void startPlaylistLoad(long maxAgeMillis) {
    Intent intent;

    intent = new Intent(
        "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.action.LOAD", null, this,
        Audioplayer_1617893178_46bc96b61a_PlaylistManager.class);

    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME",
        "Audioplayer_1617893178_46bc96b61a_playlist.json");

    intent.putExtra(
        "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);

    startService(intent);
  }

  /**
   * Shows stream metadata for an item. It clears the pending fetch at once and posts the dialog
   * work to handler, so removeDialog and showDialog run on the main thread whatever thread calls
   * it. A stream name is added to the title after a blank line; artist, album and year are blanked
   * so that their rows hide.
   */
  void showTrackInfo(final AudioItem item, final StreamInfo info) {
    pendingTask = null;
    pendingItem = null;

    if (handler != null) {
      handler.post(new Runnable() {
        @Override
        public final void run() {
          String lineSeparator;
          String metadata;

          removeDialog(DIALOG_GETTING_TRACK_INFO);
          metadata = "";
          lineSeparator = System.getProperty("line.separator");

          // StreamInfo.none() marks missing metadata; only a real result fills the metadata block.
          // Example: an online stream with 12 current and 10 unique listeners gives lines for
          // status, listeners, peak, max and bitrate, separated by the platform line separator.
          if (info != null && info != StreamInfo.none()) {
            if (info.getStreamName().length() > 0) {
              trackInfoTitle = item.title + lineSeparator + lineSeparator + info.getStreamName();
            }
            else {
              trackInfoTitle = item.title;
            }

            metadata = getString(info.online != 0 ? R.string.metadata_status_online
                : R.string.metadata_status_offline) + lineSeparator + getString(R.string.metadata_current_listeners,
                    info.currentListeners, info.uniqueListeners) + lineSeparator + getString(R.string.metadata_peak_listeners,
                        info.peakListeners) + lineSeparator + getString(R.string.metadata_max_listeners,
                            info.maxListeners) + lineSeparator + getString(R.string.metadata_bitrate,
                                info.bitrate);
          }
          else {
            trackInfoTitle = item.title;
          }

          trackInfoShoutcast = metadata;
          trackInfoArtist = "";
          trackInfoAlbum = "";
          trackInfoYear = "";
          trackInfoDescription = item.description;
          // A new result starts the dialog scrolled to the top.
          trackInfoScrollY = 0;
          showingTrackInfo = true;
          showDialog(DIALOG_TRACK_INFO);
          differsFromLastBad(item.uri);
        }
      });
    }
  }

  /**
   * SEQUENTIAL draws the shuffle icon in toggleColor (off look) and SHUFFLE in iconColor (on
   * look). The drawable is set only in the SEQUENTIAL and default branches, so SHUFFLE keeps the
   * drawable already present. A missing button is skipped.
   */
  private void updateShuffleIcon(Playlist.ShuffleMode shuffleMode) {
    ImageButton button;
    int color;

    button = findViewById(R.id.indicator_shuffle);

    if (button != null) {
      switch (shuffleMode) {
        case SEQUENTIAL:
          button.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_shuffle_black_24dp));

          color = toggleColor;

          break;
        case SHUFFLE:
          color = iconColor;
          break;
        default:
          button.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_shuffle_black_24dp));

          button.setColorFilter(toggleColor, PorterDuff.Mode.SRC_IN);
          return;
      }

      button.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
  }

  /**
   * Applies a shuffle mode to the local playlist, the service playlist, the icon and the
   * "PLAYLIST_MODE" preference, then shows the message if it is not empty. The preference makes
   * the mode last across restarts, because getShuffleMode reads it first.
   */
  private void setShuffleMode(Playlist.ShuffleMode newMode, String message) {
    Playlist servicePlaylist;

    if (playlist != null) {
      playlist.shuffleMode = newMode;

      if (newMode == Playlist.ShuffleMode.SHUFFLE) {
        playlist.shuffle();
      }
    }

    servicePlaylist = audioService != null ? audioService.getPlaylist() : null;

    if (servicePlaylist != null) {
      servicePlaylist.shuffleMode = newMode;

      if (newMode == Playlist.ShuffleMode.SHUFFLE) {
        if (playlist != null) {
          // If the service playlist already has the local order, for example because it is the
          // same object shuffled just above, it is not shuffled a second time, which keeps both
          // lists in one order. A service playlist in a different order is shuffled on its own.
          if (!servicePlaylist.hasSameOrder(playlist)) {
            servicePlaylist.shuffle();
          }
        }
        else {
          servicePlaylist.shuffle();
        }
      }
    }

    updateShuffleIcon(newMode);

    SharedPreferences prefs = getPrefs();
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        editor.putString("PLAYLIST_MODE", newMode.name());
        // commit writes synchronously, so the mode is stored before the toast appears.
        editor.commit();
      }
    }

    if (message != null && message.length() > 0) {
      showToast(message);
    }
  }

  /**
   * OFF shows the repeat icon in toggleColor, ONE_TRACK the repeat-one icon in iconColor, and
   * ALL_TRACKS the repeat icon in iconColor. An unknown mode shows the repeat icon in the off
   * color. A missing indicator is skipped.
   */
  private void updateRepeatIcon(Playlist.RepeatMode repeatMode) {
    ImageView repeatIndicator;
    int color;

    repeatIndicator = findViewById(R.id.indicator_repeat);

    if (repeatIndicator != null) {
      switch (repeatMode) {
        case OFF:
          repeatIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_repeat_black_24dp));

          color = toggleColor;

          break;
        case ONE_TRACK:
          repeatIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_repeat_one_black_24dp));

          color = iconColor;
          break;
        case ALL_TRACKS:
          repeatIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_repeat_black_24dp));

          repeatIndicator.setColorFilter(DisplayUtils.getAttrColor(this,

              R.attr.colorPrimary));

          color = iconColor;
          break;
        default:
          repeatIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_repeat_black_24dp));

          repeatIndicator.setColorFilter(toggleColor, PorterDuff.Mode.SRC_IN);
          return;
      }

      repeatIndicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
  }

  /**
   * Works like setShuffleMode for repeat. The service gets the mode through setRepeatMode, the
   * local playlist through its field, and the "REPEAT_MODE" preference stores it for
   * getRepeatMode.
   */
  private void setRepeatMode(Playlist.RepeatMode newMode, String message) {
    SharedPreferences prefs;

    if (audioService != null) {
      audioService.setRepeatMode(newMode);
    }

    if (playlist != null) {
      playlist.repeatMode = newMode;
    }

    updateRepeatIcon(newMode);
    prefs = getPrefs();

    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        editor.putString("REPEAT_MODE", newMode.name());
        editor.commit();
      }
    }

    if (message != null && message.length() > 0) {
      showToast(message);
    }
  }

  /**
   * Shows a confirmation dialog.
   */
  private void showConfirmDialog(String message,
      DialogInterface.OnClickListener listener,
      DialogInterface.OnCancelListener cancelListener) {
    // Both buttons share one listener, which tells them apart by its which argument
    // (BUTTON_POSITIVE or BUTTON_NEGATIVE). Back or an outside tap goes to cancelListener instead.
    new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
  }

  /**
   * Exactly one of play and pause is visible. Pause shows only when the service is playing and
   * plays this screen's playlist, so playback started from another playlist still shows play here.
   */
  private void updatePlayPauseButtons(boolean playing) {
    boolean showPause;

    showPause = playing && isPlayingPlaylist();

    if (playButton == null) {
      playButton = findViewById(R.id.play);
    }

    if (playButton != null) {
      if (showPause) {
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
      if (showPause) {
        pauseButton.setVisibility(View.VISIBLE);
      }
      else {
        pauseButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * False when the cache service is unbound or the path is null or empty; otherwise checks that
   * the cached file exists on disk at that path.
   */
  private boolean cachedFileExists(String fileName) {
    return cacheService != null && fileName != null && fileName.length() > 0 &&
        new File(fileName).exists();
  }

  /**
   * True for a non-null source that differs from lastBadHtml; a null source counts as not
   * differing, so no metadata task starts for it.
   */
  private boolean differsFromLastBad(String source) {
    return source != null && !source.equals(lastBadHtml);
  }

  /**
   * Used when the app may not change system settings (API 23 and later). After confirmation it
   * opens the system write-settings screen for this package. onActivityResult with
   * REQUEST_WRITE_SETTINGS then resumes the request through setAsWithPermission, which may still
   * ask for storage permission.
   */
  private void requestWriteSettingsPermission(final int requestType,

      final int itemIndex) {
    pendingRequestType = requestType;
    pendingItemIndex = itemIndex;

    showConfirmDialog(getString(R.string.write_settings_permission_request),

        new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                Intent intent;

                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);

                intent.setData(Uri.parse(
                    "package:com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic"));
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                break;
              case DialogInterface.BUTTON_NEGATIVE:
                pendingRequestType = -1;
                pendingItemIndex = -1;
                break;
              default:
                pendingRequestType = -1;
                pendingItemIndex = -1;
                break;
            }
          }
        },

        new DialogInterface.OnCancelListener() {
          @Override
          public final void onCancel(DialogInterface dialog) {
            pendingRequestType = -1;
            pendingItemIndex = -1;
          }
        }
            );
  }

  /**
   * Gives a newly loaded playlist to the service while keeping its current track. When the service
   * playlist is not identical to the old local one but matches the new one, the current index
   * carries over. If the service's index no longer points at the playing item, the item is
   * searched for in the new list, first by identity and then by uri. A service playlist that does
   * not match the new one returns early and keeps its own list.
   */
  private void syncServicePlaylist(Playlist newPlaylist) {
    if (audioService != null && newPlaylist != null) {
      Playlist servicePlaylist = audioService.getPlaylist();

      if (servicePlaylist != null) {
        Playlist.prepareComparison();

        if (!servicePlaylist.isIdenticalTo(playlist)) {
          if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
            return;
          }

          int currentTrack = servicePlaylist.getCurrentIndex();

          // Example: the service index is 4 but the playing item is no longer item 4. The item is
          // found at 6 in the new list, so 6 becomes the new current index. If it is not found
          // (-1), the new list keeps its own index.
          if (currentTrack == -1 || !AudioItem.areSame(servicePlaylist.getItem(currentTrack),
              audioService.getCurrentItem())) {
            AudioItem currentItem = audioService.getCurrentItem();

            if (currentItem != null) {
              currentTrack = newPlaylist.indexOf(currentItem);

              if (currentTrack == -1) {
                currentTrack = newPlaylist.indexOfUri(currentItem.uri);
              }
            }
            else {
              currentTrack = -1;
            }
          }

          if (newPlaylist.isValidIndex(currentTrack)) {
            newPlaylist.setCurrentIndex(currentTrack);
          }
        }

        // The play state is copied even when the playlists are identical, so the new list shows
        // the service's state.
        newPlaylist.state = audioService.getState();
      }

      audioService.setPlaylist(newPlaylist);
      audioService.startPosition = 0;
    }
  }

  /**
   * A null or empty message shows nothing; otherwise the shared toast gets the new text.
   */
  private void showToast(String message) {
    if (message != null && message.length() > 0) {
      if (toast == null) {
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      }

      if (toast != null) {
        toast.setText(message);
        toast.show();
      }
    }
  }

  /**
   * Yields "audio_event".
   */
  private static String getAnalyticsEventName() {
    return "Audio".toLowerCase() + "_event";
  }

  /**
   * Turns a RingtoneManager type into its label for error toasts. Any type other than ringtone,
   * notification or alarm throws IllegalArgumentException.
   */
  private String getTypeLabel(int type) {
    int labelId;

    if (type != RingtoneManager.TYPE_ALARM) {
      switch (type) {
        case RingtoneManager.TYPE_RINGTONE:
          labelId = R.string.ringtone;
          break;
        case RingtoneManager.TYPE_NOTIFICATION:
          labelId = R.string.notification_sound;
          break;
        default:
          throw new IllegalArgumentException("Invalid type: ".concat(String.valueOf(type)));
      }
    }
    else {
      labelId = R.string.alarm_sound;
    }

    return getString(labelId);
  }

  /**
   * Stores the text in statusText even when the view is missing, so it can be saved and compared
   * later.
   */
  private void setTrackTitle(String title) {
    statusText = title;

    if (trackTitleView == null) {
      trackTitleView = findViewById(R.id.track_title);
    }

    if (trackTitleView != null) {
      trackTitleView.setText(title);
    }
  }

  /**
   * The base activity is told not to handle the window color itself; the toolbar stays enabled.
   */
  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  /**
   * -1 means no swatch color, so the controls bar keeps its background. The text color is applied
   * either way; -1 there makes applyThemeColors fall back to the toolbar theme.
   */
  @Override
  protected void onToolbarSwatchReady(int primaryColor, int textColor) {
    if (primaryColor != -1) {
      toolbarColor = primaryColor;

      LinearLayout layout =
          findViewById(R.id.music_controls);
      if (layout != null) layout.setBackgroundColor(toolbarColor);
    }

    applyThemeColors(textColor);
  }

  //==========================
  // Theme customization
  //==========================
  private void applyThemeColors(int primaryTextColor) {
    ImageView v;
    TextView t;
    int themeId;

    // A primaryTextColor of -1 means none was given. The toolbar theme's primary text color is
    // used when the theme attribute resolves; otherwise iconColor keeps its current value.
    if (primaryTextColor == -1) {
      themeId = DisplayUtils.getThemeResId(this,

          R.attr.toolbar_theme);
      if (themeId != 0) {
        primaryTextColor = DisplayUtils.getPrimaryTextColor(DisplayUtils.resolveTheme(
            this, themeId));

        iconColor = primaryTextColor;
      }
    }
    else {
      iconColor = primaryTextColor;
    }

    // toggleColor starts as iconColor and becomes the theme's secondary text color, with iconColor
    // as the fallback, when a toolbar theme exists. This gives shuffle and repeat a separate off
    // color.
    toggleColor = iconColor;
    themeId = DisplayUtils.getThemeResId(this,

        R.attr.toolbar_theme);
    if (themeId != 0) {
      toggleColor = DisplayUtils.getSecondaryTextColor(DisplayUtils.resolveTheme(this,

          themeId), iconColor);
    }

    // Play, pause, previous, next, title and both times take iconColor. Shuffle and repeat take
    // toggleColor until updateShuffleIcon and updateRepeatIcon recolor them by mode.
    v = findViewById(R.id.play);
    if (v != null) {
      v.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
    }
    v = findViewById(R.id.pause);
    if (v != null) {
      v.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
    }
    t = findViewById(R.id.track_title);
    if (t != null) {
      t.setTextColor(iconColor);
    }
    t = findViewById(R.id.time_current);
    if (t != null) {
      t.setTextColor(iconColor);
    }
    v = findViewById(R.id.prev);
    if (v != null) {
      v.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
    }
    v = findViewById(R.id.next);
    if (v != null) {
      v.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
    }
    v = findViewById(R.id.indicator_shuffle);
    if (v != null) {
      v.setColorFilter(toggleColor, PorterDuff.Mode.SRC_IN);
    }
    v = findViewById(R.id.indicator_repeat);
    if (v != null) {
      v.setColorFilter(toggleColor, PorterDuff.Mode.SRC_IN);
    }

    t = findViewById(R.id.time_total);
    if (t != null) {
      t.setTextColor(iconColor);
    }
  }

  @Override
  protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }

  //=====================
  // Android callbacks
  //=====================
  @Override
  public String[] getParentClassNamesArray() {
    // Class names of the possible parent activities, from the activity_000_classes array.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return ACTIVITY_TYPE;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Audioplayer_1617893178_46bc96b61a_activity_title);
  }


  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  /**
   * Starts SetRingtoneService with the item, the playlist folder and the RingtoneManager type. It
   * refuses with a long toast when external storage is not mounted, the playlist or the item is
   * missing, the item is a live stream, or a ringtone is requested on a device without telephony.
   * Notification and alarm sounds do not need telephony.
   */
  private void setAs(int itemIndex, int type) {
    Intent intent;
    AudioItem item = null;

    if (hasExternalStorage()) {

      // append the selected track to the set ringtone intent
      if (playlist != null) {
        if (playlist.isValidIndex(itemIndex)) {
          item = playlist.getItem(itemIndex);
        }

        if (item != null) {
          if (item.type.isLiveStream()) {
            Toast.makeText(Audioplayer_1617893178_46bc96b61a.this, getString(

                R.string.unable_to_set_live_stream,
                getTypeLabel(type)), Toast.LENGTH_LONG).show();

            return;
          }

          if (!hasTelephony()) {
            if (type == RingtoneManager.TYPE_RINGTONE) {
              Toast.makeText(Audioplayer_1617893178_46bc96b61a.this,


                  R.string.unable_to_set_ringtone_on_wifi,
                  Toast.LENGTH_LONG).show();

              return;
            }
          }

          intent = new Intent(this, SetRingtoneService.class);

          intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.AUDIO_ITEM", item);
          intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.AUDIO_FOLDER",
              playlist.folder);

          intent.putExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.RINGTONE_TYPE", type);

          startService(intent);
        }
        else {
          Toast.makeText(Audioplayer_1617893178_46bc96b61a.this, R.string.error_could_not_get_selected_item,

              Toast.LENGTH_LONG).show();
        }
      }
      else {
        Toast.makeText(Audioplayer_1617893178_46bc96b61a.this, R.string.error_no_playlist,

            Toast.LENGTH_LONG).show();
      }

    }
    else {
      Toast.makeText(Audioplayer_1617893178_46bc96b61a.this, getString(

          R.string.unable_to_set_no_external_storage,
          getTypeLabel(type)), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * On return from the write-settings screen, a granted permission resumes a pending request and a
   * refusal drops it. Other request codes go straight to super.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_WRITE_SETTINGS:
        if (canWriteSettings()) {
          if (pendingRequestType != -1 && pendingItemIndex != -1) {
            setAsWithPermission(pendingRequestType, pendingItemIndex);

          }
        }
        else {
          pendingRequestType = -1;
          pendingItemIndex = -1;
        }
        break;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Sets the total time text.
   */
  private void setTotalTime(String time) {
    if (totalTimeView == null) {
      totalTimeView = findViewById(R.id.time_total);
    }

    if (totalTimeView != null) {
      totalTimeView.setText(time);
    }
  }

  //======================
  // List item callbacks
  //======================
  @Override
  public final void onTrackClick(int itemIndex) {
    // Negative indexes are ignored.
    if (itemIndex < 0) return;

    playTrack(itemIndex);
    getAnalyticsEventName();
    getActivityTitleForAnalytics();
  }

  @Override
  public final void onCreateTrackMenu(ContextMenu menu, int itemIndex) {
    // The menu group ids are the dispatch keys in onContextItemSelected (1 ringtone, 2
    // notification, 3 alarm, 4 share, 6 track info, 11-19 offline cache), and the item id carries
    // the playlist index.
    if (playlist != null && playlist.isValidIndex(itemIndex)) {
      AudioItem item = playlist.getItem(itemIndex);

      if (item != null) {
        menu.setHeaderTitle(item.title);
        // Track info is offered only for an existing item; a null item gets the generic header.
        menu.add(6, itemIndex, 0, R.string.audio_context_menu_track_info);
      }
      else {
        menu.setHeaderTitle(R.string.audio_context_menu_title);
      }

      // Ringtone is offered only with telephony, the same condition setAs enforces.
      if (ringtoneEnabled && hasTelephony()) {
        menu.add(1, itemIndex, 0, R.string.audio_context_menu_ringtone);
      }

      if (notificationEnabled) {
        menu.add(2, itemIndex, 0, R.string.audio_context_menu_notification_sound);
      }

      if (alarmEnabled) {
        menu.add(3, itemIndex, 0, R.string.audio_context_menu_alarm_sound);
      }

      if (shareEnabled) {
        menu.add(4, itemIndex, 0, R.string.audio_context_menu_share);
      }

      // Remote files the offline cache can keep get the cache groups 11-19, by their cache status.
      if (item != null && item.isCacheable() && !item.type.isLiveStream()) {
        CacheItem cacheItem = cacheService != null ? cacheService.getItem(item.uri) : CacheItem.empty();

        // A complete download offers play-from-cache and delete; a queued or downloading one
        // offers cancel; any other status offers download-and-play, download, and stream.
        if (cacheItem.complete) {
          menu.add(14, itemIndex, 0, R.string.audio_context_menu_play_from_cache);
          menu.add(19, itemIndex, 0, R.string.audio_context_menu_delete_download);
        }
        else if (cacheItem.status == CacheItem.CacheItemStatus.QUEUED ||
            cacheItem.status == CacheItem.CacheItemStatus.DOWNLOADING) {
          menu.add(13, itemIndex, 0, R.string.audio_context_menu_cancel_download);
        }
        else {
          menu.add(11, itemIndex, 0, R.string.audio_context_menu_download_and_play);
          menu.add(12, itemIndex, 0, R.string.audio_context_menu_download);
          menu.add(15, itemIndex, 0, R.string.audio_context_menu_stream);
        }

        // Pause, stop and restart appear only when the service plays this playlist, has a track,
        // and this row is the current one.
        if (isPlayingPlaylist() && audioService.hasTrack() && playlist.isCurrent(itemIndex)) {
          menu.add(16, itemIndex, 0, R.string.audio_context_menu_pause);
          menu.add(17, itemIndex, 0, R.string.audio_context_menu_stop);
          menu.add(18, itemIndex, 0, R.string.audio_context_menu_restart);
        }
      }
    }
  }

  /**
   * Makes itemIndex current, gives this playlist to the service, and starts it with a PLAY intent
   * carrying TRACK_INDEX. The item is read from the adapter, so an index the adapter cannot
   * resolve, or a missing service, only changes the current index. Afterwards it binds when not
   * bound, using the play intent as the bind intent, or refreshes the controls.
   */
  private void playTrack(int itemIndex) {
    if (playlist != null) {
      playlist.setCurrentIndex(itemIndex);
    }

    PlaylistAdapter adapter = (PlaylistAdapter) recyclerView.getAdapter();
    AudioItem item = adapter != null ? (AudioItem) adapter.getItem(itemIndex) : null;

    if (item != null && audioService != null) {
      Intent playIntent;

      audioService.setPlaylist(playlist);
      audioService.startPosition = 0;
      audioService.setPlayWhenReady(false);
      playIntent = new Intent(audioService.getPlayAction(), null, this,

          audioService.getClass());
      playIntent.putExtra(
          "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TRACK_INDEX", itemIndex);

      startService(playIntent);
      // Dropping the cached title view makes updateControls write the service's track title again.
      trackTitleView = null;

      if (!serviceBound) {
        bindRequested = true;
        bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
      }
      else {
        updateControls();
      }
    }
  }

  /**
   * Sets current time.
   */
  private void setCurrentTime(String time) {
    if (currentTimeView == null) {
      currentTimeView = findViewById(R.id.time_current);
    }

    if (currentTimeView != null) {
      currentTimeView.setText(time);
    }
  }

  //============================
  // Activity Lifecycle
  //============================
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Play, pause and stop send intents to the service. Previous and next go through the service
   * only while it plays this playlist; otherwise they just move the local current index and redraw
   * the list, without starting playback.
   */
  @Override
  public void onClick(View view) {
    if (view == null) return;

    switch (view.getId()) {
      // playback control optional views
      case R.id.play:
        // Play always gives the service this playlist first, so pressing it switches the service
        // away from another list. It starts at this playlist's current index, or 0 without a
        // playlist.
        if (audioService != null) {
          Intent playIntent;

          audioService.setPlaylist(playlist);
          audioService.startPosition = 0;
          playIntent = new Intent(audioService.getPlayAction(), null, this,

              audioService.getClass());
          playIntent.putExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
          playIntent.putExtra(
              "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);
          startService(playIntent);
          getAnalyticsEventName();
          getActivityTitleForAnalytics();
        }
        break;
      case R.id.pause:
        if (audioService != null) {
          Intent intent;

          intent = new Intent(audioService.getPauseAction(), null, this,

              audioService.getClass());
          startService(intent);
        }
        break;
      case R.id.stop:
        if (audioService != null) {
          Intent intent;

          intent = new Intent(audioService.getStopAction(), null, this,

              audioService.getClass());
          startService(intent);
        }
        break;
      case R.id.prev:
        if (isPlayingPlaylist()) {
          startService(new Intent(audioService.getPrevAction(), null, this,

              audioService.getClass()));
        }
        else {
          if (playlist != null) {
            playlist.previous();

            RecyclerView.Adapter adapter = recyclerView.getAdapter();

            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          }
          else {
            Toast.makeText(Audioplayer_1617893178_46bc96b61a.this, R.string.error_no_playlist,

                Toast.LENGTH_LONG).show();
          }
        }
        break;
      case R.id.next:
        if (isPlayingPlaylist()) {
          startService(new Intent(audioService.getNextAction(), null, this,

              audioService.getClass()));
        }
        else {
          if (playlist != null) {
            playlist.advance(Playlist.AdvanceReason.MANUAL);

            RecyclerView.Adapter adapter = recyclerView.getAdapter();

            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          }
          else {
            Toast.makeText(Audioplayer_1617893178_46bc96b61a.this, R.string.error_no_playlist,

                Toast.LENGTH_LONG).show();
          }
        }
        break;
      case R.id.indicator_shuffle:
        // Shuffle toggles; any mode other than SEQUENTIAL counts as on.
        if (getShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL) {
          setShuffleMode(Playlist.ShuffleMode.SHUFFLE, getString(

              R.string.audio_shuffle_is_on));

        }
        else {
          setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, getString(

              R.string.audio_shuffle_is_off));

        }
        break;
      case R.id.indicator_repeat:
        Playlist.RepeatMode repeatMode = getRepeatMode();

        // Repeat cycles from OFF to ONE_TRACK to ALL_TRACKS and back to OFF, with a toast for each
        // step.
        switch (repeatMode) {
          case OFF:
            setRepeatMode(Playlist.RepeatMode.ONE_TRACK, getString(

                R.string.repeating_current_song));

            break;
          case ONE_TRACK:
            setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, getString(

                R.string.repeating_all_songs));

            break;
          case ALL_TRACKS:
            setRepeatMode(Playlist.RepeatMode.OFF, getString(

                R.string.repeat_is_off));

            break;
          default:
            break;
        }
        break;
    }
  }

  /**
   * The group id set in onCreateTrackMenu picks the action, and the item id is the playlist index.
   * Id -1 and unknown groups go to super. Every known group returns true, even when a guard
   * skipped its action.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == -1) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1:
        if (ringtoneEnabled) {
          // Set as ringtone
          if (canWriteSettings()) {
            setAsWithPermission(1, id);

          }
          else {
            requestWriteSettingsPermission(1, id);
          }
        }
        break;
      case 2:
        if (notificationEnabled) {
          // Set as notification sound
          if (canWriteSettings()) {
            setAsWithPermission(2, id);

          }
          else {
            requestWriteSettingsPermission(2, id);

          }
        }
        break;
      case 3:
        if (alarmEnabled) {
          // Set as alarm sound
          if (canWriteSettings()) {
            setAsWithPermission(3, id);

          }
          else {
            requestWriteSettingsPermission(3, id);

          }
        }
        break;
      case 4:
        if (shareEnabled) {
          Intent intent = null;

          if (playlist != null) {
            AudioItem audioItem = playlist.getItem(id);

            if (audioItem != null) {
              String nowPlaying = getNowPlayingText(audioItem);

              if (nowPlaying.length() == 0) {
                nowPlaying = getString(R.string.listening_to,
                    ThemeHelper.getAppLabel(this, appThemeId));
              }

              // Shared as plain text through ACTION_SEND.
              intent = new Intent(Intent.ACTION_SEND);
              intent.setType("text/plain");
              intent.putExtra(Intent.EXTRA_TEXT, nowPlaying);
            }
            else {
              Toast.makeText(Audioplayer_1617893178_46bc96b61a.this,

                  R.string.error_could_not_get_selected_item,
                  Toast.LENGTH_LONG).show();
            }
          }
          else {
            Toast.makeText(Audioplayer_1617893178_46bc96b61a.this, R.string.error_no_playlist,

                Toast.LENGTH_LONG).show();
          }

          if (intent != null) {
            startActivity(intent);
          }
        }
        break;
      case 6:
        if (playlist != null) {
          AudioItem audioItem = playlist.getItem(id);

          if (audioItem != null) {
            // onPrepareDialog reads pendingItem when the progress dialog is shown and starts the
            // fetch.
            pendingItem = audioItem;
            showDialog(DIALOG_GETTING_TRACK_INFO);
          }
        }
        break;
      case 11:
        if (playlist != null) {
          AudioItem audioItem = playlist.getItem(id);

          if (audioItem != null && audioItem.isCacheable() && !audioItem.type.isLiveStream()) {
            PendingIntent completePendingIntent;
            int requestId;
            Playlist currentPlaylist;
            String title;
            Intent playIntent;
            Intent loadIntent;

            // Download-and-play builds a PLAY intent with the track index, playlist id, manager
            // prefix, title and a PendingIntent for loading the playlist file. That PLAY intent is
            // wrapped in a PendingIntent and given to the cache download as its autoplay intent.
            // Separate request codes from IdGenerator keep the PendingIntents of different
            // downloads from matching each other.
            requestId = IdGenerator.nextId();
            currentPlaylist = playlist;
            title = audioItem.title;

            playIntent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.audio.action.PLAY",
                null, this, AudioService.class);
            playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TRACK_INDEX", id);
            playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);

            if (currentPlaylist != null) {
              playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYLIST_ID",
                  currentPlaylist.id);
            }

            playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYLIST_MANAGER_PREFIX",
                Audioplayer_1617893178_46bc96b61a_PlaylistManager.getActionPrefix());

            if (title != null && !title.isEmpty()) {
              playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.TITLE", title);
            }

            loadIntent = Audioplayer_1617893178_46bc96b61a_PlaylistManager.createLoadIntent(this,
                "Audioplayer_1617893178_46bc96b61a_playlist.json");
            playIntent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYLIST_LOAD_INTENT",
                PendingIntent.getService(this, IdGenerator.nextId(), loadIntent, 0));

            completePendingIntent = PendingIntent.getService(this, requestId, playIntent, 0);

            if (completePendingIntent != null) {
              // With the cache service bound, the download is requested directly; otherwise a
              // DOWNLOAD intent with the same uri and autoplay data starts the service.
              if (cacheService != null) {
                cacheService.download(audioItem.uri, false, true, completePendingIntent);

              }
              else {
                Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DOWNLOAD", null,
                    getApplicationContext(), AudioCacheService.class);

                intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI", audioItem.uri);
                intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY", true);
                intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY_INTENT", completePendingIntent);
                startService(intent);
              }

              getAnalyticsEventName();
              getActivityTitleForAnalytics();
            }
            else {
              Toast.makeText(this, R.string.error_unable_to_start_audio_service, Toast.LENGTH_LONG).show();
            }
          }
        }
        break;
      case 12:
        if (playlist != null) {
          AudioItem audioItem = playlist.getItem(id);

          if (audioItem != null && audioItem.isCacheable() && !audioItem.type.isLiveStream()) {
            // Download only: the same fallback as above, with autoplay off.
            if (cacheService == null) {
              Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DOWNLOAD", null,
                  getApplicationContext(), AudioCacheService.class);

              intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI", audioItem.uri);
              intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.AUTOPLAY", false);
              startService(intent);
            }
            else {
              cacheService.downloadSimple(audioItem.uri);
            }
          }
        }
        break;
      case 13:
        // Cancel needs the bound cache service; without it nothing happens.
        if (playlist != null && cacheService != null) {
          AudioItem audioItem = playlist.getItem(id);

          if (audioItem != null) {
            cacheService.cancelDownload(audioItem.uri);
          }
        }
        break;
      case 14:
      // Play-from-cache and stream both call playTrack.
      case 15:
        playTrack(id);
        getAnalyticsEventName();
        getActivityTitleForAnalytics();
        break;
      case 16:
        if (audioService != null && playlist != null) {
          // Pause acts only when this row is the current track of the playlist the service plays;
          // play-when-ready is turned off before the pause intent goes out.
          if (playlist.isSamePlaylist(audioService.getPlaylist()) &&
              playlist.isCurrent(id)) {
            audioService.startPosition = 0;
            audioService.setPlayWhenReady(false);

            Intent intent;

            intent = new Intent(audioService.getPauseAction(), null, this,

                audioService.getClass());
            startService(intent);
          }
        }
        break;
      case 17:
        if (audioService != null && playlist != null) {
          // Stop follows the same rule as pause.
          if (playlist.isSamePlaylist(audioService.getPlaylist()) &&
              playlist.isCurrent(id)) {
            audioService.startPosition = 0;
            audioService.setPlayWhenReady(false);


            Intent intent;

            intent = new Intent(audioService.getStopAction(), null, this,

                audioService.getClass());
            startService(intent);
          }
        }
        break;
      case 18:
        // For the current track, restart seeks to 0 and resets the cached progress. For any other
        // track only the cached progress is reset, which needs the cache service. The list redraws
        // when either happened.
        if (audioService != null && playlist != null) {
          boolean matches = false;

          if (playlist.isSamePlaylist(audioService.getPlaylist()) &&
              playlist.isCurrent(id)) {
            audioService.startPosition = 0;
            audioService.setPlayWhenReady(false);
            audioService.seekTo(0);

            if (cacheService != null) {
              cacheService.setProgress(playlist.getUri(id), 0);
            }

            matches = true;
          }
          else {
            if (cacheService != null) {
              cacheService.setProgress(playlist.getUri(id), 0);
              matches = true;
            }
          }

          if (matches) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          }
        }
        break;
      case 19:
        if (playlist != null) {
          AudioItem audioItem = playlist.getItem(id);

          if (audioItem != null) {
            // Delete falls back to a DELETE intent when the cache service is not bound.
            if (cacheService == null) {
              Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioCache.action.DELETE", null,
                  getApplicationContext(), AudioCacheService.class);

              intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.FROM_URI", audioItem.uri);
              startService(intent);
            }
            else {
              cacheService.deleteCached(audioItem.uri);
            }
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }

    return true;
  }

  /**
   * Inflates the controls, wires the click listeners, sets up the list, restores dialog and title
   * state, then builds the playlist. A fixed playlist is built at once from four string arrays. An
   * expandable one is requested from the playlist manager, unless a load is already running; then
   * only the refresh state and spinner are set up. Colors are applied last, after the views exist.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    localBroadcastManager = LocalBroadcastManager.getInstance(this);

    setToolbarTitle(R.string.Audioplayer_1617893178_46bc96b61a_activity_title);

    // Initialize the playback controls
    ViewStub playbackControlsStub = findViewById(R.id.music_controls);

    if (playbackControlsStub != null) {
      playbackControlsStub.setLayoutResource(R.layout.music_controls);
      // NO_ID keeps the ids of the inflated layout, so play, pause and the other controls are
      // found by their ids below.
      playbackControlsStub.setInflatedId(View.NO_ID);
      View v = playbackControlsStub.inflate();

      if (v == null) {
        playbackControlsStub.setVisibility(View.GONE);
      }
    }

    if (playButton == null) {
      playButton = findViewById(R.id.play);
    }


    if (playButton != null) {
      playButton.setOnClickListener(this);
    }
    if (pauseButton == null) {
      pauseButton = findViewById(R.id.pause);
    }


    if (pauseButton != null) {
      pauseButton.setOnClickListener(this);
    }

    ImageButton button = findViewById(R.id.prev);

    if (button != null) {
      button.setOnClickListener(this);
    }

    button = findViewById(R.id.next);

    if (button != null) {
      button.setOnClickListener(this);
    }

    button = findViewById(R.id.indicator_shuffle);
    if (button != null) {
      button.setOnClickListener(this);
    }

    button = findViewById(R.id.indicator_repeat);
    if (button != null) {
      button.setOnClickListener(this);
    }
    recyclerView = findViewById(R.id.recycler);
    // A fixed size lets RecyclerView skip measuring itself again when the adapter's items change.
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    if (appThemeId == -1) {
      appThemeId = ThemeHelper.getAppTheme(this);
    }

    boolean gettingTrackInfo = false;

    // Restores the state saved in onSaveInstanceState. A saved pendingItem means a fetch was
    // running, and that forces a max age of 0 for the playlist load below.
    if (savedInstanceState != null) {
      showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
      lastBadHtml = savedInstanceState.getString("LastBad7Html");
      pendingItem = savedInstanceState.getParcelable(
          "GettingTrackInfo");

      if (pendingItem != null) {
        gettingTrackInfo = true;
      }

      trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
      trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
      trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
      trackInfoYear = savedInstanceState.getString("TrackInfoYear");
      trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
      trackInfoDescription =
          savedInstanceState.getString("TrackInfoDescription");
      trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
      statusText = savedInstanceState.getString("StatusText");

      if (statusText != null) {
        setTrackTitle(statusText);
      }

      progressWhenReady = savedInstanceState.getBoolean(
          "StartProgressWhenActionReady");

      needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
      playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
    }

    Intent intent = getIntent();

    if (intent != null) {
      // The launch extra "AutoPlayTrack" selects a track to play once the service and playlist are
      // ready.
      autoPlayTrack = intent.getIntExtra("AutoPlayTrack", -1);

      intent.getBooleanExtra("fromNotification", false);
    }

    autoPlayFirst = false;

    // While the manager is still loading, the playlist is not built here; the result arrives later
    // as a broadcast.
    if (!Audioplayer_1617893178_46bc96b61a_PlaylistManager.isLoading(this)) {
      playlistExpandable = Playlist.isExpandable(this,

          R.array.Audioplayer_1617893178_46bc96b61a_track_types, R.array.Audioplayer_1617893178_46bc96b61a_track_files);

      if (!playlistExpandable) {
        Playlist newPlaylist;
        Playlist.PlaylistBuilder builder;

        builder = new Playlist.PlaylistBuilder(this);
        // expandPlaylist sets the same key, load mode, modes and id, so both paths describe this
        // screen's playlist in the same way.
        builder.key = "Audioplayer_1617893178_46bc96b61a/playlist_1";
        builder = builder.addResources(this, R.array.Audioplayer_1617893178_46bc96b61a_track_files,

            R.array.Audioplayer_1617893178_46bc96b61a_track_titles,

            R.array.Audioplayer_1617893178_46bc96b61a_track_descriptions,

            R.array.Audioplayer_1617893178_46bc96b61a_track_types);

        builder.loadMode =
            Playlist.LoadMode.AUTOMATIC;

        builder.shuffleMode = getShuffleMode();
        builder.repeatMode = getRepeatMode();
        builder.id = getClass().getName();
        newPlaylist = builder.build();
        playlist = newPlaylist;
        // Shows the new playlist at once and runs any pending autoplay if the service is already
        // bound.
        refreshList();
      }
      else {
        needRefreshAction = true;

        // The max age is 0 while track info is showing or loading, and one day otherwise.
        startPlaylistLoad(showingTrackInfo || gettingTrackInfo ? 0 :
            ONE_DAY_MILLIS);

      }
    }
    else {
      // On a fresh start, the refresh action depends on whether the playlist can be expanded; on
      // recreation the restored flags stand.
      if (savedInstanceState == null) {
        playlistExpandable = Playlist.isExpandable(this,

            R.array.Audioplayer_1617893178_46bc96b61a_track_types, R.array.Audioplayer_1617893178_46bc96b61a_track_files);

        needRefreshAction = playlistExpandable;
      }

      // An expansion already running shows the spinner, or records it for when the menu exists.
      if (Audioplayer_1617893178_46bc96b61a_PlaylistManager.isExpanding(this)) {
        showRefreshIndicator();
      }
    }

    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    AdLoader.load(this,
        findViewById(R.id.contentAdLayout));

    Display display = ((WindowManager) getSystemService(
        WINDOW_SERVICE)).getDefaultDisplay();

    if (display != null) {
      displayRotation = display.getRotation();
    }

    // -1 makes applyThemeColors take the colors from the toolbar theme.
    applyThemeColors(-1);
  }

  /**
   * Builds the two managed dialogs; onPrepareDialog fills them each time they are shown.
   * Cancelling the progress dialog cancels a running fetch and removes the dialog, so it is built
   * again next time.
   */
  @Override
  protected Dialog onCreateDialog(final int dialogId) {
    Dialog dialog;

    switch (dialogId) {
      case DIALOG_GETTING_TRACK_INFO: {
        ProgressDialog gettingTrackInfoDialog;

        gettingTrackInfoDialog = new ProgressDialog(this);
        dialog = gettingTrackInfoDialog;
        gettingTrackInfoDialog.setMessage(getString(R.string.getting_track_info));
        gettingTrackInfoDialog.setIndeterminate(true);
        gettingTrackInfoDialog.setOnCancelListener(
            new DialogInterface.OnCancelListener() {
              @Override
              public final void onCancel(DialogInterface dialog) {
                if (pendingTask != null) {
                  pendingTask.cancel(true);
                  pendingTask = null;
                  pendingItem = null;
                  removeDialog(DIALOG_GETTING_TRACK_INFO);
                }
              }
            });
        break;
      }
      case DIALOG_TRACK_INFO: {
        // Inflated without a parent because the AlertDialog hosts it; the field keeps it for
        // onPrepareDialog and for saving the scroll offset.
        trackInfoView = LayoutInflater.from(this).inflate(

            R.layout.audio_track_info, null);


        AlertDialog.Builder infoAlert;

        infoAlert = new AlertDialog.Builder(this).setCancelable(true);
        dialog = infoAlert.setView(trackInfoView)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            showingTrackInfo = false;
          }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public final void onCancel(DialogInterface dialog) {
            showingTrackInfo = false;
          }
        }).create();
        break;
      }
      default:
        dialog = super.onCreateDialog(dialogId);
        break;
    }

    return dialog;
  }

  /**
   * Share is either kept as a toolbar icon or removed. Refresh is kept only with needRefreshAction
   * and stored in refreshItem, so a spinner requested earlier (progressWhenReady) can be shown
   * now.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater;

    inflater = getMenuInflater();
    inflater.inflate(R.menu.audio_list_options_menu, menu);

    if (shareIconEnabled) {
      MenuItem shareItem = menu.findItem(R.id.share);

      if (shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (shareItem != null) {
          shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          shareItem.setIcon(R.drawable.ic_share_black_24dp);

        }
      }
    }
    else {
      menu.removeItem(R.id.share);
    }

    if (needRefreshAction) {
      refreshItem = menu.findItem(R.id.refresh);

      if (progressWhenReady) {
        showRefreshIndicator();
      }
    }
    else {
      refreshItem = null;
      menu.removeItem(R.id.refresh);
    }

    return super.onCreateOptionsMenu(inflater, menu, false);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.audio_main);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.load(this, findViewById(R.id.contentAdLayout));
  }

  /**
   * Cancels a running fetch, drops the pending item and the service reference, then lets the base
   * class finish.
   */
  @Override
  public void onDestroy() {
    Cancelable task;

    task = pendingTask;
    if (task != null) {
      task.cancel(true);
      pendingTask = null;
    }
    pendingItem = null;
    audioService = null;
    super.onDestroy();
  }

  /**
   * Handled items return true. The repeat items need a playlist; without one they fall through to
   * super.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;

    switch (item.getItemId()) {
      case R.id.goto_current_track:
        // Scrolls only when this playlist is playing and has a track; otherwise shows a toast.
        if (isPlayingPlaylist() && audioService.hasTrack()) layoutManager.scrollToPosition(playlist.getCurrentIndex());
        else Toast.makeText(Audioplayer_1617893178_46bc96b61a.this, R.string.no_current_track, Toast.LENGTH_LONG).show();
        handled = true;
        break;
      case R.id.refresh:
        // The scroll row is saved before the expansion replaces the list, so refreshList can
        // return to it.
        saveScrollPosition();
        expandPlaylist();
        getAnalyticsEventName();
        getActivityTitleForAnalytics();
        handled = true;
        break;
      case R.id.shuffle_mode_on:
        setShuffleMode(Playlist.ShuffleMode.SHUFFLE, null);
        handled = true;
        break;
      case R.id.shuffle_mode_off:
        setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, null);
        handled = true;
        break;
      case R.id.repeat_mode_off:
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
      case R.id.stop:
        if (audioService != null) {
          startService(new Intent(audioService.getStopAction(), null, this,

              audioService.getClass()));
        }
        handled = true;
        break;
      case R.id.share:
        // Share prefers the service's track title, ignoring the no_track placeholder, followed by
        // the uri for web items. Without a service track it uses the playlist's current item. As a
        // last resort it uses the app label.
        String nowPlaying = "";

        if (audioService != null && audioService.hasTrack()) {
          String trackName = audioService.getTrackTitle();

          if (trackName != null && trackName.length() > 0 &&
              !trackName.equals(getString(R.string.no_track))) {
            nowPlaying = getString(R.string.listening_to, trackName);
          }

          AudioItem audioItem = audioService.getCurrentItem();

          if (audioItem != null && audioItem.isWebUrl()) {
            if (nowPlaying.length() > 0) {
              nowPlaying += " ";
            }

            nowPlaying += audioItem.uri;
          }
        }
        else if (playlist != null && playlist.getCurrentIndex() != -1) {
          AudioItem audioItem = playlist.getCurrentItem();

          nowPlaying = getNowPlayingText(audioItem);
        }

        if (nowPlaying.length() == 0) {
          nowPlaying = getString(R.string.listening_to,
              ThemeHelper.getAppLabel(this, appThemeId));
        }

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, nowPlaying);
        startActivity(intent);
        handled = true;
        break;
    }

    return handled || super.onOptionsItemSelected(item);
  }

  /**
   * Saves the list row on every pause so refreshList can restore it.
   */
  @Override
  public void onPause() {
    super.onPause();
    saveScrollPosition();
    retainingInstance = false;
  }

  /**
   * For the progress dialog, starts the fetch for pendingItem. A live stream gets a MetadataTask,
   * unless its uri equals lastBadHtml; then empty stream info is shown at once. An asset item is
   * read through an asset file descriptor, and any other item goes to NetworkLoadTask. With no
   * pendingItem the failure runnable is posted.
   */
  @Override
  protected void onPrepareDialog(int dialogId, final Dialog dialog) {
    super.onPrepareDialog(dialogId, dialog);

    switch (dialogId) {
      case DIALOG_GETTING_TRACK_INFO: {
        final AudioItem item;

        item = pendingItem;

        if (item != null) {
          if (item.type.isLiveStream()) {
            if (differsFromLastBad(item.uri)) {
              pendingItem = item;

              MetadataTask getInfoTask = new MetadataTask(
                  new Audioplayer_1617893178_46bc96b61a_StreamInfoListener(this, item));

              pendingTask = getInfoTask;
              getInfoTask.execute(new String[]{item.uri});
            }
            else {
              showTrackInfo(item, StreamInfo.none());
            }

            break;
          }

          pendingItem = item;

          InfoCallback callbacks;

          callbacks = new Audioplayer_1617893178_46bc96b61a_TrackInfoCallback(this, item);

          if (item.isAsset()) {
            AssetLoadTask task;

            task = new AssetLoadTask(callbacks);
            pendingTask = task;

            try {
              String fromUri;
              String folder;
              String path;

              fromUri = item.uri;
              folder = playlist.folder;
              // Path example: folder "music" and uri "a.mp3" give "music/a.mp3"; a null or empty
              // folder uses the uri alone.
              path = folder != null && !"".equals(folder) ?
                  folder + "/" + fromUri : fromUri;
              task.execute(new AssetFileDescriptor[]{getAssets().openFd(path)});
            }
            catch (IOException e) {
              // A missing or unreadable asset still shows the track's title and description.
              e.printStackTrace();
              pendingTask = null;
              pendingItem = null;

              Runnable r;

              r = new Audioplayer_1617893178_46bc96b61a_TrackInfoFallback(this, item);

              if (handler != null) {
                handler.post(r);
              }
            }
          }
          else {
            NetworkLoadTask task;

            task = new NetworkLoadTask(callbacks);
            pendingTask = task;
            task.execute(new String[]{item.uri});
          }
        }
        else {
          Runnable r;

          r = new Audioplayer_1617893178_46bc96b61a_TrackInfoFailure(this);

          if (handler != null) {
            handler.post(r);
          }
        }
        break;
      }
      case DIALOG_TRACK_INFO: {
        if (showingTrackInfo && trackInfoView != null) {
          TextView textView;
          String value;

          textView = trackInfoView.findViewById(R.id.title_text);

          if (textView != null) {
            value = trackInfoTitle;

            // A missing title shows the track_has_no_title text instead of an empty line.
            if (value == null || value.length() == 0) {
              value = getString(R.string.track_has_no_title);
            }

            textView.setText(value);
          }

          // Artist
          View artistHeading;
          View artistLine;

          artistHeading = trackInfoView.findViewById(R.id.artist_heading);
          artistLine = trackInfoView.findViewById(R.id.artist_line);
          textView = trackInfoView.findViewById(R.id.artist_text);
          value = trackInfoArtist;

          if (value != null && value.length() > 0) {
            if (artistHeading != null) {
              artistHeading.setVisibility(View.VISIBLE);
            }

            if (artistLine != null) {
              artistLine.setVisibility(View.VISIBLE);
            }

            if (textView != null) {
              textView.setText(value);
              textView.setVisibility(View.VISIBLE);
            }
          }
          else {
            if (artistHeading != null) {
              artistHeading.setVisibility(View.GONE);
            }

            if (artistLine != null) {
              artistLine.setVisibility(View.GONE);
            }

            if (textView != null) {
              textView.setVisibility(View.GONE);
            }
          }

          // Album
          View albumHeading;
          View albumLine;

          albumHeading = trackInfoView.findViewById(R.id.album_heading);
          albumLine = trackInfoView.findViewById(R.id.album_line);
          textView = trackInfoView.findViewById(R.id.album_text);
          value = trackInfoAlbum;

          if (value != null && value.length() > 0) {
            if (albumHeading != null) {
              albumHeading.setVisibility(View.VISIBLE);
            }

            if (albumLine != null) {
              albumLine.setVisibility(View.VISIBLE);
            }

            if (textView != null) {
              textView.setText(value);
              textView.setVisibility(View.VISIBLE);
            }
          }
          else {
            if (albumHeading != null) {
              albumHeading.setVisibility(View.GONE);
            }

            if (albumLine != null) {
              albumLine.setVisibility(View.GONE);
            }

            if (textView != null) {
              textView.setVisibility(View.GONE);
            }
          }

          // Year
          View yearHeading;
          View yearLine;

          yearHeading = trackInfoView.findViewById(R.id.year_heading);
          yearLine = trackInfoView.findViewById(R.id.year_line);
          textView = trackInfoView.findViewById(R.id.year_text);
          value = trackInfoYear;

          if (value != null && value.length() > 0) {
            if (yearHeading != null) {
              yearHeading.setVisibility(View.VISIBLE);
            }

            if (yearLine != null) {
              yearLine.setVisibility(View.VISIBLE);
            }

            if (textView != null) {
              textView.setText(value);
              textView.setVisibility(View.VISIBLE);
            }
          }
          else {
            if (yearHeading != null) {
              yearHeading.setVisibility(View.GONE);
            }

            if (yearLine != null) {
              yearLine.setVisibility(View.GONE);
            }

            if (textView != null) {
              textView.setVisibility(View.GONE);
            }
          }

          // Shoutcast
          View shoutcastHeading;
          View shoutcastLine;

          shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
          shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
          textView = trackInfoView.findViewById(R.id.shoutcast_text);
          value = trackInfoShoutcast;

          if (value != null && value.length() > 0) {
            if (shoutcastHeading != null) {
              shoutcastHeading.setVisibility(View.VISIBLE);
            }

            if (shoutcastLine != null) {
              shoutcastLine.setVisibility(View.VISIBLE);
            }

            if (textView != null) {
              textView.setText(value);
              textView.setVisibility(View.VISIBLE);
            }
          }
          else {
            if (shoutcastHeading != null) {
              shoutcastHeading.setVisibility(View.GONE);
            }

            if (shoutcastLine != null) {
              shoutcastLine.setVisibility(View.GONE);
            }

            if (textView != null) {
              textView.setVisibility(View.GONE);
            }
          }

          // Description
          View descriptionHeading;
          View descriptionLine;
          final ScrollView scrollView;

          descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
          descriptionLine = trackInfoView.findViewById(R.id.description_line);
          textView = trackInfoView.findViewById(R.id.description_text);
          value = trackInfoDescription;

          if (value != null && value.length() > 0) {
            if (descriptionHeading != null) {
              descriptionHeading.setVisibility(View.VISIBLE);
            }

            if (descriptionLine != null) {
              descriptionLine.setVisibility(View.VISIBLE);
            }

            if (textView != null) {
              textView.setText(value);
              textView.setVisibility(View.VISIBLE);
              scrollView = trackInfoView.findViewById(R.id.scrollview);

              if (scrollView != null) {
                // The scroll is posted so it runs after the view has laid out the new text; the
                // saved offset then has content to scroll over.
                scrollView.post(new Runnable() {
                  @Override
                  public final void run() {
                    scrollView.scrollTo(0, trackInfoScrollY);
                  }
                });
              }
            }
          }
          else {
            if (descriptionHeading != null) {
              descriptionHeading.setVisibility(View.GONE);
            }

            if (descriptionLine != null) {
              descriptionLine.setVisibility(View.GONE);
            }

            if (textView != null) {
              textView.setVisibility(View.GONE);
            }
          }
        }
        break;
      }
    }
  }

  /**
   * Each time the menu opens, checks the submenu entries that match the current modes. Any repeat
   * mode other than ONE_TRACK and ALL_TRACKS checks the off entry.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    Playlist.RepeatMode repeatMode;
    int repeatModeMenuId;

    // Set the correct shuffle mode item
    MenuItem shuffleModeItem = menu.findItem(R.id.shuffle_mode);

    if (shuffleModeItem != null) {
      SubMenu shuffleModeMenu = shuffleModeItem.getSubMenu();

      if (shuffleModeMenu != null) {
        Playlist.ShuffleMode shuffleMode = getShuffleMode();
        int shuffleModeMenuId;
        MenuItem item;

        if (shuffleMode == Playlist.ShuffleMode.SEQUENTIAL) {
          shuffleModeMenuId = R.id.shuffle_mode_off;
        }
        else {
          shuffleModeMenuId = R.id.shuffle_mode_on;
        }

        item = shuffleModeMenu.findItem(shuffleModeMenuId);

        if (item != null) {
          item.setChecked(true);
        }
      }
    }

    // Set the correct repeat mode item
    MenuItem repeatModeItem = menu.findItem(R.id.repeat_mode);

    if (repeatModeItem != null) {
      SubMenu repeatModeMenu = repeatModeItem.getSubMenu();

      if (repeatModeMenu != null) {
        repeatMode = getRepeatMode();
        repeatModeMenuId = R.id.repeat_mode_off;

        switch (repeatMode) {
          case ONE_TRACK:
            repeatModeMenuId = R.id.repeat_mode_single;
            break;
          case ALL_TRACKS:
            repeatModeMenuId = R.id.repeat_mode_all;
            break;
          default:
            break;
        }

        MenuItem item = repeatModeMenu.findItem(repeatModeMenuId);

        if (item != null) {
          item.setChecked(true);
        }
      }
    }

    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Codes 1 to 3 are the set-as types that setAsWithPermission uses as request codes. A grant runs
   * setAs with the stored index. The pending state is cleared in every case, including denial and
   * unknown codes.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      case 1:
        if (grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAs(pendingItemIndex, RingtoneManager.TYPE_RINGTONE);

        }
        break;
      case 2:
        if (grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAs(pendingItemIndex, RingtoneManager.TYPE_NOTIFICATION);

        }
        break;
      case 3:
        if (grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAs(pendingItemIndex, RingtoneManager.TYPE_ALARM);

        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }

    pendingRequestType = -1;
    pendingItemIndex = -1;
  }

  /**
   * On return from stopped with an expandable playlist, an EXPANDED status expands again and a
   * SAVED status reloads the file with a one-day max age; any other status does nothing.
   */
  @Override
  protected void onRestart() {
    super.onRestart();

    if (playlistExpandable) {
      AdLoader.refresh();

      PlaylistStatus status = Audioplayer_1617893178_46bc96b61a_PlaylistManager.readStatus(this);

      if (status == PlaylistStatus.EXPANDED) {
        expandPlaylist();
      }
      else if (status == PlaylistStatus.SAVED) {
        startPlaylistLoad(ONE_DAY_MILLIS);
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

  /**
   * Marks that the activity is being recreated for a configuration change; onPause clears the
   * flag.
   */
  @Override
  public Object onRetainCustomNonConfigurationInstance() {
    retainingInstance = true;
    return super.onRetainCustomNonConfigurationInstance();
  }

  /**
   * The scroll offset is stored only while the dialog is showing; otherwise the key is absent and
   * onCreate reads 0.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (pendingItem != null) {
      outState.putParcelable("GettingTrackInfo", pendingItem);
    }

    outState.putString("LastBad7Html", lastBadHtml);
    outState.putBoolean("ShowingTrackInfo", showingTrackInfo);

    if (showingTrackInfo) {
      if (trackInfoView != null) {
        View scrollView;

        scrollView = trackInfoView.findViewById(R.id.scrollview);

        if (scrollView != null) {
          trackInfoScrollY = scrollView.getScrollY();
          outState.putInt("TrackInfoScrollY", trackInfoScrollY);
        }
      }
    }

    outState.putString("TrackInfoTitle", trackInfoTitle);
    outState.putString("TrackInfoAlbum", trackInfoAlbum);
    outState.putString("TrackInfoArtist", trackInfoArtist);
    outState.putString("TrackInfoYear", trackInfoYear);
    outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
    outState.putString("TrackInfoDescription", trackInfoDescription);
    outState.putBoolean("StartProgressWhenActionReady", progressWhenReady);
    outState.putBoolean("NeedRefreshAction", needRefreshAction);
    outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
    outState.putString("StatusText", statusText);
  }

  /**
   * Binds the audio service with a START action, binds the cache service, and registers the
   * receivers. Each step is skipped when already done, so repeated starts do not double-bind or
   * double-register. On a first start updateControls shows the no-track state until the connection
   * arrives.
   */
  @Override
  public void onStart() {
    super.onStart();
    playbackType = PodcastPreferences.getPlaybackType(this);

    // Connect to the audio service
    if (!serviceBound && !bindRequested) {
      Intent intent;

      bindRequested = true;
      intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.audio.action.START", null, this,

          AudioService.class);
      intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);

      bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // Connect to the offline cache service
    if (!cacheBound) {
      bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
    }

    // Listen to broadcasts from the service
    if (audioServiceReceiver == null) {
      IntentFilter intentFilter;

      intentFilter = new IntentFilter("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.STATE_CHANGED");
      intentFilter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.NOW_PLAYING_TEXT_CHANGED");
      intentFilter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.POSITION_CHANGED");
      intentFilter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.TRACK_CHANGED");
      intentFilter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.ERROR");
      intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

      audioServiceReceiver = new AudioServiceReceiver();
      if (audioServiceReceiver != null) {
        localBroadcastManager.registerReceiver(audioServiceReceiver, intentFilter);
      }
    }

    // Listen to SetRingtoneService broadcasts
    if (ringtoneReceiver == null) {
      IntentFilter intentFilter;

      intentFilter = new IntentFilter("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.RINGTONE_SET");

      intentFilter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.ERROR");

      intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

      ringtoneReceiver = new SetRingtoneReceiver();
      if (ringtoneReceiver != null) {
        localBroadcastManager.registerReceiver(ringtoneReceiver, intentFilter);
      }
    }

    // Listen to playlist status broadcasts
    if (playlistReceiver == null) {
      IntentFilter intentFilter;

      intentFilter = new IntentFilter("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.PLAYLIST_LOADED");

      intentFilter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");

      intentFilter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.PLAYLIST_SAVED");

      intentFilter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.PLAYLIST_EXPANDED");

      intentFilter.addAction("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.ERROR");

      intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

      playlistReceiver = new PlaylistManagerReceiver();
      if (playlistReceiver != null) {
        localBroadcastManager.registerReceiver(playlistReceiver, intentFilter);
      }
    }

    updateControls();
  }

  @Override
  public void onStop() {
    super.onStop();

    // An expandable playlist is saved on stop unless the manager is already saving it, so the
    // next start can load it.
    if (playlistExpandable && !Audioplayer_1617893178_46bc96b61a_PlaylistManager.isSaving(this)) {
      savePlaylist();
    }

    // The sync is cancelled here, before the cache service is unbound below.
    if (cacheSyncTask != null) {
      cacheSyncTask.cancel(true);
      cacheSyncTask = null;
    }

    // Disconnect from the service
    if (serviceBound || bindRequested) {
      // A bind whose connection has not arrived yet (bound false) is released too.
      unbindService(serviceConnection);
      serviceBound = false;
      bindRequested = false;
    }

    // The cache reference is dropped with the binding, so download actions use the intent
    // fallbacks until the next connection.
    if (cacheBound) {
      unbindService(cacheServiceConnection);
      cacheBound = false;
      cacheService = null;
    }

    // Stop listening to broadcasts from the service
    if (audioServiceReceiver != null) {
      localBroadcastManager.unregisterReceiver(audioServiceReceiver);
      audioServiceReceiver = null;
    }

    // Stop listening to SetRingtoneService broadcasts
    if (ringtoneReceiver != null) {
      localBroadcastManager.unregisterReceiver(ringtoneReceiver);
      ringtoneReceiver = null;
    }

    // Stop listening to playlist status broadcasts
    if (playlistReceiver != null) {
      localBroadcastManager.unregisterReceiver(playlistReceiver);
      playlistReceiver = null;
    }

    // Cached views are dropped so they are looked up afresh after the next start.
    trackTitleView = null;
    seekBar = null;
    hideRefreshIndicator();
    // The blinker posts to the main thread; onServiceConnected starts it again after the next start.
    resetTimeBlink();
  }

  @Override
  protected void onUserLeaveHint() {

  }

  /**
   * Sends the resource array ids to the manager's EXPAND action and asks it to save afterwards. A
   * template playlist with this screen's key, modes and id goes through the manager's static
   * current playlist rather than the intent. PLAYLIST_EXPANDED brings the result back.
   */
  private void expandPlaylist() {
    Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.action.EXPAND", null,
        getApplicationContext(), Audioplayer_1617893178_46bc96b61a_PlaylistManager.class);

    Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(this);

    builder.key = "Audioplayer_1617893178_46bc96b61a/playlist_1";
    builder.loadMode = Playlist.LoadMode.AUTOMATIC;
    builder.shuffleMode = getShuffleMode();
    builder.repeatMode = getRepeatMode();
    builder.id = getClass().getName();
    Playlist templatePlaylist = builder.build();
    Audioplayer_1617893178_46bc96b61a_PlaylistManager.setCurrentPlaylist(templatePlaylist);

    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILES_RES_ID", R.array.Audioplayer_1617893178_46bc96b61a_track_files);

    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.TITLES_RES_ID", R.array.Audioplayer_1617893178_46bc96b61a_track_titles);

    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audioplayer_1617893178_46bc96b61a_track_descriptions);

    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audioplayer_1617893178_46bc96b61a_track_types);

    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME",
        "Audioplayer_1617893178_46bc96b61a_playlist.json");
    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);

    startService(intent);
    showRefreshIndicator();
  }

  /**
   * Puts the playlist into the adapter, creating it on first use, restores the saved scroll row,
   * then handles a pending autoplay. Autoplay starts only if the service is stopped, or paused on
   * a different playlist, so it does not interrupt playback. Either way the pending autoplay is
   * used up.
   */
  private void refreshList() {
    PlaylistAdapter adapter;
    Playlist servicePlaylist;
    int itemToPlay;
    boolean isServicePlaylist;

    if (recyclerView == null) {
      return;
    }

    // Update the view
    if (recyclerView.getAdapter() == null) {
      // Create a new adapter
      PlaylistAdapter newAdapter = new PlaylistAdapter(this, this, this, playlist,
          R.layout.audio_list_row_audioplayer_1617893178_46bc96b61a);

      recyclerView.setAdapter(newAdapter);
    }
    else {
      // Set the data on the existing adapter
      adapter = (PlaylistAdapter) recyclerView.getAdapter();
      if (adapter != null) {
        adapter.setPlaylist(playlist);
      }
    }

    restoreScrollPosition();

    if (playlist != null && audioService != null) {
      if (autoPlayTrack < 0) {
        if (!autoPlayFirst) {
          return;
        }

        servicePlaylist = audioService.getPlaylist();
        isServicePlaylist = playlist.isSamePlaylist(servicePlaylist);

        if (audioService.isStopped() || (audioService.isPaused() && !isServicePlaylist)) {
          playTrack(0);
        }

        autoPlayFirst = false;
      }
      else {
        itemToPlay = autoPlayTrack;
        servicePlaylist = audioService.getPlaylist();
        isServicePlaylist = playlist.isSamePlaylist(servicePlaylist);

        if (audioService.isStopped() || (audioService.isPaused() && !isServicePlaylist)) {
          playTrack(itemToPlay);
        }

        autoPlayTrack = -1;
        autoPlayFirst = false;
      }
    }
  }

  /**
   * Named preferences that hold "PLAYLIST_MODE" and "REPEAT_MODE".
   */
  private SharedPreferences getPrefs() {
    return getSharedPreferences(

        "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.AudioActivity",
        0);
  }

  /**
   * The saved preference wins. The playlist, service and OFF fallbacks apply only when
   * getSavedRepeatMode returns null, which needs getPrefs to return null, since a missing key
   * already reads as OFF.
   */
  private Playlist.RepeatMode getRepeatMode() {
    Playlist.RepeatMode repeatMode;

    repeatMode = getSavedRepeatMode();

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
   * Same order as getRepeatMode: saved preference first, then the playlist, then the service, then
   * SEQUENTIAL.
   */
  private Playlist.ShuffleMode getShuffleMode() {
    Playlist.ShuffleMode shuffleMode;

    shuffleMode = getSavedShuffleMode();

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

  /**
   * A missing key yields OFF.
   */
  private Playlist.RepeatMode getSavedRepeatMode() {
    SharedPreferences prefs;
    Playlist.RepeatMode repeatMode;

    repeatMode = null;
    prefs = getPrefs();

    if (prefs != null) {
      repeatMode = Playlist.RepeatMode.valueOf(prefs.getString(

          "REPEAT_MODE", Playlist.RepeatMode.OFF.name()));

    }

    return repeatMode;
  }

  /**
   * A missing key yields SEQUENTIAL.
   */
  private Playlist.ShuffleMode getSavedShuffleMode() {
    SharedPreferences prefs;
    Playlist.ShuffleMode shuffleMode;

    shuffleMode = null;
    prefs = getPrefs();

    if (prefs != null) {
      shuffleMode = Playlist.ShuffleMode.valueOf(prefs.getString(

          "PLAYLIST_MODE", Playlist.ShuffleMode.SEQUENTIAL.name()));

    }

    return shuffleMode;
  }

  /**
   * Reads the row that saveScrollPosition stored in this activity's private preferences; 0 when
   * none was stored.
   */
  private void restoreScrollPosition() {
    SharedPreferences state;
    int listIndex;

    state = getPreferences(MODE_PRIVATE);
    if (state != null) {
      listIndex = state.getInt("listIndex", 0);
      if (layoutManager != null) layoutManager.scrollToPosition(listIndex);
    }
  }

  /**
   * Stores the first fully visible row, or 0 when no row is fully visible, plus the playlist's
   * state and current index.
   */
  private void saveScrollPosition() {
    if (layoutManager != null) {
      int listIndex;

      listIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
      if (listIndex == RecyclerView.NO_POSITION) {
        listIndex = 0;
      }

      SharedPreferences state;
      SharedPreferences.Editor stateEditor;

      state = getPreferences(MODE_PRIVATE);
      if (state != null) {
        stateEditor = state.edit();
        if (stateEditor != null) {
          stateEditor.putInt("listIndex", listIndex);

          if (playlist != null) {
            stateEditor.putString("playerState", playlist.state.name());
            stateEditor.putInt("currentTrack", playlist.getCurrentIndex());
          }
          stateEditor.commit();
        }
      }
    }
  }

  /**
   * Whether the audio service is playing this activity's playlist.
   */
  private boolean isPlayingPlaylist() {
    return audioService != null && playlist != null &&
        playlist.isSamePlaylist(audioService.getPlaylist());
  }

  /**
   * Before API 23 writing system settings needs no runtime grant, so it counts as allowed.
   */
  private boolean canWriteSettings() {
    boolean canWrite;

    if (Build.VERSION.SDK_INT >= 23) {
      canWrite = Settings.System.canWrite(this);
    }
    else {
      canWrite = true;
    }

    return canWrite;
  }

  /**
   * Assumes telephony unless a TelephonyManager reports PHONE_TYPE_NONE, so a missing manager
   * counts as having telephony.
   */
  private boolean hasTelephony() {
    TelephonyManager telephonyManager;
    boolean hasTelephony;

    hasTelephony = true;
    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

    if (telephonyManager != null) {
      if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
        hasTelephony = false;
      }
    }

    return hasTelephony;
  }

  /**
   * Only the MEDIA_MOUNTED state counts; read-only or absent storage fails.
   */
  private static boolean hasExternalStorage() {
    return Environment.MEDIA_MOUNTED.equals(
        Environment.getExternalStorageState());
  }

  /**
   * Shows the spinner on the refresh item. When the menu is not built yet, it sets
   * progressWhenReady for onCreateOptionsMenu instead.
   */
  private void showRefreshIndicator() {
    if (refreshItem != null) {
      refreshItem.setActionView(R.layout.refresh_progress);
      progressWhenReady = false;
    }
    else {
      progressWhenReady = true;
    }
  }

  /**
   * Clears the spinner and any spinner still waiting for the menu.
   */
  private void hideRefreshIndicator() {
    if (refreshItem != null) {
      refreshItem.setActionView(null);
    }

    progressWhenReady = false;
  }

  /**
   * Rebuilds the controls from the service. While the service plays this playlist, it sets the
   * seek range to the track duration, the position, both times and the title, starts the progress
   * loop if playing, and attaches a seek listener. Otherwise it resets everything to the no-track
   * state, stops the blink and redraws the list. Nothing happens without a seek bar view.
   */
  private void updateControls() {
    seekBar = findViewById(R.id.seekbar);
    if (seekBar != null) {
      if (audioService != null && isPlayingPlaylist()) {
        int currentPosition;
        String position;

        seekBar.setEnabled(true);

        if (audioService.hasTrack()) {
          seekBar.setMax(audioService.getDuration());

          // The service title is used only when the title view was dropped or shows nothing or the
          // placeholder, so a newer text from NOW_PLAYING_TEXT_CHANGED is kept.
          if (trackTitleView == null || statusText == null
            || statusText.equals(getString(R.string.no_track))) {
            setTrackTitle(audioService.getTrackTitle());
          }

          currentPosition = audioService.getPosition();

          if (currentPosition != -1) {
            seekBar.setProgress(currentPosition);
            position = TimeFormatter.format(currentPosition);
          }
          else {
            seekBar.setProgress(0);
            position = "0:00";
          }

          setCurrentTime(position);

          int duration = audioService.getDuration();
          // A duration of -1 (unknown) shows 0:00 as the total time.
          position = duration != -1 ? TimeFormatter.format(duration) : "0:00";
          setTotalTime(position);

          if (audioService.isPlaying()) {
            seekBar.postDelayed(progressRunnable, 1000L);
          }
        }
        else {
          seekBar.setProgress(0);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public final void onProgressChanged(SeekBar seekBar,
              int progress, boolean fromTouch) {
            // Only user drags seek. The progress loop's setProgress calls arrive with fromTouch
            // false and are ignored, so they do not turn into seeks.
            if (fromTouch && audioService != null) {
              if (isPlayingPlaylist()) {
                audioService.seekTo(progress);
              }

              setCurrentTime(TimeFormatter.format(progress));
            }
          }

          @Override
          public final void onStartTrackingTouch(SeekBar seekBar) {}

          @Override
          public final void onStopTrackingTouch(SeekBar seekBar) {}
        });

        updatePlayPauseButtons(audioService.isPlaying());
      }
      else {
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        updatePlayPauseButtons(false);
        setCurrentTime("0:00");
        setTotalTime("0:00");
        setTrackTitle(getString(R.string.no_track));
        resetTimeBlink();

        RecyclerView.Adapter adapter;

        adapter = recyclerView.getAdapter();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Saves the playlist.
   */
  private void savePlaylist() {
    // Passes the playlist through the manager's static current playlist and asks the manager to
    // write the JSON file.
    Intent intent = new Intent("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.action.SAVE", null,
        this, Audioplayer_1617893178_46bc96b61a_PlaylistManager.class);

    intent.putExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.FILENAME", "Audioplayer_1617893178_46bc96b61a_playlist.json");
    Audioplayer_1617893178_46bc96b61a_PlaylistManager.setCurrentPlaylist(playlist);
    startService(intent);
  }

  /**
   * Brings the cache statuses of the list's items in line with the cache files and the playback.
   */
  private void startCacheSync() {
    // A previous run is cancelled first, so only the newest sync redraws the list.
    if (cacheSyncTask != null) {
      cacheSyncTask.cancel(true);
    }

    cacheSyncTask = new PlaybackCacheSyncTask();
    cacheSyncTask.activity = this;
    cacheSyncTask.execute();
  }

  /**
   * Stops the blinking of the current time and shows it again.
   */
  private void resetTimeBlink() {
    if (blinkHandler != null && currentTimeView != null) {
      blinkHandler.stop();
      currentTimeView.setVisibility(View.VISIBLE);
    }
  }

  //==========================
  // Inner types
  //==========================
  final class PlaybackCacheSyncTask extends AsyncTask {
    /**
     * Set by startCacheSync before execute. The worker thread reads the activity's playlist and
     * services through it.
     */
    Audioplayer_1617893178_46bc96b61a activity;

    /**
     * For each playlist item known to the cache, a complete entry is marked incomplete when
     * caching is not allowed or its file is gone. A DOWNLOADED entry becomes complete when its
     * file exists and caching is allowed, and NONE otherwise. With the audio service, queued items
     * download when auto-download is allowed, old PLAYING or STREAMING marks on other tracks
     * become STOPPED, and the current track becomes STREAMING, PLAYING or PAUSED. Returns whether
     * anything changed.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
      Playlist currentPlaylist = activity.playlist;
      boolean changed = false;

      if (currentPlaylist != null && activity.cacheService != null) {
        String source;
        boolean keepOffline;
        boolean autoDownload;

        keepOffline = NetworkChecker.isCacheAllowed();
        autoDownload = NetworkChecker.isAutoDownloadAllowed();

        if (activity.audioService != null) {
          AudioItem currentItem;
          boolean isCurrentPlaylist;

          isCurrentPlaylist = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
          // For another screen's playlist isCurrentPlaylist is false, which keeps the
          // current-track branch below off for every row.
          currentItem = isCurrentPlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();

          int size = activity.playlist.size();

          for (int i = 0; i < size && !isCancelled(); i++) {
            boolean currentTrack;
            AudioItem audioItem = activity.playlist.getItem(i);

            if (audioItem != null) {
              source = audioItem.uri;
              currentTrack = audioItem.isSameAs(currentItem);

              if (activity.cacheService.contains(source)) {
                CacheItem cacheItem = activity.cacheService.getItem(source);

                if (cacheItem.complete) {
                  // Example: a complete entry with caching allowed and the file present stays as
                  // it is; if the file was deleted, it is marked incomplete and changed becomes
                  // true.
                  if (!(keepOffline && activity.cachedFileExists(cacheItem.filePath))) {
                    activity.cacheService.setComplete(source, false);
                    changed = true;
                  }
                }
                else if (cacheItem.status == CacheItem.CacheItemStatus.DOWNLOADED) {
                  if (keepOffline && activity.cachedFileExists(cacheItem.filePath)) {
                    activity.cacheService.setComplete(source, true);
                  }
                  else {
                    activity.cacheService.setStatus(source, CacheItem.CacheItemStatus.NONE);
                  }
                  changed = true;
                }

                CacheItem.CacheItemStatus status = cacheItem.status;

                if (autoDownload && status == CacheItem.CacheItemStatus.QUEUED) {
                  if (audioItem.isCacheable() && !audioItem.type.isLiveStream()) {
                    activity.cacheService.downloadSimple(audioItem.uri);
                  }
                }
                else if ((status == CacheItem.CacheItemStatus.PLAYING || status == CacheItem.CacheItemStatus.STREAMING) &&
                    (!isCurrentPlaylist || !currentTrack)) {
                  activity.cacheService.setStatus(source, CacheItem.CacheItemStatus.STOPPED);
                  changed = true;
                }
              }

              if (isCurrentPlaylist && currentTrack) {
                CacheItem.CacheItemStatus newStatus;

                if (activity.audioService.isPlaying()) {
                  if (activity.audioService.isStreaming()) {
                    newStatus = CacheItem.CacheItemStatus.STREAMING;
                  }
                  else {
                    newStatus = CacheItem.CacheItemStatus.PLAYING;
                  }
                }
                else {
                  // A track that is neither playing nor paused keeps its cache status.
                  if (!activity.audioService.isPaused()) {
                    continue;
                  }

                  newStatus = CacheItem.CacheItemStatus.PAUSED;
                }

                activity.cacheService.setStatus(source, newStatus);
                changed = true;
              }
            }
          }
        }
        else {
          // Without the audio service only the completeness checks run; no downloads start and no
          // playback statuses change.
          AudioItem audioItem;
          int size;

          size = activity.playlist.size();

          for (int i = 0; i < size && !isCancelled(); i++) {
            audioItem = activity.playlist.getItem(i);

            if (audioItem != null) {
              source = audioItem.uri;

              if (activity.cacheService.contains(source)) {
                CacheItem cacheItem = activity.cacheService.getItem(source);

                if (cacheItem.complete) {
                  if (keepOffline && activity.cachedFileExists(cacheItem.filePath)) {
                    continue;
                  }

                  activity.cacheService.setComplete(source, false);
                }
                else {
                  if (cacheItem.status != CacheItem.CacheItemStatus.DOWNLOADED) {
                    continue;
                  }

                  if (keepOffline && activity.cachedFileExists(cacheItem.filePath)) {
                    activity.cacheService.setComplete(source, true);
                  }
                  else {
                    activity.cacheService.setStatus(source, CacheItem.CacheItemStatus.NONE);
                  }
                }

                changed = true;
              }
            }
          }
        }
      }
      else if (activity.playlist != null) {
        AudioCacheService service = activity.cacheService;
      }

      return changed;
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
      // Cancelled runs and unchanged results skip the redraw.
      Boolean changed = (Boolean) result;

      if (!isCancelled() && changed && activity.recyclerView != null) {
        RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();

        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Ignores broadcasts while the service plays another playlist. STATE_CHANGED updates buttons,
   * blink and time for the new state, then syncs the cache statuses again and redraws the list.
   * POSITION_CHANGED moves the seek bar, NOW_PLAYING_TEXT_CHANGED sets the title, and ERROR shows
   * the message as the title.
   */
  public class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      if (!isPlayingPlaylist()) {
        return;
      }

      if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.STATE_CHANGED".equals(action)) {
        String stateText = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.STATE");

        intent.getIntExtra(

            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.PLAYER_TYPE", 0);

        // Preparing shows pause at once and zeroes the time. Paused leaves the time where it is
        // and starts the blink; Playing rebuilds the controls, which also starts the progress loop
        // again.
        switch (AudioService.PlaybackState.valueOf(stateText)) {
          case Preparing:
            if (audioService != null) {
              setTrackTitle(audioService.getTrackTitle());
            }

            updatePlayPauseButtons(true);
            resetTimeBlink();
            if (seekBar != null) {
              seekBar.setProgress(0);
            }

            setCurrentTime("0:00");
            break;
          case Stopped:
            if (seekBar == null) {
              seekBar = findViewById(R.id.seekbar);
            }
            if (seekBar != null) {
              seekBar.setProgress(0);
            }
            setCurrentTime("0:00");
            updatePlayPauseButtons(false);
            resetTimeBlink();
            // On stop a real title is blanked, but the no_track placeholder is left as it is.
            if (statusText != null &&
                !statusText.equals(getString(R.string.no_track))) {
              setTrackTitle("");
            }
            break;
          case Playing:
            updateControls();
            updatePlayPauseButtons(true);
            resetTimeBlink();
            break;
          case Paused:
            updatePlayPauseButtons(false);

            if (blinkHandler != null) {
              blinkHandler.start();
            }

            break;
          default:
            break;
        }

        if (cacheService != null) {
          startCacheSync();
        }

        RecyclerView.Adapter adapter;

        adapter = recyclerView.getAdapter();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }

      else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.POSITION_CHANGED".equals(action)) {
        if (seekBar != null) {
          int seekPosition;

          seekPosition = intent.getIntExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.SEEK_POSITION", 0);
          seekBar.setProgress(seekPosition);
          setCurrentTime(TimeFormatter.format(seekPosition));
        }
      }

      else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
        String nowPlayingText = intent.getStringExtra(
            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.NOW_PLAYING_TEXT");

        // Text that arrives after a stop while a real title is shown blanks the title, like the
        // stop handling does; empty text becomes the no_track placeholder.
        if (nowPlayingText != null && nowPlayingText.length() != 0) {
          if (audioService != null &&
              audioService.getState() == AudioService.PlaybackState.Stopped &&
              statusText != null &&
              !statusText.equals(getString(R.string.no_track))) {
            nowPlayingText = "";
          }
        }
        else {
          nowPlayingText = getString(R.string.no_track);
        }

        setTrackTitle(nowPlayingText);
      }

      else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.TRACK_CHANGED".equals(action)) {

      }

      else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.broadcast.ERROR".equals(action)) {
        String errorMessage = intent.getStringExtra(

            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.extra.ERROR_MESSAGE");

        if (errorMessage != null) {
          setTrackTitle(errorMessage);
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
   * LOADED and EXPANDED both adopt the manager's current playlist with the saved repeat and
   * shuffle modes, sync it into the service and redraw. LOADED also saves it back and refreshes
   * the controls and the blink; EXPANDED hides the spinner. NOT_LOADED falls back to expanding
   * from resources, and ERROR hides the spinner for a failed or cancelled expansion.
   */
  public class PlaylistManagerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Playlist loadedPlaylist;

      if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
        boolean samePlaylist;
        Playlist.RepeatMode repeatMode;
        Playlist.ShuffleMode shuffleMode;

        // samePlaylist is worked out against the old playlist before it is replaced, so a service
        // that had no playlist, or this screen's playlist, is given the new one below.
        samePlaylist = audioService != null && (audioService.getPlaylist() == null ||
            audioService.getPlaylist().isSamePlaylist(playlist));

        repeatMode = getRepeatMode();
        shuffleMode = getShuffleMode();
        loadedPlaylist = Audioplayer_1617893178_46bc96b61a_PlaylistManager.getCurrentPlaylist();

        if (loadedPlaylist != null) {
          playlist = loadedPlaylist;
          playlist.repeatMode = repeatMode;
          playlist.shuffleMode = shuffleMode;
          syncServicePlaylist(playlist);
          refreshList();
          updateShuffleIcon(getShuffleMode());
          updateRepeatIcon(getRepeatMode());
          savePlaylist();

          if (samePlaylist) {
            audioService.setPlaylist(playlist);
            audioService.startPosition = 0;
          }

          updateControls();

          if (audioService != null && isPlayingPlaylist() &&
              audioService.getState() == AudioService.PlaybackState.Paused) {
            if (blinkHandler != null) {
              blinkHandler.start();
            }
          }
        }

      }
      else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
        expandPlaylist();

      }
      else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
        boolean samePlaylist;
        Playlist.RepeatMode repeatMode;
        Playlist.ShuffleMode shuffleMode;

        // Same check as for LOADED, against the playlist in use before the expansion.
        samePlaylist = audioService != null && (audioService.getPlaylist() == null ||
            audioService.getPlaylist().isSamePlaylist(playlist));

        repeatMode = getRepeatMode();
        shuffleMode = getShuffleMode();
        loadedPlaylist = Audioplayer_1617893178_46bc96b61a_PlaylistManager.getCurrentPlaylist();

        if (loadedPlaylist != null) {
          playlist = loadedPlaylist;
          playlist.repeatMode = repeatMode;
          playlist.shuffleMode = shuffleMode;
          syncServicePlaylist(playlist);
          refreshList();
          updateShuffleIcon(getShuffleMode());
          updateRepeatIcon(getRepeatMode());

          if (samePlaylist) {
            audioService.setPlaylist(playlist);
            audioService.startPosition = 0;
          }
        }
        hideRefreshIndicator();

      }
      else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {

      }
      else if ("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.Audioplayer_1617893178_46bc96b61a.PlaylistManager.broadcast.ERROR".equals(action)) {
        String statusText = intent.getStringExtra(

            "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PlaylistManager.extra.STATUS");

        if (statusText != null) {
          PlaylistStatus status = PlaylistStatus.valueOf(statusText);

          switch (status) {
            case ERROR_EXPANDING:
            case CANCELLED_EXPANDING:
              hideRefreshIndicator();
              break;
            default:
              break;
          }
        }
      }
    }
  }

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
}
