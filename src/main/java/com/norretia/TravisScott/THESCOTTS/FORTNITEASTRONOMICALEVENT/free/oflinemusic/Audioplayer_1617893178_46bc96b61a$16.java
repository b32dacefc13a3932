package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Passes stream info loaded for one item back to the player activity.
 */
final class Audioplayer_1617893178_46bc96b61a$16
  implements StreamInfoLoader.ResultListener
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
    Audioplayer_1617893178_46bc96b61a.applyStreamInfo(this$0, val$item, streamInfo);
  }
  
  @Override
  public final void onError(String tag, int errorCode)
  {
    // Only error codes -3 and -1 record the tag; other errors are dropped without any effect.
    if ((errorCode == -3) || (errorCode == -1)) {
      this$0.failedTag = tag;
    }
  }
}
