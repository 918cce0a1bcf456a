/*
 * Shows call history in a RecyclerView as three kinds of rows, chosen by each CallHistory's
 * direction: call rows (0), notice rows (1) and ad rows (2). loadHistory reads the CallHistory
 * table, can group it by number, puts an ad after every third entry, pushes notice rows to the top
 * and stores the result in allItems. visibleItems is what the view shows: either allItems itself
 * or a list CallHistoryFilter built from it. reload picks a synchronous or background load by row
 * count, and the click handlers cast the host to CallHistoryFragment to use its dialogs, listeners
 * and launchers.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import logging.AppLog;
import com.app.common.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.phonelist.model.CallHistory;
import app.phonelist.model.Message;
import ua.com.ixvito.kubik.it.selveza.dialogs.SmsBodyDialog;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;
import ua.com.ixvito.kubik.it.selveza.utils.ResourceStrings;
import app.utils.SettingsIntents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.activity.CallInfoActivity;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.fragments.CallHistoryFragment;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.other.CreditsActivity;
import ua.com.ixvito.kubik.it.selveza.service.MainService;

public class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Taken from App.database at construction, so that field must already be set when the adapter
     * is created.
     */
    public final AppDatabase database;
    /**
     * Typed as the empty AdapterHost, but the click handlers cast it to CallHistoryFragment, so a
     * host of another type throws ClassCastException when they run.
     */
    public AdapterHost host;
    /**
     * Full row list from the last loadHistory, ads and notices included; loadHistory assigns a new
     * list here instead of clearing the old one.
     */
    public LinkedList<CallHistory> allItems = new LinkedList<>();
    /**
     * After a load this is the same object as allItems; after a non-empty search it is a separate
     * filtered list.
     */
    public LinkedList<CallHistory> visibleItems = new LinkedList<>();
    public final Context context;
    /**
     * When true, loadHistory builds one row per number with a call count, and call rows show that
     * count in place of the date.
     */
    public boolean groupByNumber;

    public CallHistoryAdapter(Context context, AdapterHost hostFragment, boolean groupedItems) {
        this.context = context;
        this.host = hostFragment;
        this.database = App.database;
        this.groupByNumber = groupedItems;
    }

    /**
     * The row's direction doubles as its view type, so onCreateViewHolder and onBindViewHolder
     * switch on the same three values.
     */
    @Override
    public int getItemViewType(int position) {
        if (visibleItems == null) {
            return 0;
        }
        return visibleItems.get(position).direction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new CallHistoryAdapter.OrdersHolder(LayoutInflater.from(context).inflate(R.layout.item_list_call_history, parent, false));
            case 1:
                return new CallHistoryAdapter.OrdersHolderInformation(LayoutInflater.from(context).inflate(R.layout.item_list_information_execution, parent, false));
            case 2:
                // Math.random() is below 1, so the cast yields 0 or 1 with about even odds: 1
                // picks the small ad layout, 0 the medium one. The choice is made once per created
                // holder, so a recycled ad holder keeps its size.
                int typeAd = (int) (Math.random() * 2);
                int layoutAd;
                if (typeAd == 1)
                    layoutAd = R.layout.item_list_ad_small;
                else
                    layoutAd = R.layout.item_list_ad_medium;

                return new CallHistoryAdapter.OrdersHolderAd(LayoutInflater.from(context).inflate(layoutAd, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The holder was created from this same direction in getItemViewType, which is what makes
        // the cast in each case match.
        final CallHistory item = visibleItems.get(position);
        switch (item.direction) {
            case 0:
                CallHistoryAdapter.OrdersHolder p = (CallHistoryAdapter.OrdersHolder) holder;
                // loadHistory sets sequence only in grouped mode, where it is the number of calls
                // from that number.
                final int sequenceCount = item.sequence;

                if (!groupByNumber) {

                    Date date = new Date(item.date);
                    // item.date is read as epoch milliseconds and printed as day.month.year
                    // hours:minutes in the locale AppUtils returns.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", AppUtils.getLocale());
                    p.main_item_list_call_date.setText(sdf.format(date));

                } else {

                    // In grouped mode the date slot shows the count label, e.g. the title string
                    // followed by " 3" for a number seen three times.
                    String titleCountNumbers = context.getString(R.string.title_number_count) + " " + sequenceCount ;
                    p.main_item_list_call_date.setText(titleCountNumbers);
                }

                p.main_item_list_of_comment.setText(item.comment);
                p.main_item_list_of_number.setText(item.number);

                // The colour follows the first test that holds, in order: blocked or incoming
                // gives green, otherwise read gives yellow, otherwise spam gives orange, otherwise
                // red or the plain icon. Within each colour, isDanger picks the sms_ drawable over
                // the user_ one.
                if (item.isBlocked || item.isIncoming) {
                    if (item.isDanger) {
                        p.circle_image_view_user.setImageResource(R.drawable.sms_18_18_green);
                    } else {
                        p.circle_image_view_user.setImageResource(R.drawable.user_18_18_green);
                    }
                } else {
                    if (item.isRead) {
                        if (item.isDanger) {
                            p.circle_image_view_user.setImageResource(R.drawable.sms_18_18_yellow);
                        } else {
                            p.circle_image_view_user.setImageResource(R.drawable.user_18_18_yellow);
                        }
                    } else {
                        if (item.isSpam) {
                            if (item.isDanger) {
                                p.circle_image_view_user.setImageResource(R.drawable.sms_18_18_orange);
                            } else {
                                p.circle_image_view_user.setImageResource(R.drawable.user_18_18_orange);
                            }
                        } else {
                            if (item.isDanger) {
                                p.circle_image_view_user.setImageResource(R.drawable.sms_18_18_red);
                            } else {
                                p.circle_image_view_user.setImageResource(R.drawable.user_18_18);
                            }
                        }
                    }
                }

                // Listeners are set again on each bind, replacing those left by the row this
                // holder showed before, so every closure refers to the current item.
                p.image_view_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fade runs even for an empty number, in which case nothing else
                        // happens.
                        v.startAnimation(new AlphaAnimation(1F, 0.1F));
                        if (item.number.isEmpty()) {
                            return;
                        }
                        CallHistoryFragment fragment = (CallHistoryFragment) host;
                        Intent intent = new Intent(fragment.getActivity(), CallInfoActivity.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("mode", 2);
                        fragment.startActivity(intent);
                    }
                });

                p.main_cardview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // DialogInterface listeners receive only the dialog and the chosen index,
                        // so the pressed row is left on the fragment as selectedItem before the
                        // dialog opens.
                        CallHistoryFragment fragment = (CallHistoryFragment) host;
                        fragment.selectedItem = item;
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setTitle(fragment.getString(R.string.title_tag_phone));
                        builder.setPositiveButton(android.R.string.ok, fragment.tagConfirmListener);
                        builder.setNegativeButton(android.R.string.cancel, fragment.tagCancelListener);
                        // The first entry of the tag list (index 0) starts out selected.
                        builder.setSingleChoiceItems(fragment.getResources().getStringArray(R.array.tag_сhoice_by_number), 0, fragment.tagChoiceListener);
                        builder.create().show();
                        // Returning true consumes the long press, so the card's ordinary click
                        // listener does not also fire.
                        return true;
                    }
                });

                p.main_cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallHistoryFragment fragment = (CallHistoryFragment) host;
                        // Only rows with isDanger react to a plain tap, showing item.info in
                        // SmsBodyDialog with requestCode 100; other rows ignore the tap.
                        if (item.isDanger) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sms_body", item.info);
                            bundle.putInt("requestCode", 100);
                            SmsBodyDialog dialog = new SmsBodyDialog();
                            dialog.setArguments(bundle);
                            dialog.show(fragment.getParentFragmentManager(), "SMS bodyt");
                        }
                    }
                });
                break;

            case 1:
                OrdersHolderInformation informationExecution = (CallHistoryAdapter.OrdersHolderInformation) holder;
                informationExecution.main_item_list_of_title.setText(item.numberOrigin);
                informationExecution.main_item_list_of_information.setText(item.extraInfo);

                informationExecution.main_cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handled codes -1, 1001, 1002 and 1003 are the same values
                        // loadHistory passes to the Message of each notice it builds.
                        if (item.code == -1) {
                            Intent intent = new Intent(context, CreditsActivity.class);
                            intent.putExtra("mode", 3);
                            intent.putExtra("msg", item.extraInfo2);
                            intent.putExtra("url", item.note);
                            context.startActivity(intent);
                            // While visibleItems is the same list as allItems, this removal drops
                            // the row from both. The preference written below is the key
                            // loadHistory checks before adding this notice.
                            visibleItems.remove(position);
                            notifyDataSetChanged();
                            PreferenceStore.put("pref_value_first_meeting", true);
                        } else {
                            switch (item.code) {
                                case 1001: {
                                    CallHistoryFragment fragment = (CallHistoryFragment) host;
                                    // Opens the system overlay-permission screen for this package
                                    // with request code 5463. The notice stays, because this case
                                    // returns before any removal or refresh.
                                    fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + fragment.getActivity().getPackageName())), 5463);
                                    return;
                                }
                                case 1002: {
                                    CallHistoryFragment fragment = (CallHistoryFragment) host;
                                    // Starts MainService through the fragment's launcher and drops
                                    // the notice; the refresh runs after the switch.
                                    Intent intent = new Intent(fragment.getContext(), MainService.class);
                                    fragment.serviceLauncher.setIntent(intent);
                                    fragment.serviceLauncher.launch();
                                    visibleItems.remove(position);
                                    break;
                                }
                                case 1003: {
                                    FragmentActivity activity = ((CallHistoryFragment) host).getActivity();
                                    // Each intent is resolved first because starting one that no
                                    // activity handles would throw. Any exception in the loop is
                                    // only logged, and the notice is removed either way.
                                    try {
                                        for (Intent intent : SettingsIntents.backgroundIntents) {
                                            // Every listed intent that resolves is started, not
                                            // just the first, and each uses request code 1024.
                                            if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                                activity.startActivityForResult(intent, 1024, null);
                                            }
                                        }
                                    } catch (Exception e) {
                                        AppLog.error(String.valueOf(e));
                                    }
                                    visibleItems.remove(position);
                                    // Written whether or not any settings screen opened, so
                                    // loadHistory stops adding this notice from the next load on.
                                    PreferenceStore.put("check_background_service", true);
                                    break;
                                }
                                default:
                                    // Unknown codes change nothing and skip the refresh.
                                    return;
                            }
                            // Only cases 1002 and 1003 reach this point, each after removing its
                            // row.
                            notifyDataSetChanged();
                        }

                    }
                });
                break;

            case 2:
                CallHistoryAdapter.OrdersHolderAd ad = (CallHistoryAdapter.OrdersHolderAd) holder;
                // The ad is requested on every bind of an ad row, including when a holder is
                // reused.
                AppUtils.loadAd(context, ad.ad_view);
                break;

        }

    }

    @Override
    public int getItemCount() {

        if (visibleItems != null)
            return visibleItems.size();
        else
            return 0;

    }

    /**
     * Both paths end with visibleItems set to the new allItems and a full refresh: the synchronous
     * path does it inside loadHistory, the background path in LoadHistoryTask.onPostExecute.
     */
    public void reload() {

        // если в таблице не меньше тысячи элементов, то грузим их в параллельном потоке
        if (database.getCommentDao().getCount() < 1000) {

            loadHistory(true);

        } else {
            new LoadHistoryTask().execute();
        }
    }

    /**
     * display decides whether this call also swaps visibleItems and refreshes the view. The
     * background task passes false and does that step on the main thread in onPostExecute instead.
     */
    public final void loadHistory(boolean display) {

        // Selects every stored call, newest first, with no bind arguments (the 0); the query
        // object goes back to Room's pool in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id,date,number,comment,status,status_from,is_spam,is_not_danger,is_undefined,is_from_contact,is_sms,body_sms FROM CallHistory ORDER BY date DESC", 0);
        Cursor cursor = database.query(query);
        ArrayList<CallHistory> items;
        try {
            // Column indexes are looked up once, and a missing column throws before any row is
            // read.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int dateIndex = cursor.getColumnIndexOrThrow("date");
            int numberIndex = cursor.getColumnIndexOrThrow("number");
            int commentIndex = cursor.getColumnIndexOrThrow("comment");
            int statusIndex = cursor.getColumnIndexOrThrow("status");
            int statusFromIndex = cursor.getColumnIndexOrThrow("status_from");
            int isSpamIndex = cursor.getColumnIndexOrThrow("is_spam");
            int isNotDangerIndex = cursor.getColumnIndexOrThrow("is_not_danger");
            int isUndefinedIndex = cursor.getColumnIndexOrThrow("is_undefined");
            int isFromContactIndex = cursor.getColumnIndexOrThrow("is_from_contact");
            int isSmsIndex = cursor.getColumnIndexOrThrow("is_sms");
            int bodySmsIndex = cursor.getColumnIndexOrThrow("body_sms");
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                long date = cursor.getLong(dateIndex);
                String number = cursor.getString(numberIndex);
                String comment = cursor.getString(commentIndex);
                int status = cursor.getInt(statusIndex);
                int statusFrom = cursor.getInt(statusFromIndex);
                boolean isSpam = cursor.getInt(isSpamIndex) != 0;
                boolean isNotDanger = cursor.getInt(isNotDangerIndex) != 0;
                boolean isUndefined = cursor.getInt(isUndefinedIndex) != 0;
                boolean isFromContact = cursor.getInt(isFromContactIndex) != 0;
                boolean isSms = cursor.getInt(isSmsIndex) != 0;
                String bodySms = cursor.getString(bodySmsIndex);
                // Integer columns become booleans by a non-zero test. The constructor takes
                // isNotDanger before isSpam, which is not the order the columns are selected in.
                items.add(new CallHistory(id, date, number, comment, status, statusFrom, isNotDanger, isSpam, isFromContact, isUndefined, isSms, bodySms));
            }
        } finally {
            // Runs even when reading throws; the exception then leaves loadHistory with allItems
            // unchanged.
            cursor.close();
            query.release();
        }
        // Count of real calls, used for the grouped counts and for the empty-history row.
        int countCall = items.size();

        // A new list rather than clear(), so visibleItems keeps showing the old rows until the new
        // list is assigned.
        allItems = new LinkedList<>();

        // создаем рекламируемые объявления
        if (!groupByNumber) {

            int count = 0;
            for (CallHistory item : items) {

                count++;
                allItems.add(item);
                // An ad row follows every third call: 7 calls give call1, call2, call3, ad, call4,
                // call5, call6, ad, call7.
                if ((count) % 3 == 0) {
                    CallHistory adRow = new CallHistory(2, "Реклама", "Реклама");
                    allItems.add(adRow);
                }
            }
        } else {

            // группировка по номеру с подсчетом звонков
            RoomSQLiteQuery groupQuery = RoomSQLiteQuery.acquire("SELECT id,date,number,comment,status,status_from,is_spam,is_not_danger,is_undefined,is_from_contact,is_sms,body_sms FROM CallHistory  GROUP BY number  ORDER BY date DESC", 0);
            // One row per distinct number; the call count is not part of this query and is
            // computed below from items.
            Cursor groupCursor = database.query(groupQuery);
            ArrayList<CallHistory> groupedItems;
            try {
                int idIndex = groupCursor.getColumnIndexOrThrow("id");
                int dateIndex = groupCursor.getColumnIndexOrThrow("date");
                int numberIndex = groupCursor.getColumnIndexOrThrow("number");
                int commentIndex = groupCursor.getColumnIndexOrThrow("comment");
                int statusIndex = groupCursor.getColumnIndexOrThrow("status");
                int statusFromIndex = groupCursor.getColumnIndexOrThrow("status_from");
                int isSpamIndex = groupCursor.getColumnIndexOrThrow("is_spam");
                int isNotDangerIndex = groupCursor.getColumnIndexOrThrow("is_not_danger");
                int isUndefinedIndex = groupCursor.getColumnIndexOrThrow("is_undefined");
                int isFromContactIndex = groupCursor.getColumnIndexOrThrow("is_from_contact");
                int isSmsIndex = groupCursor.getColumnIndexOrThrow("is_sms");
                int bodySmsIndex = groupCursor.getColumnIndexOrThrow("body_sms");
                groupedItems = new ArrayList<>(groupCursor.getCount());
                while (groupCursor.moveToNext()) {
                    int id = groupCursor.getInt(idIndex);
                    long date = groupCursor.getLong(dateIndex);
                    String number = groupCursor.getString(numberIndex);
                    String comment = groupCursor.getString(commentIndex);
                    int status = groupCursor.getInt(statusIndex);
                    int statusFrom = groupCursor.getInt(statusFromIndex);
                    boolean isSpam = groupCursor.getInt(isSpamIndex) != 0;
                    boolean isNotDanger = groupCursor.getInt(isNotDangerIndex) != 0;
                    boolean isUndefined = groupCursor.getInt(isUndefinedIndex) != 0;
                    boolean isFromContact = groupCursor.getInt(isFromContactIndex) != 0;
                    boolean isSms = groupCursor.getInt(isSmsIndex) != 0;
                    String bodySms = groupCursor.getString(bodySmsIndex);
                    groupedItems.add(new CallHistory(id, date, number, comment, status, statusFrom, isNotDanger, isSpam, isFromContact, isUndefined, isSms, bodySms));
                }
            } finally {
                groupCursor.close();
                groupQuery.release();
            }

            int count = 0;
            for (CallHistory item : groupedItems) {

                count++;
                int countNumber = 0;
                // Counts a number's calls with a linear scan of all loaded calls, so the work
                // grows with groups times calls; e.g. numbers A, B, A give A a sequence of 2 and B
                // a sequence of 1.
                for (int i = 0; i < countCall; i++) {

                    if (items.get(i).number.equals(item.number)) {
                        countNumber++;
                    }
                }
                item.sequence = countNumber;
                allItems.add(item);
                // Ads follow every third group, as in the ungrouped list.
                if ((count) % 3 == 0) {
                    CallHistory adRow = new CallHistory(2, "Реклама", "Реклама");
                    allItems.add(adRow);
                }
            }
        }

        // Проверяем есть ли разрешение отображения поверх всех окон
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            // Settings.canDrawOverlays exists only from Android M, so on older versions this
            // notice is never added.
            String keyMessageMemory = ResourceStrings.generateKey();
            long currentTime = AppUtils.currentTime();
            String title = ResourceStrings.appContext.getString(R.string.alert_dialog_default_title);
            String message = ResourceStrings.appContext.getString(R.string.alert_dialog_title_warning_heckDrawOverlay_permission);
            Message notice = new Message(keyMessageMemory, currentTime, title, message, 1001);
            CallHistory information = new CallHistory(notice);

            // Each notice goes to the front, so the last one added ends up first: with all four
            // present the top order is background (1003), first meeting (-1), service (1002),
            // overlay (1001), then the calls.
            allItems.addFirst(information);
        }

        // Отдельно проверяем рабоатет ли сервис
        if (!App.getInstance().isServiceRunning(MainService.class)) {
            // Rebuilt on every load while MainService is not running, with a fresh key and time
            // each time.
            String keyMessageMemory = ResourceStrings.generateKey();
            long currentTime = AppUtils.currentTime();
            String title = ResourceStrings.appContext.getString(R.string.alert_dialog_title_warning_service_is_not_online);
            String message = ResourceStrings.appContext.getString(R.string.alert_dialog_title_warning_service_is_not_online_detail);
            Message notice = new Message(keyMessageMemory, currentTime, title, message, 1002);
            CallHistory information = new CallHistory(notice);

            allItems.addFirst(information);
        }

        if (!PreferenceStore.getBoolean("pref_value_first_meeting")) {
            String title = context.getString(R.string.alert_dialog_first_meeting);
            String note = context.getString(R.string.first_meeting_url);

            String keyMessageMemory = ResourceStrings.generateKey();
            long currentTime = AppUtils.currentTime();
            String message = ResourceStrings.appContext.getString(R.string.alert_first_meeting_excerp);
            // Only this notice carries a URL (note), which the click handler passes to
            // CreditsActivity along with extraInfo2.
            Message notice = new Message(keyMessageMemory, currentTime, title, message, -1, note);
            CallHistory information = new CallHistory(notice);

            allItems.addFirst(information);

        }

        // Проверяем действительно включен ли фон
        if (!PreferenceStore.getBoolean("check_background_service")) {

            // Added on every load until the 1003 click writes check_background_service.
            String keyMessageMemory = ResourceStrings.generateKey();
            long currentTime = AppUtils.currentTime();
            String title = ResourceStrings.appContext.getString(R.string.alert_dialog_default_title);
            String message = ResourceStrings.appContext.getString(R.string.alert_permission_message);
            Message notice = new Message(keyMessageMemory, currentTime, title, message, 1003);
            CallHistory information = new CallHistory(notice);

            allItems.addFirst(information);
        }

        CallHistory adRow = new CallHistory(2, "Реклама", "Реклама");
        // One ad is appended whenever fewer than three rows exist, e.g. an empty history with no
        // notices gets just this ad before the empty-history row.
        if (allItems.size() == 0 || allItems.size() < 3)
            allItems.addLast(adRow);

        // With no calls at all, the empty-history row goes last, after any notices and the ad.
        if (countCall == 0) {
            String info = context.getString(R.string.info_not_anyone_call);
            CallHistory noCallsRow = new CallHistory("", info);
            allItems.add(noCallsRow);
        }

        if (display) {

            // visibleItems becomes the very same list object as allItems, so removals through
            // visibleItems affect both until a search replaces it.
            visibleItems = allItems;
            notifyDataSetChanged();

        }
    }

    @Override
    public Filter getFilter() {

        // A new filter on each call; every one writes its result into this adapter's visibleItems.
        return new CallHistoryFilter(this);
    }

    @SuppressLint("NonConstantResourceId")
    public static class OrdersHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_list_orders_main_cardview) public CardView main_cardview;
        @BindView(R.id.item_list_call_date) public TextView main_item_list_call_date;
        @BindView(R.id.item_list_of_number) public TextView main_item_list_of_number;
        @BindView(R.id.item_list_of_comment) public TextView main_item_list_of_comment;
        @BindView(R.id.ivInfo) public AppCompatImageView image_view_info;
        @BindView(R.id.ivBlockCall) public CircleImageView circle_image_view_user;

        public OrdersHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Notice row holder with a card, a title and a text view, bound the same way.
     */
    @SuppressLint("NonConstantResourceId")
    public static class OrdersHolderInformation extends RecyclerView.ViewHolder {

        @BindView(R.id.item_list_orders_main_cardview) public CardView main_cardview;
        @BindView(R.id.item_list_of_title) public TextView main_item_list_of_title;
        @BindView(R.id.item_list_of_information) public TextView main_item_list_of_information;

        public OrdersHolderInformation(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Ad row holder; both ad layouts that onCreateViewHolder may inflate must contain both of
     * these ids, since either one can back this holder.
     */
    @SuppressLint("NonConstantResourceId")
    public static class OrdersHolderAd extends RecyclerView.ViewHolder {
        @BindView(R.id.item_list_orders_main_cardview) public CardView main_cardview;
        @BindView(R.id.adView) public AdView ad_view;
        public OrdersHolderAd(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Declares no methods; the adapter reaches the host's behaviour only by casting it to
     * CallHistoryFragment.
     */
    public interface AdapterHost {
    }

    /**
     * Runs loadHistory(false) off the main thread for large histories; as an inner class it reads
     * and writes this adapter's fields directly.
     */
    public class LoadHistoryTask extends AsyncTask<Void, Integer, Bundle> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Bundle doInBackground(Void... voids) {
            // Nothing is returned; the loaded rows reach onPostExecute through allItems.
            loadHistory(false);
            return null;
        }

        @Override
        public void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);
            // Shows the rows doInBackground loaded, as loadHistory(true) does.
            visibleItems = allItems;
            notifyDataSetChanged();
        }
    }
}
