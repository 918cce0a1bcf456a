// Stand-in for androidx.appcompat.widget.SearchView (library not available here).
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import ua.com.ixvito.kubik.it.selveza.R;

/**
 * A row holding the query field (id search_src_text). Every change of its text goes to
 * onQueryTextChange, and the keyboard's search action to onQueryTextSubmit.
 */
public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText mQueryTextView;
    private OnQueryTextListener mOnQueryChangeListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mQueryTextView = new EditText(context);
        mQueryTextView.setId(R.id.search_src_text);
        mQueryTextView.setSingleLine(true);
        mQueryTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        mQueryTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mQueryTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mQueryTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, unlike the library, which skips text equal to the last
                // query.
                if (mOnQueryChangeListener != null) mOnQueryChangeListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mQueryTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (mOnQueryChangeListener != null) {
                // Submits even blank text and ignores the result; the library submits only
                // non-blank text.
                mOnQueryChangeListener.onQueryTextSubmit(mQueryTextView.getText().toString());
            }
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }
}
