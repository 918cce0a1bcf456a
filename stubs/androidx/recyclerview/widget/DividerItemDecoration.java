// Stand-in for androidx.recyclerview.widget.DividerItemDecoration (library not available here).
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Draws the theme's list divider under every row. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 1;

    private final Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        int height = Math.max(divider.getIntrinsicHeight(), 1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int bottom = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), bottom, parent.getWidth() - parent.getPaddingRight(), bottom + height);
            divider.draw(c);
        }
    }
}
