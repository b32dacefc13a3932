package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Shows the info dialog with only title and description when no track info is available.
 */
final class Audioplayer_1617893178_d215c81c78_TrackInfoFallback implements Runnable {
    final Audioplayer_1617893178_d215c81c78 outer;
    final AudioItem item;

    Audioplayer_1617893178_d215c81c78_TrackInfoFallback(Audioplayer_1617893178_d215c81c78 outer, AudioItem item) {
        this.outer = outer;
        this.item = item;
    }
	
	/**
	* @see Runnable#run()
	*/
    @Override
    public final void run() {
        outer.removeDialog(Audioplayer_1617893178_d215c81c78.DIALOG_GETTING_TRACK_INFO);
        outer.trackInfoTask = null;
        outer.trackInfoItem = null;
        // Artist, album, year and stream data are cleared so values from an earlier item are not
        // shown.
        outer.trackInfoDescription = this.item.description;
        outer.trackInfoTitle = this.item.title;
        outer.trackInfoArtist = "";
        outer.trackInfoAlbum = "";
        outer.trackInfoYear = "";
        outer.trackInfoShoutcast = "";
        // The scroll position starts at the top for each item.
        outer.trackInfoScrollY = 0;
        // Set before showDialog, as in TrackInfoCallback, so the dialog setup finds the flag
        // already true.
        outer.showingTrackInfo = true;
        outer.showDialog(Audioplayer_1617893178_d215c81c78.DIALOG_TRACK_INFO);
    }
}
