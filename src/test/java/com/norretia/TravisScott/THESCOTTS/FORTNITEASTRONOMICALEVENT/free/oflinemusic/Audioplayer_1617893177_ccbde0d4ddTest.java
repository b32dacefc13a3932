/*
 * Robolectric tests that launch the Audioplayer_1617893177_ccbde0d4dd activity and act as the host
 * around it. Setup creates one AudioService and one AudioCacheService, registers their binders so
 * that the activity's bindService calls reach those instances, records each data source the media
 * shadow prepares (each reported as 30 seconds long), and starts a loopback HTTP server that
 * serves /t.mp3. After each user action, pump drains all loopers and delivers every service start
 * the app queued to one instance per service class, creating that instance on first use. Through
 * this, the activity, the audio and cache services and the playlist manager exchange intents as
 * they would on a device. Row actions are picked by group id from the menu that a long press would
 * build.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The player screen started as the launcher starts it; the test plays the host: the media framework,
 * the system that binds and runs the app's services, and the user.
 */
@RunWith(RobolectricTestRunner.class)
public class Audioplayer_1617893177_ccbde0d4ddTest {
  static final String P = PlaylistManagerTest.P;
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * One instance per service class; pump reuses it for each start, so state carries across starts,
   * and the two bound services are the same objects the activity binds to.
   */
  final Map<Class<?>, Service> running = new HashMap<>();
  /**
   * Each data source the player prepared, in order; the last entry is the source of the current
   * track.
   */
  final List<DataSource> played = new ArrayList<>();
  /**
   * Both bind intents are matched with filterEquals, first when their binders are registered and
   * again in pump to skip starts.
   */
  final Intent audioBind = new Intent(P + ".audio.action.START", null, app, AudioService.class);
  final Intent cacheBind = new Intent(app, AudioCacheService.class);
  AudioService audio;
  AudioCacheService cache;
  ActivityController<Audioplayer_1617893177_ccbde0d4dd> controller;
  Audioplayer_1617893177_ccbde0d4dd activity;
  HttpServer server;
  /**
   * Incremented for each start that pump delivers, so every onStartCommand call gets a new id.
   */
  int startId;

  @Before
  @SuppressWarnings("unchecked")
  public void host() throws Exception {
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      played.add(source);
      // Each source lasts 30000 ms and has no preparation delay; this is why the total reads
      // "0:30" and the seek bar maximum is 30000.
      return new ShadowMediaPlayer.MediaInfo(30000, 0);
    });
    // An asset's data source is named by its offset in the app's package, as the retriever sees it.
    DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Task bodies run inline on the calling thread, so work such as a download has finished when
    // the call that triggered it returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    audio = Robolectric.buildService(AudioService.class).create().get();
    cache = Robolectric.buildService(AudioCacheService.class).create().get();
    running.put(AudioService.class, audio);
    running.put(AudioCacheService.class, cache);
    // Any bindService call whose intent equals audioBind connects to this component and to the
    // binder of the instance created above.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(audioBind,
        new ComponentName(app, AudioService.class), audio.onBind(audioBind));
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(cacheBind,
        new ComponentName(app, AudioCacheService.class), cache.onBind(cacheBind));
    // Port 0 lets the system choose a free port, which the remote-track test reads back from
    // getAddress.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/t.mp3", ex -> AudioCacheServiceTest.reply(ex, "audio/mpeg", 2000));
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
    // Clears the shared cache map and DataSource's static setup, including the descriptor
    // transform, so neither one leaks into the next test.
    AudioCacheService.putCache("audio_cache.dat", null);
    DataSource.reset();
  }

  Intent launcher() {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(app, Audioplayer_1617893177_ccbde0d4dd.class.getName());
  }

  void launch(Intent intent) throws Exception {
    // setup() runs the activity through create, start, post-create, resume and becoming visible;
    // pump then delivers whatever starts that caused.
    controller = Robolectric.buildActivity(Audioplayer_1617893177_ccbde0d4dd.class, intent).setup();
    activity = controller.get();
    pump();
  }

  void restart() throws Exception {
    // Only the activity is torn down and rebuilt, while the instances in running stay, so a
    // restart checks what the app restores when it reconnects.
    controller.pause().stop().destroy();
    launch(launcher());
  }

  void idle() {
    // Two passes are made because work posted to a looper that was already idled in the first pass
    // still runs in the second.
    for (int i = 0; i < 2; i++)
      for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
  }

  /** Runs each service the app started, as the system would; binds are not starts. */
  void pump() throws Exception {
    // The cap of 40 starts bounds the loop if services keep starting one another; any starts left
    // over stay queued.
    for (int n = 0; n < 40; n++) {
      idle();
      Intent next = shadowOf(app).getNextStartedService();
      if (next == null) return;
      // A start equal to a bind intent is dropped: for AudioService that is a START action for
      // that component, and for the cache service it is any start without an action.
      if (next.filterEquals(audioBind) || next.filterEquals(cacheBind)) continue;
      // The class comes from the intent's component name; asSubclass throws ClassCastException if
      // that class is not a Service.
      Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
      Service service = running.get(type);
      if (service == null) running.put(type, service = Robolectric.buildService(type).create().get());
      service.onStartCommand(next, 0, ++startId);
    }
  }

  String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  ViewGroup rows() {
    RecyclerView list = activity.findViewById(R.id.recycler);
    // The recycler's first child is treated as the group that holds the row views, and
    // row(position) indexes into it.
    return (ViewGroup) list.getChildAt(0);
  }

  View row(int position) {
    return rows().getChildAt(position);
  }

  void click(int id) throws Exception {
    activity.findViewById(id).performClick();
    pump();
  }

  /** Long-press on a row: the framework builds the menu through the row's listener. */
  MenuItem contextItem(int position, int group) {
    // The menu is built through the row's own createContextMenu, as on a long press; the first
    // item in the group is returned, or null when the row does not offer that action.
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    row(position).createContextMenu(menu);
    for (int i = 0; i < menu.size(); i++)
      if (menu.getItem(i).getGroupId() == group) return menu.getItem(i);
    return null;
  }

  void select(int position, int group) throws Exception {
    activity.onContextItemSelected(contextItem(position, group));
    pump();
  }

  @Test
  public void listShowsTheShippedTracksAndTheFirstPlaysWithTitleTimeAndSeekBarFollowingTheService() throws Exception {
    launch(launcher());
    // Launching shows the two shipped tracks and starts playing the first.
    assertEquals(2, rows().getChildCount());
    assertEquals("A4 tone", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
    assertEquals("One second at 550 Hz", ((TextView) row(1).findViewById(R.id.description)).getText().toString());
    assertTrue(audio.isPlaying());
    assertEquals("A4 tone", text(R.id.track_title));
    assertEquals("0:30", text(R.id.time_total));
    SeekBar seekBar = activity.findViewById(R.id.seekbar);
    assertEquals(30000, seekBar.getMax());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.pause).getVisibility());

    // 3.1 seconds of main-looper time moves the shadow player and the activity's periodic update,
    // so progress passes 3000 ms and the current time shows "0:03".
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    assertTrue(seekBar.getProgress() >= 3000);
    assertEquals("0:03", text(R.id.time_current));

    row(1).performClick();
    pump();
    assertEquals("C#5 tone", audio.getCurrentItem().title);
    assertEquals("C#5 tone", text(R.id.track_title));
  }

  @Test
  public void playPausePrevNextAndSeekingDriveTheService() throws Exception {
    launch(launcher());
    click(R.id.pause);
    assertTrue(audio.isPaused());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.pause).getVisibility());
    click(R.id.play);
    assertTrue(audio.isPlaying());
    click(R.id.next);
    assertEquals("C#5 tone", text(R.id.track_title));
    click(R.id.prev);
    assertEquals("A4 tone", text(R.id.track_title));

    SeekBar seekBar = activity.findViewById(R.id.seekbar);
    // fromUser=true marks this as a drag by the user, which must seek the service; 12000 ms is
    // shown as "0:12".
    shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 12000, true);
    idle();
    assertEquals(12000, audio.getPosition());
    assertEquals("0:12", text(R.id.time_current));
  }

  @Test
  public void shuffleAndRepeatButtonsAndSubmenusAreRememberedAcrossARestart() throws Exception {
    launch(launcher());
    // Each indicator click shows a toast and changes the mode in the service; a single repeat
    // click from off is expected to give ONE_TRACK.
    click(R.id.indicator_shuffle);
    assertEquals(app.getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
    assertEquals(Playlist.ShuffleMode.SHUFFLE, audio.getShuffleMode());
    click(R.id.indicator_repeat);
    assertEquals(app.getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
    assertEquals(Playlist.RepeatMode.ONE_TRACK, audio.getRepeatMode());
    shadowOf(activity).clickMenuItem(R.id.repeat_mode_all);
    assertEquals(Playlist.RepeatMode.ALL_TRACKS, audio.getRepeatMode());

    // After the restart, the modes must still be set in the service, and the options menu must
    // show them checked.
    restart();
    assertEquals(Playlist.ShuffleMode.SHUFFLE, audio.getShuffleMode());
    assertEquals(Playlist.RepeatMode.ALL_TRACKS, audio.getRepeatMode());
    android.view.Menu menu = shadowOf(activity).getOptionsMenu();
    activity.onPrepareOptionsMenu(menu);
    assertTrue(menu.findItem(R.id.shuffle_mode_on).isChecked());
    assertTrue(menu.findItem(R.id.repeat_mode_all).isChecked());
    shadowOf(activity).clickMenuItem(R.id.shuffle_mode_off);
    // A repeat click from ALL_TRACKS is expected to turn repeat off.
    click(R.id.indicator_repeat);
    assertEquals(app.getString(R.string.repeat_is_off), ShadowToast.getTextOfLatestToast());

    restart();
    assertEquals(Playlist.ShuffleMode.SEQUENTIAL, audio.getShuffleMode());
    assertEquals(Playlist.RepeatMode.OFF, audio.getRepeatMode());
  }

  @Test
  public void trackInfoDialogShowsTheTracksDetails() throws Exception {
    long offset;
    // Because of the transform in host, the retriever identifies an asset by its start offset, so
    // metadata stored under "asset@" plus that offset belongs to tone2.wav.
    try (AssetFileDescriptor afd = app.getAssets().openFd("Audioplayer_1617893177_ccbde0d4dd/playlist_0/tone2.wav")) {
      offset = afd.getStartOffset();
    }
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset@" + offset),
        android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST, "Tone Band");
    launch(launcher());
    select(1, 6);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("C#5 tone", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
    assertEquals("Tone Band", ((TextView) dialog.findViewById(R.id.artist_text)).getText().toString());
    assertEquals("One second at 550 Hz", ((TextView) dialog.findViewById(R.id.description_text)).getText().toString());
    // No album metadata was added for this source, so the album line is hidden.
    assertEquals(View.GONE, dialog.findViewById(R.id.album_text).getVisibility());
  }

  @Test
  public void shareSendsTheNowPlayingText() throws Exception {
    launch(launcher());
    shadowOf(activity).clickMenuItem(R.id.share);
    Intent sent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    // The share text is "Listening to " followed by the current title.
    assertEquals("Listening to A4 tone", sent.getStringExtra(Intent.EXTRA_TEXT));
    select(1, 4);
    assertEquals("Listening to C#5 tone", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void ringtoneNotificationAndAlarmGoThroughThePermissionStepsToSetRingtoneService() throws Exception {
    AppOpsManager ops = app.getSystemService(AppOpsManager.class);
    // An errored write-settings mode makes the activity ask first; its positive button must open
    // the system write-settings screen for a result.
    shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    launch(launcher());
    select(0, 1);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
    // Settings access is allowed before the result comes back, so the activity moves on to request
    // storage permission with request code 1.
    shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
    assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    // Grant result 0 is PERMISSION_GRANTED; pump then runs the service started to set the sound.
    activity.onRequestPermissionsResult(1, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[] {0});
    pump();
    assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    // With both permissions granted, the notification and alarm choices set the sound without any
    // dialog.
    select(1, 2);
    assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
    select(1, 3);
    assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
    assertEquals(app.getString(R.string.sound_set, "C#5 tone", app.getString(R.string.alarm_sound)), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void goToCurrentTrackBringsThePlayingRowIntoView() throws Exception {
    // Twenty copies of one tone make the list long enough that row 18 starts below the visible
    // area.
    String[] files = new String[20], types = new String[20];
    Arrays.fill(files, "tone1.wav");
    Arrays.fill(types, "asset");
    new Playlist.PlaylistStore(new Playlist.PlaylistBuilder(Audioplayer_1617893177_ccbde0d4dd.class.getName(),
        "Audioplayer_1617893177_ccbde0d4dd/playlist_0").addTracks(files, new String[0], new String[0], types).build())
        .save(app, "long.json");
    launch(launcher());
    app.startService(Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.createLoadIntent(app, "long.json"));
    // Stopping leaves no current track, so the next go-to must report that with a toast.
    shadowOf(activity).clickMenuItem(R.id.stop);
    pump();
    shadowOf(activity).clickMenuItem(R.id.goto_current_track);
    assertEquals(app.getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());
    View list = activity.findViewById(R.id.recycler);
    row(18).performClick();
    pump();
    // Clicking a row plays it but does not scroll: the list stays at the top with row 18 below its
    // height.
    assertTrue(list.getScrollY() == 0 && row(18).getTop() > list.getHeight());
    shadowOf(activity).clickMenuItem(R.id.goto_current_track);
    idle();
    // After go-to, row 18 lies within the visible window, and the toast count stays at one, so
    // go-to shows no toast when a track is current.
    assertTrue(row(18).getTop() >= list.getScrollY() && row(18).getBottom() <= list.getScrollY() + list.getHeight());
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void autoPlayTrackExtraPlaysThatTrack() throws Exception {
    // The AutoPlayTrack extra chooses the second track instead of the first.
    launch(launcher().putExtra("AutoPlayTrack", 1));
    assertTrue(audio.isPlaying());
    assertEquals("C#5 tone", text(R.id.track_title));
  }

  @Test
  public void aCacheableTrackOffersDownloadAndDeleteAndPlaysFromTheCache() throws Exception {
    // A loopback URL on the port the server was given, with "file" as the track type.
    String uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/t.mp3";
    Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(Audioplayer_1617893177_ccbde0d4dd.class.getName(),
        "Audioplayer_1617893177_ccbde0d4dd/playlist_0");
    Playlist saved = builder.addTracks(new String[] {"tone1.wav", uri}, new String[] {"A4 tone", "Remote"},
        new String[0], new String[] {"asset", "file"}).build();
    new Playlist.PlaylistStore(saved).save(app, "remote.json");
    launch(launcher());
    // Before the remote playlist is loaded, the asset row offers no item in group 12.
    assertEquals(null, contextItem(0, 12));
    app.startService(Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.createLoadIntent(app, "remote.json"));
    pump();
    assertEquals("Remote", ((TextView) row(1).findViewById(R.id.title)).getText().toString());

    // Because tasks run inline, the download is complete here; the cached file holds the 2000
    // bytes served, and the group 12 item is no longer offered.
    select(1, 12);
    assertTrue(cache.isCached(uri));
    String path = cache.getFilePath(uri);
    assertEquals(2000, new File(path).length());
    assertEquals(null, contextItem(1, 12));
    select(1, 15);
    assertEquals("Remote", audio.getCurrentItem().title);
    assertFalse(audio.isStreaming());
    // Playing the cached track must use the local file, not the URL, so the last prepared source
    // is that path.
    assertEquals(DataSource.toDataSource(path), played.get(played.size() - 1));

    select(1, 17);
    select(1, 19);
    // After groups 17 and 19, both the cache entry and the file are gone, and group 11 is offered
    // again.
    assertFalse(cache.isCached(uri));
    assertFalse(new File(path).exists());
    assertNotNull(contextItem(1, 11));
  }
}
