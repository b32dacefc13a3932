// Stand-in for the Android support library's MenuItemCompat action-view calls (support-v4), called by
// the code under its shrunk name android.support.v4.view.g: b(item) starts the item's progress (an
// indeterminate spinner shown in its place), a(item) stops it (the item shows its icon again).
package android.support.v4.view;

import android.view.MenuItem;
import android.widget.ProgressBar;

public class g {
  public static void b(MenuItem item) {
    if (item.getActionView() instanceof ProgressBar) {
      return;
    }
    // The spinner is made with the menu's own themed context, which the framework hands to the
    // view it inflates for the item.
    item.setActionView(android.R.layout.simple_list_item_1);
    item.setActionView(new ProgressBar(item.getActionView().getContext()));
  }

  public static void a(MenuItem item) {
    item.setActionView(null);
  }
}
