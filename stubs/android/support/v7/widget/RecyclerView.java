// Stand-in for the Android support library's RecyclerView (recyclerview-v7), which no registry here
// serves at the version the code calls. A scrolling list built on the framework: it asks its adapter
// for one row per item (onCreateViewHolder/onBindViewHolder), rebinds every row when the adapter
// reports a change, and lays the rows out in the columns of its layout manager. Rows keep their own
// click and context-menu listeners.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;
import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView holding a GridLayout with one row view per adapter item; unlike the library, which
 * recycles a few views and binds them during layout, here every item keeps its own holder and
 * every row is rebound at once on each data change.
 */
public class RecyclerView extends ScrollView {
  public static final int NO_POSITION = -1;
  public static final long NO_ID = -1;

  private final GridLayout rows;
  private final List<ViewHolder> holders = new ArrayList<>();
  private Adapter adapter;
  private LayoutManager layoutManager;
  private final Recycler recycler = new Recycler();
  private final AdapterDataObserver observer = new AdapterDataObserver() {
    @Override
    public void onChanged() {
      bindRows();
    }
  };

  public RecyclerView(Context context) {
    this(context, null);
  }

  public RecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setFillViewport(true);
    rows = new GridLayout(context);
    rows.setColumnCount(1);
    addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * The flag is ignored here, whereas the library uses it to avoid a full relayout when adapter
   * changes cannot alter the list's size.
   */
  public void setHasFixedSize(boolean hasFixedSize) {
  }

  public void setLayoutManager(LayoutManager manager) {
    if (layoutManager != null && isAttachedToWindow()) {
      layoutManager.onDetachedFromWindow(this, recycler);
    }
    layoutManager = manager;
    if (manager != null) {
      manager.recyclerView = this;
      if (isAttachedToWindow()) {
        manager.onAttachedToWindow(this);
      }
    }
    updateColumns();
  }

  public LayoutManager getLayoutManager() {
    return layoutManager;
  }

  public void setAdapter(Adapter newAdapter) {
    if (adapter != null) {
      adapter.unregisterAdapterDataObserver(observer);
    }
    adapter = newAdapter;
    holders.clear();
    rows.removeAllViews();
    if (adapter != null) {
      adapter.registerAdapterDataObserver(observer);
    }
    bindRows();
  }

  public Adapter getAdapter() {
    return adapter;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (layoutManager != null) {
      layoutManager.onAttachedToWindow(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (layoutManager != null) {
      layoutManager.onDetachedFromWindow(this, recycler);
    }
    super.onDetachedFromWindow();
  }

  void updateColumns() {
    int columns = layoutManager == null ? 1 : Math.max(1, layoutManager.getColumns());
    if (rows.getColumnCount() != columns) {
      rows.removeAllViews();
      rows.setColumnCount(columns);
      for (ViewHolder holder : holders) {
        addRow(holder.itemView);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private void bindRows() {
    int count = adapter == null ? 0 : adapter.getItemCount();
    while (holders.size() > count) {
      ViewHolder holder = holders.remove(holders.size() - 1);
      holder.position = NO_POSITION;
      rows.removeView(holder.itemView);
    }
    for (int i = 0; i < count; i++) {
      ViewHolder holder;
      // Existing holders are reused by index without checking getItemViewType, while the library
      // only rebinds a holder of the matching view type.
      if (i < holders.size()) {
        holder = holders.get(i);
      } else {
        holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
        holders.add(holder);
        addRow(holder.itemView);
      }
      holder.position = i;
      adapter.onBindViewHolder(holder, i);
    }
  }

  private void addRow(View row) {
    ViewGroup.LayoutParams source = row.getLayoutParams();
    GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
        GridLayout.spec(GridLayout.UNDEFINED, 1f));
    params.width = 0;
    params.height = source == null ? LayoutParams.WRAP_CONTENT : source.height;
    if (source instanceof MarginLayoutParams) {
      MarginLayoutParams margins = (MarginLayoutParams) source;
      params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
    }
    rows.addView(row, params);
  }

  int getRowCount() {
    return holders.size();
  }

  View getRow(int position) {
    return holders.get(position).itemView;
  }

  public abstract static class Adapter<VH extends ViewHolder> {
    private final List<AdapterDataObserver> observers = new ArrayList<>();

    public abstract int getItemCount();

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public long getItemId(int position) {
      return NO_ID;
    }

    public int getItemViewType(int position) {
      return 0;
    }

    public final void notifyDataSetChanged() {
      for (AdapterDataObserver o : new ArrayList<>(observers)) {
        o.onChanged();
      }
    }

    public void registerAdapterDataObserver(AdapterDataObserver o) {
      observers.add(o);
    }

    public void unregisterAdapterDataObserver(AdapterDataObserver o) {
      observers.remove(o);
    }
  }

  public abstract static class AdapterDataObserver {
    public void onChanged() {
    }
  }

  public abstract static class ViewHolder {
    public final View itemView;
    int position = NO_POSITION;

    public ViewHolder(View itemView) {
      if (itemView == null) {
        throw new IllegalArgumentException("itemView may not be null");
      }
      this.itemView = itemView;
    }

    public final int getAdapterPosition() {
      return position;
    }
  }

  public final class Recycler {
  }

  public abstract static class LayoutManager {
    RecyclerView recyclerView;

    int getColumns() {
      return 1;
    }

    public void onAttachedToWindow(RecyclerView view) {
    }

    public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
    }

    public void scrollToPosition(int position) {
      final RecyclerView view = recyclerView;
      if (view != null && position >= 0 && position < view.getRowCount()) {
        final View row = view.getRow(position);
        view.post(() -> view.scrollTo(0, row.getTop()));
      }
    }
  }
}
