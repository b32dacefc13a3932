package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Stream info listener for one item; it passes the result to the activity together with that item.
 */
final class Audioplayer_1617893177_ccbde0d4dd_StreamInfoListener
  implements MetadataTask.ResultListener
{
  /**
   * The activity whose lookup fields onError resets.
   */
  final Audioplayer_1617893177_ccbde0d4dd owner;
  final AudioItem item;
  
  Audioplayer_1617893177_ccbde0d4dd_StreamInfoListener(Audioplayer_1617893177_ccbde0d4dd activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void onResult(StreamInfo info)
  {
    // This path does not clear infoTask or infoItem; in this listener only onError does.
    owner.showTrackInfo(item, info);
  }
  
  @Override
  public final void onError(String uri, int code)
  {
    // Only codes -3 and -1 (the server has no usable status page) record the stream, so it is not
    // asked again; every error ends the lookup with the failure toast.
    if ((code == -3) || (code == -1)) {
      owner.lastBadHtml = uri;
    }
    owner.infoTask = null;
    owner.infoItem = null;
    new Audioplayer_1617893177_ccbde0d4dd_TrackInfoFailure(owner).run();
  }
}
