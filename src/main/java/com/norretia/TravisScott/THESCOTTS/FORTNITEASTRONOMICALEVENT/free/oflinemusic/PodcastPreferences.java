/*
 * Reads the chosen PlaybackType from the app's private preferences, returning STREAM when nothing
 * was stored.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;

/** The user's choice of how remote tracks are played: streamed (default) or as files. */
public final class PodcastPreferences {
    static final String PREFS_NAME = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PodcastPreferences";
    static final String KEY_PLAYBACK_TYPE = "com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.PLAYBACK_TYPE";

    /**
     * Holds only static members, so it is never instantiated.
     */
    private PodcastPreferences() {
    }

    public static PlaybackType getPlaybackType(Context context) {
        // valueOf throws IllegalArgumentException when the stored text names no PlaybackType
        // constant.
        return PlaybackType.valueOf(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_PLAYBACK_TYPE, PlaybackType.STREAM.name()));
    }
}
