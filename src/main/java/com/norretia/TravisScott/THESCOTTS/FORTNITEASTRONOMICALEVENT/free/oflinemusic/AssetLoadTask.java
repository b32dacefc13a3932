/*
 * Reads an audio asset's title, artist, album, year, duration and genre on a background thread and
 * hands the result to an InfoCallback on the main thread. doInBackground passes its descriptors to
 * loadInfo, which returns TrackInfo.empty() when the first descriptor is null or when reading
 * throws. Cancelling drops the callback, and onPostExecute checks both the cancel flag and the
 * callback, so a cancelled task delivers nothing.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import java.io.IOException;

public final class AssetLoadTask
  extends AsyncTask<AssetFileDescriptor, Object, TrackInfo>
  implements CancelableTask
{
  private InfoCallback callback;
  
  public AssetLoadTask(InfoCallback callback)
  {
    this.callback = callback;
  }
  
  private static TrackInfo loadInfo(AssetFileDescriptor... descriptors)
  {
    // Only the first descriptor is read; any further ones passed to execute are ignored.
    if (descriptors[0] != null) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      try
      {
        AssetFileDescriptor descriptor = descriptors[0];
        // The start offset and length limit reading to this asset's range within the underlying
        // file descriptor.
        retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
        // The album artist is used when no artist is set
        return new TrackInfo.Builder().setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)).setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null ? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST)).setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).setYear(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).setDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).setGenre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (RuntimeException e)
      {
        e.printStackTrace();
      }
      finally
      {
        // The finally block frees the retriever on every path, including after the builder's
        // result has been computed for return.
        try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
      }
    }
    return TrackInfo.empty();
  }
  
  protected final TrackInfo doInBackground(AssetFileDescriptor... descriptors)
  {
    return loadInfo(descriptors);
  }
  
  protected final void onCancelled()
  {
    callback = null;
  }
  
  protected final void onPostExecute(TrackInfo trackInfo)
  {
    if ((!isCancelled()) && (callback != null)) {
      callback.onInfoLoaded(trackInfo);
    }
  }
}
