// Stand-in for androidx.room.SharedSQLiteStatement (library not available here).
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One compiled statement reused between acquire and release; a second user at the same time gets
 * a fresh statement.
 */
public abstract class SharedSQLiteStatement {
    private final AtomicBoolean mLock = new AtomicBoolean(false);
    private final RoomDatabase mDatabase;
    private volatile SupportSQLiteStatement mStmt;

    public SharedSQLiteStatement(RoomDatabase database) {
        mDatabase = database;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        if (mLock.compareAndSet(false, true)) {
            if (mStmt == null) {
                mStmt = mDatabase.compileStatement(createQuery());
            }
            return mStmt;
        }
        return mDatabase.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        if (statement == mStmt) {
            mLock.set(false);
        }
    }
}
