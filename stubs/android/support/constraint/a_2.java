// Stand-in for the Android constraint-layout library's ConstraintSet, called by the code under its
// shrunk name android.support.constraint.a_2: the map a of per-view constraints (nested a), filled
// from a ConstraintLayout's children, and a(layout), which applies the set back to the children.
package android.support.constraint;

import android.view.View;
import java.util.HashMap;

public class a_2 {
  public HashMap<Integer, a> a = new HashMap<>();

  /** Applies each child's entry: dimension ratio, visibility, alpha, rotation, scale, pivot, translation, elevation. */
  public void a(ConstraintLayout layout) {
    for (int i = 0; i < layout.getChildCount(); i++) {
      View view = layout.getChildAt(i);
      a c = a.get(view.getId());
      if (c == null) {
        continue;
      }
      if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
        ((ConstraintLayout.LayoutParams) view.getLayoutParams()).dimensionRatio = c.w;
      }
      view.setVisibility(c.J);
      view.setAlpha(c.U);
      view.setRotation(c.X);
      view.setRotationX(c.Y);
      view.setRotationY(c.Z);
      view.setScaleX(c.aa);
      view.setScaleY(c.ab);
      if (!Float.isNaN(c.ac)) {
        view.setPivotX(c.ac);
      }
      if (!Float.isNaN(c.ad)) {
        view.setPivotY(c.ad);
      }
      view.setTranslationX(c.ae);
      view.setTranslationY(c.af);
      view.setTranslationZ(c.ag);
      if (c.V) {
        view.setElevation(c.W);
      }
      view.requestLayout();
    }
  }

  /** One view's constraint: id, dimension ratio w, visibility J and the transform fields. */
  public static class a {
    int id;
    public String w;
    public int J = View.VISIBLE;
    public float U = 1f;
    public boolean V;
    public float W;
    public float X;
    public float Y;
    public float Z;
    public float aa = 1f;
    public float ab = 1f;
    public float ac = Float.NaN;
    public float ad = Float.NaN;
    public float ae;
    public float af;
    public float ag;

    public a(byte unused) {
    }

    public void a(int viewId, ConstraintLayout.LayoutParams params) {
      id = viewId;
      w = params.dimensionRatio;
    }
  }
}
