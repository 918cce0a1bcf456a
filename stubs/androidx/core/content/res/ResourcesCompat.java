// Stand-in for androidx.core.content.res.ResourcesCompat (library not available here).
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Static helpers over Resources. */
public final class ResourcesCompat {

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
