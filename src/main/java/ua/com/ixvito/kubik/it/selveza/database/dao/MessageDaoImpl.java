/*
 * Reads and writes rows of the Messages table through a Room insertion adapter, a shared delete
 * statement and a one-off lookup query. A message carries two ids: the local integer id, used for
 * deletion, and the server string idMsg, used for lookup. Each write runs in its own transaction,
 * and pooled statements and queries are released in finally blocks even when a call throws.
 */
package ua.com.ixvito.kubik.it.selveza.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.phonelist.model.Message;

/**
 * Table Messages: idMsg = messageId, msg = body. The message code is not stored.
 */
public final class MessageDaoImpl implements MessageDao {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<Message> insertionAdapter;
    public final SharedSQLiteStatement deleteByIdStatement;

    public MessageDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<Message>(db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) leaves an id of 0 to SQLite's row id assignment; OR ABORT rejects
                // an id that clashes with an existing row.
                return "INSERT OR ABORT INTO `Messages` (`id`,`idMsg`,`date`,`title`,`excerpt`,`msg`,`url`,`isRead`,`typeOfMsg`,`typeOfOutput`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Message value) {
                stmt.bindLong(1, value.id);
                TelephoneNumberDaoImpl.bindString(stmt, 2, value.messageId);
                stmt.bindLong(3, value.date);
                TelephoneNumberDaoImpl.bindString(stmt, 4, value.title);
                TelephoneNumberDaoImpl.bindString(stmt, 5, value.excerpt);
                TelephoneNumberDaoImpl.bindString(stmt, 6, value.body);
                TelephoneNumberDaoImpl.bindString(stmt, 7, value.url);
                stmt.bindLong(8, value.isRead ? 1 : 0);
                stmt.bindLong(9, value.typeOfMsg);
                stmt.bindLong(10, value.typeOfOutput);
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM Messages WHERE id = ?";
            }
        };
    }

    /**
     * The first stored message with this server id, or null.
     */
    @Override
    public Message findById(String idMsg) {
        // LIMIT 1 keeps only the first match when several rows share an idMsg.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Messages WHERE idMsg = ? LIMIT 1", 1);
        if (idMsg == null) {
            // A null id binds NULL, and "= NULL" matches no row in SQL, so findById(null) returns
            // null.
            query.bindNull(1);
        } else {
            query.bindString(1, idMsg);
        }
        Cursor cursor = db.query(query);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns are looked up by name, and a missing column throws IllegalArgumentException.
            // isRead is stored as an int, where any non-zero value means read.
            return new Message(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("idMsg")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("excerpt")),
                    cursor.getString(cursor.getColumnIndexOrThrow("msg")),
                    cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("isRead")) != 0,
                    cursor.getInt(cursor.getColumnIndexOrThrow("typeOfMsg")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("typeOfOutput")));
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteById(int id) {
        // The statement is taken from a shared pool and bound before the transaction starts; the
        // release in finally returns it even if the delete throws.
        SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        stmt.bindLong(1, id);
        db.beginTransaction();
        try {
            // Deleting an id with no row changes nothing and still commits.
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public void insert(Message message) {
        db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            insertionAdapter.insert(message);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
