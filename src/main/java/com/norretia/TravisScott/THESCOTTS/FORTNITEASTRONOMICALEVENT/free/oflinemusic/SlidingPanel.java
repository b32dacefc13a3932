/*
 * Base for a panel that subclasses describe through getLayoutId, shouldShow and setupView, and
 * that show inflates and adds to a container. For bottom or top placement, when
 * AdConfig.policy.canShow allows it, a 500 ms accelerating translation by the view's full height
 * is handed to a DelayedAnimationTask and posted to run 20 seconds later, with an
 * AnimationEndListener attached. show returns true only when a view was inflated and added.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class SlidingPanel
{
  PanelHost host = null;
  boolean pending = false;
  boolean showing = false;
  
  protected abstract int getLayoutId();
  
  /**
   * Lifecycle hooks with empty defaults, so subclasses override only the ones they need.
   */
  protected void onAttach(Activity activity) {}
  
  protected void onDetach(Activity activity) {}
  
  protected void onPause(Activity activity) {}
  
  protected abstract boolean setupView(Activity activity, View view);
  
  protected abstract boolean shouldShow();
  
  public boolean show(Activity activity, ViewGroup container, int placement)
  {
    boolean shown = false;
    if ((activity != null) && (container != null))
    {
      LayoutInflater inflater = activity.getLayoutInflater();
      int layoutId = getLayoutId();
      boolean canShow = shouldShow();
      View view = null;
      if ((canShow) && (inflater != null))
      {
        // Inflated with a null root, so the XML root's layout_ attributes are not applied and
        // addView gives it the container's default params.
        view = inflater.inflate(layoutId, null);
        if (view != null) {
          // setupView's result is ignored; the view is added whatever it returns.
          setupView(activity, view);
        }
      }
      if (view != null)
      {
        container.addView(view);
        // After 20 seconds the panel slides out of view
        if (placement == AdConfig.AdPlacement.BOTTOM)
        {
          if (AdConfig.policy.canShow(activity))
          {
            Handler handler = new Handler();
            // The y delta runs from 0 to 1.0 of the view's own height, moving the panel down by
            // exactly its height.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
            animation.setDuration(500L);
            animation.setInterpolator(new AccelerateInterpolator(1.0F));
            animation.setAnimationListener(new AnimationEndListener(view));
            DelayedAnimationTask task = new DelayedAnimationTask(view, animation);
            // The Handler is bound to the calling thread's looper, so the task runs on that thread
            // after 20000 ms.
            handler.postDelayed(task, 20000L);
          }
        }
        else if (placement == AdConfig.AdPlacement.TOP)
        {
          if (AdConfig.policy.canShow(activity))
          {
            Handler handler = new Handler();
            // A y delta of -1.0 of its own height moves the panel up by exactly its height.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
            animation.setDuration(500L);
            animation.setInterpolator(new AccelerateInterpolator(1.0F));
            animation.setAnimationListener(new AnimationEndListener(view));
            DelayedAnimationTask task = new DelayedAnimationTask(view, animation);
            handler.postDelayed(task, 20000L);
          }
        }
        // Any other placement value still counts as shown, just without the timed slide.
        shown = true;
      }
      return shown;
    }
    return false;
  }
}
