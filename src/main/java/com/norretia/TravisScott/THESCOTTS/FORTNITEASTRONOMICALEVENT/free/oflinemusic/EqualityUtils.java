/*
 * Compares two ints by value; true only when they are equal.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

public final class EqualityUtils {
    public static boolean equal(int a, int b) {
        return a == b;
    }
}
