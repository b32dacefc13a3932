package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Passes stream info loaded for one item back to the player activity.
 */
final class Audioplayer_1617893178_46bc96b61a$16
  implements MetadataTask.ResultListener
{
  final Audioplayer_1617893178_46bc96b61a this$0;
  final AudioItem val$item;
  
  Audioplayer_1617893178_46bc96b61a$16(Audioplayer_1617893178_46bc96b61a this$0, AudioItem audioItem)
  {
    this.this$0 = this$0;
    this.val$item = audioItem;
  }
  
  @Override
  public final void onResult(StreamInfo streamInfo)
  {
    this$0.showTrackInfo(val$item, streamInfo);
  }
  
  @Override
  public final void onError(String tag, int errorCode)
  {
    // Only error codes -3 and -1 (the server has no usable status page) record the stream, so it is
    // not asked again; every error ends the lookup with the failure toast.
    if ((errorCode == -3) || (errorCode == -1)) {
      this$0.lastBadHtml = tag;
    }
    this$0.pendingTask = null;
    this$0.pendingItem = null;
    new Audioplayer_1617893178_46bc96b61a$19(this$0).run();
  }
}
