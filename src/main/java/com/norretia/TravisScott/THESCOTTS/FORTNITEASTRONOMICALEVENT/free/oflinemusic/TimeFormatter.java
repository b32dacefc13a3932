package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import java.util.Locale;

/** Formats a track time in milliseconds as m:ss, or h:mm:ss from one hour on. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String format(int milliseconds) {
        // Negative input shows as 0:00 and leftover milliseconds are dropped, e.g. 3725999 ms is
        // 3725 s, shown as 1:02:05.
        int seconds = Math.max(0, milliseconds) / 1000;
        int hours = seconds / 3600, minutes = seconds / 60 % 60;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
