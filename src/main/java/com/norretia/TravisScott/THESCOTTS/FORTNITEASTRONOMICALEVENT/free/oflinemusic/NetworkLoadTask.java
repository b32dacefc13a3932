/*
 * A background thread opens the URL with a MediaMetadataRetriever and turns its tags into a
 * TrackInfo. The result goes to the InfoCallback on the main thread. onCancelled drops the
 * callback, so a late result has nowhere to go.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the tags of a remote audio file, given by its URL, off the main thread; the remote twin of
 * AssetLoadTask. Delivers the empty TrackInfo when the file cannot be read, and nothing once cancelled.
 */
public final class NetworkLoadTask
  extends AsyncTask<String, Object, TrackInfo>
  implements CancelableTask
{
  private InfoCallback callback;

  public NetworkLoadTask(InfoCallback callback)
  {
    this.callback = callback;
  }

  protected final TrackInfo doInBackground(String... urls)
  {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try
    {
      // An empty header map is passed. A source the retriever cannot open throws a
      // RuntimeException, which the catch below turns into the empty TrackInfo.
      retriever.setDataSource(urls[0], new HashMap<String, String>());
      String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
      // The artist falls back to the album artist tag when the artist tag is missing. Duration
      // stays the retriever's string, in milliseconds.
      return new TrackInfo.Builder().setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
        .setArtist(artist != null ? artist : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST))
        .setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
        .setYear(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
        .setDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
        .setGenre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
      return TrackInfo.empty();
    }
    finally
    {
      // release runs on success and failure alike, freeing the retriever once the tags are read.
      try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
    }
  }

  protected final void onCancelled()
  {
    callback = null;
  }

  protected final void onPostExecute(TrackInfo info)
  {
    // Nothing is delivered when the task was cancelled or onCancelled already cleared the
    // callback.
    if ((!isCancelled()) && (callback != null)) {
      callback.onInfoLoaded(info);
    }
  }
}
