/*
 * View helpers that pick an API-level path. setBackground uses the API 16 call or falls back to
 * the deprecated one. setDimensionRatio builds a ConstraintSet by hand from every child of the
 * view's ConstraintLayout parent, copying layout params, visibility and, from API 17, alpha,
 * rotation, scale, pivot and translation, then stores the ratio in the given view's entry and
 * applies the set to the layout.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewParent;

public final class ViewUtils
{
  public static void setBackground(View view, Drawable background)
  {
    if (Build.VERSION.SDK_INT >= 16)
    {
      view.setBackground(background);
      return;
    }
    view.setBackgroundDrawable(background);
  }
  
  /**
   * A null ratio does nothing, and so does a view whose parent is not a ConstraintLayout.
   */
  public static void setDimensionRatio(View view, String ratio)
  {
    if (ratio == null) {
      return;
    }
    ViewParent parent = view.getParent();
    if ((parent instanceof ConstraintLayout))
    {
      ConstraintLayout layout = (ConstraintLayout)parent;
      // Copy the constraints of all children, change the entry of this view and apply them again
      ConstraintSet constraintSet = new ConstraintSet();
      int childCount = layout.getChildCount();
      // Clearing first means the set describes only the layout's current children.
      constraintSet.constraints.clear();
      for (int i = 0; i < childCount; i++)
      {
        View child = layout.getChildAt(i);
        // The cast assumes each child carries ConstraintLayout.LayoutParams, as views added to a
        // ConstraintLayout do.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)child.getLayoutParams();
        int id = child.getId();
        if (id == View.NO_ID) {
          // The set is keyed by view id, so a single id-less child aborts the whole update with
          // this exception.
          throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
        }
        if (!constraintSet.constraints.containsKey(id)) {
          constraintSet.constraints.put(id, new ConstraintSet.Constraint());
        }
        ConstraintSet.Constraint constraint = constraintSet.constraints.get(id);
        constraint.fillFrom(id, params);
        constraint.visibility = child.getVisibility();
        if (Build.VERSION.SDK_INT >= 17)
        {
          constraint.alpha = child.getAlpha();
          constraint.rotation = child.getRotation();
          constraint.rotationX = child.getRotationX();
          constraint.rotationY = child.getRotationY();
          constraint.scaleX = child.getScaleX();
          constraint.scaleY = child.getScaleY();
          float pivotX = child.getPivotX();
          float pivotY = child.getPivotY();
          // The pivot is copied only when it is not (0, 0); otherwise the entry keeps the pivot
          // its Constraint already had.
          if ((pivotX != 0.0D) || (pivotY != 0.0D))
          {
            constraint.transformPivotX = pivotX;
            constraint.transformPivotY = pivotY;
          }
          constraint.translationX = child.getTranslationX();
          constraint.translationY = child.getTranslationY();
          if (Build.VERSION.SDK_INT >= 21)
          {
            constraint.translationZ = child.getTranslationZ();
            // Elevation is copied only when the entry's applyElevation flag is already set.
            if (constraint.applyElevation) {
              constraint.elevation = child.getElevation();
            }
          }
        }
      }
      int viewId = view.getId();
      if (!constraintSet.constraints.containsKey(viewId)) {
        constraintSet.constraints.put(viewId, new ConstraintSet.Constraint());
      }
      // The ratio string is stored as given, for example "16:9" or "H,1:1", and takes effect when
      // applyTo pushes all entries back to the layout.
      constraintSet.constraints.get(viewId).dimensionRatio = ratio;
      constraintSet.applyTo(layout);
    }
  }
}
