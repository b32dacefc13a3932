package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Passes metadata results back to the outer activity for the given item.
 */
final class Audioplayer_1617893178_d215c81c78$16 implements MetadataTask.ResultListener {
    final Audioplayer_1617893178_d215c81c78 outer;
    final AudioItem item;

    Audioplayer_1617893178_d215c81c78$16(Audioplayer_1617893178_d215c81c78 outer, AudioItem item) {
        this.outer = outer;
        this.item = item;
    }
	
	/**
	* @see MetadataTask.ResultListener
	* @param streamInfo a StreamInfo object
	*/
	@Override
	public final void onResult(StreamInfo streamInfo) {
        outer.showTrackInfo(item, streamInfo);
    }

	/**
	* @see MetadataTask.ResultListener
	* @param errorMessage an error message
	* @param status an error status
	*/
	@Override
	public final void onError(String errorMessage, int status) {
        // Only statuses -3 and -1 (the server has no usable status page) record the stream, so it
        // is not asked again; every error ends the lookup with the failure toast.
        if (status == -3 || status == -1) {
            outer.lastBadHtml = errorMessage;
        }
        outer.trackInfoTask = null;
        outer.trackInfoItem = null;
        new Audioplayer_1617893178_d215c81c78$19(outer).run();
    }
}
/**
*	Anonymous class to handle the result of retrieving metadata
*/
