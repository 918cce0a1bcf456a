// Stand-in for androidx.appcompat.app.AppCompatActivity (library not available here).
package androidx.appcompat.app;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * A FragmentActivity whose support action bar is the platform action bar made from a Toolbar
 * (the activity's theme must have no window action bar).
 */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar mActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        mActionBar = null;
    }

    public ActionBar getSupportActionBar() {
        // Uses the platform action bar; the library's delegate supplies its own bar instead.
        android.app.ActionBar bar = getActionBar();
        if (bar == null) return null;
        if (mActionBar == null || mActionBar.mBar != bar) mActionBar = new ActionBar(bar);
        return mActionBar;
    }

    public Intent getSupportParentActivityIntent() {
        return getParentActivityIntent();
    }
}
