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
  public final void onInfo(TrackInfo trackInfo)
  {
    this$0.removeDialog(3);
    Audioplayer_1617893178_46bc96b61a.resetTrackState(this$0);
    this$0.infoTitle = this.val$item.title;
    if (trackInfo != null)
    {
      this$0.infoArtist = trackInfo.artist;
      this$0.infoAlbum = trackInfo.album;
      this$0.infoGenre = trackInfo.genre;
    }
    else
    {
      this$0.infoArtist = "";
      this$0.infoAlbum = "";
      this$0.infoGenre = "";
    }
    this$0.infoComment = "";
    this$0.infoUrl = this.val$item.url;
    Audioplayer_1617893178_46bc96b61a.refreshView(this$0);
    // The flag is set after the refresh and before the dialog opens.
    this$0.showingInfo = true;
    Audioplayer_1617893178_46bc96b61a.hideProgress(this$0);
    this$0.showDialog(2);
  }
}
