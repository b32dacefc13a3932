/*
 * Robolectric tests that drive AudioCacheService through start intents against a loopback
 * HttpServer. The server has three endpoints: a 3000-byte audio body, an HTML page, and a slow
 * audio stream that blocks on a latch. A receiver records every cache, downloader and updater
 * broadcast in heard. pump stands in for the system by delivering each service the app started, so
 * tests can assert on broadcasts, files on disk and map state. The last test subclasses
 * AudioCacheUpdater to stop it in the middle of a save.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives AudioCacheService by its intents; the test plays the system that runs started services. */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
  static final String P = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.";
  /**
   * Static, so each test in the run gets a new map file name.
   */
  static int names;
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * Holds one instance per service class, created on its first intent, so later intents reach the
   * same object, as they would with the system.
   */
  final Map<Class<?>, Service> running = new HashMap<>();
  final List<Intent> heard = new ArrayList<>();
  /**
   * Counted down once the slow endpoint has sent its first kilobyte, meaning the download is under
   * way.
   */
  final CountDownLatch requested = new CountDownLatch(1);
  /**
   * Holds the slow endpoint open until the test or tearDown releases it.
   */
  final CountDownLatch release = new CountDownLatch(1);
  HttpServer server;
  ServiceController<AudioCacheService> controller;
  AudioCacheService cache;
  String name;
  int startId;

  @Before
  public void setUp() throws IOException {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // AsyncTasks run inline on the calling thread, so their work is done when execute returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // Port 0 lets the system pick a free port, and url reads it back.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/t.mp3", ex -> reply(ex, "audio/mpeg", 3000));
    server.createContext("/page.mp3", ex -> reply(ex, "text/html; charset=utf-8", 100));
    // A length of 0 in sendResponseHeaders means chunked transfer with no declared size. The 4 MiB
    // written after release keep the transfer going until the downloader hangs up.
    server.createContext("/slow.mp3", ex -> {
      ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
      ex.sendResponseHeaders(200, 0);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(new byte[1024]);
        out.flush();
        requested.countDown();
        release.await(10, TimeUnit.SECONDS);
        for (int i = 0; i < 64; i++) out.write(new byte[65536]);
      } catch (IOException | InterruptedException e) {
        // the downloader hung up
      }
    });
    server.start();
    IntentFilter filter = new IntentFilter(P + "FileDownloader.broadcast.PROGRESS");
    for (String a : "DOWNLOADING DOWNLOADED ALREADY_IN_CACHE ERROR DELETED SAVED LOADED".split(" "))
      filter.addAction(P + "AudioCache.broadcast." + a);
    filter.addAction(P + "AudioCacheUpdater.broadcast.CANCELLED");
    // LocalBroadcastManager rejects an intent that has a category the filter lacks, so listing
    // DEFAULT also accepts broadcasts that carry it.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        heard.add(intent);
      }
    }, filter);
    // Names run "test1_cache.dat", "test2_cache.dat" and so on, so no test reads a map saved by an
    // earlier one.
    name = "test" + (++names) + "_cache.dat";
    startCache();
  }

  @After
  public void tearDown() {
    // The latch is released before stopping, so a slow handler still blocked in await returns at
    // once.
    release.countDown();
    server.stop(0);
  }

  static void reply(HttpExchange ex, String type, int size) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(200, size);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(new byte[size]);
    }
  }

  void startCache() {
    controller = Robolectric.buildService(AudioCacheService.class).create();
    cache = controller.get();
  }

  String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  void send(String action, String uri) {
    controller.withIntent(new Intent(P + "AudioCache.action." + action)
        .putExtra(P + "extra.FROM_URI", uri)).startCommand(0, ++startId);
  }

  /**
   * Runs queued work on every looper, the main one last, so posted work and broadcasts are
   * delivered.
   */
  void idle() {
    for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs every service the app started, in order, until none is left. */
  void pump() throws Exception {
    // Forty rounds bound a chain of services that keep starting each other.
    for (int n = 0; n < 40; n++) {
      idle();
      // Pops the next intent the app passed to startService. Null means every start has been
      // delivered.
      Intent next = shadowOf(app).getNextStartedService();
      if (next == null) return;
      deliver(next);
    }
  }

  void deliver(Intent intent) throws Exception {
    // The intent's component names the service class to build or reuse.
    Class<? extends Service> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
    Service service = running.get(type);
    if (service == null) running.put(type, service = Robolectric.buildService(type).create().get());
    service.onStartCommand(intent, 0, ++startId);
  }

  Intent last(String action) {
    Intent found = null;
    // Keeps the last match, so the newest broadcast wins. Returns null when none was heard.
    for (Intent i : heard) if (i.getAction().endsWith(action)) found = i;
    return found;
  }

  @Test
  public void downloadFetchesIntoTheCacheDirSavesTheMapAndASecondRequestIsAlreadyInCache()
      throws Exception {
    cache.switchTo(name);
    pump();
    String uri = url("/t.mp3");
    send("DOWNLOAD", uri);
    pump();
    // The path announced when the download started must be the finished file's path.
    String path = last(".DOWNLOADING").getStringExtra(P + "extra.TO_PATH");
    // The final progress count equals the whole 3000-byte body.
    assertEquals(3000, last("FileDownloader.broadcast.PROGRESS").getLongExtra(P + "extra.PROGRESS_BYTES", 0));
    assertEquals(path, last(".DOWNLOADED").getStringExtra(P + "extra.TO_PATH"));
    assertEquals(cache.getCacheDirectory(), new File(path).getParent());
    assertEquals(3000, new File(path).length());
    assertTrue(cache.isCached(uri));
    assertEquals(CacheItem.CacheItemStatus.DOWNLOADED, cache.getItem(uri).status);
    assertEquals(name, last(".SAVED").getStringExtra(P + "extra.FILENAME"));
    assertTrue(app.getFileStreamPath(name).exists());
    assertTrue(shadowOf(cache).isForegroundStopped());

    heard.clear();
    send("DOWNLOAD", uri);
    pump();
    assertEquals(path, last(".ALREADY_IN_CACHE").getStringExtra(P + "extra.TO_PATH"));
    // A cached URI yields one ALREADY_IN_CACHE broadcast and no new download or save.
    assertEquals(1, heard.size());
    assertTrue(shadowOf(cache).isForegroundStopped());
  }

  @Test
  public void htmlAnswerAndDeadServerEndInErrorWithTheMessage() throws Exception {
    String page = url("/page.mp3");
    send("DOWNLOAD", page);
    pump();
    Intent error = last(".ERROR");
    assertEquals(page, error.getStringExtra(P + "extra.FILE"));
    // The message names the page's content type, so an HTML answer is refused as audio.
    assertTrue(error.getStringExtra(P + "extra.ERROR_MESSAGE").contains("text/html"));
    assertEquals(CacheItem.CacheItemStatus.ERROR, cache.getItem(page).status);
    assertFalse(new File(cache.getFilePath(page)).exists());

    int port;
    // Binding and then closing a socket gives a port that nothing listens on, so the connection is
    // refused.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = socket.getLocalPort();
    }
    String dead = "http://127.0.0.1:" + port + "/t.mp3";
    send("DOWNLOAD", dead);
    pump();
    error = last(".ERROR");
    assertEquals(dead, error.getStringExtra(P + "extra.FILE"));
    assertFalse(error.getStringExtra(P + "extra.ERROR_MESSAGE").isEmpty());
    assertTrue(shadowOf(cache).isForegroundStopped());
  }

  @Test
  public void cancelStopsARunningDownload() throws Exception {
    String uri = url("/slow.mp3");
    send("DOWNLOAD", uri);
    // Only the first started service is delivered, so the test can wait on requested before
    // cancelling.
    deliver(shadowOf(app).getNextStartedService());
    assertTrue(requested.await(10, TimeUnit.SECONDS));
    // The cancel lands while the server still holds the response open.
    cache.cancelDownload(uri);
    deliver(shadowOf(app).getNextStartedService());
    // Lets the server go on writing, so the download loop can see the cancel and stop.
    release.countDown();
    pump();
    assertEquals(CacheItem.CacheItemStatus.CANCELLED, cache.getItem(uri).status);
    assertFalse(new File(cache.getFilePath(uri)).exists());
    assertTrue(shadowOf(cache).isForegroundStopped());

    // The downloader that took the cancel still serves the next request.
    String next = url("/t.mp3");
    send("DOWNLOAD", next);
    pump();
    assertTrue(cache.isCached(next));
  }

  @Test
  public void mapLoadsBackFromItsFileAndDeleteRemovesTheFile() throws Exception {
    cache.switchTo(name);
    pump();
    String uri = url("/t.mp3");
    send("DOWNLOAD", uri);
    pump();
    String path = cache.getFilePath(uri);
    // Destroying the service and clearing the map registered under name forces the new instance to
    // load the map from its saved file.
    controller.destroy();
    AudioCacheService.putCache(name, null);

    startCache();
    cache.switchTo(name);
    pump();
    assertEquals(name, last(".LOADED").getStringExtra(P + "extra.FILENAME"));
    assertTrue(cache.isCached(uri));
    assertEquals(path, cache.getFilePath(uri));

    send("DELETE", uri);
    pump();
    assertEquals(path, last(".DELETED").getStringExtra(P + "extra.TO_PATH"));
    assertFalse(new File(path).exists());
    assertFalse(cache.isCached(uri));
  }

  @Test
  public void updaterRecordsADownloadInAMapThatIsNotCurrent() throws Exception {
    cache.switchTo(name);
    pump();
    String uri = url("/t.mp3");
    // The map is switched before pump runs, so the download completes while another map is
    // current.
    send("DOWNLOAD", uri);
    cache.switchTo("other_" + name);
    pump();
    assertEquals(uri, last(".DOWNLOADED").getStringExtra(P + "extra.FROM_URI"));
    // The current map has no entry, yet loading name's file directly shows that the updater
    // recorded the download there.
    assertFalse(cache.contains(uri));
    AudioCacheMap saved = new AudioCacheMap();
    saved.load(app, name, new CacheTask());
    assertTrue(saved.isCached(uri));
    assertEquals(CacheItem.CacheItemStatus.DOWNLOADED, saved.getStatus(uri));
    assertTrue(new File(saved.getFilePath(uri)).exists());
  }

  /** The system stops the updater (a CANCEL, then onDestroy) while its save writes the file. */
  public static class StoppedWhileSaving extends AudioCacheUpdater {
    @Override
    public FileOutputStream openFileOutput(String file, int mode) throws FileNotFoundException {
      onStartCommand(new Intent(P + "AudioCacheUpdater.action.CANCEL"), 0, 2);
      onDestroy();
      return super.openFileOutput(file, mode);
    }
  }

  @Test
  public void updaterReportsTheCancelThatStopsItWhileItSaves() {
    // onHandleIntent is called directly on the test thread, bypassing the IntentService queue.
    AudioCacheUpdater updater = Robolectric.buildService(StoppedWhileSaving.class).create().get();
    updater.onHandleIntent(new Intent(P + "AudioCacheUpdater.action.SET_DOWNLOADED")
        .putExtra(P + "extra.AUDIO_CACHE_FILENAME", name).putExtra(P + "extra.KEY", url("/t.mp3"))
        .putExtra(P + "extra.PATH", "/cache/t.mp3"));
    idle();
    // The CANCELLED broadcast names the map that was being saved, and no map file remains
    // afterwards.
    assertEquals(name, last("AudioCacheUpdater.broadcast.CANCELLED").getStringExtra(P + "extra.AUDIO_CACHE_FILENAME"));
    assertFalse(app.getFileStreamPath(name).exists());
  }
}
