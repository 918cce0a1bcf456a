// Stand-in for androidx.sqlite.db.SupportSQLiteDatabase (library not available here).
package androidx.sqlite.db;

import android.database.Cursor;

/**
 * A database as Room sees it; the framework implementation wraps android.database.sqlite.SQLiteDatabase.
 */
public interface SupportSQLiteDatabase {
    void execSQL(String sql);

    Cursor query(String sql);

    Cursor query(SupportSQLiteQuery query);

    SupportSQLiteStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
