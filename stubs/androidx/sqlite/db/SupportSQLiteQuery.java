// Stand-in for androidx.sqlite.db.SupportSQLiteQuery (library not available here).
package androidx.sqlite.db;

/**
 * A query string with the arguments it binds when it runs.
 */
public interface SupportSQLiteQuery {
    String getSql();

    void bindTo(SupportSQLiteProgram statement);
}
