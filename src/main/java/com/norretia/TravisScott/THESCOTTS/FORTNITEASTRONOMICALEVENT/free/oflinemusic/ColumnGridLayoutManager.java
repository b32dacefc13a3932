/*
 * Chooses a grid column count from the width the attached RecyclerView actually gets. On attach it
 * keeps a weak reference to the view and applies computeSpanCount, with the last applied span
 * count as the default. If the view has not been measured yet, the default is kept and a one-shot
 * SpanCountUpdater recomputes once layout gives it a width. The overridden setSpanCount keeps the
 * spanCount field equal to the count in use, so each recomputation starts from the current value.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak, so a detached RecyclerView is not kept alive; holds null while detached, and
     * computeSpanCount then just returns its default.
     */
    protected WeakReference<RecyclerView> attachedView = new WeakReference<>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        attachedView = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(
            RecyclerView recyclerView,
            RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(
                recyclerView,
                recycler);
        attachedView = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /**
     * Counts only change when DisplayUtils.isLargeScreen is true; otherwise the default comes back
     * unchanged.
     */
    protected final int computeSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = attachedView.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }
        // Width 0 means not measured yet; a new listener is registered on each such call, and each
        // removes itself after one layout.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SpanCountUpdater(recyclerView));
            // we don't know how big a list can we display at this point, recyclerView hasn't been
            // measured yet.
            return defaultSpanCount;
        }
        Context context = recyclerView.getContext();
        if (DisplayUtils.isLargeScreen(context)) {
            int listWidth = recyclerView.getWidth();
            int targetColumnWidth
                    = DisplayUtils.getScreenWidthDp(context) / defaultSpanCount;
            int spanCount = defaultSpanCount;
            int delta = Integer.MAX_VALUE;
            int previousDelta = Integer.MAX_VALUE;
            // pick the span count whose column width comes closest to targetColumnWidth,
            // stopping as soon as the difference starts growing
            for (int c = 0; c < 9; ++c) {
                int candidate = defaultSpanCount + c;
                int d
                        = Math.abs((listWidth / candidate) - targetColumnWidth);
                if (d < delta) {
                    delta = d;
                    spanCount = candidate;
                }
                else if (d > previousDelta) {
                    break;
                }
                previousDelta = d;
            }
            return spanCount;
        }
        recyclerView.getWidth();
        return defaultSpanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Removes itself before updating, so it fires once; the two calls are the pre- and
         * post-API-16 names for the same removal.
         */
        @Override
        public final void onGlobalLayout() {
            View view = this.recyclerView;
            if (Build.VERSION.SDK_INT < 16) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
        }
    }
}
