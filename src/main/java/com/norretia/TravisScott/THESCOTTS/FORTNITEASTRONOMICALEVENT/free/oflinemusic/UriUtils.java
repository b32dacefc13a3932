package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.net.Uri;

/**
 * Kinds and display forms of the links a page holds.
 */
public final class UriUtils {

    /** An intent: link names an app's intent rather than a page, so another app opens it. */
    public static boolean isExternalContent(Uri uri) {
        // getScheme() is null for a relative link, and equalsIgnoreCase(null) is false, so such a
        // link is neither external nor local.
        return "intent".equalsIgnoreCase(uri.getScheme());
    }

    /** A link to a file or content of this device. */
    public static boolean isLocalUri(Uri uri) {
        String scheme = uri.getScheme();
        return "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme);
    }

    /** The link with its scheme in lower case, as intent filters match it. */
    public static Uri normalize(Uri uri) {
        return uri.normalizeScheme();
    }

    /**
     * The whole link with its %-escapes still encoded; decodeDisplayString decodes them.
     */
    public static String toDisplayString(Uri uri) {
        return uri.toString();
    }

    /** The text with its %-escapes decoded, e.g. "my%20file" becomes "my file". */
    public static String decodeDisplayString(String text) {
        return Uri.decode(text);
    }
}
