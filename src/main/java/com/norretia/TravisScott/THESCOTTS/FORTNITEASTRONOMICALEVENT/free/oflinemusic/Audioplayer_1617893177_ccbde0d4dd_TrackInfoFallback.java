package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Fallback path with no track info: only the item's title and description are used, and the other
 * fields are blank.
 */
final class Audioplayer_1617893177_ccbde0d4dd_TrackInfoFallback
  implements Runnable
{
  final Audioplayer_1617893177_ccbde0d4dd owner;
  final AudioItem item;
  
  Audioplayer_1617893177_ccbde0d4dd_TrackInfoFallback(Audioplayer_1617893177_ccbde0d4dd activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void run()
  {
    // Same field values as the track info callback's null-result path, so both open an identical
    // dialog.
    owner.removeDialog(Audioplayer_1617893177_ccbde0d4dd.GET_TRACK_INFO_DIALOG);
    // Clearing infoTask and infoItem ends the pending lookup before the dialog opens.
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
    // showingTrackInfo is set even though no info was loaded, so the track info dialog still opens.
    owner.showDialog(Audioplayer_1617893177_ccbde0d4dd.SHOW_TRACK_INFO_DIALOG);
  }
}
