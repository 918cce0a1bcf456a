// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (library not available here).
package androidx.recyclerview.widget;

import android.content.Context;

/** Rows stacked top to bottom, which is how the RecyclerView stand-in always lays them out. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }
}
