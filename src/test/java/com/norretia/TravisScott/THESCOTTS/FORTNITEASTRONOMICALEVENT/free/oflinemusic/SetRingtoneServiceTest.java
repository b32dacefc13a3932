/*
 * Each test drives the service and then checks three outputs: the local broadcast it sends, the
 * toast it shows, and the default sound RingtoneManager points to afterwards. setUp registers one
 * receiver that collects every RINGTONE_SET and ERROR broadcast into heard. set() starts the
 * service, pumps the loopers and returns the newest broadcast. defaultRow resolves the default Uri
 * back to its media store row, so a test can check where the copied file landed, its bytes and its
 * three kind flags. The cases are an asset set as each of the three kinds, a live stream that is
 * refused, and a remote track that is refused until its cached copy is registered.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Starts SetRingtoneService with the intent the players build and checks what it sets and reports. */
@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest {
  /**
   * The prefix of every extra key and action name the service uses. The test builds each key by
   * appending a suffix to it.
   */
  static final String S = SetRingtoneService.PREFIX;
  /**
   * Used both as the folder extra and as the asset path of tone1.wav. Its first segment also
   * begins the cache file name that remoteTrackIsSetOnlyFromTheOfflineCache registers.
   */
  static final String FOLDER = "Audioplayer_1617893177_ccbde0d4dd/playlist_0";
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * Broadcasts are added on the main looper. The list grows across calls within one test, which is
   * why set() reads only its last entry.
   */
  final List<Intent> heard = new ArrayList<>();

  @Before
  public void setUp() {
    // Marks external storage as mounted before any service starts, so storage-state checks see it
    // available.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    IntentFilter filter = new IntentFilter(S + "RINGTONE_SET");
    filter.addAction(S + "ERROR");
    // IntentFilter.match fails if the intent has a category the filter lacks. Listing
    // CATEGORY_DEFAULT lets broadcasts that carry it still match.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        heard.add(intent);
      }
    }, filter);
  }

  Intent set(AudioItem item, int type) {
    Intent intent = new Intent(app, SetRingtoneService.class);
    intent.putExtra(S + "AUDIO_ITEM", item);
    intent.putExtra(S + "AUDIO_FOLDER", FOLDER);
    intent.putExtra(S + "RINGTONE_TYPE", type);
    // Creates the service and delivers one start with flags 0 and startId 1, as the system would
    // after startService.
    Robolectric.buildService(SetRingtoneService.class, intent).create().startCommand(0, 1);
    // Three passes over every looper let work that one looper posts to another still finish before
    // the result is read.
    for (int i = 0; i < 3; i++)
      for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
    // Throws IndexOutOfBoundsException when nothing was broadcast, so a service that never replies
    // fails the test.
    return heard.get(heard.size() - 1);
  }

  /** The media store row the default of this kind points at: its file and its three kind flags. */
  String[] defaultRow(int type) {
    // Null when no default of this kind is set. Callers that expect no default assert that on the
    // Uri itself.
    Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, type);
    if (uri == null) return null;
    try (Cursor c = app.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA,
        MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
        MediaStore.Audio.AudioColumns.IS_ALARM}, null, null, null)) {
      // The default must resolve to an existing row; otherwise the test fails here.
      assertTrue(c.moveToFirst());
      return new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
    }
  }

  @Test
  public void assetBecomesTheDefaultOfEachKind() throws Exception {
    byte[] tone;
    try (InputStream in = app.getAssets().open(FOLDER + "/tone1.wav")) {
      tone = in.readAllBytes();
    }
    // Three parallel arrays indexed by i: the RingtoneManager kind, the standard folder its copy
    // must land in, and the label used in the toast.
    int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
    String[] dirs = {Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_ALARMS};
    int[] kinds = {R.string.ringtone, R.string.notification_sound, R.string.alarm_sound};
    for (int i = 0; i < 3; i++) {
      Intent result = set(new AudioItem("tone1.wav", "Tone 1", null, PlaybackType.ASSET), types[i]);
      assertEquals(S + "RINGTONE_SET", result.getAction());
      assertEquals(app.getString(R.string.sound_set, "Tone 1", app.getString(kinds[i])), ShadowToast.getTextOfLatestToast());
      String[] row = defaultRow(types[i]);
      // The copy must sit in a folder whose name equals the standard directory, for example
      // Notifications for TYPE_NOTIFICATION.
      assertEquals(dirs[i], new File(row[0]).getParentFile().getName());
      assertArrayEquals(tone, Files.readAllBytes(new File(row[0]).toPath()));
      // Columns 1 to 3 are the ringtone, notification and alarm flags. For i = 1 (notification)
      // the row must read "0", "1", "0".
      for (int f = 0; f < 3; f++) assertEquals(f == i ? "1" : "0", row[f + 1]);
    }
  }

  @Test
  public void liveStreamEndsInErrorAndKeepsTheDefault() {
    // An arbitrary earlier default with no media row behind it. It is only compared as a Uri.
    Uri before = Uri.parse("content://media/external/audio/media/7");
    RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM, before);
    Intent result = set(new AudioItem("http://radio.invalid/live", "Live", null, PlaybackType.STREAM),
        RingtoneManager.TYPE_ALARM);
    assertEquals(S + "ERROR", result.getAction());
    assertEquals(app.getString(R.string.unable_to_set_live_stream, app.getString(R.string.alarm_sound)),
        result.getStringExtra(S + "ERROR_MESSAGE"));
    // The refused request must leave the earlier alarm default exactly as it was.
    assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
  }

  @Test
  public void remoteTrackIsSetOnlyFromTheOfflineCache() throws Exception {
    String url = "http://music.invalid/song.wav";
    AudioItem item = new AudioItem(url, "Song", null, PlaybackType.FILE);
    String notCached = app.getString(R.string.unable_to_set_not_cached, app.getString(R.string.notification_sound));
    // The first attempt has no cache entry, so it must end in the not-cached error, carried both
    // by the broadcast and by the toast.
    assertEquals(notCached, set(item, RingtoneManager.TYPE_NOTIFICATION).getStringExtra(S + "ERROR_MESSAGE"));
    assertEquals(notCached, ShadowToast.getTextOfLatestToast());
    // No notification default existed before this attempt, and none may be set by it.
    assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));

    File cached = new File(app.getCacheDir(), "song.wav");
    Files.write(cached.toPath(), new byte[] {1, 2, 3});
    // Maps the remote URL to the local copy and marks it cached, which is the state the service
    // must find before it accepts the track.
    AudioCacheMap cache = new AudioCacheMap();
    cache.setFileName(url, cached.getPath());
    cache.setCached(url, true);
    // The cache is static and keyed by file name. The finally block clears it so later tests never
    // see this entry.
    AudioCacheService.putCache("Audioplayer_1617893177_ccbde0d4dd_cache.dat", cache);
    try {
      assertEquals(S + "RINGTONE_SET", set(item, RingtoneManager.TYPE_NOTIFICATION).getAction());
    } finally {
      AudioCacheService.putCache("Audioplayer_1617893177_ccbde0d4dd_cache.dat", null);
    }
    String path = defaultRow(RingtoneManager.TYPE_NOTIFICATION)[0];
    assertEquals(Environment.DIRECTORY_NOTIFICATIONS, new File(path).getParentFile().getName());
    // The new default must be a copy of the cached file's bytes, placed in the Notifications
    // folder.
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(path).toPath()));
  }
}
