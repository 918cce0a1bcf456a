// Stand-in for androidx.appcompat.widget.Toolbar (library not available here).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The platform Toolbar, so that it can be set as the activity's action bar. */
public class Toolbar extends android.widget.Toolbar {
    /**
     * The library's Toolbar extends ViewGroup, not the platform Toolbar.
     */
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
