package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * The screen a SlidingPanel is shown in.
 */
public interface PanelHost {
}
