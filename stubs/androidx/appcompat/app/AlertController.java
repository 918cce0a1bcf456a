// Stand-in for androidx.appcompat.app.AlertController (library not available here).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Holds AlertParams, the values an AlertDialog.Builder collects. */
public class AlertController {

    /** The Builder's values. */
    public static class AlertParams {
        /**
         * Far fewer fields than the library's AlertParams, which also keeps icon, message and
         * custom view.
         */
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence[] mItems;
        public int mCheckedItem = -1;
        public DialogInterface.OnClickListener mOnClickListener;

        public AlertParams(Context context) {
            mContext = context;
        }
    }
}
