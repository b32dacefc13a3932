package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the animation on the view when run, e.g. posted with a delay.
 */
public final class DelayedAnimationTask implements Runnable {
    private final View view;
    private final Animation animation;

    public DelayedAnimationTask(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        // Running it again starts the same animation on the same view again.
        view.startAnimation(animation);
    }
}
