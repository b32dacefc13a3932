// Stand-in for the Android constraint-layout library's ConstraintLayout, which no registry here serves
// at the version the code calls: a framework FrameLayout whose children's LayoutParams carry the
// constraint set's dimension ratio ("w:h"), which sizes a child's height from its width.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
  public ConstraintLayout(Context context) {
    super(context);
  }

  public ConstraintLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      ViewGroup.LayoutParams lp = child.getLayoutParams();
      String ratio = lp instanceof LayoutParams ? ((LayoutParams) lp).dimensionRatio : null;
      // A ratio without a colon, such as "1.5", is ignored here, while the library accepts it.
      int colon = ratio == null ? -1 : ratio.indexOf(':');
      if (colon > 0 && child.getMeasuredWidth() > 0) {
        float w = Float.parseFloat(ratio.substring(0, colon));
        float h = Float.parseFloat(ratio.substring(colon + 1));
        child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(Math.round(child.getMeasuredWidth() * h / w), MeasureSpec.EXACTLY));
      }
    }
  }

  @Override
  public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
    return new LayoutParams(lp);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams;
  }

  public static class LayoutParams extends FrameLayout.LayoutParams {
    public String dimensionRatio;

    /**
     * Reads only FrameLayout attributes. Unlike the library, a layout_constraintDimensionRatio
     * given in XML is ignored, so the ratio stays null until set in code.
     */
    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }
  }
}
