// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper (library not available here).
package androidx.sqlite.db;

/**
 * Opens the database, creating or upgrading it through its Callback.
 */
public interface SupportSQLiteOpenHelper {
    SupportSQLiteDatabase getWritableDatabase();

    /**
     * Called while the database opens; version is the schema version the app expects.
     */
    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SupportSQLiteDatabase db);

        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }

    /**
     * Makes open helpers; only its type is used here.
     */
    interface Factory {
    }
}
