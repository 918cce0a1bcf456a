// Stand-in for androidx.room.InvalidationTracker (library not available here).
package androidx.room;

import java.util.Map;
import java.util.Set;

/**
 * Knows the observed tables. Nothing in the app observes them, so no triggers are kept.
 */
public class InvalidationTracker {
    final RoomDatabase mDatabase;
    final String[] mTableNames;

    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap,
                               Map<String, Set<String>> viewTables, String... tableNames) {
        mDatabase = database;
        mTableNames = tableNames;
    }
}
