// Stand-in for androidx.sqlite.db.SupportSQLiteProgram (library not available here).
package androidx.sqlite.db;

/**
 * Receives bind arguments; indexes start at 1.
 */
public interface SupportSQLiteProgram {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindString(int index, String value);
}
