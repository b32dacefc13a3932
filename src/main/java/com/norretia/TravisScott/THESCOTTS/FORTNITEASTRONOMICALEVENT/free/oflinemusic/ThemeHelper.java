package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;

/**
 * The app's theme and the name the app shows under it.
 */
public final class ThemeHelper {

    /** The app's theme resource. */
    public static int getAppTheme(Context context) {
        // 0 when the manifest sets no application theme.
        return context.getApplicationInfo().theme;
    }

    /** The app's name as the launcher shows it. */
    public static String getAppLabel(Context context, int appThemeId) {
        // appThemeId is not read; the label comes from the application info alone.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
