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
  
  public AssetLoadTask(InfoCallback paramInfoCallback)
  {
    callback = paramInfoCallback;
  }
  
  /**
   * Reads tag metadata from the asset's byte range and always returns a TrackInfo: a filled one on
   * success, the empty one when the first descriptor is null or reading throws. Only the first
   * descriptor is used; an empty varargs array throws here.
   */
  private static TrackInfo loadInfo(AssetFileDescriptor... paramVarArgs)
  {
    if (paramVarArgs[0] != null) {
      MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
      try
      {
        AssetFileDescriptor localAssetFileDescriptor = paramVarArgs[0];
        // Offset and length are needed because an asset descriptor can point into a larger file;
        // without them the retriever would read from the start of that file.
        localMediaMetadataRetriever.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
        // The album artist is used when no artist is set
        return new TrackInfo.Builder().setTitle(localMediaMetadataRetriever.extractMetadata(7)).setArtist(localMediaMetadataRetriever.extractMetadata(2) != null ? localMediaMetadataRetriever.extractMetadata(2) : localMediaMetadataRetriever.extractMetadata(13)).setAlbum(localMediaMetadataRetriever.extractMetadata(1)).setYear(localMediaMetadataRetriever.extractMetadata(8)).setDuration(localMediaMetadataRetriever.extractMetadata(9)).setGenre(localMediaMetadataRetriever.extractMetadata(6)).build();
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        localIllegalArgumentException.printStackTrace();
      }
      catch (RuntimeException localRuntimeException)
      {
        localRuntimeException.printStackTrace();
      }
      finally
      {
        // The retriever is released on every path, including the successful return, since finally
        // runs before the method returns.
        try { localMediaMetadataRetriever.release(); } catch (IOException localIOException) { localIOException.printStackTrace(); }
      }
    }
    return TrackInfo.empty();
  }
  
  protected final TrackInfo doInBackground(AssetFileDescriptor... paramVarArgs)
  {
    return loadInfo(paramVarArgs);
  }
  
  /**
   * Dropping the callback on cancel keeps a late result from reaching a listener that may be gone.
   */
  protected final void onCancelled()
  {
    callback = null;
  }
  
  protected final void onPostExecute(TrackInfo paramTrackInfo)
  {
    // Both checks are kept: a cancelled task never delivers, and a null callback is skipped.
    if ((!isCancelled()) && (callback != null)) {
      callback.onInfoLoaded(paramTrackInfo);
    }
  }
}
