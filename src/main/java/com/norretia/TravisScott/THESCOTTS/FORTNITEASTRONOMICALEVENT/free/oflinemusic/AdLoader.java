package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service the screens load their ads from: the app has no ad service, so no
 * ad is loaded and the ad layouts stay empty.
 */
public final class AdLoader {

    /**
     * Does nothing with either argument, so the ad layout passed in is left as it was.
     */
    public static void load(Activity activity, LinearLayout adLayout) {
    }

    public static void refresh() {
    }
}
