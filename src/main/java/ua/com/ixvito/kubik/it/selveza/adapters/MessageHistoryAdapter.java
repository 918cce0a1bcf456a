/*
 * Shows stored messages in a RecyclerView, mixing message cards with placeholder rows that hold
 * ads. The constructor calls refreshMessages, which either builds the rows at once through
 * loadMessages(true) or runs LoadMessagesTask, whose background step calls loadMessages(false) and
 * whose main-thread step moves loadedItems into items. loadMessages reads the Messages table,
 * either whole or filtered by filterType, and interleaves the placeholder rows. getItemCount,
 * getItemViewType and onBindViewHolder all read items, and each row's direction (1 or 2) picks
 * both the holder class and the layout.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import com.app.common.utils.AppUtils;

import app.selveza.client.core.main.common.callbacks.ProgressListener;
import ua.com.ixvito.kubik.it.selveza.database.dao.CallHistoryDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.MessageDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.MessageDaoImpl;
import app.phonelist.model.CallHistory;
import app.phonelist.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Objects;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.other.CreditsActivity;

public class MessageHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, read the placeholder strings and start the detail and share
     * activities.
     */
    public final Context context;
    public final AppDatabase database;
    /**
     * Shown before a load and hidden after it, from the main thread on both loading paths.
     */
    public final ProgressListener loadingListener;
    /**
     * Starts empty, so the list shows no rows before the first load. The shown code only ever
     * replaces it whole and never edits it in place.
     */
    public LinkedList<CallHistory> items = new LinkedList<>();
    // The rows LoadMessagesTask built off the main thread, until onPostExecute shows them.
    public LinkedList<CallHistory> loadedItems;
    // 103 shows all messages, any other value filters by typeOfMsg
    public int filterType = 103;

    public MessageHistoryAdapter(Context context, ProgressListener loadingListener) {
        this.context = context;
        this.loadingListener = loadingListener;
        // Throws NullPointerException if no App instance is set yet, so the failure happens here
        // and not at the first query on App.database.
        Objects.requireNonNull(App.getInstance());
        this.database = App.database;

        // Loading starts from the constructor, so rows or the progress indicator appear without a
        // separate call.
        refreshMessages();
    }

    @Override
    public int getItemViewType(int position) {
        // A row's direction is its view type: 1 for a message card and 2 for an ad.
        // onCreateViewHolder and onBindViewHolder switch on the same values, so all three must
        // stay in step.
        return items == null ? 0 : items.get(position).direction;
    }

    /**
     * Holder for a message card. ButterKnife.bind fills the annotated fields through the matching
     * _ViewBinding class, which throws if the inflated layout lacks any of the ids.
     */
    @SuppressLint("NonConstantResourceId")
    public static class OrdersHolderInformation extends RecyclerView.ViewHolder {
        @BindView(R.id.item_list_orders_main_cardview)
        public CardView main_cardview;
        @BindView(R.id.item_list_of_title)
        public TextView main_item_list_of_title;
        @BindView(R.id.item_list_of_information)
        public TextView main_item_list_of_information;
        @BindView(R.id.item_list_information_date)
        public TextView main_item_list_information_date;
        @BindView(R.id.image_button_share)
        public AppCompatImageButton main_image_button_share;

        public OrdersHolderInformation(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for an ad row. Both ad layouts it may receive must contain the adView and main card
     * ids, or binding throws.
     */
    @SuppressLint("NonConstantResourceId")
    public static class OrdersHolderAd extends RecyclerView.ViewHolder {
        @BindView(R.id.adView)
        public AdView ad_view;
        @BindView(R.id.item_list_orders_main_cardview)
        public CardView main_cardview;

        public OrdersHolderAd(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                // Inflated with attachToRoot set to false, so RecyclerView attaches the view
                // itself while parent still supplies the layout params.
                View v = LayoutInflater.from(context).inflate(R.layout.item_list_information_new, parent, false);
                return new OrdersHolderInformation(v);
            }
            case 2: {
                // Math.random() lies in [0, 1), so the cast gives 0 or 1 and _type is 1 or 2 with
                // equal odds. A 1 picks the medium layout and a 2 the small one. The choice is
                // made once per created holder, and RecyclerView reuses holders by view type, so a
                // recycled ad row keeps whichever layout it was first given.
                int _type = (int) (Math.random() * 2) + 1;
                int type = R.layout.item_list_ad_small;

                switch (_type) {
                    case 1:
                        type = R.layout.item_list_ad_medium;
                        break;
                    case 2:
                        type = R.layout.item_list_ad_small;
                        break;
                }

                View v = LayoutInflater.from(context).inflate(type, parent, false);
                return new OrdersHolderAd(v);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        // The switch uses the same direction that getItemViewType returned for this position, so
        // each cast matches the holder that onCreateViewHolder built.
        final CallHistory history = items.get(position);

        switch (history.direction) {
            case 2:
                OrdersHolderAd holderAd = (OrdersHolderAd) _holder;
                AppUtils.loadAd(context, holderAd.ad_view);
                break;
            case 1:
                OrdersHolderInformation holder = (OrdersHolderInformation) _holder;

                holder.main_item_list_of_title.setText(history.numberOrigin);
                holder.main_item_list_of_information.setText(history.extraInfo);

                // history.date is read as epoch milliseconds and shown as a two-digit day, a
                // two-digit month and a four-digit year separated by dots, in the locale AppUtils
                // returns.
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", AppUtils.getLocale());
                String formattedDate = format.format(new Date(history.date));
                holder.main_item_list_information_date.setText(formattedDate);

                // The listener captures this row's history, so when a recycled holder is bound
                // again, the new row's listener replaces it.
                holder.main_cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens CreditsActivity in mode 3, passing extraInfo2 as msg and note as
                        // url.
                        Intent intent = new Intent(context, CreditsActivity.class);
                        intent.putExtra("mode", 3);
                        intent.putExtra("msg" ,history.extraInfo2);
                        intent.putExtra("url", history.note);
                        context.startActivity(intent);
                    }
                });

                holder.main_image_button_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent sendIntent = new Intent();

                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");

                        // The shared text has three lines: the title (numberOrigin), the
                        // app_name_ext string and the note.
                        String extendedTextInfo = history.numberOrigin + "\n" + context.getString(R.string.app_name_ext) + "\n" + history.note;

                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, history.numberOrigin);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, extendedTextInfo);
                        // The chooser lets the user pick the receiving app and carries the same
                        // app_name_ext string as its title.
                        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.app_name_ext)));
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero when items is null, so a list that was never loaded reports no rows.
        return items != null ? items.size() : 0;
    }

    /**
     * Builds the rows synchronously on the calling thread. Pass false when running off the main
     * thread: the rows are then left in loadedItems, and items, the progress and the notify are
     * handled on the main thread afterwards.
     */
    public final void loadMessages(boolean goToNotify) {
        // Progress is shown here only on the synchronous path, because on the background path
        // LoadMessagesTask.onPreExecute has already shown it.
        if (goToNotify) loadingListener.showProgress();

        LinkedList<CallHistory> rows = new LinkedList<>();

        ArrayList<Message> allRespondents;

        // The two branches differ only in their query. The value 103 reads every message, highest
        // id first. Any other value reads only messages whose typeOfMsg equals filterType, newest
        // date first.
        if (filterType == 103) {
            // The DAO is cast to its implementation so the query can run directly on its db and
            // the Message objects can be built here. The cast throws ClassCastException for any
            // other DAO type.
            MessageDaoImpl messageDao = (MessageDaoImpl) database.getSpamDao();
            Objects.requireNonNull(messageDao);
            // acquire takes the SQL and the number of bound arguments, zero here. The query object
            // is returned through release in the finally block.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Messages ORDER BY id DESC", 0);
            Cursor cursor = messageDao.db.query(query);
            try {
                // Column indexes are looked up by name once, before the loop.
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
                int idColumn = cursor.getColumnIndexOrThrow("id");
                int idMsgColumn = cursor.getColumnIndexOrThrow("idMsg");
                int dateColumn = cursor.getColumnIndexOrThrow("date");
                int titleColumn = cursor.getColumnIndexOrThrow("title");
                int excerptColumn = cursor.getColumnIndexOrThrow("excerpt");
                int msgColumn = cursor.getColumnIndexOrThrow("msg");
                int urlColumn = cursor.getColumnIndexOrThrow("url");
                int isReadColumn = cursor.getColumnIndexOrThrow("isRead");
                int typeOfMsgColumn = cursor.getColumnIndexOrThrow("typeOfMsg");
                int typeOfOutputColumn = cursor.getColumnIndexOrThrow("typeOfOutput");
                allRespondents = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idColumn);
                    String idMsg = cursor.getString(idMsgColumn);
                    long date = cursor.getLong(dateColumn);
                    String title = cursor.getString(titleColumn);
                    String excerpt = cursor.getString(excerptColumn);
                    String msg = cursor.getString(msgColumn);
                    String url = cursor.getString(urlColumn);
                    // isRead is stored as an integer, and any non-zero value counts as true.
                    boolean isRead = cursor.getInt(isReadColumn) != 0;
                    int typeOfMsg = cursor.getInt(typeOfMsgColumn);
                    int typeOfOutput = cursor.getInt(typeOfOutputColumn);
                    allRespondents.add(new Message(id, idMsg, date, title, excerpt, msg, url, isRead, typeOfMsg, typeOfOutput));
                }
            } finally {
                // Closing the cursor and releasing the query in finally frees both even when a
                // column lookup or a read throws.
                cursor.close();
                query.release();
            }
        } else {
            MessageDao messageDao = database.getSpamDao();
            int type = filterType;
            MessageDaoImpl messageDaoImpl = (MessageDaoImpl) messageDao;
            Objects.requireNonNull(messageDaoImpl);
            // There is one placeholder, hence an argument count of 1. bindLong counts its index
            // from 1.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Messages WHERE typeOfMsg = (?) ORDER BY date DESC", 1);
            query.bindLong(1, type);
            Cursor cursor = messageDaoImpl.db.query(query);
            try {
                int idColumn = cursor.getColumnIndexOrThrow("id");
                int idMsgColumn = cursor.getColumnIndexOrThrow("idMsg");
                int dateColumn = cursor.getColumnIndexOrThrow("date");
                int titleColumn = cursor.getColumnIndexOrThrow("title");
                int excerptColumn = cursor.getColumnIndexOrThrow("excerpt");
                int msgColumn = cursor.getColumnIndexOrThrow("msg");
                int urlColumn = cursor.getColumnIndexOrThrow("url");
                int isReadColumn = cursor.getColumnIndexOrThrow("isRead");
                int typeOfMsgColumn = cursor.getColumnIndexOrThrow("typeOfMsg");
                int typeOfOutputColumn = cursor.getColumnIndexOrThrow("typeOfOutput");
                allRespondents = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idColumn);
                    String idMsg = cursor.getString(idMsgColumn);
                    long date = cursor.getLong(dateColumn);
                    String title = cursor.getString(titleColumn);
                    String excerpt = cursor.getString(excerptColumn);
                    String msg = cursor.getString(msgColumn);
                    String url = cursor.getString(urlColumn);
                    boolean isRead = cursor.getInt(isReadColumn) != 0;
                    int typeOfMsg = cursor.getInt(typeOfMsgColumn);
                    int typeOfOutput = cursor.getInt(typeOfOutputColumn);
                    allRespondents.add(new Message(id, idMsg, date, title, excerpt, msg, url, isRead, typeOfMsg, typeOfOutput));
                }
            } finally {
                cursor.close();
                query.release();
            }
        }

        // Every placeholder row is built from these two strings, and both come from the same
        // title_ad resource.
        String adTitle = context.getResources().getString(R.string.title_ad);
        String adText = context.getResources().getString(R.string.title_ad);

        // The list always starts with a placeholder row, before any message.
        CallHistory callHistoryAd = new CallHistory(2, adTitle, adText);
        rows.add(callHistoryAd);

        int count = 0;
        // After every third message one more placeholder follows. For example, 7 messages give:
        // placeholder, m1, m2, m3, placeholder, m4, m5, m6, placeholder, m7, which is 10 rows.
        for (Message objectData : allRespondents) {
            count++;
            CallHistory callHistory = new CallHistory(objectData);

            rows.add(callHistory);
            // an ad after every third message
            if (count % 3 == 0) {
                callHistoryAd = new CallHistory(2, adTitle, adText);
                rows.add(callHistoryAd);
            }
        }

        callHistoryAd = new CallHistory(2, adTitle, adText);

        // A list shorter than 3 rows gets one more placeholder at the end. No messages gives two
        // placeholders, and one message gives placeholder, m1, placeholder. Two messages already
        // make 3 rows and get none.
        if (rows.size() == 0 || rows.size() < 3)
            rows.addLast(callHistoryAd);

        // On the synchronous path the rows are published and the view is refreshed here. The
        // background path only stores them in loadedItems, because views must not be touched off
        // the main thread.
        if (goToNotify) {
            items = rows;
            loadingListener.hideProgress();
            notifyDataSetChanged();
        } else {
            loadedItems = rows;
        }
    }

    /**
     * Chooses the loading path by the count from the comment DAO. Below 1000 it loads inline
     * through loadMessages(true); from 1000 up it runs LoadMessagesTask. For example, 999 loads
     * inline and 1000 loads in the background.
     */
    public void refreshMessages() {
        AppDatabase appDatabase = database;
        CallHistoryDao callHistoryDao = (CallHistoryDao) appDatabase.getCommentDao();

        int countOfDetectRespondents = callHistoryDao.getCount();
        if (countOfDetectRespondents < 1000) {
            loadMessages(true);
        } else
            new LoadMessagesTask().execute();
    }

    /**
     * Runs loadMessages off the main thread. onPreExecute and onPostExecute run on the main thread
     * around doInBackground, so the progress indicator and the swap of items happen there. As an
     * inner class, the task keeps a reference to the adapter until it ends.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadMessagesTask extends AsyncTask<Void, Void, Bundle> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingListener.showProgress();
        }

        @Override
        public Bundle doInBackground(Void... voids) {
            // Passing false keeps loadMessages away from progress, items and notify, and leaves
            // the rows in loadedItems. The Bundle result is never read, so null is returned.
            loadMessages(false);
            return null;
        }

        @Override
        public void onPostExecute(Bundle result) {
            super.onPostExecute(result);

            // Runs on the main thread once the rows have been built in the background.
            items = loadedItems;
            // items has to be set before notifyDataSetChanged, so that the rebind reads the new
            // rows.
            notifyDataSetChanged();
            loadingListener.hideProgress();
        }
    }
}
