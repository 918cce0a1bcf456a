// Stand-in for androidx.room.RoomOpenHelper (library not available here).
package androidx.room;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.List;

/**
 * Creates the tables of a fresh database, runs the migrations in order when the stored version is
 * older, validates the result and checks the schema hash on every open.
 */
public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private DatabaseConfiguration mConfiguration;
    private final Delegate mDelegate;
    private final String mIdentityHash;
    private final String mLegacyHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        mConfiguration = configuration;
        mDelegate = delegate;
        mIdentityHash = identityHash;
        mLegacyHash = legacyHash;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        mDelegate.createAllTables(db);
        updateIdentity(db);
        mDelegate.onCreate(db);
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        List<Migration> migrations = null;
        if (mConfiguration != null) {
            migrations = mConfiguration.migrationContainer.findMigrationPath(oldVersion, newVersion);
        }
        if (migrations == null) {
            throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                    + " was required but not found. Please provide the necessary Migration path via"
                    + " RoomDatabase.Builder.addMigration(Migration ...).");
        }
        for (Migration migration : migrations) {
            migration.migrate(db);
        }
        mDelegate.validateMigration(db);
        updateIdentity(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        checkIdentity(db);
        mDelegate.onOpen(db);
        mConfiguration = null;
    }

    private void checkIdentity(SupportSQLiteDatabase db) {
        String identityHash = null;
        Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'");
        boolean hasMasterTable;
        try {
            hasMasterTable = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        if (hasMasterTable) {
            cursor = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1");
            try {
                if (cursor.moveToFirst()) {
                    identityHash = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (!mIdentityHash.equals(identityHash) && !mLegacyHash.equals(identityHash)) {
            throw new IllegalStateException("Room cannot verify the data integrity. Looks like"
                    + " you've changed schema but forgot to update the version number. You can"
                    + " simply fix this by increasing the version number.");
        }
    }

    private void updateIdentity(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + mIdentityHash + "')");
    }

    /**
     * The generated schema: how to create the tables and how to check them after a migration.
     */
    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        protected abstract void dropAllTables(SupportSQLiteDatabase database);

        protected abstract void createAllTables(SupportSQLiteDatabase database);

        protected abstract void onOpen(SupportSQLiteDatabase database);

        protected abstract void onCreate(SupportSQLiteDatabase database);

        protected abstract void validateMigration(SupportSQLiteDatabase db);
    }
}
