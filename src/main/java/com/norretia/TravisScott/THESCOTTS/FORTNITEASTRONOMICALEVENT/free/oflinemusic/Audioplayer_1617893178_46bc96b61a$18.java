package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * A fallback that shows dialog 2 with only the title and URL, with every other info field empty.
 */
final class Audioplayer_1617893178_46bc96b61a$18
  implements Runnable
{
  final Audioplayer_1617893178_46bc96b61a this$0;
  final AudioItem val$item;
  
  Audioplayer_1617893178_46bc96b61a$18(Audioplayer_1617893178_46bc96b61a this$0, AudioItem audioItem)
  {
    this.this$0 = this$0;
    this.val$item = audioItem;
  }
  
  @Override
  public final void run()
  {
    this$0.removeDialog(3);
    // The track state is reset before the fields are set, so the refresh below shows only this
    // item.
    Audioplayer_1617893178_46bc96b61a.resetTrackState(this$0);
    Audioplayer_1617893178_46bc96b61a.hideProgress(this$0);
    this$0.infoTitle = this.val$item.title;
    this$0.infoArtist = "";
    this$0.infoAlbum = "";
    this$0.infoGenre = "";
    this$0.infoComment = "";
    this$0.infoUrl = this.val$item.url;
    Audioplayer_1617893178_46bc96b61a.refreshView(this$0);
    this$0.showingInfo = true;
    this$0.showDialog(2);
  }
}
