package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.Activity;

/**
 * Stand-in for the ad service's settings: where an ad goes, and whether ads may be shown, which
 * with no ad service is never.
 */
public final class AdConfig {

    public static final class AdPlacement {
        public static final int TOP = 1;
        public static final int BOTTOM = 2;
        public static final int CONTENT = 3;
    }

    public interface Policy {
        boolean canShow(Activity activity);
    }

    /**
     * Every canShow call answers false, so no placement ever shows an ad while this field keeps
     * its default.
     */
    public static Policy policy = new Policy() {
        @Override
        public boolean canShow(Activity activity) {
            return false;
        }
    };
}
