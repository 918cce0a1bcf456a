package ui.helpers;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import b.s.b.o;
import b.t.j_2;

import app.phonelist.dao.CallHistoryDao;
import app.phonelist.dao.CallHistoryDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Objects;

import app.phonelist.model.CallHistory;
import ua.com.ixvito.kubik.it.selveza.adapters.CallHistoryAdapter;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.fragments.CallHistoryFragment;
import ua.com.ixvito.kubik.it.selveza.metadata.App;

/**
 * Only records with direction 0 are deleted on swipe; other records stay in the list and the
 * database.
 */
public class CallHistorySwipeCallback extends o.d_2 {

    public final CallHistoryAdapter adapter;

    public CallHistorySwipeCallback(CallHistoryAdapter callHistoryAdapter) {
        this.adapter = callHistoryAdapter;
    }

    @Override
    public boolean g() {
        return true;
    }

    @Override
    public boolean h() {
        return true;
    }

    @Override
    public int e(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        int pos = viewHolder.f();
        CallHistory data = adapter.visibleItems.get(pos);
        // Direction 2 returns no flags, so those rows can't be swiped at all.
        if (data.direction == 2)
            return 0;
        else
            // Swipe towards the end only, no drag
            return 8224;
    }

    @Override
    public boolean j(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        int from = viewHolder.f();
        int to = target.f();
        int i = from;
        // Moving down swaps neighbours step by step; for example, 2 to 4 swaps (2,3) and then
        // (3,4).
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
        adapter.c.c(from, to);
        return true;
    }

    @Override
    public void k(RecyclerView.d0 viewHolder, int direction) {
        int position = viewHolder.f();
        // A nonzero direction leaves the record in visibleItems and in the database.
        if (adapter.visibleItems.get(position).direction != 0) {
            adapter.c.e(position, 1);
        } else {
            CallHistory record = adapter.visibleItems.get(position);
            // The record leaves visibleItems before any database delete, so a failing delete still
            // keeps it out of the list.
            adapter.visibleItems.remove(position);
            CallHistoryAdapter.Listener listener = adapter.listener;
            boolean groupedByNumber = adapter.groupedByNumber;
            // The adapter's listener must be a CallHistoryFragment, or this cast throws.
            CallHistoryFragment fragment = (CallHistoryFragment) listener;
            Objects.requireNonNull(fragment);
            Objects.requireNonNull(App.getInstance());
            AppDatabase database = App.database;
            CallHistoryDao dao = database.getCallHistoryDao();
            // The ungrouped view deletes only the swiped record.
            if (!groupedByNumber) {
                ((CallHistoryDaoImpl) dao).delete(record);
            } else {
                // Grouped view: remove every record of this number
                String recordNumber = record.number;
                CallHistoryDaoImpl daoImpl = (CallHistoryDaoImpl) dao;
                Objects.requireNonNull(daoImpl);
                // Rows come newest first; the order does not change which rows are deleted.
                j_2 query = j_2.e("SELECT id,date,number,comment,status,status_from,is_spam,is_not_danger,is_undefined,is_from_contact,is_sms,body_sms FROM CallHistory    WHERE number = (?) ORDER BY date DESC",
                        1);
                if (recordNumber == null) {
                    query.o(1);
                } else {
                    query.z(1, recordNumber);
                }
                Cursor cursor = daoImpl.database.k(query);
                ArrayList<CallHistory> records;
                // The cursor is closed in finally, also when a column lookup throws.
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
                    // The list is presized from the row count; an empty result deletes nothing.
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
                        records.add(new CallHistory(id, date, number, comment, status, statusFrom, isNotDanger, isSpam, isFromContact, isUndefined, isSms, bodySms));
                    }
                } finally {
                    cursor.close();
                    query.G();
                }
                // All rows are read and the cursor is closed before deleting, so no cursor stays
                // open during the deletes.
                for (CallHistory item : records) {
                    ((CallHistoryDaoImpl) database.getCallHistoryDao()).delete(item);
                }
            }
            // The adapter reloads only when the table is empty; otherwise the list keeps its
            // in-memory state.
            if (((CallHistoryDaoImpl) database.getCallHistoryDao()).getCount() == 0) {
                fragment.adapter.loadItems();
            }
            adapter.c.e(position, 1);
        }
    }
}
