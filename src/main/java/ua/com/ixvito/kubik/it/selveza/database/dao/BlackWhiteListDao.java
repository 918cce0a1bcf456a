/*
 * Writes ListEntry rows of the BlackWhiteList table through three Room statement adapters built
 * once for the given database. Insert and update share one column order, and bindColumns fills
 * places 2 to 6 for both. Only insert wraps itself in a transaction here; callers that use the
 * update and deletion adapters directly manage any transaction around them.
 */
package ua.com.ixvito.kubik.it.selveza.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.phonelist.model.ListEntry;

/**
 * Table BlackWhiteList: typeOfList = type, hide = isDefault (entries from the server). Callers
 * query db and use the update and deletion adapters directly.
 */
public final class BlackWhiteListDao implements BlockListDao {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<ListEntry> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<ListEntry> updateAdapter;
    public final EntityDeletionOrUpdateAdapter<ListEntry> deletionAdapter;

    public BlackWhiteListDao(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<ListEntry>(db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next row id; any
                // other id is stored as given. OR ABORT makes a clashing id fail the statement.
                return "INSERT OR ABORT INTO `BlackWhiteList` (`id`,`typeOfList`,`number`,`comment`,`hide`,`lineNumber`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ListEntry value) {
                stmt.bindLong(1, value.id);
                bindColumns(stmt, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ListEntry>(db) {
            @Override
            protected String createQuery() {
                // The id is bound twice, at place 1 and place 7, so the row is matched by its id
                // and written back with the same id.
                return "UPDATE OR ABORT `BlackWhiteList` SET `id` = ?,`typeOfList` = ?,`number` = ?,`comment` = ?,`hide` = ?,`lineNumber` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ListEntry value) {
                stmt.bindLong(1, value.id);
                bindColumns(stmt, value);
                stmt.bindLong(7, value.id);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ListEntry>(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `BlackWhiteList` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ListEntry value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    // Binds typeOfList..lineNumber at places 2 to 6.
    private static void bindColumns(SupportSQLiteStatement stmt, ListEntry value) {
        stmt.bindLong(2, value.type);
        TelephoneNumberDaoImpl.bindString(stmt, 3, value.number);
        TelephoneNumberDaoImpl.bindString(stmt, 4, value.comment);
        // The boolean is stored as 1 or 0.
        stmt.bindLong(5, value.isDefault ? 1 : 0);
        stmt.bindLong(6, value.lineNumber);
    }

    @Override
    public void insert(ListEntry listEntry) {
        db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            insertionAdapter.insert(listEntry);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
