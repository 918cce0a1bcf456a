// Stand-in for androidx.cardview.widget.CardView (library not available here).
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame for one row's content; clicks and long clicks are the View's own. */
public class CardView extends FrameLayout {
    public CardView(Context context) {
        super(context);
    }

    /**
     * Card attributes such as corner radius and elevation go unused in this stub, unlike the
     * library CardView.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
