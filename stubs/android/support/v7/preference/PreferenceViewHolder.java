// Stand-in for the Android support library's PreferenceViewHolder (preference-v7): the bound view of a
// preference, with findViewById.
package android.support.v7.preference;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PreferenceViewHolder extends RecyclerView.ViewHolder {
  public PreferenceViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Searches the view tree on every call; the library caches each found view.
   */
  public View findViewById(int id) {
    return itemView.findViewById(id);
  }
}
