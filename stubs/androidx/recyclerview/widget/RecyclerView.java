// Stand-in for androidx.recyclerview.widget.RecyclerView (library not available here).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks one row per adapter position: each row's holder is created by the adapter and bound
 * again, all of them, on every change the adapter reports.
 */
public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    ItemTouchHelper touchHelper;
    private boolean binding;
    private boolean bindAgain;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Rows are laid out by LinearLayout either way.
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        invalidate();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.mObservable.recyclerViews.remove(this);
        }
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.mObservable.recyclerViews.add(this);
        }
        bindAll();
    }

    /** The holder of a child row, or null for a view that is not a row of this list. */
    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) return holder;
        }
        return null;
    }

    /** Creates the missing holders, binds every position and drops rows past the item count. */
    @SuppressWarnings("unchecked")
    void bindAll() {
        if (binding) {
            bindAgain = true;
            return;
        }
        binding = true;
        try {
            do {
                bindAgain = false;
                int count = adapter == null ? 0 : adapter.getItemCount();
                for (int position = 0; position < count; position++) {
                    int viewType = adapter.getItemViewType(position);
                    ViewHolder holder = position < holders.size() ? holders.get(position) : null;
                    if (holder == null || holder.itemViewType != viewType) {
                        ViewHolder created = adapter.onCreateViewHolder(this, viewType);
                        created.itemViewType = viewType;
                        if (holder != null) {
                            holder.position = NO_POSITION;
                            removeView(holder.itemView);
                            holders.set(position, created);
                        } else {
                            holders.add(created);
                        }
                        addView(created.itemView, position);
                        holder = created;
                    }
                    holder.position = position;
                    adapter.onBindViewHolder(holder, position);
                }
                while (holders.size() > count) {
                    ViewHolder holder = holders.remove(holders.size() - 1);
                    holder.position = NO_POSITION;
                    removeView(holder.itemView);
                }
            } while (bindAgain);
        } finally {
            binding = false;
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, new State());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return touchHelper != null && touchHelper.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchHelper != null && touchHelper.onTouchEvent(e)) return true;
        return super.onTouchEvent(e);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            mObservable.notifyChanged();
        }

        public final void notifyItemRemoved(int position) {
            mObservable.notifyChanged();
        }
    }

    /** Tells the lists showing an adapter that its data changed; each binds all rows again. */
    static class AdapterDataObservable {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        void notifyChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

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

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }
}
