/*
 * Ends one tag lookup on the player activity. The pending task and item are cleared first, so a
 * new lookup can start. Title and description always come from the AudioItem, never from the tags.
 * The stream field is blanked on every path, since a tag result carries no stream statistics.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Fills the activity's info fields from the track info and opens the track info dialog, closing the
 * progress dialog first.
 */
final class Audioplayer_1617893178_46bc96b61a_TrackInfoCallback
  implements InfoCallback
{
  final Audioplayer_1617893178_46bc96b61a owner;
  final AudioItem item;
  
  Audioplayer_1617893178_46bc96b61a_TrackInfoCallback(Audioplayer_1617893178_46bc96b61a activity, AudioItem audioItem)
  {
    owner = activity;
    item = audioItem;
  }
  
  @Override
  public final void onInfoLoaded(TrackInfo trackInfo)
  {
    owner.removeDialog(Audioplayer_1617893178_46bc96b61a.DIALOG_GETTING_TRACK_INFO);
    owner.pendingTask = null;
    owner.pendingItem = null;
    owner.trackInfoTitle = item.title;
    // A null result still opens the dialog, with artist, album and year set to empty strings.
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
    // The scroll position restarts at the top for each newly shown track.
    owner.trackInfoScrollY = 0;
    owner.showingTrackInfo = true;
    owner.showDialog(Audioplayer_1617893178_46bc96b61a.DIALOG_TRACK_INFO);
  }
}
