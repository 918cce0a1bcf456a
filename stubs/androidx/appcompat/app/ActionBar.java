// Stand-in for androidx.appcompat.app.ActionBar (library not available here).
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/** The support action bar, passing each call to the platform action bar it wraps. */
public class ActionBar {
    /**
     * Plain wrapper over the platform bar; the library's ActionBar is abstract, with AppCompat's
     * own implementations.
     */
    final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpIndicator(int resId) {
        mBar.setHomeAsUpIndicator(resId);
    }

    public void setTitle(int resId) {
        mBar.setTitle(resId);
    }

    public void setTitle(CharSequence title) {
        mBar.setTitle(title);
    }

    public void setBackgroundDrawable(Drawable d) {
        mBar.setBackgroundDrawable(d);
    }
}
