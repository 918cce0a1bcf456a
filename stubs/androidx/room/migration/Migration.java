// Stand-in for androidx.room.migration.Migration (library not available here).
package androidx.room.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * One schema step from startVersion to endVersion; it runs inside the upgrade transaction.
 */
public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SupportSQLiteDatabase database);
}
