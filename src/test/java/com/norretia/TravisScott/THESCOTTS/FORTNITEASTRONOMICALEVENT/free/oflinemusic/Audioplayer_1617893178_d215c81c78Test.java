/*
 * Robolectric tests launch the player screen as the launcher does and check, through its track
 * list, buttons, options and context menus and dialogs, what the app's services do. The screen
 * binds the real services itself. service() binds to AudioService or AudioCacheService the same
 * way and unwraps the instance from its ServiceBinder, so pump() delivers every started intent to
 * the object the screen is talking to. saveList() writes a playlist through the playlist manager's
 * SAVE action before a launch. remote() serves downloadable files from a loopback HTTP server that
 * tearDown stops. Context menu items are chosen by their visible titles.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The Audioplayer_1617893178_d215c81c78 screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class Audioplayer_1617893178_d215c81c78Test {
  /**
   * Package prefix used to build the app's action and extra names.
   */
  static final String P = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.";
  /**
   * File the screen's playlist is saved to; a list saved there is what the next start shows.
   */
  static final String LIST = "Audioplayer_1617893178_d215c81c78_playlist.json";
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * One instance per service class, filled on first use by service() and reused by every later
   * start command.
   */
  final Map<Class<?>, Service> running = new HashMap<>();
  ActivityController<Audioplayer_1617893178_d215c81c78> controller;
  Audioplayer_1617893178_d215c81c78 activity;
  /**
   * Created by the first remote() call and stopped after each test.
   */
  HttpServer server;
  /**
   * Start id passed to onStartCommand, pre-incremented so the first delivered intent gets 1.
   */
  int startId;

  @Before
  public void setUp() {
    // The host's part: the media framework knows the sources (the pom lets Android bind the app's services).
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    // AsyncTasks run inline on the calling thread, so their results are ready when pump() returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @After
  public void tearDown() {
    if (server != null) server.stop(0);
  }

  /**
   * Adds MAIN and LAUNCHER to the given intent, so extras the test put on it reach the screen;
   * setup() runs create through resume, and pump() delivers what it started.
   */
  Audioplayer_1617893178_d215c81c78 start(Intent launch) throws Exception {
    launch.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(app, Audioplayer_1617893178_d215c81c78.class);
    controller = Robolectric.buildActivity(Audioplayer_1617893178_d215c81c78.class, launch).setup();
    activity = controller.get();
    pump();
    return activity;
  }

  /**
   * Pumps after destroy, so start intents queued during teardown reach their services before the
   * next launch.
   */
  void stop() throws Exception {
    controller.pause().stop().destroy();
    pump();
  }

  void restart() throws Exception {
    stop();
    start(new Intent());
  }

  /** Runs every service the app started, in order, on the instance Android would use, until none is left. */
  void pump() throws Exception {
    // At most 60 intents per call; anything still queued after that stays there.
    for (int n = 0; n < 60; n++) {
      for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
      // The main looper is idled again, because work run on other loopers may post back to it.
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(app).getNextStartedService();
      if (next == null) return;
      ((Service) service(Class.forName(next.getComponent().getClassName()))).onStartCommand(next, 0, ++startId);
    }
  }

  @SuppressWarnings("unchecked")
  <S> S service(Class<S> type) {
    Service s = running.get(type);
    if (s == null) {
      // A bound service is the one its start commands reach; binding records a START that does nothing.
      Service[] bound = {null};
      // Each bound service gets its own START action built from P.
      String start = type == AudioService.class ? P + "audio.action.START" : P + "AudioCache.action.START";
      // Only these two services are found by binding; any other class is built fresh below.
      if (type == AudioService.class || type == AudioCacheService.class) app.bindService(new Intent(start, null, app, type), new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder b) {
          // The binder holds the service through serviceRef; a binder of another type leaves the
          // slot empty.
          if (b instanceof ServiceBinder) bound[0] = (Service) ((ServiceBinder<?>) b).serviceRef.get();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
      }, Context.BIND_AUTO_CREATE);
      // The connection callback arrives on the main looper, so it must run before bound[0] is
      // read.
      shadowOf(Looper.getMainLooper()).idle();
      // If binding yielded nothing, a newly built service is cached instead.
      s = bound[0] != null ? bound[0] : Robolectric.buildService(type.asSubclass(Service.class)).create().get();
      running.put(type, s);
    }
    return (S) s;
  }

  /** Saves a playlist through the screen's playlist manager, as the app does after expanding. */
  void saveList(String... tracks) throws Exception {
    List<String> files = new ArrayList<>(), titles = new ArrayList<>(), types = new ArrayList<>();
    for (int i = 0; i < tracks.length; i += 3) {
      files.add(tracks[i]);
      titles.add(tracks[i + 1]);
      types.add(tracks[i + 2]);
    }
    // Empty array that types the toArray calls and passes no descriptions.
    String[] none = new String[0];
    Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(
        Audioplayer_1617893178_d215c81c78.class.getName(), "Audioplayer_1617893178_d215c81c78/playlist_2");
    Audioplayer_1617893178_d215c81c78_PlaylistManager.setCurrentPlaylist(builder
        .addTracks(files.toArray(none), titles.toArray(none), none, types.toArray(none)).build());
    // The SAVE intent writes the current playlist to LIST; pump() runs the manager before
    // returning.
    app.startService(new Intent(P + "Audioplayer_1617893178_d215c81c78.PlaylistManager.action.SAVE", null, app,
        Audioplayer_1617893178_d215c81c78_PlaylistManager.class).putExtra(P + "PlaylistManager.extra.FILENAME", LIST));
    pump();
  }

  /**
   * Collects the children of the RecyclerView's first child, so only laid-out rows are returned.
   */
  List<View> rows() {
    ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(0);
    List<View> list = new ArrayList<>();
    for (int i = 0; i < rows.getChildCount(); i++) list.add(rows.getChildAt(i));
    return list;
  }

  /**
   * Joins row titles, each followed by '|', as in "G4 tone|B4 tone|".
   */
  String titles() {
    StringBuilder b = new StringBuilder();
    for (View row : rows()) b.append(((TextView) row.findViewById(R.id.title)).getText()).append('|');
    return b.toString();
  }

  String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Only VISIBLE counts; INVISIBLE and GONE both give false.
   */
  boolean shown(int id) {
    return activity.findViewById(id).getVisibility() == View.VISIBLE;
  }

  void click(int id) throws Exception {
    activity.findViewById(id).performClick();
    pump();
  }

  /** Long-presses a row: the context menu the screen builds, with its item titles. */
  ContextMenuBuilder menu(int row) {
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    rows().get(row).createContextMenu(menu);
    return menu;
  }

  /**
   * Titles joined with '|' before and after each, so a contains check such as "|Play again|Delete
   * the downloaded file|" proves those items are adjacent and in that order.
   */
  String items(Menu menu) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < menu.size(); i++) b.append(menu.getItem(i).getTitle()).append('|');
    return b.toString();
  }

  /**
   * Matches the exact title, requires the screen to report the item handled, then pumps; if no
   * item matches, the error lists the titles that were offered.
   */
  void choose(int row, String title) throws Exception {
    Menu menu = menu(row);
    for (int i = 0; i < menu.size(); i++) {
      if (title.equals(menu.getItem(i).getTitle().toString())) {
        assertTrue(activity.onContextItemSelected(menu.getItem(i)));
        pump();
        return;
      }
    }
    throw new AssertionError(title + " not in " + items(menu));
  }

  /**
   * onPrepareOptionsMenu sets the check marks, so it runs before any item is read.
   */
  Menu optionsMenu() {
    Menu menu = shadowOf(activity).getOptionsMenu();
    activity.onPrepareOptionsMenu(menu);
    return menu;
  }

  void option(int id) throws Exception {
    activity.onOptionsItemSelected(optionsMenu().findItem(id));
    pump();
  }

  @Test
  public void listShowsTheShippedTracksRefreshExpandsItAndTheSavedListLoadsOnTheNextStart() throws Exception {
    start(new Intent());
    // No saved list yet: the manager expands the shipped arrays (the M3U entry is out of reach here).
    assertEquals("G4 tone|B4 tone|Remote track|Live radio|", titles());
    assertEquals("One second at 392 Hz", ((TextView) rows().get(0).findViewById(R.id.description)).getText().toString());
    assertEquals("No track", text(R.id.track_title));

    // The list is saved while no screen runs; the next start shows the two saved titles instead of
    // the shipped ones.
    stop();
    saveList("tone2.wav", "Saved B4", "asset", "http://music.invalid/a.mp3", "Saved remote", "file");
    start(new Intent());
    assertEquals("Saved B4|Saved remote|", titles());

    // Refresh expands the shipped arrays again and overwrites the saved file, which no longer
    // holds the saved remote title.
    option(R.id.refresh);
    assertEquals("G4 tone|B4 tone|Remote track|Live radio|", titles());
    String saved = new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath(LIST).toPath()), "UTF-8");
    assertTrue(saved.contains("G4 tone") && !saved.contains("Saved remote"));
  }

  @Test
  public void tappingARowPlaysItAndTheControlsFollowTheService() throws Exception {
    start(new Intent());
    rows().get(0).performClick();
    pump();
    AudioService audio = service(AudioService.class);
    assertTrue(audio.isPlaying());
    assertEquals("G4 tone", text(R.id.track_title));
    assertEquals("0:30", text(R.id.time_total));
    assertTrue(shown(R.id.pause));
    assertFalse(shown(R.id.play));

    // Five and a half seconds of clock time give 0:05 and a progress of at least 5000.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
    assertEquals("0:05", text(R.id.time_current));
    SeekBar seekBar = activity.findViewById(R.id.seekbar);
    assertEquals(30000, seekBar.getMax());
    assertTrue(seekBar.getProgress() >= 5000);
    // Calls the listener as a user drag would; the service moves to 12000, shown as 0:12.
    shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 12000, true);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(12000, audio.getPosition());
    assertEquals("0:12", text(R.id.time_current));

    click(R.id.pause);
    assertTrue(audio.isPaused());
    assertTrue(shown(R.id.play));
    click(R.id.play);
    assertTrue(audio.isPlaying());
    click(R.id.next);
    assertEquals("B4 tone", text(R.id.track_title));
    click(R.id.prev);
    assertEquals("G4 tone", text(R.id.track_title));

    // The options-menu share names the track now playing.
    option(R.id.share);
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("Listening to G4 tone", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void goToCurrentTrackBringsThePlayingRowIntoView() throws Exception {
    // Sixty strings make twenty triples titled Tone 0 to Tone 19, so row 18 lies below the visible
    // part of the list.
    String[] tracks = new String[60];
    for (int i = 0; i < 60; i += 3) {
      tracks[i] = "tone1.wav";
      tracks[i + 1] = "Tone " + i / 3;
      tracks[i + 2] = "asset";
    }
    saveList(tracks);
    start(new Intent());
    option(R.id.goto_current_track);
    assertEquals("No current track", ShadowToast.getTextOfLatestToast());
    // The row view is kept, and after the scroll its new position is read from the same view.
    View row = rows().get(18), list = activity.findViewById(R.id.recycler);
    row.performClick();
    pump();
    assertTrue(list.getScrollY() == 0 && row.getTop() > list.getHeight());
    option(R.id.goto_current_track);
    assertTrue(row.getTop() >= list.getScrollY() && row.getBottom() <= list.getScrollY() + list.getHeight());
    // Only the first request, with nothing playing, showed a toast.
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void autoPlayTrackExtraPlaysThatTrack() throws Exception {
    // AutoPlayTrack 1 plays the second track, B4 tone, at launch.
    start(new Intent().putExtra("AutoPlayTrack", 1));
    assertTrue(service(AudioService.class).isPlaying());
    assertEquals("B4 tone", text(R.id.track_title));
  }

  @Test
  public void shuffleAndRepeatButtonsAndSubmenusAreRememberedAcrossARestart() throws Exception {
    start(new Intent());
    // The repeat indicator cycles off, current song, all songs: two clicks from off reach
    // repeat-all.
    click(R.id.indicator_shuffle);
    assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
    click(R.id.indicator_repeat);
    assertEquals("Repeating the current song", ShadowToast.getTextOfLatestToast());
    click(R.id.indicator_repeat);
    assertEquals("Repeating all songs", ShadowToast.getTextOfLatestToast());
    restart();
    assertTrue(optionsMenu().findItem(R.id.shuffle_mode_on).isChecked());
    assertTrue(optionsMenu().findItem(R.id.repeat_mode_all).isChecked());

    option(R.id.shuffle_mode_off);
    // After repeat-single survives the restart, one indicator click moves on to repeat-all.
    option(R.id.repeat_mode_single);
    restart();
    assertTrue(optionsMenu().findItem(R.id.shuffle_mode_off).isChecked());
    assertTrue(optionsMenu().findItem(R.id.repeat_mode_single).isChecked());
    click(R.id.indicator_repeat);
    assertEquals("Repeating all songs", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void contextMenuShowsTrackInfoAndSharesTheTrack() throws Exception {
    start(new Intent());
    choose(0, "Track info");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("G4 tone", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
    assertEquals("One second at 392 Hz", ((TextView) dialog.findViewById(R.id.description_text)).getText().toString());

    choose(1, "Share");
    Intent share = shadowOf(activity).getNextStartedActivity();
    // A row's share sends plain text that names that row's track.
    assertEquals("text/plain", share.getType());
    assertEquals("Listening to B4 tone", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void ringtoneNotificationAndAlarmGoThroughThePermissionStepsToSetRingtoneService() throws Exception {
    AppOpsManager ops = app.getSystemService(AppOpsManager.class);
    // WRITE_SETTINGS is refused before launch, so the first ringtone request must go through the
    // explanation dialog.
    shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    start(new Intent());
    choose(0, "Set as ringtone");
    // First the system settings screen, through the app's explanation.
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    pump();
    Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
    shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    // With the op now allowed, the result moves the screen on to the storage request, with request
    // code 1.
    shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_OK, null);
    // Then the storage permission.
    assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Nothing starts until storage is granted as well.
    assertEquals(null, shadowOf(app).peekNextStartedService());
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    // peek leaves the intent queued, so pump() below delivers it to SetRingtoneService.
    Intent set = shadowOf(app).peekNextStartedService();
    assertEquals(SetRingtoneService.class.getName(), set.getComponent().getClassName());
    assertEquals("G4 tone", set.<AudioItem>getParcelableExtra(P + "SetRingtoneService.AUDIO_ITEM").title);
    pump();
    assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null);

    // With both granted, the other two go straight to the service.
    choose(1, "Set as notification sound");
    // choose() pumps, so both services run before the default sounds are read.
    choose(1, "Set as alarm sound");
    assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION) != null);
    assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM) != null);
  }

  /** The address of a 4000-byte remote file served from this machine. */
  String remote(String path) throws Exception {
    // One server per test, on a free loopback port; each call adds a context for its path, and
    // registering the same path twice throws.
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.start();
    }
    server.createContext(path, ex -> {
      ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
      ex.sendResponseHeaders(200, 4000);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(new byte[4000]);
      }
    });
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  @Test
  public void aRemoteTrackOffersDownloadAndDeleteAndPlaysFromTheCache() throws Exception {
    String uri = remote("/song.mp3");
    saveList("tone1.wav", "G4 tone", "asset", uri, "Remote song", "file");
    start(new Intent());
    // The asset row has no download items; the remote row offers both, next to each other.
    assertFalse(items(menu(0)).contains("Download"));
    assertTrue(items(menu(1)).contains("|Download and play|Download for offline play|"));

    // Download and play leaves the whole 4000-byte file in the cache, and it plays from there
    // rather than streaming.
    choose(1, "Download and play");
    AudioService audio = service(AudioService.class);
    assertTrue(audio.isPlaying());
    assertFalse(audio.isStreaming());
    assertEquals("Remote song", text(R.id.track_title));
    File file = new File(service(AudioCacheService.class).getFilePath(uri));
    assertEquals(4000, file.length());
    // While the cached track plays, its menu offers playing again, deleting, pause and stop.
    assertTrue(items(menu(1)).contains("|Play again|Delete the downloaded file|Pause|Stop|"));

    // Deleting the file brings the download items back; downloading for offline play fetches it
    // again without playing.
    choose(1, "Delete the downloaded file");
    assertFalse(file.exists());
    assertTrue(items(menu(1)).contains("|Download and play|Download for offline play|"));
    choose(1, "Download for offline play");
    assertTrue(file.exists());
    choose(1, "Stop");
    assertTrue(audio.isStopped());
    // Once stopped, a cached track offers play from the cache.
    assertTrue(items(menu(1)).contains("|Play from the cache|Delete the downloaded file|"));
  }

  @Test
  public void theNextStartOffersAGoneCachedFileForDownloadAgainAndPlaysAKeptOneFromTheCache() throws Exception {
    String kept = remote("/kept.mp3"), lost = remote("/lost.mp3");
    saveList(kept, "Kept song", "file", lost, "Lost song", "file");
    start(new Intent());
    choose(0, "Download for offline play");
    choose(1, "Download for offline play");
    File lostFile = new File(service(AudioCacheService.class).getFilePath(lost));
    // The screen is stopped before the file is removed outside the app, so the next start must
    // notice that it is gone.
    stop();
    assertTrue(lostFile.delete());

    start(new Intent());
    // The missing file is offered for download again, while the kept one still plays from the
    // cache without streaming.
    assertTrue(items(menu(1)).contains("|Download and play|Download for offline play|"));
    choose(0, "Play from the cache");
    AudioService audio = service(AudioService.class);
    assertTrue(audio.isPlaying());
    assertFalse(audio.isStreaming());
  }
}
