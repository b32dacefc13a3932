package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * How a track is played: an asset shipped with the app, a remote file, or a live stream. The
 * track_types arrays name them in lower case ("asset", "file", "stream").
 */
public enum PlaybackType {
    ASSET, FILE, STREAM;

    public boolean isLiveStream() {
        // Only a live stream has no end. Ringtone setting rejects it.
        return this == STREAM;
    }
}
