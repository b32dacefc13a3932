package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.net.Uri;

/**
 * The URIs handed to the intents that open a page's links in other apps.
 */
public final class UriIntentFactory {

    /** The link as the intent's data; the caller's code is received as given and changes nothing. */
    public static Uri prepareUri(Uri uri, int code) {
        // Returned unchanged; code is not read.
        return uri;
    }

    /** The link that another app opens for a page link. */
    public static Uri toLaunchUri(Uri uri) {
        // Also returned unchanged, so the launch link equals the page link.
        return uri;
    }
}
