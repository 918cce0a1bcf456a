// Stand-in for androidx.appcompat.app.AlertController (library not available here).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Holds AlertParams, the values an AlertDialog.Builder collects. */
public class AlertController {

    /**
     * The Builder's values. The app sets the title and button fields by their short names: d (title),
     * g/h (positive text and listener), i/j (negative text and listener).
     */
    public static class AlertParams {
        public final Context mContext;
        public CharSequence d;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence[] mItems;
        public int mCheckedItem = -1;
        public DialogInterface.OnClickListener mOnClickListener;

        public AlertParams(Context context) {
            mContext = context;
        }
    }
}
