// Stand-in for androidx.preference.CheckBoxPreference (library not available here).
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

/** A row with a check box; a tap toggles it and stores the boolean under the key. */
public class CheckBoxPreference extends Preference {
    private boolean checked;
    private CheckBox box;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (getKey() != null) {
            // This stub stores the value whenever there is a key, unlike the library, which writes
            // it only when the preference is persistent.
            getSharedPreferences().edit().putBoolean(getKey(), checked).apply();
        }
        if (box != null) {
            box.setChecked(checked);
        }
    }

    @Override
    protected void onSetInitialValue(String defaultValue) {
        setChecked(getSharedPreferences().getBoolean(getKey(), Boolean.parseBoolean(defaultValue)));
    }

    @Override
    protected View onCreateWidget() {
        box = new CheckBox(getContext());
        box.setChecked(checked);
        // The row takes the taps.
        box.setClickable(false);
        box.setFocusable(false);
        return box;
    }

    @Override
    protected void onClick() {
        setChecked(!checked);
    }
}
