// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory (library not available here).
package androidx.sqlite.db.framework;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The factory Room's builder puts in the configuration; the generated database checks its type
 * and builds a FrameworkSQLiteOpenHelper itself.
 */
public final class FrameworkSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
}
