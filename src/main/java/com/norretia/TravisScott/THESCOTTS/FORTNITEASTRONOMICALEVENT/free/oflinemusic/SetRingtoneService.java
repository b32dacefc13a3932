/*
 * Sets a track as the default ringtone, notification or alarm sound, one intent at a time on
 * IntentService's worker thread. onHandleIntent reads the item, folder and sound type and runs a
 * chain of checks, each of which can set a user-facing error. If none fails, it opens the track's
 * bytes and hands them to store, which copies them into the public folder for that type and
 * returns a media store Uri for RingtoneManager. Remote tracks are read only from a complete file
 * that getCachedPath finds in one of two offline cache maps. A local broadcast and a toast then
 * report the outcome.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes a track the default ringtone, notification sound or alarm sound: copies it (an asset of its
 * playlist folder, or the offline cache's file of a remote track) to the shared folder of that kind,
 * registers it with the media store and sets it through RingtoneManager. Broadcasts RINGTONE_SET or
 * ERROR (with ERROR_MESSAGE) and shows the outcome as a toast.
 */
public class SetRingtoneService extends IntentService {
    static final String PREFIX = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.SetRingtoneService.";
    public static final String EXTRA_AUDIO_ITEM = PREFIX + "AUDIO_ITEM";
    public static final String EXTRA_AUDIO_FOLDER = PREFIX + "AUDIO_FOLDER";
    public static final String EXTRA_RINGTONE_TYPE = PREFIX + "RINGTONE_TYPE";
    public static final String EXTRA_ERROR_MESSAGE = PREFIX + "ERROR_MESSAGE";
    public static final String BROADCAST_RINGTONE_SET = PREFIX + "RINGTONE_SET";
    public static final String BROADCAST_ERROR = PREFIX + "ERROR";

    public SetRingtoneService() {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AudioItem item = intent.getParcelableExtra(EXTRA_AUDIO_ITEM);
        String folder = intent.getStringExtra(EXTRA_AUDIO_FOLDER);
        // Without the extra, the request is treated as a ringtone.
        int type = intent.getIntExtra(EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        // Any type other than notification or alarm is labelled ringtone. kind is inserted into
        // the error and success messages.
        String kind = getString(type == RingtoneManager.TYPE_NOTIFICATION ? R.string.notification_sound
                : type == RingtoneManager.TYPE_ALARM ? R.string.alarm_sound : R.string.ringtone);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String error = null;
        // This is computed before the null check, so the item != null guard keeps it from
        // dereferencing null. Assets and non-cacheable items get null here.
        String cached = item != null && item.isCacheable() ? getCachedPath(item.uri, folder) : null;
        // The checks run in this order, and the first one that fails decides the message. The copy
        // is attempted only when none fails.
        if (item == null)
            error = getString(R.string.error_could_not_get_selected_item);
        else if (item.type.isLiveStream())
            error = getString(R.string.unable_to_set_live_stream, kind);
        else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            error = getString(R.string.unable_to_set_no_external_storage, kind);
        else if (type == RingtoneManager.TYPE_RINGTONE && tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
            error = getString(R.string.unable_to_set_ringtone_on_wifi);
        else if (!item.isAsset() && cached == null)
            error = getString(R.string.unable_to_set_not_cached, kind);
        else {
            String name = Uri.parse(item.uri).getLastPathSegment();
            String dir = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
                    : type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_RINGTONES;
            // Asset paths are relative to the playlist folder when one is given. Folder "rock" and
            // uri "a.mp3" open "rock/a.mp3", while a null or empty folder opens "a.mp3".
            try (InputStream in = item.isAsset() ? getAssets().open(folder != null && !"".equals(folder)
                    ? folder + "/" + item.uri : item.uri) : new FileInputStream(cached)) {
                // A null or empty title falls back to the file name for the media store entry.
                Uri uri = store(in, dir, name, item.title != null && item.title.length() > 0 ? item.title : name, type);
                // A null Uri is turned into an IOException, so it takes the same error path as a
                // failed copy.
                if (uri == null)
                    throw new IOException("not registered: " + name);
                RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
            } catch (IOException | RuntimeException e) {
                error = getString(R.string.unable_to_set_sound, kind);
            }
        }
        // Listeners tell success from failure by the action. Only the error action carries a
        // message.
        Intent result = new Intent(error == null ? BROADCAST_RINGTONE_SET : BROADCAST_ERROR);
        if (error != null)
            result.putExtra(EXTRA_ERROR_MESSAGE, error);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        // The success text names the track by its title, or by its URI when the title is null.
        final String text = error != null ? error : getString(R.string.sound_set, item.title != null ? item.title : item.uri, kind);
        // onHandleIntent runs on a worker thread, so the toast is posted to the main looper to be
        // shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The complete file the offline cache (shared, or the player's own) holds for a remote track. */
    private static String getCachedPath(String uri, String folder) {
        // The player is the folder's first path segment: "radio/rock" gives "radio". A folder
        // without a slash, or one starting with a slash, gives null.
        String player = folder != null && folder.indexOf('/') > 0 ? folder.substring(0, folder.indexOf('/')) : null;
        // The shared cache is tried before the player's own.
        for (String name : new String[] {"audio_cache.dat", player + "_cache.dat"}) {
            AudioCacheMap cache = AudioCacheService.getCache(name);
            // A hit needs both the map's record and an existing file at its path, so a record
            // whose file is gone is skipped.
            if (cache != null && cache.isCached(uri) && new File(cache.getFilePath(uri)).isFile())
                return cache.getFilePath(uri);
        }
        return null;
    }

    /**
     * Copies the sound into the shared folder dir and registers it with the media store as a sound of
     * the given kind only. From Android 10 the media store places the file; before, it is written there.
     */
    private Uri store(InputStream in, String dir, String name, String title, int type) throws IOException {
        // The lower-cased text after the last dot picks the MIME type, so "song.MP3" looks up
        // "mp3". A name without a dot looks up the whole name.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        // An unknown extension is registered as MPEG audio.
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime != null ? mime : "audio/mpeg");
        // For each of the three known types, exactly one of these three flags is true.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        Uri uri = null;
        File file = null;
        // The row is inserted first, and its Uri is the target the bytes are written to. A failed
        // insert ends the call before any copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
            uri = resolver.insert(table, values);
            if (uri == null)
                return null;
        } else {
            // Before Android 10, the public directory is created if it is absent, and the file is
            // written straight into it.
            file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
            file.getParentFile().mkdirs();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // Any earlier row for the same path is removed, so the insert after the copy leaves
            // one entry per file. The file itself is overwritten by the copy.
            resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[] {file.getAbsolutePath()});
        }
        // The output is either the content Uri's stream or the plain file. Either one is closed
        // before the row is returned.
        try (OutputStream out = uri != null ? resolver.openOutputStream(uri) : new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
        // Before Android 10, the row is inserted only after the file is complete. A null result
        // becomes the caller's IOException.
        return uri != null ? uri : resolver.insert(table, values);
    }
}
