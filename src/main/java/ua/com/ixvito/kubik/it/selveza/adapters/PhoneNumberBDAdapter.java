/*
 * Shows every stored telephone number in a RecyclerView, with an optional filter on the number
 * text. The constructor starts a background task only when both the database and the App cipher
 * exist. The task reads all rows into phoneNumbers on a worker thread. It then points
 * filteredPhoneNumbers at that list on the main thread and refreshes the rows. Rows and the item
 * count always come from filteredPhoneNumbers, which PhoneNumberFilter later replaces, while
 * phoneNumbers stays the full source list.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.room.RoomSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import ua.com.ixvito.kubik.it.selveza.database.dao.TelephoneNumberDaoImpl;
import app.selveza.client.core.main.common.callbacks.ProgressListener;
import ua.com.ixvito.kubik.it.selveza.model.CallLogEntry;
import app.selveza.listeners.adapter.PhoneNumberClickListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.metadata.App;

public class PhoneNumberBDAdapter extends RecyclerView.Adapter implements Filterable {

    public Context context;

    public PhoneNumberListener listener;

    public AppDatabase database;

    public ProgressListener progressListener;

    /**
     * This is the full list from the database, and it stays empty until the load finishes.
     */
    public List<CallLogEntry> phoneNumbers = new LinkedList<>();
    /**
     * This is the list that is shown. Until the load ends it is empty, so getItemCount returns 0.
     */
    public List<CallLogEntry> filteredPhoneNumbers = new LinkedList<>();

    public PhoneNumberBDAdapter(Context context, PhoneNumberListener listener, ProgressListener progressListener) {
        this.context = context;
        this.listener = listener;
        this.progressListener = progressListener;

        // This throws NullPointerException when no App instance exists; the database itself is
        // read from a static field.
        Objects.requireNonNull(App.getInstance());
        database = App.database;

        // Without a database no load starts and no progress is shown, so the list stays empty.
        if (database == null) {
            return;
        }

        // doInBackground calls cipher.load(), so a missing cipher stops the load here with a toast
        // instead.
        if (App.getInstance().cipher == null) {
            Toast.makeText(context, context.getString(R.string.info_update), Toast.LENGTH_LONG).show();
            return;
        }

        // execute must be called on the main thread, so the constructor is expected to run there.
        new FetchPhoneNumbersTask().execute();
    }

    public class FetchPhoneNumbersTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            App.getInstance().cipher.load();

            // The cast gives access to the DAO's db field for a raw query, and it throws
            // ClassCastException for any other DAO implementation.
            TelephoneNumberDaoImpl dao = (TelephoneNumberDaoImpl) database.getTelephoneNumberDao();
            // Each row gets typeOfList -1 and is_hide 0 as constants, rows come newest lineNumber
            // first, and no arguments are bound.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id,is_default,countryCode as countryCode,number as number,comment as comment,is_not_danger as is_not_danger,is_spam as is_spam,is_undefined as is_undefined,-1 as typeOfList,0 as is_hide FROM TelephoneNumber ORDER BY lineNumber DESC", 0);
            Cursor cursor = dao.db.query(query);
            ArrayList<CallLogEntry> entries;

            try {
                // A missing column throws IllegalArgumentException, but the finally block still
                // closes the cursor.
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int isDefaultIndex = cursor.getColumnIndexOrThrow("is_default");
                int countryCodeIndex = cursor.getColumnIndexOrThrow("countryCode");
                int numberIndex = cursor.getColumnIndexOrThrow("number");
                int commentIndex = cursor.getColumnIndexOrThrow("comment");
                int isNotDangerIndex = cursor.getColumnIndexOrThrow("is_not_danger");
                int isSpamIndex = cursor.getColumnIndexOrThrow("is_spam");
                int isUndefinedIndex = cursor.getColumnIndexOrThrow("is_undefined");
                int typeOfListIndex = cursor.getColumnIndexOrThrow("typeOfList");
                int isHideIndex = cursor.getColumnIndexOrThrow("is_hide");

                entries = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    // SQLite keeps booleans as integers, so any non-zero value counts as true.
                    boolean isDefault = cursor.getInt(isDefaultIndex) != 0;
                    String countryCode = cursor.getString(countryCodeIndex);
                    String number = cursor.getString(numberIndex);
                    String comment = cursor.getString(commentIndex);
                    boolean isNotDanger = cursor.getInt(isNotDangerIndex) != 0;
                    boolean isSpam = cursor.getInt(isSpamIndex) != 0;
                    boolean isUndefined = cursor.getInt(isUndefinedIndex) != 0;
                    int typeOfList = cursor.getInt(typeOfListIndex);
                    boolean isHide = cursor.getInt(isHideIndex) != 0;

                    entries.add(new CallLogEntry(id, isDefault, countryCode, number, comment, typeOfList, isHide, isNotDanger, isSpam, isUndefined));
                }
            } finally {
                // Closing the cursor and releasing the pooled query happen even when reading
                // throws.
                cursor.close();
                query.release();
            }

            // This is written on the worker thread and read in onPostExecute, which AsyncTask runs
            // after doInBackground returns.
            phoneNumbers = entries;

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This hides the progress shown in onPreExecute.
            progressListener.hideProgress();

            // Both fields now refer to the same list, so every row is shown and any earlier filter
            // result is dropped.
            filteredPhoneNumbers = phoneNumbers;
            notifyDataSetChanged();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressListener.showProgress();
        }
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter tied to this adapter.
        return new PhoneNumberFilter(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_list_phone_db, parent, false);
        return new PhoneNumberHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        PhoneNumberHolder phoneNumberHolder = (PhoneNumberHolder) holder;

        // Positions index the filtered list, not the full one.
        CallLogEntry entry = filteredPhoneNumbers.get(position);

        // The first matching flag wins. For example, an entry that is both spam and undefined
        // shows yellow, and one marked not dangerous shows green whatever else is set.
        if (entry.isNotDanger) {
            phoneNumberHolder.circle_image_view_user.setImageResource(R.drawable.user_18_18_green);
        } else if (entry.isSpam) {
            phoneNumberHolder.circle_image_view_user.setImageResource(R.drawable.user_18_18_yellow);
        } else if (entry.isUndefined) {
            phoneNumberHolder.circle_image_view_user.setImageResource(R.drawable.user_18_18_orange);
        } else {
            phoneNumberHolder.circle_image_view_user.setImageResource(R.drawable.user_18_18);
        }

        String phoneNumber;

        try {
            // Only the first 11 characters are kept and "XX" is appended, so "+380501234567"
            // becomes "+3805012345XX". A number shorter than 11 characters throws, and the catch
            // then shows it unchanged.
            phoneNumber = entry.number.substring(0, 11) + "XX";
        } catch (Exception ex) {
            phoneNumber = entry.number;
        }

        phoneNumberHolder.main_item_list_phone_number.setText(phoneNumber);
        phoneNumberHolder.main_item_list_of_comment.setText(entry.getComment());

        // Each bind sets a new listener, replacing the one a recycled view held, so a tap acts on
        // the entry now shown.
        phoneNumberHolder.image_view_info.setOnClickListener(new PhoneNumberClickListener(this, entry));
    }

    @Override
    public int getItemCount() {
        return filteredPhoneNumbers.size();
    }

    public static class PhoneNumberHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_list_orders_main_cardview)
        public CardView main_cardview;

        @BindView(R.id.item_list_phone_number)
        public TextView main_item_list_phone_number;

        @BindView(R.id.item_list_of_comment)
        public TextView main_item_list_of_comment;

        @BindView(R.id.ivInfo)
        public AppCompatImageView image_view_info;

        @BindView(R.id.ivBlockCall)
        public CircleImageView circle_image_view_user;

        public PhoneNumberHolder(View view) {
            super(view);
            // ButterKnife fills the annotated fields through the matching _ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Declares no methods; the adapter only stores the instance it receives.
     */
    public interface PhoneNumberListener {
    }
}
