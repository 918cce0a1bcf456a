// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton (library not available here).
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** An ImageButton showing its android:src icon. */
public class FloatingActionButton extends ImageButton {
    /**
     * No round tinted background, elevation or show()/hide() methods, as the material button has;
     * it is drawn as a plain ImageButton.
     */
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
