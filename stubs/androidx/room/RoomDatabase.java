// Stand-in for androidx.room.RoomDatabase (library not available here).
package androidx.room;

import android.content.Context;
import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the generated database. The database file opens on first use through the open helper
 * that the subclass creates.
 */
public abstract class RoomDatabase {
    protected volatile SupportSQLiteDatabase mDatabase;
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper mOpenHelper;
    private InvalidationTracker mInvalidationTracker;

    public void init(DatabaseConfiguration configuration) {
        mOpenHelper = createOpenHelper(configuration);
        mInvalidationTracker = createInvalidationTracker();
        mCallbacks = configuration.callbacks;
    }

    public SupportSQLiteOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    protected abstract InvalidationTracker createInvalidationTracker();

    /**
     * Called by the generated open callback once the database is open.
     */
    protected void internalInitialize(SupportSQLiteDatabase db) {
        // The stand-in's InvalidationTracker keeps no triggers, so there is nothing to set up.
    }

    public Cursor query(SupportSQLiteQuery query) {
        return mOpenHelper.getWritableDatabase().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }

    public void beginTransaction() {
        mOpenHelper.getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        mOpenHelper.getWritableDatabase().endTransaction();
    }

    /**
     * Collects the settings and creates the generated <Class>_Impl.
     */
    public static class Builder<T extends RoomDatabase> {
        private final Class<T> mDatabaseClass;
        private final String mName;
        private final Context mContext;
        private final MigrationContainer mMigrationContainer = new MigrationContainer();

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mDatabaseClass = klass;
            mName = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            mMigrationContainer.addMigrations(migrations);
            return this;
        }

        public T build() {
            if (mContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            // No callbacks are added through this builder.
            DatabaseConfiguration configuration = new DatabaseConfiguration(mContext, mName,
                    new FrameworkSQLiteOpenHelperFactory(), mMigrationContainer, null);
            T db = Room.getGeneratedImplementation(mDatabaseClass);
            db.init(configuration);
            return db;
        }
    }

    /**
     * Holds the migrations by start and end version.
     */
    public static class MigrationContainer {
        private final HashMap<Integer, TreeMap<Integer, Migration>> mMigrations = new HashMap<>();

        public void addMigrations(Migration... migrations) {
            for (Migration migration : migrations) {
                TreeMap<Integer, Migration> targetMap = mMigrations.get(migration.startVersion);
                if (targetMap == null) {
                    targetMap = new TreeMap<>();
                    mMigrations.put(migration.startVersion, targetMap);
                }
                targetMap.put(migration.endVersion, migration);
            }
        }

        /**
         * The steps from start to end, each time taking the farthest step that does not pass end;
         * null when there is no such chain (downgrades have none).
         */
        public List<Migration> findMigrationPath(int start, int end) {
            List<Migration> result = new ArrayList<>();
            while (start < end) {
                TreeMap<Integer, Migration> targetNodes = mMigrations.get(start);
                if (targetNodes == null) {
                    return null;
                }
                Map.Entry<Integer, Migration> step = targetNodes.floorEntry(end);
                if (step == null || step.getKey() <= start) {
                    return null;
                }
                result.add(step.getValue());
                start = step.getKey();
            }
            return start == end ? result : null;
        }
    }

    /**
     * Told when the database opens.
     */
    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }
}
