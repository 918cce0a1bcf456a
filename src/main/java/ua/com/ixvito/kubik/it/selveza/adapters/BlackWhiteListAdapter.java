/*
 * Shows the rows of one phone list, chosen by list type, in a RecyclerView and lets them be
 * filtered by number. The constructor reads every non-hidden row of that type straight from the
 * database into allItems, and filteredItems, the list that counting and binding index into, starts
 * as that same list object. BlackWhiteListFilter later swaps filteredItems and notifies the view.
 * Each bound card sends clicks to a BlackWhiteClickListener holding this adapter and its entry.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;
import androidx.room.RoomSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.com.ixvito.kubik.it.selveza.database.dao.BlackWhiteListDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.BlockListDao;
import app.phonelist.model.ListEntry;
import app.selveza.listeners.adapter.BlackWhiteClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.metadata.App;

public class BlackWhiteListAdapter extends RecyclerView.Adapter implements Filterable {

    public final Context context;
    public Listener listener;
    /**
     * Rows currently on screen; getItemCount and onBindViewHolder both read it, so positions
     * always refer to this list.
     */
    public List<ListEntry> filteredItems;
    /**
     * Full result of the last load; the filter reads it as its source and falls back to it.
     */
    public List<ListEntry> allItems;
    /**
     * Bound as the typeOfList value in the query, so only rows of this list are loaded.
     */
    public final int listType;
    public final AppDatabase database;

    public interface Listener {
    }



    public static class BlackWhiteListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.main_cardview)
        public CardView main_cardview;
        @BindView(R.id.item_list_phone_number)
        public TextView main_item_list_phone_number;
        @BindView(R.id.item_list_of_comment)
        public TextView main_item_list_comment;

        public BlackWhiteListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public BlackWhiteListAdapter(Context context, int list_type, Listener listener) {
        this.allItems = new ArrayList<>();
        this.filteredItems = new ArrayList<>();

        this.context = context;
        this.listener = listener;


        this.listType = list_type;
        // Throws if the application instance is not set yet, before the static database is read.
        Objects.requireNonNull(App.getInstance());
        this.database = App.database;

        // Loading runs synchronously on the constructing thread, so the rows are there before the
        // first layout.
        loadItems();
    }

    // создание нового ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_black_white, parent, false);
        return new BlackWhiteListHolder(view);
    }

    // привязка ViewHolder к данным
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this holder type.
        BlackWhiteListAdapter.BlackWhiteListHolder blackWhiteListHolder = (BlackWhiteListAdapter.BlackWhiteListHolder) holder;

        ListEntry listEntry = filteredItems.get(position);

        blackWhiteListHolder.main_item_list_phone_number.setText(listEntry.number);
        blackWhiteListHolder.main_item_list_comment.setText(listEntry.comment);

        Drawable black_list_drawable;
        // Type 0 gets the black icon; every other value gets the white one.
        if (listEntry.type == 0) {
            black_list_drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_black_white_list_black_24, null);
        } else {
            black_list_drawable =  ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_black_white_list_white_24, null);
        }
        // setCompoundDrawables draws with the bounds it is given, so without this 60 by 60 pixel
        // box the icon would not show at a usable size.
        black_list_drawable.setBounds(0,0,60,60);
        blackWhiteListHolder.main_item_list_phone_number.setCompoundDrawables(black_list_drawable, null, null, null);

        // A new listener per bind ties the click to the entry now at this position, not one from
        // an earlier, recycled bind.
        blackWhiteListHolder.main_cardview.setOnClickListener(new BlackWhiteClickListener(this, listEntry));

    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public void loadItems(){

        BlockListDao list_dao = database.getBlockListDao();
        int type = listType;
        // Reaches the concrete DAO for its db field; a different implementation would throw
        // ClassCastException here.
        BlackWhiteListDao daoImpl = (BlackWhiteListDao) list_dao;
        Objects.requireNonNull(daoImpl);
        // One argument slot; bindLong then fills index 1, which is one-based, and hide = 0 leaves
        // hidden rows out.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM blackwhitelist WHERE typeOfList = (?) AND hide = 0", 1);
        query.bindLong(1, type);
        Cursor cursor = daoImpl.db.query(query);
        ArrayList<ListEntry> items;
        try {
            // Each lookup throws if the column is absent, before any row is read.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int typeIndex = cursor.getColumnIndexOrThrow("typeOfList");
            int numberIndex = cursor.getColumnIndexOrThrow("number");
            int commentIndex = cursor.getColumnIndexOrThrow("comment");
            int hideIndex = cursor.getColumnIndexOrThrow("hide");
            int lineNumberIndex = cursor.getColumnIndexOrThrow("lineNumber");
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                int typeOfList = cursor.getInt(typeIndex);
                String number = cursor.getString(numberIndex);
                String comment = cursor.getString(commentIndex);
                // Hide is stored as an integer; any nonzero value is true, though the query only
                // returns rows with 0.
                boolean hide = cursor.getInt(hideIndex) != 0;
                ListEntry listEntry = new ListEntry(id, typeOfList, number, comment, hide);
                // The line number is set after construction since the constructor does not take
                // it.
                listEntry.lineNumber = cursor.getInt(lineNumberIndex);
                items.add(listEntry);
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Any active filter is dropped, and no notify is made here, so a later call shows the new
        // rows only once the view is told.
        this.allItems = items;

        this.filteredItems = this.allItems;
    }

    @Override
    public Filter getFilter() {
        // Each call gives a fresh filter bound to this adapter, which writes its results back into
        // it.
        return new BlackWhiteListFilter(this);
    }

}
