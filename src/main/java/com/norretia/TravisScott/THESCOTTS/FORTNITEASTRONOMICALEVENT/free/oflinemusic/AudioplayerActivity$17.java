package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Track info callback; it closes dialog 3, fills the metadata fields and then shows dialog 2.
 */
final class AudioplayerActivity$17
  implements InfoCallback
{
  final AudioplayerActivity owner;
  final AudioItem item;
  
  AudioplayerActivity$17(AudioplayerActivity activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void onTrackInfo(TrackInfo trackInfo)
  {
    owner.removeDialog(3);
    AudioplayerActivity.access$5300(owner);
    owner.title = item.title;
    // A null result still opens dialog 2, with artist, album and genre left empty.
    if (trackInfo != null)
    {
      owner.artist = trackInfo.artist;
      owner.album = trackInfo.album;
      owner.genre = trackInfo.genre;
    }
    else
    {
      owner.artist = "";
      owner.album = "";
      owner.genre = "";
    }
    owner.comment = "";
    owner.fileName = item.fileName;
    AudioplayerActivity.access$5100(owner);
    owner.hasTrackInfo = true;
    // This runs after the fields are set, while the Runnable variant runs it before the fields are
    // set.
    AudioplayerActivity.access$5500(owner);
    owner.showDialog(2);
  }
}
