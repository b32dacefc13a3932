package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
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
      android.support.constraint.a_2 localConstraintSet = new android.support.constraint.a_2();
      int childCount = localConstraintLayout.getChildCount();
      localConstraintSet.a.clear();
      for (int i = 0; i < childCount; i++)
      {
        View localView = localConstraintLayout.getChildAt(i);
        ConstraintLayout.LayoutParams localLayoutParams = (ConstraintLayout.LayoutParams)localView.getLayoutParams();
        int id = localView.getId();
        if (id == -1) {
          // Constraints are keyed by view id, so any child without an id aborts the whole update.
          throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
        }
        if (!localConstraintSet.a.containsKey(id)) {
          localConstraintSet.a.put(id, new android.support.constraint.a_2.a((byte)0));
        }
        android.support.constraint.a_2.a localConstraint = localConstraintSet.a.get(id);
        localConstraint.a(id, localLayoutParams);
        localConstraint.J = localView.getVisibility();
        if (Build.VERSION.SDK_INT >= 17)
        {
          localConstraint.U = localView.getAlpha();
          localConstraint.X = localView.getRotation();
          localConstraint.Y = localView.getRotationX();
          localConstraint.Z = localView.getRotationY();
          localConstraint.aa = localView.getScaleX();
          localConstraint.ab = localView.getScaleY();
          float pivotX = localView.getPivotX();
          float pivotY = localView.getPivotY();
          // A pivot is copied only when either coordinate is nonzero.
          if ((pivotX != 0.0D) || (pivotY != 0.0D))
          {
            localConstraint.ac = pivotX;
            localConstraint.ad = pivotY;
          }
          localConstraint.ae = localView.getTranslationX();
          localConstraint.af = localView.getTranslationY();
          // Translation Z and elevation exist only from API 21.
          if (Build.VERSION.SDK_INT >= 21)
          {
            localConstraint.ag = localView.getTranslationZ();
            if (localConstraint.V) {
              localConstraint.W = localView.getElevation();
            }
          }
        }
      }
      int viewId = paramView.getId();
      if (!localConstraintSet.a.containsKey(viewId)) {
        localConstraintSet.a.put(viewId, new android.support.constraint.a_2.a((byte)0));
      }
      localConstraintSet.a.get(viewId).w = paramString;
      // The rebuilt set is applied to every child of the layout, not only to this view.
      localConstraintSet.a(localConstraintLayout);
    }
  }
}
