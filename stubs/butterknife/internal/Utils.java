// Stand-in for butterknife.internal.Utils (library not available here).
package butterknife.internal;

import android.content.res.Resources;
import android.view.View;

public final class Utils {
    private Utils() {
    }

    /** The view with this id under source; throws naming the field when the layout lacks it. */
    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id
                + " for " + who + " was not found.");
    }

    /** The view as cls; throws naming the field when it has another type. */
    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + idName(view, id) + "' with ID " + id
                    + " for " + who + " was of the wrong type.", e);
        }
    }

    private static String idName(View view, int id) {
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
