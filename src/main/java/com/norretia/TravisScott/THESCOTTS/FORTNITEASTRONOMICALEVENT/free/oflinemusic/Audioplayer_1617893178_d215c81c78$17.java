package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Fills the outer activity's info fields from the track info and shows dialog 2 in place of dialog
 * 3.
 */
final class Audioplayer_1617893178_d215c81c78$17 implements InfoCallback {
    final Audioplayer_1617893178_d215c81c78 outer;
    final AudioItem item;

    Audioplayer_1617893178_d215c81c78$17(Audioplayer_1617893178_d215c81c78 outer, AudioItem item) {
        this.outer = outer;
        this.item = item;
    }
	
	/**
	* @see InfoCallback
	* @param trackInfo object holding track metadata
	*/
    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        outer.removeDialog(3);
        Audioplayer_1617893178_d215c81c78.access$5300(outer);
        outer.infoLocation = item.location;

        // A null result still opens the dialog, with empty title, artist and album.
        if (trackInfo != null) {
            outer.infoTitle = trackInfo.title;
            outer.infoArtist = trackInfo.artist;
            outer.infoAlbum = trackInfo.album;
        } else {
            outer.infoTitle = "";
            outer.infoArtist = "";
            outer.infoAlbum = "";
        }

        outer.infoComment = "";
        outer.infoType = item.type;
        Audioplayer_1617893178_d215c81c78.access$5100(outer);
        // Set before the dialog is shown so its setup finds the request flag already true.
        outer.infoDialogRequested = true;
        Audioplayer_1617893178_d215c81c78.access$5500(outer);
        outer.showDialog(2);
    }
}
/**
* Anonymous class to handle the result of retrieving track info
*/
