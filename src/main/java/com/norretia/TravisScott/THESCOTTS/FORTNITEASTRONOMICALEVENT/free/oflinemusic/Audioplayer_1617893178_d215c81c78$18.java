package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Shows the info dialog with only location and type when no track info is available.
 */
final class Audioplayer_1617893178_d215c81c78$18 implements Runnable {
    final Audioplayer_1617893178_d215c81c78 outer;
    final AudioItem item;

    Audioplayer_1617893178_d215c81c78$18(Audioplayer_1617893178_d215c81c78 outer, AudioItem item) {
        this.outer = outer;
        this.item = item;
    }
	
	/**
	* @see Runnable#run()
	*/
    @Override
    public final void run() {
        outer.removeDialog(3);
        Audioplayer_1617893178_d215c81c78.access$5300(outer);
        Audioplayer_1617893178_d215c81c78.access$5500(outer);
        // Title, artist, album and comment are cleared so values from an earlier item are not
        // shown.
        outer.infoLocation = this.item.location;
        outer.infoTitle = "";
        outer.infoArtist = "";
        outer.infoAlbum = "";
        outer.infoComment = "";
        outer.infoType = this.item.type;
        Audioplayer_1617893178_d215c81c78.access$5100(outer);
        outer.infoDialogRequested = true;
        outer.showDialog(2);
    }
}
