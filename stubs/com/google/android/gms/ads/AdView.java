// Stand-in for com.google.android.gms.ads.AdView (the ad service is not available here).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A labelled placeholder box where the ad would be. */
public class AdView extends TextView {
    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
