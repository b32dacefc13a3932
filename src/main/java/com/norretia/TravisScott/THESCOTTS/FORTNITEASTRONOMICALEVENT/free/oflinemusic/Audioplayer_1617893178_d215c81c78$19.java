package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.widget.Toast;

/**
 * Closes dialog 3 and shows a long toast when track info cannot be fetched.
 */
final class Audioplayer_1617893178_d215c81c78$19 implements Runnable {
    final Audioplayer_1617893178_d215c81c78 outer;

    Audioplayer_1617893178_d215c81c78$19(Audioplayer_1617893178_d215c81c78 outer) {
        this.outer = outer;
    }
	
	/**
	* @see Runnable#run()
	*/
    @Override
    public final void run() {
        outer.removeDialog(3);
        Toast.makeText(outer, R.string.unable_to_get_track_info, (1)).show();
    }
}
/**
*	Anonymous class to handle failure to fetch track info
*/
