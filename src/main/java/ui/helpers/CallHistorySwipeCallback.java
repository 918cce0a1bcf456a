/*
 * Handles swipe-to-delete for the call history list. Rows with direction 2 cannot be swiped. A row
 * with direction 0 is removed from the adapter's visibleItems and deleted from the database,
 * either alone or, when the adapter groups by number, together with every stored record of the
 * same number. Rows with other directions are only reported to the adapter as removed. If a
 * deletion empties the table, the fragment's adapter reloads, and the host must be a
 * CallHistoryFragment.
 */
package ui.helpers;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.room.RoomSQLiteQuery;

import ua.com.ixvito.kubik.it.selveza.database.dao.CallHistoryDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Objects;

import app.phonelist.model.CallHistory;
import ua.com.ixvito.kubik.it.selveza.adapters.CallHistoryAdapter;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.fragments.CallHistoryFragment;
import ua.com.ixvito.kubik.it.selveza.metadata.App;

public class CallHistorySwipeCallback extends ItemTouchHelper.Callback {

    public final CallHistoryAdapter adapter;

    public CallHistorySwipeCallback(CallHistoryAdapter callHistoryAdapter) {
        this.adapter = callHistoryAdapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Evaluated per row. A record with direction 2 gets 0, which allows neither swipe nor
        // drag.
        int pos = viewHolder.getAdapterPosition();
        CallHistory data = adapter.visibleItems.get(pos);
        if (data.direction == 2)
            return 0;
        else
            // Swipe towards the end only, no drag
            return makeMovementFlags(0, ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        int i = from;
        // A forward move bubbles the item one swap per step. For example, 0 to 2 swaps 0 and 1,
        // then 1 and 2.
        if (from < to) {
            for (; i < to; i++) {
                LinkedList<CallHistory> items = adapter.visibleItems;
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (; i > to; i++) {
                Collections.swap(adapter.visibleItems, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Only direction 0 deletes anything. For other directions no database row is touched and
        // visibleItems keeps the record; only the adapter is notified.
        if (adapter.visibleItems.get(position).direction != 0) {
            adapter.notifyItemRemoved(position);
        } else {
            CallHistory record = adapter.visibleItems.get(position);
            // The record leaves visibleItems before the database work, so a failing delete still
            // leaves it off the screen list.
            adapter.visibleItems.remove(position);
            CallHistoryAdapter.AdapterHost listener = adapter.host;
            boolean groupedByNumber = adapter.groupByNumber;
            // The cast happens before the null check. A host of another type throws
            // ClassCastException, and a null host throws NullPointerException.
            CallHistoryFragment fragment = (CallHistoryFragment) listener;
            Objects.requireNonNull(fragment);
            Objects.requireNonNull(App.getInstance());
            AppDatabase database = App.database;
            CallHistoryDao dao = (CallHistoryDao) database.getCommentDao();
            if (!groupedByNumber) {
                dao.delete(record);
            } else {
                // Grouped view: remove every record of this number
                String recordNumber = record.number;
                CallHistoryDao daoImpl = dao;
                Objects.requireNonNull(daoImpl);
                // Fetches every record with the swiped number, newest first, so that each one can
                // be passed to delete.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id,date,number,comment,status,status_from,is_spam,is_not_danger,is_undefined,is_from_contact,is_sms,body_sms FROM CallHistory    WHERE number = (?) ORDER BY date DESC",
                        1);
                // A null number is bound as NULL. In SQL, number = NULL matches no row, so nothing
                // is deleted in that case.
                if (recordNumber == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, recordNumber);
                }
                Cursor cursor = daoImpl.db.query(query);
                ArrayList<CallHistory> records;
                try {
                    int idColumn = cursor.getColumnIndexOrThrow("id");
                    int dateColumn = cursor.getColumnIndexOrThrow("date");
                    int numberColumn = cursor.getColumnIndexOrThrow("number");
                    int commentColumn = cursor.getColumnIndexOrThrow("comment");
                    int statusColumn = cursor.getColumnIndexOrThrow("status");
                    int statusFromColumn = cursor.getColumnIndexOrThrow("status_from");
                    int isSpamColumn = cursor.getColumnIndexOrThrow("is_spam");
                    int isNotDangerColumn = cursor.getColumnIndexOrThrow("is_not_danger");
                    int isUndefinedColumn = cursor.getColumnIndexOrThrow("is_undefined");
                    int isFromContactColumn = cursor.getColumnIndexOrThrow("is_from_contact");
                    int isSmsColumn = cursor.getColumnIndexOrThrow("is_sms");
                    int bodySmsColumn = cursor.getColumnIndexOrThrow("body_sms");
                    // getCount sizes the list up front. moveToNext starts before the first row, so
                    // the loop visits each row once.
                    records = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idColumn);
                        long date = cursor.getLong(dateColumn);
                        String number = cursor.getString(numberColumn);
                        String comment = cursor.getString(commentColumn);
                        int status = cursor.getInt(statusColumn);
                        int statusFrom = cursor.getInt(statusFromColumn);
                        boolean isSpam = cursor.getInt(isSpamColumn) != 0;
                        boolean isNotDanger = cursor.getInt(isNotDangerColumn) != 0;
                        boolean isUndefined = cursor.getInt(isUndefinedColumn) != 0;
                        boolean isFromContact = cursor.getInt(isFromContactColumn) != 0;
                        boolean isSms = cursor.getInt(isSmsColumn) != 0;
                        String bodySms = cursor.getString(bodySmsColumn);
                        // Arguments follow the CallHistory constructor order, not the column
                        // order: isNotDanger comes before isSpam, and isFromContact before
                        // isUndefined.
                        records.add(new CallHistory(id, date, number, comment, status, statusFrom, isNotDanger, isSpam, isFromContact, isUndefined, isSms, bodySms));
                    }
                } finally {
                    // These are released in finally, so a missing column reported by
                    // getColumnIndexOrThrow still frees the cursor and the query.
                    cursor.close();
                    query.release();
                }
                // Each record gets its own delete call with no enclosing transaction. A failure
                // midway keeps the rows already deleted.
                for (CallHistory item : records) {
                    ((CallHistoryDao) database.getCommentDao()).delete(item);
                }
            }
            // Only an emptied table triggers a full reload; otherwise the single removal notice
            // below updates the view.
            if (database.getCommentDao().getCount() == 0) {
                fragment.adapter.reload();
            }
            // position was captured before the removal, so it matches the index removed from
            // visibleItems.
            adapter.notifyItemRemoved(position);
        }
    }
}
