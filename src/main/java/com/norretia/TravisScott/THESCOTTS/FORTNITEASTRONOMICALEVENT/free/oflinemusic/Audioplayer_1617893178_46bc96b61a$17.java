package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Fills the activity's info fields from the track info and opens dialog 2, closing dialog 3 first.
 */
final class Audioplayer_1617893178_46bc96b61a$17
  implements InfoCallback
{
  final Audioplayer_1617893178_46bc96b61a this$0;
  final AudioItem val$item;
  
  Audioplayer_1617893178_46bc96b61a$17(Audioplayer_1617893178_46bc96b61a this$0, AudioItem audioItem)
  {
    this.this$0 = this$0;
    this.val$item = audioItem;
  }
  
  @Override
  public final void onInfoLoaded(TrackInfo trackInfo)
  {
    this$0.removeDialog(3);
    this$0.pendingTask = null;
    this$0.pendingItem = null;
    this$0.trackInfoTitle = this.val$item.title;
    if (trackInfo != null)
    {
      this$0.trackInfoArtist = trackInfo.artist;
      this$0.trackInfoAlbum = trackInfo.album;
      this$0.trackInfoYear = trackInfo.year;
    }
    else
    {
      this$0.trackInfoArtist = "";
      this$0.trackInfoAlbum = "";
      this$0.trackInfoYear = "";
    }
    this$0.trackInfoShoutcast = "";
    this$0.trackInfoDescription = this.val$item.description;
    this$0.trackInfoScrollY = 0;
    this$0.showingTrackInfo = true;
    this$0.showDialog(2);
  }
}
