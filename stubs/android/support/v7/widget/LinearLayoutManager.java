// Stand-in for the Android support library's LinearLayoutManager (recyclerview-v7): one column of
// rows in the stand-in RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
  /**
   * Vertical only; no orientation or reverse-layout options here.
   */
  public LinearLayoutManager(Context context) {
  }

  /** The first row whose whole height lies inside the visible part of the list, or NO_POSITION. */
  public int findFirstCompletelyVisibleItemPosition() {
    RecyclerView view = recyclerView;
    if (view == null) {
      return RecyclerView.NO_POSITION;
    }
    int top = view.getScrollY();
    int bottom = top + view.getHeight();
    for (int i = 0; i < view.getRowCount(); i++) {
      View row = view.getRow(i);
      if (row.getTop() >= top && row.getBottom() <= bottom && row.getHeight() > 0) {
        return i;
      }
    }
    return RecyclerView.NO_POSITION;
  }
}
