package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

public abstract class SlidingPanel
{
  PanelHost host = null;
  boolean pending = false;
  boolean showing = false;
  
  protected abstract int getLayoutId();
  
  protected void onAttach(Activity paramActivity) {}
  
  protected void onDetach(Activity paramActivity) {}
  
  protected void onPause(Activity paramActivity) {}
  
  protected abstract boolean setupView(Activity paramActivity, View paramView);
  
  protected abstract boolean shouldShow();
  
  /**
   * Returns true only when the layout was inflated and added to the container; a null activity or
   * container, or shouldShow returning false, returns false with nothing added.
   */
  public boolean show(Activity paramActivity, ViewGroup paramViewGroup, int paramInt)
  {
    boolean bool = false;
    if ((paramActivity != null) && (paramViewGroup != null))
    {
      LayoutInflater localLayoutInflater = paramActivity.getLayoutInflater();
      int i = getLayoutId();
      boolean canShow = shouldShow();
      View localView = null;
      if ((canShow) && (localLayoutInflater != null))
      {
        // Inflated without a parent, so root layout params from the XML are not applied.
        localView = localLayoutInflater.inflate(i, null);
        if (localView != null) {
          // The result of setupView is ignored; the view is added either way.
          setupView(paramActivity, localView);
        }
      }
      if (localView != null)
      {
        paramViewGroup.addView(localView);
        // After 20 seconds the panel slides out of view
        if (paramInt == AdConfig.AdPlacement.BOTTOM)
        {
          if (AdConfig.policy.canShow(paramActivity))
          {
            Handler localHandler = new Handler();
            // Offsets are relative to the view's own size: Y goes from 0 to 1, a full height
            // downward, so a bottom panel leaves through the bottom edge.
            TranslateAnimation localAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
            localAnimation.setDuration(500L);
            localAnimation.setInterpolator(new AccelerateInterpolator(1.0F));
            localAnimation.setAnimationListener(new AnimationEndListener(localView));
            DelayedAnimationTask localTask = new DelayedAnimationTask(localView, localAnimation);
            // The handler binds to the calling thread's looper, so show must be called on a looper
            // thread.
            localHandler.postDelayed(localTask, 20000L);
          }
        }
        else if (paramInt == AdConfig.AdPlacement.TOP)
        {
          if (AdConfig.policy.canShow(paramActivity))
          {
            Handler localHandler = new Handler();
            // Y ends at -1, one full height upward, so a top panel leaves through the top edge.
            TranslateAnimation localAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
            localAnimation.setDuration(500L);
            localAnimation.setInterpolator(new AccelerateInterpolator(1.0F));
            localAnimation.setAnimationListener(new AnimationEndListener(localView));
            DelayedAnimationTask localTask = new DelayedAnimationTask(localView, localAnimation);
            localHandler.postDelayed(localTask, 20000L);
          }
        }
        bool = true;
      }
      return bool;
    }
    return false;
  }
}
