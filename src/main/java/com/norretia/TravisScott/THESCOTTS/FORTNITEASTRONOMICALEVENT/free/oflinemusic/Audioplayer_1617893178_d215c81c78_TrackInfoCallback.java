package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Fills the outer activity's info fields from the track info and shows the track info dialog in place
 * of the progress dialog.
 */
final class Audioplayer_1617893178_d215c81c78_TrackInfoCallback implements InfoCallback {
    final Audioplayer_1617893178_d215c81c78 outer;
    final AudioItem item;

    Audioplayer_1617893178_d215c81c78_TrackInfoCallback(Audioplayer_1617893178_d215c81c78 outer, AudioItem item) {
        this.outer = outer;
        this.item = item;
    }
	
	/**
	* @see InfoCallback
	* @param trackInfo object holding track metadata
	*/
    @Override
    public final void onInfoLoaded(TrackInfo trackInfo) {
        // This runs for every result, null included: the progress dialog closes and the pending
        // lookup is cleared before any field is filled.
        outer.removeDialog(Audioplayer_1617893178_d215c81c78.DIALOG_GETTING_TRACK_INFO);
        outer.trackInfoTask = null;
        outer.trackInfoItem = null;
        outer.trackInfoDescription = item.description;

        // A null result still opens the dialog, with the item's title and empty artist, album and year.
        if (trackInfo != null) {
            // A null or empty title from the lookup falls back to the item's title; artist, album
            // and year are copied as given, even when null.
            outer.trackInfoTitle = trackInfo.title != null && trackInfo.title.length() > 0 ? trackInfo.title : item.title;
            outer.trackInfoArtist = trackInfo.artist;
            outer.trackInfoAlbum = trackInfo.album;
            outer.trackInfoYear = trackInfo.year;
        } else {
            outer.trackInfoTitle = item.title;
            outer.trackInfoArtist = "";
            outer.trackInfoAlbum = "";
            outer.trackInfoYear = "";
        }

        // A track lookup yields no stream data, so this field and the scroll position reset for
        // each item.
        outer.trackInfoShoutcast = "";
        outer.trackInfoScrollY = 0;
        // Set before the dialog is shown so its setup finds the request flag already true.
        outer.showingTrackInfo = true;
        outer.showDialog(Audioplayer_1617893178_d215c81c78.DIALOG_TRACK_INFO);
    }
}
