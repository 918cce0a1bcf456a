// Stand-in for com.google.android.material.navigation.NavigationView (library not available here).
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import ua.com.ixvito.kubik.it.selveza.R;

/**
 * A scrolling column: the app:headerLayout header, then one row per item of the app:menu menu (a
 * row has its item's id, a submenu shows its title above its items). A tap on a row calls the
 * listener.
 */
public class NavigationView extends FrameLayout {
    private final LinearLayout headerLayout;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        column.addView(headerLayout);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        int headerRes = a.getResourceId(R.styleable.NavigationView_headerLayout, 0);
        a.recycle();
        if (headerRes != 0) {
            LayoutInflater.from(context).inflate(headerRes, headerLayout, true);
        }
        if (menuRes != 0) {
            Menu menu = new MenuBuilder(context);
            new MenuInflater(context).inflate(menuRes, menu);
            addRows(column, menu);
        }
    }

    private void addRows(LinearLayout column, Menu menu) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            column.addView(row);
            if (item.hasSubMenu()) {
                row.setAlpha(0.6f);
                addRows(column, item.getSubMenu());
                continue;
            }
            row.setId(item.getItemId());
            row.setCompoundDrawablePadding((int) (32 * density));
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setBounds(0, 0, (int) (24 * density), (int) (24 * density));
                row.setCompoundDrawablesRelative(icon, null, null, null);
            }
            row.setOnClickListener(v -> {
                // The listener's return value is ignored and no row is ever marked checked, unlike
                // the material view, which highlights a checkable item when its listener returns
                // true.
                if (listener != null) listener.onNavigationItemSelected(item);
            });
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View getHeaderView(int index) {
        return headerLayout.getChildAt(index);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
