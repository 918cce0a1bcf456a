// Stand-in for androidx.preference.PreferenceFragmentCompat (library not available here).
package androidx.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the preferences of an XML file as a list of rows bound to the default SharedPreferences.
 * onCreate calls onCreatePreferences; a tap on a row runs the preference's action and then
 * onPreferenceTreeClick.
 */
public abstract class PreferenceFragmentCompat extends Fragment {
    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";

    private final List<Preference> preferences = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        onCreatePreferences(savedInstanceState, args != null ? args.getString(ARG_PREFERENCE_ROOT) : null);
    }

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    /**
     * Makes one Preference per element below the root PreferenceScreen, the class named by the
     * element (androidx.preference.&lt;Tag&gt; or a full class name). The files here have no nested
     * screens, so rootKey selects nothing.
     */
    public void setPreferencesFromResource(int preferencesResId, String rootKey) {
        Context context = getContext();
        preferences.clear();
        try (XmlResourceParser parser = context.getResources().getXml(preferencesResId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || parser.getDepth() == 1) continue;
                String tag = parser.getName();
                Class<?> cls = Class.forName(tag.contains(".") ? tag : "androidx.preference." + tag);
                Preference preference = (Preference) cls.getConstructor(Context.class, AttributeSet.class)
                        .newInstance(context, parser);
                preference.fragment = this;
                if (preference.getKey() != null) {
                    preference.onSetInitialValue(preference.defaultValue);
                }
                preferences.add(preference);
            }
        } catch (XmlPullParserException | IOException | ReflectiveOperationException e) {
            throw new RuntimeException("Cannot inflate preferences " + preferencesResId, e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        for (Preference preference : preferences) {
            if (key.toString().equals(preference.getKey())) return (T) preference;
        }
        return null;
    }

    /** Called after a tap on a row; true means the tap was handled. */
    public boolean onPreferenceTreeClick(Preference preference) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (Preference preference : preferences) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight((int) (56 * density));
            row.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(preference.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            texts.addView(title);
            if (preference.getSummary() != null) {
                TextView summary = new TextView(context);
                summary.setText(preference.getSummary());
                summary.setAlpha(0.7f);
                texts.addView(summary);
            }
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            View widget = preference.onCreateWidget();
            if (widget != null) {
                row.addView(widget);
            }
            row.setOnClickListener(v -> preference.performClick());
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }
}
