// Stand-in for the recyclerview library's RecyclerView (not served): a scrolling list that creates
// and binds a view for every item of its adapter, laid out in its LinearLayoutManager's orientation.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private Adapter adapter;
    private LayoutManager layout;
    private FrameLayout scroller;
    private LinearLayout items;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        if (items != null) {
            items.removeAllViews();
        }
        holders.clear();
        bindAll();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == this.layout) {
            return;
        }
        this.layout = layout;
        // Only a non-null LinearLayoutManager works here; the library takes null or any
        // LayoutManager.
        layout.recyclerView = this;
        LinearLayoutManager linear = (LinearLayoutManager) layout;
        boolean horizontal = linear.orientation == LinearLayoutManager.HORIZONTAL;
        if (items != null) {
            items.removeAllViews();
        }
        removeAllViews();
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        items = new LinearLayout(getContext());
        items.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(items);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (ViewHolder holder : holders) {
            addItemView(holder.itemView);
        }
    }

    // Creates a holder for each position that has none yet, drops those past the end, and binds
    // every position. Nothing is shown until both an adapter and a layout manager are set.
    void bindAll() {
        if (adapter == null || items == null) {
            return;
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            items.removeView(holders.remove(holders.size() - 1).itemView);
        }
        while (holders.size() < count) {
            // No adapter here has item types, so every item is of view type 0.
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            holders.add(holder);
            addItemView(holder.itemView);
        }
        for (int position = 0; position < count; position++) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    private void addItemView(View itemView) {
        // A reversed list still runs from the top here; the library lays it out from the end.
        if (((LinearLayoutManager) layout).reverseLayout) {
            items.addView(itemView, 0);
        } else {
            items.addView(itemView);
        }
    }

    // Scrolls so that the item at position starts offset pixels from the list's start, once laid out.
    void scrollToPosition(final int position, final int offset) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        final View itemView = holders.get(position).itemView;
        scroller.post(new Runnable() {
            @Override
            public void run() {
                if (scroller instanceof HorizontalScrollView) {
                    scroller.scrollTo(itemView.getLeft() - offset, 0);
                } else {
                    scroller.scrollTo(0, itemView.getTop() - offset);
                }
            }
        });
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }
}
