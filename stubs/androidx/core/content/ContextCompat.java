// Stand-in for androidx.core.content.ContextCompat (library not available here).
package androidx.core.content;

import android.content.Context;
import android.os.Process;

/** Static helpers over Context. */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) throw new IllegalArgumentException("permission must be non-null");
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
