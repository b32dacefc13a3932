package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.widget.Toast;

/**
 * Closes the progress dialog and shows a long toast when track info cannot be fetched.
 */
final class Audioplayer_1617893178_d215c81c78_TrackInfoFailure implements Runnable {
    final Audioplayer_1617893178_d215c81c78 outer;

    Audioplayer_1617893178_d215c81c78_TrackInfoFailure(Audioplayer_1617893178_d215c81c78 outer) {
        this.outer = outer;
    }
	
	/**
	* @see Runnable#run()
	*/
    @Override
    public final void run() {
        // This does not clear trackInfoTask or trackInfoItem, so callers such as onError clear
        // them first.
        outer.removeDialog(Audioplayer_1617893178_d215c81c78.DIALOG_GETTING_TRACK_INFO);
        Toast.makeText(outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
