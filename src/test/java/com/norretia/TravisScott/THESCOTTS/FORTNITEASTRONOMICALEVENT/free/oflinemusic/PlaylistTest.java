/*
 * Tests Playlist directly: shuffled and repeating advance and previous, a save and load round trip
 * through PlaylistStore, and M3U expansion against a local HTTP server. numbered builds small
 * asset playlists with chosen modes. The expansion test serves one M3U, leaves a second URL
 * unanswered, and checks which tracks replace the playlist entries.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
  /**
   * Builds n asset tracks named t0.wav to t(n-1).wav. The file names double as titles, and the
   * descriptions array is empty even though there are n tracks.
   */
  private static Playlist numbered(int n, Playlist.ShuffleMode shuffle, Playlist.RepeatMode repeat) {
    String[] files = new String[n], types = new String[n];
    for (int i = 0; i < n; i++) {
      files[i] = "t" + i + ".wav";
      types[i] = "asset";
    }
    Playlist.PlaylistBuilder builder = new Playlist.PlaylistBuilder("owner", "owner/playlist_0");
    builder.shuffleMode = shuffle;
    builder.repeatMode = repeat;
    return builder.addTracks(files, files, new String[0], types).build();
  }

  @Test
  public void shuffledAdvanceVisitsEveryTrackOnceThenStopsOrWrapsByRepeatMode() {
    Playlist playlist = numbered(8, Playlist.ShuffleMode.SHUFFLE, Playlist.RepeatMode.OFF);
    // Steps back until previous returns false, reaching the start of the play order before the
    // walk begins.
    while (playlist.previous()) { }
    Set<Integer> seen = new HashSet<>();
    do {
      // add returns false for an index already seen, so the assertion fails if any track comes up
      // twice before advance stops.
      assertTrue(seen.add(playlist.getCurrentIndex()));
    } while (playlist.advance(Playlist.AdvanceReason.COMPLETED));
    assertEquals(8, seen.size());
    int last = playlist.getCurrentIndex();
    // With repeat OFF, advancing from the last track returns false and leaves the index where it
    // was.
    assertFalse(playlist.advance(Playlist.AdvanceReason.MANUAL));
    assertEquals(last, playlist.getCurrentIndex());
    playlist.repeatMode = Playlist.RepeatMode.ALL_TRACKS;
    // Switching to ALL_TRACKS lets advance wrap to a new pass, and previous from there returns to
    // the last track of the pass that just ended.
    assertTrue(playlist.advance(Playlist.AdvanceReason.COMPLETED));
    assertTrue(playlist.previous());
    assertEquals(last, playlist.getCurrentIndex());
  }

  @Test
  public void repeatOneReplaysOnCompletionButManualNextMoves() {
    Playlist playlist = numbered(3, Playlist.ShuffleMode.SEQUENTIAL, Playlist.RepeatMode.ONE_TRACK);
    playlist.setCurrentIndex(2);
    // ONE_TRACK replays on completion, so index 2 stays 2. A manual next from the last track
    // returns false because this mode does not wrap.
    assertTrue(playlist.advance(Playlist.AdvanceReason.COMPLETED));
    assertEquals(2, playlist.getCurrentIndex());
    assertFalse(playlist.advance(Playlist.AdvanceReason.MANUAL));
    playlist.setCurrentIndex(0);
    // From index 0, previous returns false, while a manual next moves to index 1.
    assertFalse(playlist.previous());
    assertTrue(playlist.advance(Playlist.AdvanceReason.MANUAL));
    assertEquals(1, playlist.getCurrentIndex());
  }

  @Test
  public void storeRoundTripKeepsTracksModesIndexAndOrder() throws Exception {
    Playlist playlist = numbered(5, Playlist.ShuffleMode.SHUFFLE, Playlist.RepeatMode.ALL_TRACKS);
    playlist.getItem(1).artist = "Artist";
    playlist.setCurrentIndex(3);
    new Playlist.PlaylistStore(playlist).save(RuntimeEnvironment.getApplication(), "p.json");
    Playlist.PlaylistStore store = new Playlist.PlaylistStore();
    store.load(RuntimeEnvironment.getApplication(), "p.json");
    Playlist copy = store.getPlaylist(RuntimeEnvironment.getApplication());
    // The copy must have the same tracks and the same shuffled order, not just the same set of
    // tracks.
    assertTrue(copy.isSamePlaylist(playlist) && copy.hasSameOrder(playlist));
    assertEquals("owner/playlist_0", copy.folder);
    assertEquals(3, copy.getCurrentIndex());
    assertEquals(Playlist.RepeatMode.ALL_TRACKS, copy.repeatMode);
    assertEquals("Artist", copy.getItem(1).artist);
    assertTrue(AudioItem.areSame(playlist.getItem(4), copy.getItem(4)));
  }

  @Test
  public void expandingReplacesAPlaylistEntryByTheTracksItsM3uLists() throws Exception {
    // Port 0 asks the system for any free port on loopback, and backlog 0 uses the system default.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/list.m3u", exchange -> {
      // Two entries: a 120-second track with a relative file, and a track of duration -1 whose
      // location is an absolute http URL.
      byte[] body = "#EXTM3U\n#EXTINF:120,Song\nsong.mp3\n#EXTINF:-1,Radio\nhttp://radio.invalid/live\n".getBytes("UTF-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    });
    server.start();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      // Three entries: one asset and two M3U entries, the second pointing at a path the server
      // does not serve.
      Playlist playlist = new Playlist.PlaylistBuilder("owner", "key").addTracks(
          new String[] {"a.wav", base + "/list.m3u", base + "/missing.m3u"}, new String[] {"A", "L", "M"},
          new String[] {"", "", ""}, new String[] {"asset", "playlist", "playlist"}).build();
      // Trace: index 0 is a.wav, index 1 is song.mp3 resolved against the M3U's URL, and index 2
      // is the stream. The unanswered M3U adds nothing, so the size is 3.
      assertEquals(3, playlist.size());
      assertEquals(base + "/song.mp3", playlist.getUri(1));
      assertEquals("Song", playlist.getItem(1).title);
      assertTrue(playlist.getItem(1).isCacheable());
      assertEquals(PlaybackType.STREAM, playlist.getItem(2).type);
    } finally {
      // Stops the server with no delay, and the finally block makes it stop even if an assertion
      // fails.
      server.stop(0);
    }
    // isExpandable is expected to be false for the first player's arrays and true for the
    // d215c81c78 player's arrays.
    assertFalse(Playlist.isExpandable(RuntimeEnvironment.getApplication(),
        R.array.Audioplayer_1617893177_ccbde0d4dd_track_types, R.array.Audioplayer_1617893177_ccbde0d4dd_track_files));
    assertTrue(Playlist.isExpandable(RuntimeEnvironment.getApplication(),
        R.array.Audioplayer_1617893178_d215c81c78_track_types, R.array.Audioplayer_1617893178_d215c81c78_track_files));
  }
}
