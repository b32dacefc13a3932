package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * An entry of an ItemList.
 */
public class ItemEntry {
}
