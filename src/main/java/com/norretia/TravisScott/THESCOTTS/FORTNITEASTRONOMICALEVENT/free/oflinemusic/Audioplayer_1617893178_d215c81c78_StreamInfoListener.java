package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * Passes metadata results back to the outer activity for the given item.
 */
final class Audioplayer_1617893178_d215c81c78_StreamInfoListener implements MetadataTask.ResultListener {
    final Audioplayer_1617893178_d215c81c78 outer;
    final AudioItem item;

    Audioplayer_1617893178_d215c81c78_StreamInfoListener(Audioplayer_1617893178_d215c81c78 outer, AudioItem item) {
        this.outer = outer;
        this.item = item;
    }
	
	/**
	* @see MetadataTask.ResultListener
	* @param streamInfo a StreamInfo object
	*/
	@Override
	public final void onResult(StreamInfo streamInfo) {
        // Unlike onError, this leaves trackInfoTask and trackInfoItem unchanged; showTrackInfo
        // gets the item this listener was built with.
        outer.showTrackInfo(item, streamInfo);
    }

	/**
	* @see MetadataTask.ResultListener
	* @param uri the stream's URI
	* @param code an error code
	*/
	@Override
	public final void onError(String uri, int code) {
        // Only codes -3 and -1 (the server has no usable status page) record the stream, so it
        // is not asked again; every error ends the lookup with the failure toast.
        if (code == -3 || code == -1) {
            outer.lastBadHtml = uri;
        }
        // Both fields are cleared on every error code, as on the success path in
        // TrackInfoCallback.
        outer.trackInfoTask = null;
        outer.trackInfoItem = null;
        new Audioplayer_1617893178_d215c81c78_TrackInfoFailure(outer).run();
    }
}
