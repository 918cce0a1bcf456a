/*
 * Inserts, deletes and counts rows of the CallHistory table with Room adapters and a raw count
 * query. Each write runs in its own transaction and commits only when the adapter call returns
 * normally. The count reads through a pooled RoomSQLiteQuery, which is released only after its
 * cursor is closed.
 */
package ua.com.ixvito.kubik.it.selveza.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.phonelist.model.CallHistory;

/**
 * Table CallHistory. The columns map to the model's fields as its 12-argument constructor reads
 * them: status_from = count, is_not_danger = isIncoming, is_spam = isRead, is_from_contact =
 * isBlocked, is_undefined = isSpam, is_sms = isDanger, body_sms = info.
 */
public final class CallHistoryDao implements CallHistoryDaoProvider {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<CallHistory> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<CallHistory> deletionAdapter;

    public CallHistoryDao(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<CallHistory>(db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) lets an id of 0 take a new row id from SQLite; OR ABORT fails the
                // insert when the id clashes with an existing row.
                return "INSERT OR ABORT INTO `CallHistory` (`id`,`date`,`number`,`comment`,`status`,`status_from`,`is_not_danger`,`is_spam`,`is_from_contact`,`is_undefined`,`is_sms`,`body_sms`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CallHistory value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.date);
                TelephoneNumberDaoImpl.bindString(stmt, 3, value.number);
                TelephoneNumberDaoImpl.bindString(stmt, 4, value.comment);
                stmt.bindLong(5, value.status);
                // Places 6 to 12 follow the column order of the SQL above, so field and column
                // names differ; for example, isIncoming true is stored as is_not_danger = 1.
                stmt.bindLong(6, value.count);
                stmt.bindLong(7, value.isIncoming ? 1 : 0);
                stmt.bindLong(8, value.isRead ? 1 : 0);
                stmt.bindLong(9, value.isBlocked ? 1 : 0);
                stmt.bindLong(10, value.isSpam ? 1 : 0);
                stmt.bindLong(11, value.isDanger ? 1 : 0);
                TelephoneNumberDaoImpl.bindString(stmt, 12, value.info);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CallHistory>(db) {
            @Override
            protected String createQuery() {
                // Rows are deleted by id alone; the other fields of the passed object play no
                // part.
                return "DELETE FROM `CallHistory` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CallHistory value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void insert(CallHistory callHistory) {
        db.beginTransaction();
        try {
            insertionAdapter.insert(callHistory);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(CallHistory callHistory) {
        db.beginTransaction();
        try {
            // Runs the delete for this one row; an id with no matching row deletes nothing and
            // still commits.
            deletionAdapter.handle(callHistory);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int getCount() {
        // The query has zero bind arguments; acquire takes the query object from Room's shared
        // pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM CallHistory", 0);
        Cursor cursor = db.query(query);
        try {
            // An empty cursor gives 0; otherwise the single COUNT(*) value is read.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // Releasing after the cursor is closed returns the query object to the pool.
            query.release();
        }
    }
}
