// Stand-in for androidx.room.EntityInsertionAdapter (library not available here).
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts one entity with the INSERT statement of createQuery.
 */
public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public final void insert(T entity) {
        final SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }
}
