// Stand-in for androidx.appcompat.app.AlertDialog (library not available here).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A platform AlertDialog made from the values in its Builder's AlertParams P. */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final AlertController.AlertParams P;

        public Builder(Context context) {
            P = new AlertController.AlertParams(context);
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        /** A single-choice list; a tap checks the item and calls the listener with its index. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mCheckedItem = checkedItem;
            P.mOnClickListener = listener;
            return this;
        }

        /** Reads the fields of P, whether set through the setters or directly. */
        public AlertDialog create() {
            // Applies only the title, the two buttons and single-choice items.
            final AlertDialog dialog = new AlertDialog(P.mContext);
            if (P.mTitle != null) dialog.setTitle(P.mTitle);
            if (P.mPositiveButtonText != null) dialog.setButton(BUTTON_POSITIVE, P.mPositiveButtonText, P.mPositiveButtonListener);
            if (P.mNegativeButtonText != null) dialog.setButton(BUTTON_NEGATIVE, P.mNegativeButtonText, P.mNegativeButtonListener);
            if (P.mItems != null) {
                ListView list = new ListView(P.mContext);
                list.setAdapter(new ArrayAdapter<>(P.mContext, android.R.layout.select_dialog_singlechoice, P.mItems));
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (P.mCheckedItem >= 0) list.setItemChecked(P.mCheckedItem, true);
                final DialogInterface.OnClickListener listener = P.mOnClickListener;
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (listener != null) listener.onClick(dialog, position);
                });
                // The list is the dialog's custom view, so getListView() does not return it,
                // unlike the library, where it is the dialog's own list.
                dialog.setView(list);
            }
            return dialog;
        }
    }
}
