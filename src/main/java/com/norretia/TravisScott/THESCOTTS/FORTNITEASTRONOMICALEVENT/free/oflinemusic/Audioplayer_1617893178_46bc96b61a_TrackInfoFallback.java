package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * A fallback that shows the track info dialog with only the title and description, with every other
 * info field empty.
 */
final class Audioplayer_1617893178_46bc96b61a_TrackInfoFallback
  implements Runnable
{
  final Audioplayer_1617893178_46bc96b61a owner;
  final AudioItem item;
  
  Audioplayer_1617893178_46bc96b61a_TrackInfoFallback(Audioplayer_1617893178_46bc96b61a activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void run()
  {
    // Matches the null-result path of the track info callback, so both open the same dialog with
    // blank artist, album and year.
    owner.removeDialog(Audioplayer_1617893178_46bc96b61a.DIALOG_GETTING_TRACK_INFO);
    // The lookup state is cleared before the fields are set.
    owner.pendingTask = null;
    owner.pendingItem = null;
    // The title and description come from the item, since no track info is available.
    owner.trackInfoTitle = item.title;
    owner.trackInfoArtist = "";
    owner.trackInfoAlbum = "";
    owner.trackInfoYear = "";
    owner.trackInfoShoutcast = "";
    owner.trackInfoDescription = item.description;
    owner.trackInfoScrollY = 0;
    owner.showingTrackInfo = true;
    owner.showDialog(Audioplayer_1617893178_46bc96b61a.DIALOG_TRACK_INFO);
  }
}
