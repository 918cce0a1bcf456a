/*
 * Lets the user delete black/white list entries by swiping a row toward the end. A swipe deletes
 * the ListEntry through the DAO's deletion adapter inside a transaction. It then removes the entry
 * from the adapter's filteredItems and animates the removal. The DAO is reached through the
 * adapter's listener, which must be a BlackWhiteListResult.
 */
package ui.helpers;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

import ua.com.ixvito.kubik.it.selveza.database.dao.BlackWhiteListDao;
import app.phonelist.model.ListEntry;
import blacklist.result.BlackWhiteListResult;

import ua.com.ixvito.kubik.it.selveza.adapters.BlackWhiteListAdapter;

public class BlackWhiteListSwipeCallback extends ItemTouchHelper.Callback {

    public final BlackWhiteListAdapter adapter;

    public BlackWhiteListSwipeCallback(BlackWhiteListAdapter blackWhiteListAdapter) {
        this.adapter = blackWhiteListAdapter;
    }

    @Override public boolean isLongPressDragEnabled() {return true;}

    @Override public boolean isItemViewSwipeEnabled() {return true;}

    /**
     * Drag flags are 0, so ItemTouchHelper starts no drag even though long-press drag is enabled,
     * and it does not call onMove.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe towards the end only, no drag
        return makeMovementFlags(0, ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        int i = from;
        // A forward move swaps neighbours one step at a time. From 1 to 3 it swaps 1 and 2, then 2
        // and 3, so the item lands at 3 and the two items in between shift back by one.
        if (from < to) {
            for (; i < to; i++) {
                List<ListEntry> items = adapter.filteredItems;
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (; i < to; i++) {
                Collections.swap(adapter.filteredItems, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        ListEntry entry = adapter.filteredItems.get(pos);
        BlackWhiteListDao dao = (BlackWhiteListDao) ((BlackWhiteListResult) adapter.listener).daoHolder.database.getBlockListDao();
        dao.db.beginTransaction();
        // The database row is deleted first. If handle throws, the transaction is rolled back and
        // the list is left untouched.
        try {
            dao.deletionAdapter.handle(entry);
            dao.db.setTransactionSuccessful();
        } finally {
            dao.db.endTransaction();
        }
        // pos was read before the removal, so the removed list index and the notified position
        // match.
        adapter.filteredItems.remove(pos);
        adapter.notifyItemRemoved(pos);
    }
}
