package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Fallback path with no track info: only the item's title and file name are used, and the other
 * fields are blank.
 */
final class AudioplayerActivity$18
  implements Runnable
{
  final AudioplayerActivity owner;
  final AudioItem item;
  
  AudioplayerActivity$18(AudioplayerActivity activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void run()
  {
    owner.removeDialog(3);
    AudioplayerActivity.access$5300(owner);
    AudioplayerActivity.access$5500(owner);
    owner.title = item.title;
    owner.artist = "";
    owner.album = "";
    owner.genre = "";
    owner.comment = "";
    owner.fileName = item.fileName;
    AudioplayerActivity.access$5100(owner);
    owner.hasTrackInfo = true;
    // hasTrackInfo is set even though no info was loaded, so dialog 2 still opens.
    owner.showDialog(2);
  }
}
