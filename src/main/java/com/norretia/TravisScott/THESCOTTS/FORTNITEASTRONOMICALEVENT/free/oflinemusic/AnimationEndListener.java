/*
 * Animation listener tied to the one view passed in at construction; of its three callbacks only
 * the end callback acts, while start and repeat do nothing.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its slide-out animation has ended.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    private final View view;

    public AnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also frees the view's space in the layout.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
