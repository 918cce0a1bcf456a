// Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView (library not available here).
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import ua.com.ixvito.kubik.it.selveza.R;

/**
 * One button per item of the menu named by app:menu (the button has the item's id). The first item
 * starts selected; a tap calls the listener and selects the item when it returns true.
 */
public class BottomNavigationView extends LinearLayout {
    private final MenuBuilder menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new MenuBuilder(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationView);
        int menuRes = a.getResourceId(R.styleable.BottomNavigationView_menu, 0);
        a.recycle();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        // The stub makes a button for every item, with no limit, while the material view throws
        // when the menu has more than five items. The buttons are also built only once, here, so
        // items added later through getMenu() get none.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            menu.setGroupCheckable(item.getGroupId(), true, true);
            TextView button = new TextView(context);
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize);
                button.setCompoundDrawables(null, icon, null, null);
            }
            button.setOnClickListener(v -> select(item));
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (menu.size() > 0) {
            menu.getItem(0).setChecked(true);
        }
        showSelection();
    }

    private void select(MenuItem item) {
        if (listener == null || listener.onNavigationItemSelected(item)) {
            item.setChecked(true);
        }
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < menu.size(); i++) {
            // The selection shows only as opacity (unselected buttons at 60%), not as the colour
            // tint the material view applies to the selected item's icon and label.
            getChildAt(i).setAlpha(menu.getItem(i).isChecked() ? 1f : 0.6f);
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }

    public int getSelectedItemId() {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isChecked()) return menu.getItem(i).getItemId();
        }
        return 0;
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
