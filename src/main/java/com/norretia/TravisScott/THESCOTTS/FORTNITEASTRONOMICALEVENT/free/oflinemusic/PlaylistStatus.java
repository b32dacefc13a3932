package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/** Status a PlaylistManager keeps in its preferences and sends in its broadcasts. */
public enum PlaylistStatus {
    /**
     * Loading, expanding and saving each end in success, error or cancelled.
     */
    UNKNOWN, LOADING, FRESH, STALE, NOT_FOUND, ERROR_LOADING, CANCELLED_LOADING,
    EXPANDING, EXPANDED, ERROR_EXPANDING, CANCELLED_EXPANDING, SAVING, SAVED, ERROR_SAVING
}
