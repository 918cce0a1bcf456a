// Stand-in for androidx.sqlite.db.SupportSQLiteStatement (library not available here).
package androidx.sqlite.db;

/**
 * A compiled statement that can be bound and run again.
 */
public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    long executeInsert();

    int executeUpdateDelete();
}
