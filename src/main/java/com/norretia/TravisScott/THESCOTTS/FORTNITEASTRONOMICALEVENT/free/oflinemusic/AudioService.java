/*
 * Plays a playlist's tracks in a bound service that owns at most one MediaPlayer at a time.
 * Actions arrive as intents in onStartCommand. A play request for a playlist the service doesn't
 * hold fires the caller's PendingIntent and waits until the list comes back through
 * onPlaylistLoaded or onPlaylistExpanded, which repost it to the main thread. prepare() builds a
 * player for the current item and prepares it asynchronously; onPrepared, onCompletion, onError
 * and the audio-focus callbacks then move the state between Preparing, Playing, Paused and
 * Stopped. Each state change, track change and error goes out as a local broadcast.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;

/**
 * Plays the tracks of a player's playlist with MediaPlayer. Players bind it (ServiceBinder), drive it
 * with the action intents its getters name and follow it through local broadcasts.
 */
public class AudioService extends Service implements AudioFocusCallback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Every change goes through setState, which also copies the new state into the playlist and
     * broadcasts it.
     */
    public enum PlaybackState { Preparing, Stopped, Playing, Paused }

    private static final String PREFIX = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic";
    static final String ACTION_START = PREFIX + ".audio.action.START";
    static final String ACTION_PLAY = PREFIX + ".audio.action.PLAY";
    static final String ACTION_PAUSE = PREFIX + ".audio.action.PAUSE";
    static final String ACTION_STOP = PREFIX + ".audio.action.STOP";
    static final String ACTION_PREV = PREFIX + ".audio.action.PREV";
    static final String ACTION_NEXT = PREFIX + ".audio.action.NEXT";
    static final String EXTRA_TRACK_INDEX = PREFIX + ".extra.TRACK_INDEX";
    static final String EXTRA_PLAYER_TYPE = PREFIX + ".extra.PLAYER_TYPE";
    static final String EXTRA_PLAYLIST_ID = PREFIX + ".extra.PLAYLIST_ID";
    static final String EXTRA_TITLE = PREFIX + ".extra.TITLE";
    static final String EXTRA_PLAYLIST_LOAD_INTENT = PREFIX + ".extra.PLAYLIST_LOAD_INTENT";
    static final String EXTRA_STATE = PREFIX + ".extra.STATE";
    static final String EXTRA_SEEK_POSITION = PREFIX + ".extra.SEEK_POSITION";
    static final String EXTRA_NOW_PLAYING_TEXT = PREFIX + ".extra.NOW_PLAYING_TEXT";
    static final String EXTRA_ERROR_MESSAGE = PREFIX + ".extra.ERROR_MESSAGE";
    static final String BROADCAST_STATE_CHANGED = PREFIX + ".broadcast.STATE_CHANGED";
    static final String BROADCAST_POSITION_CHANGED = PREFIX + ".broadcast.POSITION_CHANGED";
    static final String BROADCAST_NOW_PLAYING_TEXT_CHANGED = PREFIX + ".broadcast.NOW_PLAYING_TEXT_CHANGED";
    static final String BROADCAST_TRACK_CHANGED = PREFIX + ".broadcast.TRACK_CHANGED";
    static final String BROADCAST_ERROR = PREFIX + ".broadcast.ERROR";
    private static final String CHANNEL_ID = "playback";
    /** The cache the players switch AudioCacheService to. */
    static final String SHARED_CACHE = "audio_cache.dat";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Set in onCreate and cleared in onDestroy; the static playlist callbacks reach the running
     * service through it and do nothing while it is null.
     */
    private static volatile AudioService instance;

    /** Where (ms) the next prepared track starts. */
    public int startPosition;
    /**
     * Decides whether onPrepared starts playback or leaves the track Paused; pause() clears it and
     * every play request sets it again.
     */
    private boolean playWhenReady = true;
    private Playlist playlist;
    private AudioItem currentItem;
    /**
     * True unless the current item is an asset or a file that the shared offline cache holds
     * complete.
     */
    private boolean streaming;
    private MediaPlayer player;
    private PlaybackState state = PlaybackState.Stopped;
    /**
     * Taken from EXTRA_PLAYER_TYPE on bind and on start, keeping the old value when the extra is
     * absent, and echoed in every state broadcast.
     */
    private int playerType;
    private String title;
    /**
     * A play request waiting for its playlist: the id it needs, plus the track index to play once
     * deliver() receives a matching list.
     */
    private String pendingPlaylistId;
    private int pendingIndex;
    /**
     * Set only when a focus loss paused playback, so regaining focus restarts a track the user
     * didn't pause.
     */
    private boolean resumeOnFocusGain;
    private AudioFocusHelper focusHelper;
    private final AudioIntentReceiver noisyReceiver = new AudioIntentReceiver();
    private boolean noisyReceiverRegistered;
    private Handler handler;
    private ServiceBinder<AudioService> binder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Main-thread handler, so work handed to deliver() from any thread runs on the same thread
        // as onStartCommand.
        handler = new Handler(Looper.getMainLooper());
        focusHelper = new AudioFocusHelper(this, this);
        binder = new ServiceBinder<AudioService>(this);
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Cleared before stop() so any later deliver() finds no service and drops its playlist.
        instance = null;
        stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        playerType = intent.getIntExtra(EXTRA_PLAYER_TYPE, playerType);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent no action matches, and the call only returns START_NOT_STICKY.
        String action = intent != null ? intent.getAction() : null;
        if (intent != null) playerType = intent.getIntExtra(EXTRA_PLAYER_TYPE, playerType);
        if (ACTION_PLAY.equals(action)) {
            handlePlay(intent);
        } else if (ACTION_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_STOP.equals(action)) {
            stop();
        } else if (ACTION_PREV.equals(action)) {
            // PREV and NEXT prepare a track only when the playlist reports that it moved; through
            // playCurrent they also start a paused track.
            if (playlist != null && playlist.previous()) playCurrent();
        } else if (ACTION_NEXT.equals(action)) {
            if (playlist != null && playlist.advance(Playlist.AdvanceReason.MANUAL)) playCurrent();
        }
        return START_NOT_STICKY;
    }

    /** The playlist manager reports a loaded playlist; a play waiting for it starts. */
    public static void onPlaylistLoaded(Playlist loaded) {
        deliver(loaded);
    }

    public static void onPlaylistExpanded(Playlist expanded) {
        deliver(expanded);
    }

    /**
     * The main-thread step accepts only a non-empty list whose id matches the pending request. It
     * then clears that id, so a later delivery with the same id does not restart the track, and a
     * delivery with no request pending (id null) never matches.
     */
    private static void deliver(final Playlist loaded) {
        final AudioService service = instance;
        if (service == null || loaded == null) return;
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                if (loaded.id != null && loaded.id.equals(service.pendingPlaylistId) && loaded.size() > 0) {
                    service.pendingPlaylistId = null;
                    service.setPlaylist(loaded);
                    service.play(service.pendingIndex);
                }
            }
        });
    }

    private void handlePlay(Intent intent) {
        // -1 when the intent names no track.
        int index = intent.getIntExtra(EXTRA_TRACK_INDEX, -1);
        String id = intent.getStringExtra(EXTRA_PLAYLIST_ID);
        PendingIntent loadIntent = intent.getParcelableExtra(EXTRA_PLAYLIST_LOAD_INTENT);
        if (intent.hasExtra(EXTRA_TITLE)) title = intent.getStringExtra(EXTRA_TITLE);
        playWhenReady = true;
        // A load is requested only when the caller supplied a load intent and the held playlist is
        // missing or has another id; otherwise the held list plays at once.
        if (loadIntent != null && (playlist == null || !playlist.id.equals(id))) {
            pendingPlaylistId = id;
            pendingIndex = index;
            try {
                loadIntent.send();
            } catch (PendingIntent.CanceledException e) {
                // A cancelled load intent drops the pending request, so no later delivery can
                // start it.
                pendingPlaylistId = null;
                broadcastError(e.toString());
            }
            return;
        }
        play(index);
    }

    /**
     * A valid index starts that track fresh when the service is stopped or when the item differs,
     * by reference, from the current one; otherwise a paused track resumes and a stopped one is
     * prepared again. Example: index 2 while track 2 is paused resumes it, and index 3 prepares
     * track 3. The track already playing or preparing is left alone.
     */
    private void play(int index) {
        if (playlist == null) return;
        if (playlist.isValidIndex(index) && (state == PlaybackState.Stopped || currentItem != playlist.getItem(index))) {
            playlist.setCurrentIndex(index);
            prepare();
        } else if (state == PlaybackState.Paused) {
            start();
        } else if (state == PlaybackState.Stopped) {
            prepare();
        }
    }

    private void playCurrent() {
        playWhenReady = true;
        prepare();
    }

    /**
     * Releases any old player before building the new one. The Preparing state and the track and
     * title broadcasts go out before prepareAsync, and onPrepared takes over from there. Any
     * IOException or runtime failure while setting the source ends in Stopped with an error
     * broadcast.
     */
    private void prepare() {
        AudioItem item = playlist.getCurrentItem();
        if (item == null) return;
        releasePlayer();
        currentItem = item;
        // Provisional; for non-asset items it is recomputed below from the cache.
        streaming = !item.isAsset();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            if (item.isAsset()) {
                String folder = playlist.folder;
                // Assets open relative to the playlist's folder when it has one; folder "music"
                // with uri "a.mp3" opens "music/a.mp3".
                AssetFileDescriptor afd = getAssets().openFd(folder != null && !"".equals(folder) ? folder + "/" + item.uri : item.uri);
                // setDataSource(AssetFileDescriptor) exists from API 24 on; older systems need the
                // offset and length because an asset is a slice of the APK file.
                if (Build.VERSION.SDK_INT >= 24) {
                    player.setDataSource(afd);
                } else {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
                // MediaPlayer lets the caller close the descriptor once setDataSource has
                // returned.
                afd.close();
            } else {
                // A remote file the offline cache holds complete plays from its file.
                AudioCacheMap cache = item.type.isLiveStream() ? null : AudioCacheService.getCache(SHARED_CACHE);
                // Live streams never consult the cache, and a null cache also means streaming.
                streaming = cache == null || !cache.isCached(item.uri);
                player.setDataSource(streaming ? item.uri : cache.getFilePath(item.uri));
            }
            setState(PlaybackState.Preparing);
            broadcast(new Intent(BROADCAST_TRACK_CHANGED));
            broadcast(new Intent(BROADCAST_NOW_PLAYING_TEXT_CHANGED).putExtra(EXTRA_NOW_PLAYING_TEXT, getTrackTitle()));
            // Asynchronous, so a network source doesn't block the main thread; onPrepared or
            // onError follows.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            setState(PlaybackState.Stopped);
            broadcastError(e.toString());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Used once: it is reset to 0 after the seek, so the next track starts at the beginning.
        if (startPosition > 0) mp.seekTo(startPosition);
        startPosition = 0;
        if (playWhenReady) {
            start();
        } else {
            setState(PlaybackState.Paused);
        }
    }

    private void start() {
        // Without audio focus the track is left Paused instead of playing.
        if (!focusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN)) {
            setState(PlaybackState.Paused);
            return;
        }
        // Restores full volume in case a ducking focus loss left it at 0.2.
        player.setVolume(1f, 1f);
        player.start();
        setState(PlaybackState.Playing);
        // The receiver for ACTION_AUDIO_BECOMING_NOISY is registered while playing and removed on
        // pause or stop; the flag keeps it from being registered twice.
        if (!noisyReceiverRegistered) {
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            noisyReceiverRegistered = true;
        }
        // Runs each time playback starts, which also refreshes the track title in the
        // notification.
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    /**
     * Clears both resume flags, so neither a prepare still in flight nor a later focus gain
     * restarts playback; pausing during Preparing makes onPrepared end in Paused. Only a Playing
     * track is actually paused, and stopForeground(false) keeps the notification on screen.
     */
    private void pause() {
        resumeOnFocusGain = false;
        playWhenReady = false;
        if (state == PlaybackState.Playing) {
            player.pause();
            setState(PlaybackState.Paused);
            unregisterNoisyReceiver();
            stopForeground(false);
        }
    }

    /**
     * Works from any state: the player is released only if present, Stopped is broadcast only on a
     * real change, and stopForeground(true) removes the notification.
     */
    private void stop() {
        releasePlayer();
        currentItem = null;
        if (state != PlaybackState.Stopped) setState(PlaybackState.Stopped);
        focusHelper.abandonFocus();
        unregisterNoisyReceiver();
        stopForeground(true);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void unregisterNoisyReceiver() {
        if (noisyReceiverRegistered) {
            unregisterReceiver(noisyReceiver);
            noisyReceiverRegistered = false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // If the playlist moves on, the next item is prepared and plays because playWhenReady is
        // still set; otherwise the service stops.
        if (playlist != null && playlist.advance(Playlist.AdvanceReason.COMPLETED)) {
            prepare();
        } else {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        stop();
        broadcastError("MediaPlayer error " + what + "/" + extra);
        return true;
    }

    @Override
    public void onFocusLost(boolean mayDuck) {
        if (state != PlaybackState.Playing) return;
        // A loss that allows ducking lowers the volume to 20%; any other loss pauses.
        if (mayDuck) {
            player.setVolume(0.2f, 0.2f);
        } else {
            pause();
            // Set after pause(), which clears it, so regaining focus later resumes the track.
            resumeOnFocusGain = true;
        }
    }

    @Override
    public void onFocusGained() {
        // Volume is restored even when nothing resumes, undoing any duck.
        if (player != null) player.setVolume(1f, 1f);
        if (resumeOnFocusGain && state == PlaybackState.Paused) {
            playWhenReady = true;
            start();
        }
        resumeOnFocusGain = false;
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Notification channels exist from API 26 on; the channel is created again on every
            // build, which the platform accepts for an existing id.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The playlist id is the class name of the player that owns it.
        Intent open = new Intent().setClassName(this, playlist.id).putExtra("fromNotification", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is added from API 23, where it first exists; FLAG_UPDATE_CURRENT puts the
        // new extras into any earlier pending intent with request code 0.
        PendingIntent content = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        return new NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle(getTrackTitle())
                .setContentText(title).setSmallIcon(android.R.drawable.ic_media_play)
                .setCategory(NotificationCompat.CATEGORY_SERVICE).setOngoing(true).setShowWhen(false)
                .setContentIntent(content).build();
    }

    private void setState(PlaybackState newState) {
        state = newState;
        // The playlist keeps a copy of the last state.
        if (playlist != null) playlist.state = newState;
        broadcast(new Intent(BROADCAST_STATE_CHANGED).putExtra(EXTRA_STATE, newState.name()).putExtra(EXTRA_PLAYER_TYPE, playerType));
    }

    private void broadcastError(String message) {
        broadcast(new Intent(BROADCAST_ERROR).putExtra(EXTRA_ERROR_MESSAGE, message));
    }

    private void broadcast(Intent intent) {
        // Every broadcast carries CATEGORY_DEFAULT, so a receiver's filter must list that category
        // to match.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public Playlist getPlaylist() { return playlist; }

    public void setPlaylist(Playlist playlist) { this.playlist = playlist; }

    public void setPlayWhenReady(boolean playWhenReady) { this.playWhenReady = playWhenReady; }

    public PlaybackState getState() { return state; }

    public boolean isPlaying() { return state == PlaybackState.Playing; }

    public boolean isPaused() { return state == PlaybackState.Paused; }

    public boolean isStopped() { return state == PlaybackState.Stopped; }

    /** Playing from the network rather than from the app's assets. */
    public boolean isStreaming() { return streaming && hasTrack(); }

    /**
     * An item counts only while the service is not Stopped; stop() also clears the item.
     */
    public boolean hasTrack() { return currentItem != null && state != PlaybackState.Stopped; }

    public AudioItem getCurrentItem() { return currentItem; }

    public String getTrackTitle() {
        if (currentItem == null) return null;
        // Falls back to the URI when the title is null or empty.
        return currentItem.title != null && currentItem.title.length() > 0 ? currentItem.title : currentItem.uri;
    }

    /**
     * Position, duration and seeking need a player that has finished preparing; in Preparing or
     * Stopped the getters return -1 and a seek is ignored.
     */
    private boolean prepared() {
        return player != null && (state == PlaybackState.Playing || state == PlaybackState.Paused);
    }

    public int getPosition() { return prepared() ? player.getCurrentPosition() : -1; }

    public int getDuration() { return prepared() ? player.getDuration() : -1; }

    public void seekTo(int position) {
        if (prepared()) {
            player.seekTo(position);
            // Players are told the requested position, not the one MediaPlayer actually reaches.
            broadcast(new Intent(BROADCAST_POSITION_CHANGED).putExtra(EXTRA_SEEK_POSITION, position));
        }
    }

    public void setRepeatMode(Playlist.RepeatMode mode) {
        // Ignored when there is no playlist; the getters then report OFF and SEQUENTIAL.
        if (playlist != null) playlist.repeatMode = mode;
    }

    public Playlist.RepeatMode getRepeatMode() {
        return playlist != null ? playlist.repeatMode : Playlist.RepeatMode.OFF;
    }

    public Playlist.ShuffleMode getShuffleMode() {
        return playlist != null ? playlist.shuffleMode : Playlist.ShuffleMode.SEQUENTIAL;
    }

    public String getPlayAction() { return ACTION_PLAY; }

    public String getPauseAction() { return ACTION_PAUSE; }

    public String getStopAction() { return ACTION_STOP; }

    public String getPrevAction() { return ACTION_PREV; }

    public String getNextAction() { return ACTION_NEXT; }
}
