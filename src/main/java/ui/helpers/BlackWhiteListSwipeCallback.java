package ui.helpers;

import androidx.recyclerview.widget.RecyclerView;

import b.s.b.o;

import java.util.Collections;
import java.util.List;

import app.phonelist.dao.BlackWhiteListDao;
import app.phonelist.model.ListEntry;
import blacklist.result.BlackWhiteListResult;

import ua.com.ixvito.kubik.it.selveza.adapters.BlackWhiteListAdapter;

/**
 * Swiping deletes the entry from the database first and then from the adapter's list.
 */
public class BlackWhiteListSwipeCallback extends o.d_2 {

    public final BlackWhiteListAdapter adapter;

    public BlackWhiteListSwipeCallback(BlackWhiteListAdapter blackWhiteListAdapter) {
        this.adapter = blackWhiteListAdapter;
    }

    @Override public boolean g() {return true;}

    @Override public boolean h() {return true;}

    @Override
    public int e(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        // Swipe towards the end only, no drag
        return 8224;
    }

    @Override
    public boolean j(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
        int from = viewHolder.f();
        int to = target.f();
        int i = from;
        // Moving down swaps neighbours one step at a time; for example, 1 to 3 swaps (1,2) and
        // then (2,3).
        if (from < to) {
            for (; i < to; i++) {
                List<ListEntry> items = adapter.items;
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (; i < to; i++) {
                Collections.swap(adapter.items, i, i - 1);
            }
        }
        adapter.c.c(from, to);
        return true;
    }

    @Override
    public void k(RecyclerView.d0 viewHolder, int direction) {
        // If the database delete throws, the entry stays in the list because removal comes
        // afterwards.
        int pos = viewHolder.f();
        ListEntry entry = adapter.items.get(pos);
        // The adapter's listener must be a BlackWhiteListResult, or this cast throws.
        BlackWhiteListDao dao = (BlackWhiteListDao) ((BlackWhiteListResult) adapter.listener).daoHolder.database.getBlockListDao();
        dao.database.c();
        try {
            dao.deletionAdapter.e(entry);
            dao.database.l();
        } finally {
            dao.database.g();
        }
        // Removing by index shifts later items up; the notification uses the same position.
        adapter.items.remove(pos);
        adapter.c.e(pos, 1);
    }
}
