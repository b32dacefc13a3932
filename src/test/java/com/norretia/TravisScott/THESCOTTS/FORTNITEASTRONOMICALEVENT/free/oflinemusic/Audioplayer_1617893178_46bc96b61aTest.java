/*
 * Robolectric tests launch the player screen the way the launcher does and drive it through its
 * track list, buttons, options and context menus, dialogs and permission steps. They check what
 * AudioService, AudioCacheService and SetRingtoneService end up doing. The test stands in for the
 * system: host() creates the two services and answers the screen's binds with their own binders.
 * pump() then hands each queued start intent to the matching instance in `running`, so a bind and
 * later start commands reach the same object. Every test calls start() first, and restart()
 * replaces the activity to check what survives a relaunch.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The player screen started as the launcher starts it; the test plays the host: it registers the
 * media info, answers binds with the services' own binders and runs the services the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Audioplayer_1617893178_46bc96b61aTest {
  static final String P = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.";
  /**
   * Robolectric's application; every helper registers binds, reads queued intents and grants
   * permissions through its shadow.
   */
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * One instance per service class, shared by binds and start commands; host() fills the two bound
   * services and pump() adds any other service on its first start.
   */
  final Map<Class<?>, Service> running = new HashMap<>();
  /**
   * Bind intents that Robolectric also queues as started services; pump() matches them with
   * filterEquals (action and component) and skips them.
   */
  final List<Intent> binds = new ArrayList<>();
  ActivityController<Audioplayer_1617893178_46bc96b61a> controller;
  Audioplayer_1617893178_46bc96b61a activity;
  AudioService audio;
  AudioCacheService cache;
  /**
   * Start id passed to onStartCommand, pre-incremented so the first delivered intent gets 1.
   */
  int startId;

  @Before
  public void host() {
    // Every source reports a 30000 ms duration, which is why the tests expect a total of 0:30 and
    // a seek bar maximum of 30000.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    // Code that checks the external storage state sees it mounted.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // AsyncTasks run inline on the calling thread, so their results are in place when idle() or
    // pump() returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // Both services exist before the activity is created, so their binders are ready when the
    // screen binds.
    running.put(AudioService.class, audio = Robolectric.buildService(AudioService.class).create().get());
    running.put(AudioCacheService.class, cache = Robolectric.buildService(AudioCacheService.class).create().get());
    bindable(audio, AudioService.ACTION_START);
    bindable(audio, AudioService.ACTION_PLAY);
    bindable(cache, null);
  }

  /**
   * Maps a bind intent with this action to the given service's binder, so bindService connects the
   * screen to that instance.
   */
  void bindable(Service service, String action) {
    Intent bind = new Intent(action, null, app, service.getClass());
    // A PLAY intent is kept out of `binds`, so when one appears among started services pump()
    // still delivers it to onStartCommand.
    if (action != AudioService.ACTION_PLAY) binds.add(bind);
    // The binder comes from onBind with a blank intent; the same binder object answers every
    // matching bind.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName(app, service.getClass()), service.onBind(new Intent()));
  }

  /**
   * setup() runs create, start, resume and visible; pump() then delivers whatever the screen
   * started during those steps.
   */
  void start(Intent launch) {
    controller = Robolectric.buildActivity(Audioplayer_1617893178_46bc96b61a.class,
        launch.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, Audioplayer_1617893178_46bc96b61a.class)).setup();
    activity = controller.get();
    pump();
  }

  /**
   * Takes the old activity through pause, stop and destroy, then launches a new one with no
   * extras; only state the app stored itself carries over.
   */
  void restart() {
    controller.pause().stop().destroy();
    start(new Intent());
  }

  /**
   * Three passes over all loopers, so work that one looper's tasks post to a looper already idled
   * in this pass still runs.
   */
  void idle() {
    for (int i = 0; i < 3; i++) {
      for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
    }
  }

  /** Runs every service the app started, in order, as the system does. */
  void pump() {
    // At most 40 intents per call; if services keep starting each other beyond that, the rest stay
    // queued without failing.
    for (int n = 0; n < 40; n++) {
      idle();
      // getNextStartedService removes the intent from the queue, so each one is delivered once;
      // null means nothing is left.
      Intent next = shadowOf(app).getNextStartedService();
      if (next == null) return;
      // Robolectric lists binds among the started services; the system starts none for them.
      if (binds.stream().anyMatch(next::filterEquals)) continue;
      try {
        // The component's class name picks the service; a name that does not load fails the test
        // as an AssertionError.
        Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
        Service service = running.get(type);
        if (service == null) running.put(type, service = Robolectric.buildService(type).create().get());
        // Flags 0, as for a plain startService.
        service.onStartCommand(next, 0, ++startId);
      } catch (ClassNotFoundException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Rows are taken from the RecyclerView's first child, so index counts that container's laid-out
   * children.
   */
  View row(int index) {
    RecyclerView list = activity.findViewById(R.id.recycler);
    return ((ViewGroup) list.getChildAt(0)).getChildAt(index);
  }

  String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  void click(int id) {
    activity.findViewById(id).performClick();
    pump();
  }

  /**
   * Builds the context menu a long press would show, without displaying it, so its items can be
   * inspected or chosen.
   */
  Menu contextMenu(int index) {
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    row(index).createContextMenu(menu);
    return menu;
  }

  boolean offers(Menu menu, int group) {
    for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).getGroupId() == group) return true;
    return false;
  }

  /**
   * Picks the first item in the group and hands it to onContextItemSelected directly; callers
   * pump() themselves when the choice starts a service.
   */
  void choose(int index, int group) {
    Menu menu = contextMenu(index);
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getGroupId() == group) {
        activity.onContextItemSelected(menu.getItem(i));
        return;
      }
    }
    fail("no context group " + group + " for row " + index);
  }

  /**
   * Pops the next started activity, so each call checks a different intent.
   */
  Intent shared() {
    Intent send = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    return send;
  }

  @Test
  public void listShowsTheShippedTracksAndATappedRowPlaysWhileTitleTimeAndSeekBarFollow() {
    start(new Intent());
    assertEquals("E4 tone", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
    assertEquals("One second at 660 Hz", ((TextView) row(1).findViewById(R.id.description)).getText().toString());
    // Before anything plays, the title shows the no-track text.
    assertEquals(getString(R.string.no_track), text(R.id.track_title));

    // The click only queues a start intent; pump() makes the service play it.
    row(1).performClick();
    pump();
    assertTrue(audio.isPlaying());
    assertEquals("E5 tone", audio.getCurrentItem().title);
    assertEquals("E5 tone", text(R.id.track_title));
    assertEquals("0:30", text(R.id.time_total));
    assertEquals(View.VISIBLE, row(1).findViewById(R.id.play_marker).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.pause).getVisibility());

    // Advances the main looper's clock by 3 s while the shadow player keeps running, so the seek
    // bar and current time are updated several times.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    SeekBar seekBar = activity.findViewById(R.id.seekbar);
    assertEquals(30000, seekBar.getMax());
    // The ticker reads the position once a second.
    assertTrue(seekBar.getProgress() > 2000 && seekBar.getProgress() < 3000);
    assertEquals("0:02", text(R.id.time_current));
  }

  @Test
  public void playPausePrevNextAndSeekingDriveTheService() {
    start(new Intent());
    // With no row tapped, play starts the first track, E4 tone.
    click(R.id.play);
    assertTrue(audio.isPlaying());
    assertEquals("E4 tone", text(R.id.track_title));

    click(R.id.pause);
    assertTrue(audio.isPaused());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
    click(R.id.play);
    assertTrue(audio.isPlaying());

    click(R.id.next);
    assertEquals("E5 tone", audio.getCurrentItem().title);
    assertEquals("E5 tone", text(R.id.track_title));
    click(R.id.prev);
    assertEquals("E4 tone", text(R.id.track_title));

    SeekBar seekBar = activity.findViewById(R.id.seekbar);
    // Calls the listener directly with fromUser true, as a user drag would; the service and the
    // seek bar both end at 12000, shown as 0:12.
    shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 12000, true);
    idle();
    assertEquals(12000, audio.getPosition());
    assertEquals(12000, seekBar.getProgress());
    assertEquals("0:12", text(R.id.time_current));

    // Stop lives only in the options menu, so the item is passed to onOptionsItemSelected.
    activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.stop));
    pump();
    assertTrue(audio.isStopped());
  }

  @Test
  public void shuffleAndRepeatButtonsAndSubmenusAreRememberedAcrossARestart() {
    start(new Intent());
    // Each indicator click shows a toast with the new mode; the first repeat click selects
    // repeating the current song.
    click(R.id.indicator_shuffle);
    assertEquals(getString(R.string.audio_shuffle_is_on), ShadowToast.getTextOfLatestToast());
    click(R.id.indicator_repeat);
    assertEquals(getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
    // The submenu item then overrides the indicator's choice with repeat-all.
    assertTrue(shadowOf(activity).clickMenuItem(R.id.repeat_mode_all));
    // Playing after the changes shows that the service holds both modes.
    click(R.id.play);
    assertEquals(Playlist.ShuffleMode.SHUFFLE, audio.getShuffleMode());
    assertEquals(Playlist.RepeatMode.ALL_TRACKS, audio.getRepeatMode());

    restart();
    Menu menu = shadowOf(activity).getOptionsMenu();
    // onPrepareOptionsMenu sets the check marks, so it must run before they are read.
    activity.onPrepareOptionsMenu(menu);
    assertTrue(menu.findItem(R.id.shuffle_mode_on).isChecked());
    assertTrue(menu.findItem(R.id.repeat_mode_all).isChecked());
    assertTrue(shadowOf(activity).clickMenuItem(R.id.shuffle_mode_off));
    // From repeat-all, one indicator click turns repeat off.
    click(R.id.indicator_repeat);
    assertEquals(getString(R.string.repeat_is_off), ShadowToast.getTextOfLatestToast());

    restart();
    activity.onPrepareOptionsMenu(menu = shadowOf(activity).getOptionsMenu());
    assertTrue(menu.findItem(R.id.shuffle_mode_off).isChecked());
    assertTrue(menu.findItem(R.id.repeat_mode_off).isChecked());
  }

  @Test
  public void trackInfoDialogShowsTheTrackAndShareSendsTheNowPlayingText() {
    start(new Intent());
    // Group 6 opens the track info dialog for the row.
    choose(0, 6);
    pump();
    Dialog info = ShadowDialog.getLatestDialog();
    assertTrue(info.isShowing());
    assertEquals("E4 tone", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
    assertEquals("One second at 330 Hz", ((TextView) info.findViewById(R.id.description_text)).getText().toString());
    // For this track the artist line is hidden.
    assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());

    // Sharing from a row's menu names that row's track; the options-menu share after playing row 0
    // names the track now playing.
    choose(1, 4);
    assertEquals("Listening to E5 tone", shared().getStringExtra(Intent.EXTRA_TEXT));
    row(0).performClick();
    pump();
    assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
    assertEquals("Listening to E4 tone", shared().getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void ringtoneNotificationAndAlarmGoThroughThePermissionStepsToSetRingtoneService() {
    start(new Intent());
    // Rows offer groups 1 to 3; group 3 leads to an alarm and group 2 to a notification sound.
    for (int group = 1; group <= 3; group++) assertTrue(offers(contextMenu(1), group));
    // With WRITE_SETTINGS refused, choosing the alarm first shows an explanation dialog whose
    // positive button opens the settings screen for a result.
    writeSettings(AppOpsManager.MODE_ERRORED);
    choose(1, 3);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
    // The op is allowed before the result arrives, so the screen moves on to asking for storage
    // permission, with request code 3.
    writeSettings(AppOpsManager.MODE_ALLOWED);
    shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
    assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Nothing starts until storage is granted too.
    assertNull(shadowOf(app).peekNextStartedService());
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    // peek leaves the intent queued, so the pump() below still delivers it to SetRingtoneService.
    Intent set = shadowOf(app).peekNextStartedService();
    assertEquals(SetRingtoneService.class.getName(), set.getComponent().getClassName());
    assertEquals(RingtoneManager.TYPE_ALARM, set.getIntExtra(SetRingtoneService.EXTRA_RINGTONE_TYPE, -1));
    assertEquals("tone2.wav", ((AudioItem) set.getParcelableExtra(SetRingtoneService.EXTRA_AUDIO_ITEM)).uri);
    assertEquals("Audioplayer_1617893178_46bc96b61a/playlist_1", set.getStringExtra(SetRingtoneService.EXTRA_AUDIO_FOLDER));
    pump();
    assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));

    // With both permissions held, group 2 starts the service at once; getNextStartedService pops
    // the intent without running it.
    choose(0, 2);
    set = shadowOf(app).getNextStartedService();
    assertEquals(RingtoneManager.TYPE_NOTIFICATION, set.getIntExtra(SetRingtoneService.EXTRA_RINGTONE_TYPE, -1));
  }

  /**
   * Sets the WRITE_SETTINGS app op for this app's uid and package.
   */
  void writeSettings(int mode) {
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
        Process.myUid(), app.getPackageName(), mode);
  }

  @Test
  public void goToCurrentTrackBringsThePlayingRowIntoView() throws Exception {
    // Twenty copies of the same asset, so row 18 lies below the visible part of the list.
    String[] files = new String[20], types = new String[20];
    Arrays.fill(files, "tone1.wav");
    Arrays.fill(types, "asset");
    new Playlist.PlaylistStore(new Playlist.PlaylistBuilder(Audioplayer_1617893178_46bc96b61a.class.getName(),
        "Audioplayer_1617893178_46bc96b61a/playlist_1").addTracks(files, new String[0], new String[0], types).build())
        .save(app, "long.json");
    start(new Intent());
    // The manager loads the saved list into the running screen.
    app.startService(Audioplayer_1617893178_46bc96b61a_PlaylistManager.createLoadIntent(app, "long.json"));
    pump();
    assertTrue(shadowOf(activity).clickMenuItem(R.id.goto_current_track));
    // Before any track plays, the option only shows a toast.
    assertEquals(getString(R.string.no_current_track), ShadowToast.getTextOfLatestToast());
    View list = activity.findViewById(R.id.recycler);
    row(18).performClick();
    pump();
    // Row 18 now plays, but the list has not scrolled and the row sits below its visible height.
    assertTrue(list.getScrollY() == 0 && row(18).getTop() > list.getHeight());
    assertTrue(shadowOf(activity).clickMenuItem(R.id.goto_current_track));
    idle();
    assertTrue(row(18).getTop() >= list.getScrollY() && row(18).getBottom() <= list.getScrollY() + list.getHeight());
    // One toast in all: the second request scrolls without a toast.
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void autoPlayTrackExtraPlaysThatTrack() {
    // AutoPlayTrack 1 plays the second track, E5 tone, at launch without a tap.
    start(new Intent().putExtra("AutoPlayTrack", 1));
    assertTrue(audio.isPlaying());
    assertEquals("E5 tone", text(R.id.track_title));
  }

  @Test
  public void aRemoteTrackOffersDownloadThenPlaysFromTheCacheAndDeletes() throws Exception {
    // Port 0 takes a free loopback port; the handler returns 2000 zero bytes, and finally stops
    // the server even when an assertion fails.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/r.wav", ex -> {
      ex.getResponseHeaders().set("Content-Type", "audio/wav");
      ex.sendResponseHeaders(200, 2000);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(new byte[2000]);
      }
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/r.wav";
      start(new Intent());
      // The list the app saved before holds a remote file; the manager loads it, as AudioService's
      // playlist load intent has it do.
      Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(
          Audioplayer_1617893178_46bc96b61a.class.getName(), "Audioplayer_1617893178_46bc96b61a/playlist_1");
      builder.addTracks(new String[] {"tone1.wav", url}, new String[] {"E4 tone", "Remote tone"},
          new String[] {"", ""}, new String[] {"asset", "file"});
      String saved = "Audioplayer_1617893178_46bc96b61a_playlist.json";
      new Playlist.PlaylistStore(builder.build()).save(app, saved);
      app.startService(Audioplayer_1617893178_46bc96b61a_PlaylistManager.createLoadIntent(app, saved));
      pump();
      assertEquals("Remote tone", ((TextView) row(1).findViewById(R.id.title)).getText().toString());
      // The asset row offers no download (group 12); the remote row offers groups 11 and 12, but
      // no delete (group 19) while nothing is cached.
      assertFalse(offers(contextMenu(0), 12));
      Menu menu = contextMenu(1);
      assertTrue(offers(menu, 11) && offers(menu, 12) && !offers(menu, 19));

      // After the download, the cache file holds all 2000 bytes and the menu swaps download for
      // play-from-cache (14) and delete (19).
      choose(1, 12);
      pump();
      String path = cache.getFilePath(url);
      assertEquals(2000, new File(path).length());
      menu = contextMenu(1);
      assertTrue(offers(menu, 14) && offers(menu, 19) && !offers(menu, 12));

      choose(1, 14);
      pump();
      assertTrue(audio.isPlaying());
      assertEquals("Remote tone", audio.getCurrentItem().title);
      // The remote track plays from the cached file, not as a stream.
      assertFalse(audio.isStreaming());

      choose(1, 19);
      pump();
      // Deleting removes the cached file and offers the download again.
      assertFalse(new File(path).exists());
      assertTrue(offers(contextMenu(1), 12));
    } finally {
      server.stop(0);
    }
  }

  /**
   * Reads the app's string resources, so assertions follow the resource text rather than fixed
   * strings.
   */
  String getString(int id) {
    return app.getString(id);
  }
}
