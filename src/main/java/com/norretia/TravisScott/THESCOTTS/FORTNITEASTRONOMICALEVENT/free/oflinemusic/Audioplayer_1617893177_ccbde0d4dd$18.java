package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Fallback path with no track info: only the item's title and description are used, and the other
 * fields are blank.
 */
final class Audioplayer_1617893177_ccbde0d4dd$18
  implements Runnable
{
  final Audioplayer_1617893177_ccbde0d4dd owner;
  final AudioItem item;
  
  Audioplayer_1617893177_ccbde0d4dd$18(Audioplayer_1617893177_ccbde0d4dd activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void run()
  {
    owner.removeDialog(3);
    owner.infoTask = null;
    owner.infoItem = null;
    owner.trackInfoTitle = item.title;
    owner.trackInfoArtist = "";
    owner.trackInfoAlbum = "";
    owner.trackInfoYear = "";
    owner.trackInfoShoutcast = "";
    owner.trackInfoDescription = item.description;
    owner.trackInfoScrollY = 0;
    owner.showingTrackInfo = true;
    // showingTrackInfo is set even though no info was loaded, so dialog 2 still opens.
    owner.showDialog(2);
  }
}
