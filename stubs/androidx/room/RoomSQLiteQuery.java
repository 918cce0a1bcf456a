// Stand-in for androidx.room.RoomSQLiteQuery (library not available here).
package androidx.room;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * A query with its arguments kept until it runs. Arguments are 1-based.
 */
public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    private final String mQuery;
    private final Object[] mBindings;

    private RoomSQLiteQuery(String query, int argumentCount) {
        mQuery = query;
        mBindings = new Object[argumentCount + 1];
    }

    public static RoomSQLiteQuery acquire(String query, int argumentCount) {
        return new RoomSQLiteQuery(query, argumentCount);
    }

    /**
     * Ends the use of this query. Queries are not pooled here, so nothing is kept for reuse.
     */
    public void release() {
    }

    @Override
    public String getSql() {
        return mQuery;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int index = 1; index < mBindings.length; index++) {
            Object value = mBindings[index];
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Long) {
                program.bindLong(index, (Long) value);
            } else {
                program.bindString(index, (String) value);
            }
        }
    }

    @Override
    public void bindNull(int index) {
        mBindings[index] = null;
    }

    @Override
    public void bindLong(int index, long value) {
        mBindings[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        mBindings[index] = value;
    }
}
