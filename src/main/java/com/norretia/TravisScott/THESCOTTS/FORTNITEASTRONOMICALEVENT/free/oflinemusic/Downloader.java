package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Locale;

/**
 * Downloads one URI into a file over HTTP. An answer that is not 2xx, or whose MIME type is listed
 * as unacceptable, ends in an IOException and no file. A stopped or failed download leaves no
 * partial file behind.
 */
public class Downloader {
  public interface Listener {
    // Bytes between two onProgress calls.
    int getUpdateThreshold();

    // Returns true to stop the download.
    boolean onProgress(long bytes);

    // Called before the first onProgress; 0 when the server gives no length.
    void setTotalBytes(long totalBytes);
  }

  public static void download(String uri, File target, String acceptHeader,
      Collection<String> unacceptableMimeTypes, Listener listener) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
    try {
      if (acceptHeader != null)
        connection.setRequestProperty("Accept", acceptHeader);
      int code = connection.getResponseCode();
      // Any 2xx passes, for example 200 or 206. A 304 or 404 throws before any file is created.
      if (code / 100 != 2)
        throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + ": " + uri);
      String type = connection.getContentType();
      if (type != null && unacceptableMimeTypes != null) {
        // Parameters and case are dropped, so "Text/HTML; charset=utf-8" becomes "text/html". The
        // set must hold lower-case bare types.
        String mimeType = type.split(";")[0].trim().toLowerCase(Locale.US);
        if (unacceptableMimeTypes.contains(mimeType))
          throw new IOException("Unacceptable content type " + mimeType + ": " + uri);
      }
      // getContentLength is -1 when the length is unknown, and the listener gets 0 instead.
      listener.setTotalBytes(Math.max(connection.getContentLength(), 0));
      boolean finished = false;
      InputStream in = connection.getInputStream();
      OutputStream out = new FileOutputStream(target);
      try {
        byte[] buffer = new byte[8192];
        long bytes = 0;
        long reported = 0;
        boolean stop = false;
        int n;
        // Ends at end of stream or as soon as the listener asks to stop.
        while (!stop && (n = in.read(buffer)) > 0) {
          out.write(buffer, 0, n);
          bytes += n;
          // Progress is reported once at least the threshold has piled up since the last report.
          // With a threshold of 100000 and full 8192-byte reads, the first report comes at 106496
          // bytes.
          if (bytes - reported >= listener.getUpdateThreshold()) {
            reported = bytes;
            stop = listener.onProgress(bytes);
          }
        }
        // The last bytes are reported too, so a download below the threshold shows its progress.
        if (!stop && reported != bytes)
          stop = listener.onProgress(bytes);
        // Stays false when the listener stopped the download or when reading or writing threw.
        finished = !stop;
      } finally {
        in.close();
        out.close();
        // A stopped or failed download removes what was written so far.
        if (!finished)
          target.delete();
      }
    } finally {
      connection.disconnect();
    }
  }
}
