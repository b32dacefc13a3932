/*
 * Three AsyncTasks are checked here. MetadataTask fetches a stream's status page over HTTP and
 * reports StreamInfo or an error code. NetworkLoadTask and AssetLoadTask read tags through
 * MediaMetadataRetriever, whose Robolectric shadow is seeded per data source. A loopback
 * HttpServer serves the page, and the volatile status and page fields let a test change its answer
 * mid-test. run() executes a task, waits for its background work, then idles the main looper so
 * results reach the got list in order.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TrackInfoTest {
  private HttpServer server;
  private String base;
  private final List<Object> got = new ArrayList<>();
  /**
   * Records a StreamInfo on success, or "uri code" as a string on error, so one list shows both
   * the order and the kind of each outcome.
   */
  private final MetadataTask.ResultListener streamListener = new MetadataTask.ResultListener() {
    @Override public void onResult(StreamInfo info) { got.add(info); }
    @Override public void onError(String uri, int code) { got.add(uri + " " + code); }
  };

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port, which is read back below into base.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // The only context serving the status page. The stream URIs the tests pass have other paths,
    // so the tests rely on the task fetching /7.html from the stream's host.
    serve("/7.html", null);
    // A fixed body whatever page holds. The tags come from the seeded shadow retriever, not from
    // these bytes.
    serve("/tone.mp3", "ID3 not really audio");
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /**
   * Volatile because the handler reads these fields on the server's thread while the test thread
   * changes them.
   */
  private volatile int status = 200;
  /**
   * Fields in order: 12 current, 1 online, 40 peak, 100 max, 9 unique, 128 bitrate, then the name.
   * The name keeps its own comma ("Band - Song, Live"), so the seventh field takes the rest of the
   * line.
   */
  private volatile String page = "<html><body>12,1,40,100,9,128,Band - Song, Live</body></html>";

  private void serve(String path, String body) {
    server.createContext(path, x -> {
      // A null body means the page is read at request time, so a change to page affects every
      // later request.
      byte[] bytes = (body != null ? body : page).getBytes("UTF-8");
      // The status goes out with a body even when it is 404.
      x.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = x.getResponseBody()) { out.write(bytes); }
    });
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  /**
   * get() blocks until doInBackground ends. onPostExecute is only posted to the paused main
   * looper, so without the idle got would stay empty.
   */
  private <P, R> void run(AsyncTask<P, ?, R> task, P... params) throws Exception {
    task.execute(params).get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void metadataTaskParsesTheStatusPage() throws Exception {
    run(new MetadataTask(streamListener), base + "/ok/;stream.mp3");
    StreamInfo info = (StreamInfo) got.get(0);
    assertEquals(1, info.online);
    assertEquals(12, info.currentListeners);
    assertEquals(9, info.uniqueListeners);
    assertEquals(40, info.peakListeners);
    assertEquals(100, info.maxListeners);
    assertEquals(128, info.bitrate);
    assertEquals("Band - Song, Live", info.getStreamName());
  }

  @Test
  public void metadataTaskReportsABadPageAMissingPageAndADeadServerWithTheStreamUri() throws Exception {
    page = "<html><body>It works!</body></html>";
    run(new MetadataTask(streamListener), base + "/bad/");
    // Stays 404 for the rest of this test. That no longer matters once the server is stopped
    // below.
    status = 404;
    run(new MetadataTask(streamListener), base + "/nothing/");
    int deadPort = server.getAddress().getPort();
    // Stopping frees the port, so the third request finds nothing listening and must report -2.
    server.stop(0);
    run(new MetadataTask(streamListener), "http://127.0.0.1:" + deadPort + "/");
    assertEquals(List.of(base + "/bad/ -1", base + "/nothing/ -3", "http://127.0.0.1:" + deadPort + "/ -2"), got);
  }

  @Test
  public void networkLoadTaskDeliversTheTagsOrTheEmptyInfo() throws Exception {
    String url = base + "/tone.mp3";
    // The shadow matches on the data source, so it must equal the one the task sets: this URL with
    // an empty header map.
    DataSource source = DataSource.toDataSource(url, new HashMap<>());
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "Tone");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Band");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_YEAR, "2020");
    // The shadow throws for this source, and the task must then deliver the empty info.
    ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(base + "/gone.mp3", new HashMap<>()), new IllegalArgumentException());
    run(new NetworkLoadTask(got::add), url);
    run(new NetworkLoadTask(got::add), base + "/gone.mp3");
    TrackInfo info = (TrackInfo) got.get(0);
    assertEquals("Tone", info.title);
    // ARTIST is not seeded here, so artist takes ALBUMARTIST ("Band"). In the asset test ARTIST
    // "Singer" wins over the same ALBUMARTIST.
    assertEquals("Band", info.artist);
    assertEquals("2020", info.year);
    // A tag the source lacks stays null rather than becoming an empty string.
    assertNull(info.album);
    // assertSame: every failure delivers the one shared empty instance.
    assertSame(TrackInfo.empty(), got.get(1));
  }

  @Test
  public void assetLoadTaskDeliversTheTagsOfTheDescribedRangeOrTheEmptyInfo() throws Exception {
    File file = File.createTempFile("tone", ".mp3");
    try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[64]); }
    // A 64-byte file described from offset 16 for 32 bytes. The seeded data source uses the same
    // descriptor, offset and length, so the task must read exactly this range.
    AssetFileDescriptor afd = new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 16, 32);
    DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), 16, 32);
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Singer");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Band");
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_GENRE, "Pop");
    run(new AssetLoadTask(got::add), afd);
    // A null descriptor must still deliver the empty info instead of failing.
    run(new AssetLoadTask(got::add), (AssetFileDescriptor) null);
    TrackInfo info = (TrackInfo) got.get(0);
    assertEquals("Singer", info.artist);
    assertEquals("Pop", info.genre);
    assertSame(TrackInfo.empty(), got.get(1));
  }

  @Test
  public void cancelStopsDelivery() throws Exception {
    MetadataTask stream = new MetadataTask(streamListener);
    NetworkLoadTask remote = new NetworkLoadTask(got::add);
    // Both background runs finish here, but their results stay queued on the paused main looper.
    stream.execute(base + "/ok/").get();
    remote.execute(base + "/tone.mp3").get();
    // AsyncTask checks isCancelled when it finishes and then calls onCancelled instead of
    // onPostExecute. Cancelling after the work is done still stops delivery once the looper idles.
    stream.cancel(true);
    remote.cancel(true);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(), got);
  }
}
