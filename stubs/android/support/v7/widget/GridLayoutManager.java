// Stand-in for the Android support library's GridLayoutManager (recyclerview-v7): rows laid out in
// spanCount equal columns of the stand-in RecyclerView.
package android.support.v7.widget;

import android.content.Context;

/**
 * No SpanSizeLookup: every item takes one column here.
 */
public class GridLayoutManager extends LinearLayoutManager {
  private int spanCount = 1;

  public GridLayoutManager(Context context, int spanCount) {
    super(context);
    setSpanCount(spanCount);
  }

  public void setSpanCount(int spanCount) {
    if (spanCount < 1) {
      throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
    }
    this.spanCount = spanCount;
    if (recyclerView != null) {
      recyclerView.updateColumns();
    }
  }

  public int getSpanCount() {
    return spanCount;
  }

  @Override
  int getColumns() {
    return spanCount;
  }
}
