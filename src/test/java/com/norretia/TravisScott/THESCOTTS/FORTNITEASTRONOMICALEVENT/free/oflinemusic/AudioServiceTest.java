/*
 * Robolectric tests that create AudioService with its START intent, take the instance out of its
 * binder, and then drive it with its own play, pause, next, previous and stop action intents
 * through the service controller. A local receiver turns every status broadcast into a short
 * string in got, so a test can compare the exact order of state, title, seek and error broadcasts.
 * After each command the tests call PlaylistManagerTest.idle so that queued work and broadcasts
 * finish before anything is asserted. By default the media shadow reports each source as one
 * second long, and the completion helper depends on that length.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** AudioService started and bound as a player does it, driven by its own action intents. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
  /**
   * Prefix shared with PlaylistManagerTest; every action, extra and broadcast name below is built
   * from it.
   */
  static final String P = PlaylistManagerTest.P;
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * One entry per broadcast in arrival order; assertions compare got.toString(), so both the order
   * and the count of entries matter.
   */
  private final List<String> got = new ArrayList<>();
  private ServiceController<AudioService> controller;
  private AudioService service;

  @Before
  @SuppressWarnings("unchecked")
  public void startAndBind() {
    // MediaInfo(1000, 0) gives each prepared source a 1000 ms duration and no preparation delay,
    // so getDuration reads 1000 and a track completes after one simulated second.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    IntentFilter filter = new IntentFilter();
    for (String b : new String[] {"STATE_CHANGED", "POSITION_CHANGED", "NOW_PLAYING_TEXT_CHANGED", "ERROR"}) {
      filter.addAction(P + ".broadcast." + b);
    }
    // A filter must list every category an incoming intent carries, so adding DEFAULT lets
    // broadcasts that carry that category match as well.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    // The receiver is registered before the service is built, so the broadcasts sent by the first
    // command are already captured.
    LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent i) {
        // Extras are checked in a fixed order: state, then seek position, then now-playing text,
        // and anything else is read as an error; a position broadcast with SEEK_POSITION 400
        // becomes "seek 400".
        got.add(i.hasExtra(P + ".extra.STATE") ? i.getStringExtra(P + ".extra.STATE")
            : i.hasExtra(P + ".extra.SEEK_POSITION") ? "seek " + i.getIntExtra(P + ".extra.SEEK_POSITION", 0)
            : i.hasExtra(P + ".extra.NOW_PLAYING_TEXT") ? i.getStringExtra(P + ".extra.NOW_PLAYING_TEXT")
            : "error " + i.getStringExtra(P + ".extra.ERROR_MESSAGE"));
      }
    }, filter);
    // The same intent is used both to create and to bind the service, so the instance the test
    // drives is the one created here.
    Intent start = new Intent(P + ".audio.action.START", null, app, AudioService.class).putExtra(P + ".extra.PLAYER_TYPE", 0);
    controller = Robolectric.buildService(AudioService.class, start).create();
    // onBind returns a ServiceBinder, and its serviceRef gives the running instance; this cast is
    // the reason for the unchecked suppression.
    service = ((ServiceBinder<AudioService>) controller.get().onBind(start)).serviceRef.get();
  }

  private void send(String action, int index) {
    // startCommand(0, 1) delivers the intent to onStartCommand with flags 0 and start id 1;
    // callers pass -1 as the track index for actions that do not pick a track.
    controller.withIntent(new Intent(action, null, app, AudioService.class).putExtra(P + ".extra.TRACK_INDEX", index)).startCommand(0, 1);
    PlaylistManagerTest.idle();
  }

  private String title() {
    return service.getCurrentItem().title;
  }

  @Test
  public void playsTheAssetPlaylistAndBroadcastsStatesAndPosition() {
    service.setPlaylist(PlaylistManagerTest.tones());
    send(service.getPlayAction(), 0);
    // The first play is expected to broadcast Preparing, then the track title as now-playing text,
    // then Playing.
    assertEquals("[Preparing, A4 tone, Playing]", got.toString());
    assertEquals(1000, service.getDuration());
    send(service.getPauseAction(), -1);
    service.seekTo(400);
    PlaylistManagerTest.idle();
    assertEquals(400, service.getPosition());
    send(service.getPlayAction(), 0);
    // Resuming after the pause adds only "seek 400" and Playing, with no new Preparing, so the
    // paused player keeps its prepared track and position.
    assertEquals("[Preparing, A4 tone, Playing, Paused, seek 400, Playing]", got.toString());
    send(service.getNextAction(), -1);
    assertEquals("C#5 tone", title());
    send(service.getPrevAction(), -1);
    assertEquals("A4 tone", title());
    assertTrue(service.isPlaying());
    // The foreground notification's content intent is a PendingIntent; its saved intent must open
    // the player activity and carry fromNotification=true.
    Intent open = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
    assertEquals(P + ".Audioplayer_1617893177_ccbde0d4dd", open.getComponent().getClassName());
    assertTrue(open.getBooleanExtra("fromNotification", false));
    send(service.getStopAction(), -1);
    assertTrue(service.isStopped() && !service.hasTrack());
    assertEquals(AudioService.PlaybackState.Stopped, service.getPlaylist().state);
  }

  private void complete() {
    // 1100 ms of main-looper time is 100 ms past the one-second duration, so the shadow player
    // reaches completion; the idle then runs the service's completion handling.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    PlaylistManagerTest.idle();
  }

  @Test
  public void repeatAndShuffleModesDecideWhatPlaysAfterCompletion() throws Exception {
    Playlist playlist = PlaylistManagerTest.tones();
    service.setPlaylist(playlist);
    // Trace for this test: with ONE_TRACK, track 1 (C#5) repeats; with ALL_TRACKS, completing C#5
    // wraps to A4; with OFF, A4 moves on to C#5, and completing C#5 stops playback.
    service.setRepeatMode(Playlist.RepeatMode.ONE_TRACK);
    send(service.getPlayAction(), 1);
    complete();
    assertEquals("C#5 tone", title());
    service.setRepeatMode(Playlist.RepeatMode.ALL_TRACKS);
    complete();
    assertEquals("A4 tone", title());
    service.setRepeatMode(Playlist.RepeatMode.OFF);
    complete();
    assertEquals("C#5 tone", title());
    complete();
    assertTrue(service.isStopped());

    String[] files = new String[6], types = new String[6];
    for (int i = 0; i < 6; i++) {
      // i % 2 + 1 alternates 1, 2, 1, 2, 1, 2, giving six asset tracks built from two files.
      files[i] = "tone" + (i % 2 + 1) + ".wav";
      types[i] = "asset";
    }
    Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder("owner", "Audioplayer_1617893177_ccbde0d4dd/playlist_0");
    builder.shuffleMode = Playlist.ShuffleMode.SHUFFLE;
    builder.repeatMode = Playlist.RepeatMode.ALL_TRACKS;
    Playlist shuffled = builder.addTracks(files, new String[0], new String[0], types).build();
    // The twin is a copy made by a JSON round trip and is advanced once per completion; equal
    // indices after each step require the shuffle order to survive toJson/fromJson and the service
    // to advance exactly once per completed track.
    Playlist twin = Playlist.fromJson(new JSONObject(shuffled.toJson(0).toString()));
    service.setPlaylist(shuffled);
    send(service.getPlayAction(), 0);
    Set<Integer> seen = new HashSet<>();
    for (int i = 0; i < 6; i++) {
      seen.add(shuffled.getCurrentIndex());
      twin.advance(Playlist.AdvanceReason.COMPLETED);
      complete();
      assertEquals(twin.getCurrentIndex(), shuffled.getCurrentIndex());
      assertTrue(service.isPlaying());
    }
    // Six distinct indices across six completions mean that one shuffled pass through ALL_TRACKS
    // plays each track once.
    assertEquals(6, seen.size());
  }

  private void playFirst() {
    service.setPlaylist(PlaylistManagerTest.tones());
    send(service.getPlayAction(), 0);
    assertTrue(service.isPlaying());
  }

  @Test
  public void focusLossPausesAndGainResumesButDuckingKeepsPlaying() {
    playFirst();
    // The listener the service handed to the audio manager with its most recent focus request.
    AudioManager.OnAudioFocusChangeListener focus =
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
    // A duckable transient loss must leave playback running, a full loss pauses it, and regaining
    // focus resumes it.
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
    assertTrue(service.isPlaying());
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    assertTrue(service.isPaused());
    focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
    assertTrue(service.isPlaying());
  }

  @Test
  public void aPlayRefusedAudioFocusEndsPausedAndPlaysWhenTriedAgainWithFocus() {
    AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    // Only the next focus request is refused, so the later play in this test gets focus.
    shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
    service.setPlaylist(PlaylistManagerTest.tones());
    send(service.getPlayAction(), 0);
    // Preparing and the title still arrive, but a refused focus request ends in Paused instead of
    // Playing.
    assertEquals("[Preparing, A4 tone, Paused]", got.toString());
    shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    send(service.getPlayAction(), 0);
    assertTrue(service.isPlaying());
  }

  @Test
  public void becomingNoisyPauses() {
    playFirst();
    app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    PlaylistManagerTest.idle();
    // The noisy receiver answers by starting the service with the pause action; this test delivers
    // that start itself as start id 2.
    Intent pause = shadowOf(app).getNextStartedService();
    assertEquals(service.getPauseAction(), pause.getAction());
    controller.withIntent(pause).startCommand(0, 2);
    assertTrue(service.isPaused());
  }

  @Test
  public void remoteFilesPlayFromTheOfflineCacheWhenCachedAndStreamOtherwise() {
    Playlist remote = new Playlist.PlaylistBuilder("owner", "key").addTracks(new String[] {"http://h.invalid/a.mp3", "http://h.invalid/b.mp3"},
        new String[] {"A", "B"}, new String[0], new String[] {"file", "file"}).build();
    // Only a.mp3 is marked as cached with a local file name; b.mp3 has no entry and must be
    // streamed.
    AudioCacheMap cache = new AudioCacheMap();
    cache.setFileName("http://h.invalid/a.mp3", "/cache/a.mp3");
    cache.setCached("http://h.invalid/a.mp3", true);
    AudioCacheService.putCache("audio_cache.dat", cache);
    List<DataSource> sources = new ArrayList<>();
    // This provider records every data source the player is given, in order, and keeps the
    // one-second duration.
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      sources.add(source);
      return new ShadowMediaPlayer.MediaInfo(1000, 0);
    });
    service.setPlaylist(remote);
    send(service.getPlayAction(), 0);
    assertFalse(service.isStreaming());
    send(service.getNextAction(), -1);
    assertTrue(service.isStreaming());
    // The cached track must be prepared from the local path, and the uncached one from its URL.
    assertEquals(Arrays.asList(DataSource.toDataSource("/cache/a.mp3"), DataSource.toDataSource("http://h.invalid/b.mp3")), sources);
    // Putting null under the same name keeps this map out of the other tests.
    AudioCacheService.putCache("audio_cache.dat", null);
  }

  @Test
  public void playWithALoadIntentStartsOnceTheManagerReportsThePlaylistLoaded() throws Exception {
    new Playlist.PlaylistStore(PlaylistManagerTest.tones()).save(app, "saved.json");
    Intent load = Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.createLoadIntent(app, "saved.json");
    // A PLAY for track 1 that names a playlist the service does not hold and carries an immutable
    // PendingIntent that will load it.
    controller.withIntent(new Intent(P + ".audio.action.PLAY", null, app, AudioService.class)
        .putExtra(P + ".extra.TRACK_INDEX", 1).putExtra(P + ".extra.PLAYLIST_ID", P + ".Audioplayer_1617893177_ccbde0d4dd")
        .putExtra(P + ".extra.PLAYLIST_LOAD_INTENT", PendingIntent.getService(app, 0, load, PendingIntent.FLAG_IMMUTABLE)))
        .startCommand(0, 1);
    // Nothing plays yet; the service waits for the playlist instead of playing a track from an
    // empty one.
    assertFalse(service.hasTrack());
    // The start produced when the service fires the load PendingIntent; the test runs the playlist
    // manager with it, as the system would.
    Intent sent = shadowOf(app).getNextStartedService();
    Robolectric.buildService(Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.class, sent).create().startCommand(0, 1);
    PlaylistManagerTest.idle();
    // Once the manager reports the playlist as loaded, the service plays the requested index 1,
    // C#5 tone.
    assertTrue(service.isPlaying());
    assertEquals("C#5 tone", title());
  }
}
