// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper (library not available here).
package androidx.sqlite.db.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * A framework SQLiteOpenHelper at the callback's version that forwards create, upgrade and open to
 * the callback. A null name opens an in-memory database.
 */
public class FrameworkSQLiteOpenHelper implements SupportSQLiteOpenHelper {
    private final OpenHelper mDelegate;

    public FrameworkSQLiteOpenHelper(Context context, String name, Callback callback) {
        mDelegate = new OpenHelper(context, name, callback);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return mDelegate.getWrappedDb(mDelegate.getWritableDatabase());
    }

    static class OpenHelper extends SQLiteOpenHelper {
        final Callback mCallback;
        FrameworkSQLiteDatabase mDbRef;

        OpenHelper(Context context, String name, Callback callback) {
            super(context, name, null, callback.version);
            mCallback = callback;
        }

        // One wrapper per framework database, so every callback sees the same object.
        synchronized FrameworkSQLiteDatabase getWrappedDb(SQLiteDatabase sqLiteDatabase) {
            if (mDbRef == null || mDbRef.mDelegate != sqLiteDatabase) {
                mDbRef = new FrameworkSQLiteDatabase(sqLiteDatabase);
            }
            return mDbRef;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            mCallback.onCreate(getWrappedDb(sqLiteDatabase));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            mCallback.onUpgrade(getWrappedDb(sqLiteDatabase), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            mCallback.onOpen(getWrappedDb(db));
        }
    }
}
