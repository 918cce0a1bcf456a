// Stand-in for androidx.preference.Preference (library not available here).
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * One row of a preference screen, read from its XML element (android:key, title, summary,
 * defaultValue) and stored under its key in the default SharedPreferences.
 */
public class Preference {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context context;
    private final String key;
    private final CharSequence title;
    private final CharSequence summary;
    final String defaultValue;
    PreferenceFragmentCompat fragment;

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        // obtainStyledAttributes wants the attribute ids in ascending order; it resolves @string refs.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.title, android.R.attr.key, android.R.attr.summary, android.R.attr.defaultValue});
        title = a.getText(0);
        key = a.getString(1);
        summary = a.getText(2);
        defaultValue = a.getString(3);
        a.recycle();
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSummary() {
        return summary;
    }

    /** The default shared preferences, the file PreferenceManager.getDefaultSharedPreferences opens. */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Loads the stored value; a preference with nothing stored yet stores its default. */
    protected void onSetInitialValue(String defaultValue) {
    }

    /** The widget shown at the end of the row, or null. */
    protected View onCreateWidget() {
        return null;
    }

    protected void onClick() {
    }

    /** A tap on the row: the preference's own action, then the fragment's onPreferenceTreeClick. */
    public void performClick() {
        onClick();
        if (fragment != null) {
            fragment.onPreferenceTreeClick(this);
        }
    }
}
