package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Track info callback; it closes dialog 3, fills the metadata fields and then shows dialog 2.
 */
final class Audioplayer_1617893177_ccbde0d4dd$17
  implements InfoCallback
{
  final Audioplayer_1617893177_ccbde0d4dd owner;
  final AudioItem item;
  
  Audioplayer_1617893177_ccbde0d4dd$17(Audioplayer_1617893177_ccbde0d4dd activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void onInfoLoaded(TrackInfo trackInfo)
  {
    owner.removeDialog(3);
    owner.infoTask = null;
    owner.infoItem = null;
    owner.trackInfoTitle = item.title;
    // A null result still opens dialog 2, with artist, album and year left empty.
    if (trackInfo != null)
    {
      owner.trackInfoArtist = trackInfo.artist;
      owner.trackInfoAlbum = trackInfo.album;
      owner.trackInfoYear = trackInfo.year;
    }
    else
    {
      owner.trackInfoArtist = "";
      owner.trackInfoAlbum = "";
      owner.trackInfoYear = "";
    }
    owner.trackInfoShoutcast = "";
    owner.trackInfoDescription = item.description;
    owner.trackInfoScrollY = 0;
    owner.showingTrackInfo = true;
    owner.showDialog(2);
  }
}
