package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewParent;

public final class ViewUtils
{
  public static void setBackground(View paramView, Drawable paramDrawable)
  {
    if (Build.VERSION.SDK_INT >= 16)
    {
      paramView.setBackground(paramDrawable);
      return;
    }
    paramView.setBackgroundDrawable(paramDrawable);
  }
  
  /**
   * A null string does nothing, and so does a view whose parent is not a ConstraintLayout.
   */
  public static void setReferenceId(View paramView, String paramString)
  {
    if (paramString == null) {
      return;
    }
    ViewParent localViewParent = paramView.getParent();
    if ((localViewParent instanceof ConstraintLayout))
    {
      ConstraintLayout localConstraintLayout = (ConstraintLayout)localViewParent;
      // Copy the constraints of all children, change the entry of this view and apply them again
      ConstraintSet localConstraintSet = new ConstraintSet();
      int childCount = localConstraintLayout.getChildCount();
      localConstraintSet.constraints.clear();
      for (int i = 0; i < childCount; i++)
      {
        View localView = localConstraintLayout.getChildAt(i);
        ConstraintLayout.LayoutParams localLayoutParams = (ConstraintLayout.LayoutParams)localView.getLayoutParams();
        int id = localView.getId();
        if (id == -1) {
          // Constraints are keyed by view id, so any child without an id aborts the whole update.
          throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
        }
        if (!localConstraintSet.constraints.containsKey(id)) {
          localConstraintSet.constraints.put(id, new ConstraintSet.Constraint());
        }
        ConstraintSet.Constraint localConstraint = localConstraintSet.constraints.get(id);
        localConstraint.fillFrom(id, localLayoutParams);
        localConstraint.visibility = localView.getVisibility();
        if (Build.VERSION.SDK_INT >= 17)
        {
          localConstraint.alpha = localView.getAlpha();
          localConstraint.rotation = localView.getRotation();
          localConstraint.rotationX = localView.getRotationX();
          localConstraint.rotationY = localView.getRotationY();
          localConstraint.scaleX = localView.getScaleX();
          localConstraint.scaleY = localView.getScaleY();
          float pivotX = localView.getPivotX();
          float pivotY = localView.getPivotY();
          // A pivot is copied only when either coordinate is nonzero.
          if ((pivotX != 0.0D) || (pivotY != 0.0D))
          {
            localConstraint.transformPivotX = pivotX;
            localConstraint.transformPivotY = pivotY;
          }
          localConstraint.translationX = localView.getTranslationX();
          localConstraint.translationY = localView.getTranslationY();
          // Translation Z and elevation exist only from API 21.
          if (Build.VERSION.SDK_INT >= 21)
          {
            localConstraint.translationZ = localView.getTranslationZ();
            if (localConstraint.applyElevation) {
              localConstraint.elevation = localView.getElevation();
            }
          }
        }
      }
      int viewId = paramView.getId();
      if (!localConstraintSet.constraints.containsKey(viewId)) {
        localConstraintSet.constraints.put(viewId, new ConstraintSet.Constraint());
      }
      localConstraintSet.constraints.get(viewId).dimensionRatio = paramString;
      // The rebuilt set is applied to every child of the layout, not only to this view.
      localConstraintSet.applyTo(localConstraintLayout);
    }
  }
}
