/*
 * Applies the result of the add or edit entry dialog to the black/white list table, then refreshes
 * the list on screen. Construction captures the database through BlackWhiteListDatabaseHolder.
 * onResult either inserts a new ListEntry or loads the stored row by id, overwrites its number and
 * comment, and writes it back in a transaction. A successful insert or update ends by reloading
 * the adapter of the host, which is cast to BlackWhiteListFragment, so the host must be that
 * fragment.
 */
package blacklist.result;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import app.dialogs.AddEntryDialogFragment;
import ua.com.ixvito.kubik.it.selveza.database.dao.BlackWhiteListDao;
import app.phonelist.model.ListEntry;

import java.util.Objects;

import ua.com.ixvito.kubik.it.selveza.adapters.BlackWhiteListAdapter;
import ua.com.ixvito.kubik.it.selveza.fragments.BlackWhiteListFragment;

public class BlackWhiteListResult implements BlackWhiteListAdapter.Listener, AddEntryDialogFragment.ResultCallback {
    public Context context;
    /**
     * Must be a BlackWhiteListFragment, because onResult casts it to reach the adapter it reloads.
     */
    public BlackWhiteListHost host;
    public BlackWhiteListDatabaseHolder daoHolder;
    /**
     * Type given to entries created with requestCode 100; edited entries keep their stored
     * typeOfList.
     */
    public int listType = 0;

    /**
     * The database holder is built here, so App.database must already be open at construction.
     */
    public BlackWhiteListResult(BlackWhiteListHost blackWhiteListHost) {
        host = blackWhiteListHost;
        daoHolder = new BlackWhiteListDatabaseHolder();
    }

    @Override
    public void onResult(int resultCode, int requestCode, Intent data) {
        // Only resultCode 0 is handled; any other code does nothing, and the adapter is not
        // reloaded.
        switch (resultCode) {
            case 0:
                // Extras must be present. A missing id reads as 0, a missing number as null and a
                // missing comment as null.
                int entryId = data.getExtras().getInt("id", 0);
                String number = data.getExtras().getString("number", null);
                String message = data.getExtras().getString("comment");
                // 100 adds a new entry, anything else edits the entry with the given id
                if (requestCode == 100) {
                    // The new entry is built from listType and the dialog's number and comment,
                    // with false as its last argument.
                    ListEntry newEntry = new ListEntry(listType, number, message, false);
                    ((BlackWhiteListDao) daoHolder.database.getBlockListDao()).insert(newEntry);
                } else {
                    BlackWhiteListDao dao = (BlackWhiteListDao) daoHolder.database.getBlockListDao();
                    Objects.requireNonNull(dao);
                    // The stored row is looked up by id so that fields the dialog does not carry
                    // (typeOfList, hide, lineNumber) survive the edit.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM blackwhitelist WHERE id = (?)", 1);
                    query.bindLong(1, entryId);
                    Cursor cursor = dao.db.query(query);
                    ListEntry entry;
                    try {
                        int idColumn = cursor.getColumnIndexOrThrow("id");
                        int typeOfListColumn = cursor.getColumnIndexOrThrow("typeOfList");
                        int numberColumn = cursor.getColumnIndexOrThrow("number");
                        int commentColumn = cursor.getColumnIndexOrThrow("comment");
                        int hideColumn = cursor.getColumnIndexOrThrow("hide");
                        int lineNumberColumn = cursor.getColumnIndexOrThrow("lineNumber");
                        // If no row has this id, entry stays null.
                        if (cursor.moveToFirst()) {
                            int id = cursor.getInt(idColumn);
                            int typeOfList = cursor.getInt(typeOfListColumn);
                            String storedNumber = cursor.getString(numberColumn);
                            String storedComment = cursor.getString(commentColumn);
                            boolean hide = cursor.getInt(hideColumn) != 0;
                            entry = new ListEntry(id, typeOfList, storedNumber, storedComment, hide);
                            entry.lineNumber = cursor.getInt(lineNumberColumn);
                        } else {
                            entry = null;
                        }
                    } finally {
                        // Cursor and query are released even when a column lookup throws, since
                        // getColumnIndexOrThrow raises IllegalArgumentException for a missing
                        // column.
                        cursor.close();
                        query.release();
                    }
                    // A row that no longer exists ends the edit silently, and the adapter is not
                    // reloaded.
                    if (entry == null) return;
                    entry.number = number;
                    entry.comment = message;
                    BlackWhiteListDao updateDao = (BlackWhiteListDao) daoHolder.database.getBlockListDao();
                    // If handle throws, setTransactionSuccessful is skipped and endTransaction in
                    // the finally block rolls the update back.
                    updateDao.db.beginTransaction();
                    try {
                        updateDao.updateAdapter.handle(entry);
                        updateDao.db.setTransactionSuccessful();
                    } finally {
                        updateDao.db.endTransaction();
                    }
                }

                ((BlackWhiteListFragment) host).adapter.loadItems();
                ((BlackWhiteListFragment) host).adapter.notifyDataSetChanged();
                break;
        }
    }
}
