package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out ids unique in this process (request codes of PendingIntents). */
public final class IdGenerator {
    private static final AtomicInteger last = new AtomicInteger();

    private IdGenerator() {
    }

    public static int nextId() {
        // The first id is 1. The atomic increment keeps ids unique across threads without a lock.
        return last.incrementAndGet();
    }
}
