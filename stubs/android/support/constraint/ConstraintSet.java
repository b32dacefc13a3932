// Stand-in for the Android constraint-layout library's ConstraintSet: the map of per-view constraints
// (Constraint), filled from a ConstraintLayout's children, and applyTo, which applies the set back to
// the children.
package android.support.constraint;

import android.view.View;
import java.util.HashMap;

public class ConstraintSet {
  public HashMap<Integer, Constraint> constraints = new HashMap<>();

  /** Applies each child's entry: dimension ratio, visibility, alpha, rotation, scale, pivot, translation, elevation. */
  public void applyTo(ConstraintLayout layout) {
    for (int i = 0; i < layout.getChildCount(); i++) {
      View view = layout.getChildAt(i);
      Constraint c = constraints.get(view.getId());
      if (c == null) {
        continue;
      }
      // Only the ratio reaches the layout params; the library's applyTo also sets anchors, sizes
      // and margins, which this set does not keep.
      if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
        ((ConstraintLayout.LayoutParams) view.getLayoutParams()).dimensionRatio = c.dimensionRatio;
      }
      view.setVisibility(c.visibility);
      view.setAlpha(c.alpha);
      view.setRotation(c.rotation);
      view.setRotationX(c.rotationX);
      view.setRotationY(c.rotationY);
      view.setScaleX(c.scaleX);
      view.setScaleY(c.scaleY);
      if (!Float.isNaN(c.transformPivotX)) {
        view.setPivotX(c.transformPivotX);
      }
      if (!Float.isNaN(c.transformPivotY)) {
        view.setPivotY(c.transformPivotY);
      }
      view.setTranslationX(c.translationX);
      view.setTranslationY(c.translationY);
      view.setTranslationZ(c.translationZ);
      if (c.applyElevation) {
        view.setElevation(c.elevation);
      }
      view.requestLayout();
    }
  }

  /** One view's constraint: id, dimension ratio, visibility and the transform fields. */
  public static class Constraint {
    int id;
    public String dimensionRatio;
    public int visibility = View.VISIBLE;
    public float alpha = 1f;
    public boolean applyElevation;
    public float elevation;
    public float rotation;
    public float rotationX;
    public float rotationY;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float transformPivotX = Float.NaN;
    public float transformPivotY = Float.NaN;
    public float translationX;
    public float translationY;
    public float translationZ;

    public void fillFrom(int viewId, ConstraintLayout.LayoutParams params) {
      id = viewId;
      dimensionRatio = params.dimensionRatio;
    }
  }
}
