// Stand-in for androidx.room.EntityDeletionOrUpdateAdapter (library not available here).
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Deletes or updates one entity by its key with the statement of createQuery.
 */
public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    /**
     * Returns the number of rows changed.
     */
    public final int handle(T entity) {
        final SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            return stmt.executeUpdateDelete();
        } finally {
            release(stmt);
        }
    }
}
