package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.os.AsyncTask;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a live stream's statistics from its server's SHOUTcast status page (/7.html on the stream's
 * host and port), whose body is one line: current listeners, stream status, peak listeners, max
 * listeners, unique listeners, bitrate, song title. Delivers on the main thread, nothing once cancelled.
 */
public final class MetadataTask
  extends AsyncTask<String, Object, StreamInfo>
  implements CancelableTask
{
  /**
   * onError gets the stream's URI and a code: -1 the page is not a status line, -2 the server could
   * not be reached or read, -3 the server answered with an HTTP error.
   */
  public interface ResultListener
  {
    void onResult(StreamInfo info);

    void onError(String uri, int code);
  }

  private ResultListener listener;
  private String uri;
  private int error;

  public MetadataTask(ResultListener listener)
  {
    this.listener = listener;
  }

  protected final StreamInfo doInBackground(String... uris)
  {
    uri = uris[0];
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection) new URL(new URL(uri), "/7.html").openConnection();
      // Both limits keep a silent server from holding the worker thread.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      // SHOUTcast servers answer with the audio stream unless the client looks like a browser.
      connection.setRequestProperty("User-Agent", "Mozilla/5.0");
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        error = -3;
        return null;
      }
      ByteArrayOutputStream page = new ByteArrayOutputStream();
      InputStream in = connection.getInputStream();
      byte[] buffer = new byte[1024];
      // Reading stops once 8192 bytes are held, so the page holds at most 8192 + 1023 bytes.
      for (int n; page.size() < 8192 && (n = in.read(buffer)) > 0; ) {
        page.write(buffer, 0, n);
      }
      in.close();
      // Tags are stripped and the split is limited to 7. Commas in the song title therefore stay
      // in the last field: "3,1,10,100,5,128,Song, Part 2" gives the title "Song, Part 2".
      String[] values = page.toString("UTF-8").replaceAll("<[^>]*>", "").trim().split(",", 7);
      if (values.length < 7) {
        error = -1;
        return null;
      }
      int[] numbers = new int[6];
      for (int i = 0; i < 6; i++) {
        numbers[i] = Integer.parseInt(values[i].trim());
      }
      // The page fields are passed in StreamInfo's order: status, current, unique, peak, max,
      // bitrate, title.
      return new StreamInfo(numbers[1], numbers[0], numbers[4], numbers[2], numbers[3], numbers[5], values[6].trim());
    }
    catch (NumberFormatException e)
    {
      error = -1;
    }
    catch (IOException | RuntimeException e)
    {
      e.printStackTrace();
      error = -2;
    }
    finally
    {
      if (connection != null) {
        connection.disconnect();
      }
    }
    return null;
  }

  protected final void onCancelled()
  {
    // A cancelled task keeps no reference to the listener.
    listener = null;
  }

  protected final void onPostExecute(StreamInfo info)
  {
    if ((isCancelled()) || (listener == null)) {
      return;
    }
    if (info != null) {
      listener.onResult(info);
    } else {
      listener.onError(uri, error);
    }
  }
}
