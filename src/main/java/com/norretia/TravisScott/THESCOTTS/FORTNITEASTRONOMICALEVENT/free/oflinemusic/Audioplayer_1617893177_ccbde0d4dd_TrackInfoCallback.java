package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Track info callback; it closes the progress dialog, fills the metadata fields and then shows the
 * track info dialog.
 */
final class Audioplayer_1617893177_ccbde0d4dd_TrackInfoCallback
  implements InfoCallback
{
  final Audioplayer_1617893177_ccbde0d4dd owner;
  final AudioItem item;
  
  Audioplayer_1617893177_ccbde0d4dd_TrackInfoCallback(Audioplayer_1617893177_ccbde0d4dd activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void onInfoLoaded(TrackInfo trackInfo)
  {
    // The progress dialog is removed first, so it is gone before the info dialog opens.
    owner.removeDialog(Audioplayer_1617893177_ccbde0d4dd.GET_TRACK_INFO_DIALOG);
    owner.infoTask = null;
    owner.infoItem = null;
    // The title and description always come from the item, never from trackInfo.
    owner.trackInfoTitle = item.title;
    // A null result still opens the track info dialog, with artist, album and year left empty.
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
    // The scroll position starts at 0 each time the dialog is filled.
    owner.trackInfoScrollY = 0;
    owner.showingTrackInfo = true;
    owner.showDialog(Audioplayer_1617893177_ccbde0d4dd.SHOW_TRACK_INFO_DIALOG);
  }
}
