package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Colours and theme resources read from a context's theme, and the screen's size.
 */
public final class DisplayUtils {

    /** The colour a theme attribute holds, -1 when the theme has none. */
    public static int getAttrColor(Context context, int attr) {
        return getAttrColor(context, attr, -1);
    }

    /** The resource (e.g. a theme) a theme attribute points at, 0 when it points at none. */
    public static int getThemeResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the end, so resourceId is that of the
        // final resource.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }

    /** The context drawn in the given theme. */
    public static Context resolveTheme(Context context, int themeResId) {
        return new ContextThemeWrapper(context, themeResId);
    }

    /** The theme's primary text colour. */
    public static int getPrimaryTextColor(Context themed) {
        return getAttrColor(themed, android.R.attr.textColorPrimary);
    }

    /** The theme's secondary text colour, or the given colour when the theme has none. */
    public static int getSecondaryTextColor(Context themed, int fallbackColor) {
        return getAttrColor(themed, android.R.attr.textColorSecondary, fallbackColor);
    }

    /**
     * Reads a single attribute through a one-entry TypedArray. The fallback is returned when the
     * theme does not set the attribute. recycle hands the array back, so it must not be read
     * afterwards.
     */
    private static int getAttrColor(Context themed, int attr, int fallbackColor) {
        TypedArray values = themed.obtainStyledAttributes(new int[] {attr});
        int color = values.getColor(0, fallbackColor);
        values.recycle();
        return color;
    }

    /**
     * True for large and extra-large screens.
     */
    public static boolean isLargeScreen(Context context) {
        // screenLayout packs several fields, and the mask keeps only the size. The size constants
        // rise with the size, so >= LARGE also takes XLARGE.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen's width in dp. */
    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
