package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import java.util.Arrays;

public final class HashUtils {
    /** Combines the seed with the hash of the array's elements (0 for a null array). */
    public static int hash(int seed, Object[] values) {
        // Seed 1 with a null array gives 31 * 1 + 0 = 31.
        return 31 * seed + Arrays.hashCode(values);
    }
}
