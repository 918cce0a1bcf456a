/*
 * Stores PhoneNumber rows in the TelephoneNumber table with Room adapters, a shared delete-all
 * statement and a count query. The package-private bindString helper is also used by the other
 * DAOs here for every nullable text column. Only insert wraps itself in a transaction; callers of
 * the update adapter and the delete-all statement manage any transaction around them.
 */
package ua.com.ixvito.kubik.it.selveza.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.phonelist.model.PhoneNumber;

/**
 * Table TelephoneNumber. Callers also run their own queries on db and use the adapters and the
 * delete-all statement directly.
 */
public final class TelephoneNumberDaoImpl implements TelephoneNumberDao {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<PhoneNumber> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<PhoneNumber> updateAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public TelephoneNumberDaoImpl(RoomDatabase db) {
        this.db = db;
        // PhoneNumber has no is_default or from_load value: new rows store 0 in both.
        this.insertionAdapter = new EntityInsertionAdapter<PhoneNumber>(db) {
            @Override
            protected String createQuery() {
                // Two of the ten columns are literal zeros in the SQL, so the bind places run from
                // 1 to 8. nullif(?, 0) gives an id of 0 a new row id.
                return "INSERT OR ABORT INTO `TelephoneNumber` (`id`,`is_default`,`countryCode`,`number`,`comment`,`from_load`,`lineNumber`,`is_not_danger`,`is_spam`,`is_undefined`) VALUES (nullif(?, 0),0,?,?,?,0,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PhoneNumber value) {
                stmt.bindLong(1, value.id);
                bindString(stmt, 2, value.countryCode);
                bindString(stmt, 3, value.number);
                bindString(stmt, 4, value.comment);
                stmt.bindLong(5, value.lineNumber);
                stmt.bindLong(6, value.isNotDanger ? 1 : 0);
                stmt.bindLong(7, value.isSpam ? 1 : 0);
                stmt.bindLong(8, value.isUndefined ? 1 : 0);
            }
        };
        // The row keeps its stored is_default and from_load.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PhoneNumber>(db) {
            @Override
            protected String createQuery() {
                // The id is only matched, at place 8, and is never rewritten.
                return "UPDATE OR ABORT `TelephoneNumber` SET `countryCode` = ?,`number` = ?,`comment` = ?,`lineNumber` = ?,`is_not_danger` = ?,`is_spam` = ?,`is_undefined` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PhoneNumber value) {
                bindString(stmt, 1, value.countryCode);
                bindString(stmt, 2, value.number);
                bindString(stmt, 3, value.comment);
                stmt.bindLong(4, value.lineNumber);
                stmt.bindLong(5, value.isNotDanger ? 1 : 0);
                stmt.bindLong(6, value.isSpam ? 1 : 0);
                stmt.bindLong(7, value.isUndefined ? 1 : 0);
                stmt.bindLong(8, value.id);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                // Clears every row in one statement, since there is no WHERE clause.
                return "DELETE FROM TelephoneNumber";
            }
        };
    }

    /**
     * A null value goes through bindNull, so it is stored as SQL NULL; for example, a null comment
     * becomes NULL in the comment column.
     */
    static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(PhoneNumber phoneNumber) {
        db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            insertionAdapter.insert(phoneNumber);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int count() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM TelephoneNumber", 0);
        Cursor cursor = db.query(query);
        try {
            // Reads the single COUNT(*) value; an empty cursor would give 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // The cursor is closed before the pooled query is handed back to Room.
            query.release();
        }
    }
}
