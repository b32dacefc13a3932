package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Passes stream info loaded for one item back to the player activity.
 */
final class Audioplayer_1617893178_46bc96b61a_StreamInfoListener
  implements MetadataTask.ResultListener
{
  /**
   * The activity whose pending lookup fields onError resets.
   */
  final Audioplayer_1617893178_46bc96b61a owner;
  final AudioItem item;
  
  Audioplayer_1617893178_46bc96b61a_StreamInfoListener(Audioplayer_1617893178_46bc96b61a activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void onResult(StreamInfo streamInfo)
  {
    // This path leaves pendingTask and pendingItem set; in this listener only onError clears them.
    owner.showTrackInfo(item, streamInfo);
  }
  
  @Override
  public final void onError(String uri, int errorCode)
  {
    // Only error codes -3 and -1 (the server has no usable status page) record the stream, so it is
    // not asked again; every error ends the lookup with the failure toast.
    if ((errorCode == -3) || (errorCode == -1)) {
      owner.lastBadHtml = uri;
    }
    owner.pendingTask = null;
    owner.pendingItem = null;
    new Audioplayer_1617893178_46bc96b61a_TrackInfoFailure(owner).run();
  }
}
