// Stand-in for androidx.preference.ListPreference (library not available here).
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

/** A tap opens a single-choice list of android:entries; the chosen android:entryValues item is stored. */
public class ListPreference extends Preference {
    private final CharSequence[] entries;
    private final CharSequence[] entryValues;
    private String value;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0));
        entryValues = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID_NS, "entryValues", 0));
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        getSharedPreferences().edit().putString(getKey(), value).apply();
    }

    @Override
    protected void onSetInitialValue(String defaultValue) {
        setValue(getSharedPreferences().getString(getKey(), defaultValue));
    }

    @Override
    protected void onClick() {
        int index = Arrays.asList(entryValues).indexOf(value);
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(entries, index, (dialog, which) -> {
                    setValue(entryValues[which].toString());
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
