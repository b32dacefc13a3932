package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

/**
 * A pool of reusable objects: create makes a new one, recycle clears one for reuse, newArray makes
 * an array of the pool's type.
 */
public abstract class BasePool {
    protected abstract Object create();

    protected abstract void recycle(Object object);

    /**
     * Lets a subclass build arrays of its own element type, which this class cannot name.
     */
    protected abstract Object[] newArray(int length);
}
