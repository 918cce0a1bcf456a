// Stand-in for androidx.room.DatabaseConfiguration (library not available here).
package androidx.room;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.List;

/**
 * What the builder collected, handed to the generated database when it is created.
 */
public class DatabaseConfiguration {
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
    public final Context context;
    public final String name;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final List<RoomDatabase.Callback> callbacks;

    public DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory,
                                 RoomDatabase.MigrationContainer migrationContainer, List<RoomDatabase.Callback> callbacks) {
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.callbacks = callbacks;
    }
}
