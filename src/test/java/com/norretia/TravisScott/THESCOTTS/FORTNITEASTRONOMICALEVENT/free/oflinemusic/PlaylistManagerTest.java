/*
 * Runs each of the four PlaylistManager services through LOAD, EXPAND, SAVE and CANCEL intents.
 * After each command it checks three things: the local broadcasts the service sent, the STATUS it
 * wrote to its shared preferences, and the static playlist it now holds. manager(m) registers a
 * receiver that collects broadcasts into got and then creates the service. send delivers one
 * command and drains every looper, and last and at turn a collected broadcast into a short string.
 * current and setCurrent reach each service's static playlist; index 0 uses a different accessor
 * name from the other three.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The four PlaylistManager services, each started by its own intents as its player sends them. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
  /**
   * Package name used to build every action, broadcast, extra, preference and class name in this
   * test.
   */
  static final String P = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic";
  static final String X = P + ".PlaylistManager.extra.";
  /**
   * The index m used throughout selects the service in this order; current and setCurrent depend
   * on it.
   */
  static final String[] IDS = {"Audioplayer_1617893177_ccbde0d4dd", "Audioplayer_1617893178_46bc96b61a",
      "Audioplayer_1617893178_d215c81c78", "Audioplayer_1617893177_fc0798564d"};
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Every broadcast received since the last manager call. Each manager call clears it, so indices
   * count from that service's first reply.
   */
  private final List<Intent> got = new ArrayList<>();

  private static Playlist current(int m) {
    return m == 0 ? Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.getLoadedPlaylist()
        : m == 1 ? Audioplayer_1617893178_46bc96b61a_PlaylistManager.getCurrentPlaylist()
        : m == 2 ? Audioplayer_1617893178_d215c81c78_PlaylistManager.getCurrentPlaylist()
        : Audioplayer_1617893177_fc0798564d_PlaylistManager.getCurrentPlaylist();
  }

  private static void setCurrent(int m, Playlist p) {
    if (m == 0) Audioplayer_1617893177_ccbde0d4dd_PlaylistManager.setLoadedPlaylist(p);
    else if (m == 1) Audioplayer_1617893178_46bc96b61a_PlaylistManager.setCurrentPlaylist(p);
    else if (m == 2) Audioplayer_1617893178_d215c81c78_PlaylistManager.setCurrentPlaylist(p);
    else Audioplayer_1617893177_fc0798564d_PlaylistManager.setCurrentPlaylist(p);
  }

  /**
   * Creates the service but does not start it, so commands arrive only through send or
   * startCommand.
   */
  @SuppressWarnings("unchecked")
  private ServiceController<? extends Service> manager(int m) throws Exception {
    got.clear();
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) { got.add(intent); }
    };
    // Accepts the five broadcast names of service m. CATEGORY_DEFAULT is added because every
    // category on an intent must also be in the filter for the intent to match.
    IntentFilter filter = new IntentFilter();
    for (String b : new String[] {"PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED", "PLAYLIST_EXPANDED", "PLAYLIST_SAVED", "ERROR"}) {
      filter.addAction(P + "." + IDS[m] + ".PlaylistManager.broadcast." + b);
    }
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    Class<? extends Service> type = (Class<? extends Service>) Class.forName(P + "." + IDS[m] + "_PlaylistManager");
    return Robolectric.buildService(type).create();
  }

  private Intent action(int m, String action) throws Exception {
    return new Intent(P + "." + IDS[m] + ".PlaylistManager.action." + action, null, app,
        Class.forName(P + "." + IDS[m] + "_PlaylistManager"));
  }

  /**
   * Two passes over all loopers, so work that one looper hands to another during the first pass
   * also runs before the assertions.
   */
  static void idle() {
    for (int i = 0; i < 2; i++) {
      for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
    }
  }

  private void send(ServiceController<? extends Service> c, Intent intent) {
    // Delivers the intent as a start command with flags 0 and start id 1.
    c.withIntent(intent).startCommand(0, 1);
    idle();
  }

  /**
   * Reads the STATUS value from the preferences file that belongs to service m, opened in private
   * mode (0). It returns null if the value was never written.
   */
  private String status(int m) {
    return app.getSharedPreferences(P + "." + IDS[m] + ".PlaylistManager", 0).getString("STATUS", null);
  }

  /** The last broadcast's name and the extras a player reads from it. */
  private String last(int m) {
    return at(m, got.size() - 1);
  }

  /**
   * Renders a broadcast as its short name, STATUS, FILENAME and PLAYLIST_ID, separated by spaces,
   * with a missing extra shown as "null". Example: "PLAYLIST_NOT_LOADED NOT_FOUND none.json null".
   */
  private String at(int m, int k) {
    Intent i = got.get(k);
    return i.getAction().replace(P + "." + IDS[m] + ".PlaylistManager.broadcast.", "")
        + " " + i.getStringExtra(X + "STATUS") + " " + i.getStringExtra(X + "FILENAME") + " " + i.getStringExtra(X + "PLAYLIST_ID");
  }

  /**
   * A playlist with an id and a key but no tracks. EXPAND later fills its tracks from resource
   * arrays.
   */
  static Playlist template(String owner, String key) {
    Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(RuntimeEnvironment.getApplication());
    builder.key = key;
    builder.id = owner;
    return builder.build();
  }

  /**
   * Two tracks from the first player's resource arrays. The tests expect the second track to have
   * the title "C#5 tone" and the file tone2.wav.
   */
  static Playlist tones() {
    Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder(P + ".Audioplayer_1617893177_ccbde0d4dd", "Audioplayer_1617893177_ccbde0d4dd/playlist_0");
    return builder.addResources(RuntimeEnvironment.getApplication(), R.array.Audioplayer_1617893177_ccbde0d4dd_track_files,
        R.array.Audioplayer_1617893177_ccbde0d4dd_track_titles, R.array.Audioplayer_1617893177_ccbde0d4dd_track_descriptions,
        R.array.Audioplayer_1617893177_ccbde0d4dd_track_types).build();
  }

  /**
   * Saves the playlist as JSON with a timestamp the caller picks, so the tests control how old the
   * file looks to LOAD.
   */
  private void write(String file, Playlist playlist, long timestamp) throws Exception {
    try (OutputStream out = app.openFileOutput(file, 0)) {
      out.write(playlist.toJson(timestamp).toString().getBytes("UTF-8"));
    }
  }

  private Intent load(int m, String file, long maxAge) throws Exception {
    return action(m, "LOAD").putExtra(X + "FILENAME", file).putExtra(X + "MAX_AGE_MILLISECS", maxAge);
  }

  @Test
  public void loadTakesAFreshSavedPlaylistAndReportsStaleOrMissingOnes() throws Exception {
    for (int m = 0; m < 4; m++) {
      ServiceController<? extends Service> c = manager(m);
      setCurrent(m, null);
      // 86400000 ms is one day. A file that does not exist is reported as NOT_FOUND, and that is
      // also what gets stored as STATUS.
      send(c, load(m, "none.json", 86400000L));
      assertEquals(IDS[m], "PLAYLIST_NOT_LOADED NOT_FOUND none.json null", last(m));
      assertEquals("NOT_FOUND", status(m));

      // The file is stamped two days back, which is older than the one-day limit. It is reported
      // as STALE, and no playlist is installed.
      write("old.json", tones(), System.currentTimeMillis() - 2 * 86400000L);
      send(c, load(m, "old.json", 86400000L));
      assertEquals(IDS[m], "PLAYLIST_NOT_LOADED STALE old.json null", last(m));
      assertNull(current(m));

      // createLoadIntent's max age 0 takes a saved playlist however old it is
      Intent loadAny = (Intent) Class.forName(P + "." + IDS[m] + "_PlaylistManager")
          .getDeclaredMethod("createLoadIntent", Context.class, String.class).invoke(null, app, "old.json");
      send(c, loadAny);
      // The broadcast carries the id that tones() built the playlist with, not the service's own
      // name.
      assertEquals(IDS[m], "PLAYLIST_LOADED null old.json " + P + ".Audioplayer_1617893177_ccbde0d4dd", last(m));
      assertEquals("FRESH", status(m));
      assertEquals("C#5 tone", current(m).getItem(1).title);
      assertEquals("tone2.wav", current(m).getUri(1));
    }
  }

  @Test
  public void expandBuildsFromTheArraysOnTheTemplateAndSavesAfter() throws Exception {
    // Every media source now reports a 1000 ms duration with no preparation delay, so the
    // AudioService can take the expanded playlist without real audio.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ServiceController<AudioService> player = Robolectric.buildService(AudioService.class).create();
    AudioService audio = player.get();
    for (int m = 0; m < 4; m++) {
      ServiceController<? extends Service> c = manager(m);
      setCurrent(m, null);
      send(c, action(m, "EXPAND"));
      // EXPAND with no current playlist fails with ERROR_EXPANDING.
      assertEquals(IDS[m], "ERROR ERROR_EXPANDING null null", last(m));

      setCurrent(m, template("owner" + m, "Audioplayer_1617893177_ccbde0d4dd/playlist_0"));
      // a play that waits for this playlist starts on the expanded one
      audio.onStartCommand(new Intent(P + ".audio.action.PLAY").putExtra(P + ".extra.PLAYLIST_ID", "owner" + m)
          .putExtra(P + ".extra.PLAYLIST_LOAD_INTENT", PendingIntent.getService(app, 0, action(m, "EXPAND"), PendingIntent.FLAG_IMMUTABLE)), 0, 1);
      send(c, action(m, "EXPAND").putExtra(X + "FILES_RES_ID", R.array.Audioplayer_1617893177_ccbde0d4dd_track_files)
          .putExtra(X + "TITLES_RES_ID", R.array.Audioplayer_1617893177_ccbde0d4dd_track_titles)
          .putExtra(X + "DESCRIPTIONS_RES_ID", R.array.Audioplayer_1617893177_ccbde0d4dd_track_descriptions)
          .putExtra(X + "TRACK_TYPES_RES_ID", R.array.Audioplayer_1617893177_ccbde0d4dd_track_types)
          .putExtra(X + "FILENAME", "e.json").putExtra(X + "SAVE_AFTER_EXPANDING", true));
      // Trace: got[0] is the earlier ERROR, got[1] is PLAYLIST_EXPANDED and got[2] is
      // PLAYLIST_SAVED, because SAVE_AFTER_EXPANDING saves to e.json straight after expanding.
      assertEquals(3, got.size());
      assertEquals(IDS[m], "PLAYLIST_EXPANDED null null owner" + m, at(m, 1));
      assertEquals("PLAYLIST_SAVED null e.json null", last(m));
      assertEquals("SAVED", status(m));
      assertEquals(2, current(m).size());
      // The expanded playlist keeps the template's key as its folder and gets its two tracks from
      // the arrays.
      assertEquals("Audioplayer_1617893177_ccbde0d4dd/playlist_0", current(m).folder);
      assertEquals(IDS[m], current(m), audio.getPlaylist());

      setCurrent(m, null);
      // A max age of 0 accepts the file however old it is. The reloaded playlist keeps the
      // template's owner id and the descriptions from the arrays.
      send(c, load(m, "e.json", 0));
      assertEquals("owner" + m, current(m).id);
      assertEquals("One second at 440 Hz", current(m).getItem(0).description);
    }
    player.destroy();
  }

  @Test
  public void saveWritesTheCurrentPlaylistOrReportsTheError() throws Exception {
    for (int m = 0; m < 4; m++) {
      ServiceController<? extends Service> c = manager(m);
      setCurrent(m, tones());
      send(c, action(m, "SAVE").putExtra(X + "FILENAME", "s" + m + ".json"));
      assertEquals(IDS[m], "PLAYLIST_SAVED null s" + m + ".json null", last(m));
      assertEquals("SAVED", status(m));
      // Reads the file back with a separate PlaylistStore to prove the save wrote both tracks.
      Playlist.PlaylistStore store = new Playlist.PlaylistStore();
      store.load(app, "s" + m + ".json");
      assertEquals(2, store.getPlaylist(app).size());

      // An empty file name makes the save fail. The FILENAME extra is empty, which is why the
      // expected string has two spaces in a row.
      send(c, action(m, "SAVE").putExtra(X + "FILENAME", ""));
      assertEquals(IDS[m], "ERROR ERROR_SAVING  null", last(m));
      assertEquals("ERROR_SAVING", status(m));
    }
  }

  @Test
  public void cancelStopsTheQueuedLoadAndAFreshServiceLoadsAgain() throws Exception {
    for (int m = 0; m < 4; m++) {
      ServiceController<? extends Service> c = manager(m);
      write("c.json", tones(), System.currentTimeMillis());
      // The load is queued without draining the loopers, so the CANCEL that follows is handled
      // before the load runs.
      c.withIntent(load(m, "c.json", 0)).startCommand(0, 1);
      send(c, action(m, "CANCEL"));
      assertEquals(IDS[m], "ERROR CANCELLED_LOADING c.json null", last(m));
      assertEquals("CANCELLED_LOADING", status(m));
      // A new manager call creates a fresh service and clears got. That service loads the same
      // file normally and reports FRESH.
      send(manager(m), load(m, "c.json", 0));
      assertEquals(IDS[m], "PLAYLIST_LOADED null c.json " + tones().id, last(m));
      assertEquals("FRESH", status(m));
    }
  }
}
