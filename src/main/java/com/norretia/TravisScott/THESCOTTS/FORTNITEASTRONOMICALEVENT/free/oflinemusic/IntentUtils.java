package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Intents that open links in other apps.
 */
public final class IntentUtils {

    /** Starts the intent an intent: link names; false when it cannot be read or no app takes it. */
    public static boolean openUri(Context context, Uri uri) {
        try {
            Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            // Only activities that accept BROWSABLE can take the intent. Clearing the component
            // keeps the link from naming one app's activity directly.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            start(context, intent);
            return true;
        } catch (URISyntaxException | ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens the URL in the app that views it; throws ActivityNotFoundException when there is none. */
    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The intent that writes a message to an sms/smsto link's number. */
    public static Intent createIntent(Uri uri, String scheme) {
        // An sms link opens the message viewer; only smsto sends to the number.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    private static void start(Context context, Intent intent) {
        // Outside an activity, startActivity needs NEW_TASK or it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
