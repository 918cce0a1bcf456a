// Stand-in for androidx.preference.EditTextPreference (library not available here).
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A tap opens a dialog with a text field; OK stores its text. */
public class EditTextPreference extends Preference {
    private String text;

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        getSharedPreferences().edit().putString(getKey(), text).apply();
    }

    @Override
    protected void onSetInitialValue(String defaultValue) {
        setText(getSharedPreferences().getString(getKey(), defaultValue));
    }

    @Override
    protected void onClick() {
        EditText field = new EditText(getContext());
        field.setText(text);
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> setText(field.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
