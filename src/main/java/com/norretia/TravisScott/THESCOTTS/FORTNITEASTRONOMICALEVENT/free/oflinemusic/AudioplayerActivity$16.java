package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Stream info listener for one item; it passes the result to the activity together with that item.
 */
final class AudioplayerActivity$16
  implements StreamInfoLoader.ResultListener
{
  final AudioplayerActivity owner;
  final AudioItem item;
  
  AudioplayerActivity$16(AudioplayerActivity activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void onResult(StreamInfo info)
  {
    AudioplayerActivity.access$3300(owner, item, info);
  }
  
  @Override
  public final void onError(String message, int code)
  {
    // Only codes -3 and -1 keep the message; any other error is dropped silently.
    if ((code == -3) || (code == -1)) {
      owner.streamError = message;
    }
  }
}
