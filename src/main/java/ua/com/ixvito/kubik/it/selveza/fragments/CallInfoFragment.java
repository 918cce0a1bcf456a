/*
 * Shows the details of one call record or stored number. The record is selected by the "mode" and
 * "id" extras of the hosting activity's intent. onCreateView binds the views and calls
 * loadCallInfo, which reads a single row and fills callInfo, phoneNumber, comment and the masked
 * number. It then colours the header and action bar from the record's flags and lists the comments
 * for phoneNumber. From this screen the user can add a comment, pick a tag or open a web lookup
 * for the number. The comment dialog reports back through onActivityResult, the tag dialog through
 * tagConfirmListener, and both send through SendCommentTask.
 */
package ua.com.ixvito.kubik.it.selveza.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

import ua.com.ixvito.kubik.it.selveza.database.dao.CallHistoryDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.TelephoneNumberDaoImpl;
import app.phonelist.model.CallHistory;
import app.phonelist.model.ListEntry;
import app.dialogs.AddEntryDialogFragment;
import ua.com.ixvito.kubik.it.selveza.model.CallLogEntry;
import app.callmonitor.SendCommentTask;
import com.app.common.utils.AppUtils;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.activity.CallInfoActivity;
import ua.com.ixvito.kubik.it.selveza.adapters.CommentsByNumberAdapter;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.metadata.App;

public class CallInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Copied from callInfo.comment in loadCallInfo and shown in mComment.
     */
    public String comment;

    /**
     * Full number of the loaded record; it is used for the comments list, for SendCommentTask and
     * for the web lookup, and it stays null when no record was found.
     */
    public String phoneNumber;

    /**
     * Замаскированный номер телефона
     * */
    public String maskedPhoneNumber;

    /**
     * Filled only for modes other than 2, where the record comes from the TelephoneNumber table.
     */
    public CallLogEntry telephoneNumber;

    /**
     * Null when no activity was available or the query found no row; onCreateView then skips
     * filling the header.
     */
    public CallHistory callInfo;

    @BindView(value = R.id.tvAddComment)
    @SuppressLint(value = "NonConstantResourceId")
    public TextView mAddComment;

    /**
     * Read once when the fragment is constructed, so the App instance and its database must
     * already exist by then.
     */
    public final AppDatabase database = App.getInstance().database;

    public CommentsByNumberAdapter commentsAdapter;

    @BindView(value = R.id.relativeLayoutAboutCall)
    @SuppressLint(value = "NonConstantResourceId")
    public RelativeLayout mRelativeLayout;

    @BindView(value = R.id.tvNumberPhone)
    @SuppressLint(value = "NonConstantResourceId")
    public TextView mNumberPhone;

    @BindView(value = R.id.tvComment)
    @SuppressLint(value = "NonConstantResourceId")
    public TextView mComment;

    @BindView(value = R.id.tvFindInternet)
    @SuppressLint(value = "NonConstantResourceId")
    public TextView mFindInternet;

    @BindView(value = R.id.tvAddTag)
    @SuppressLint(value = "NonConstantResourceId")
    public TextView mAddTag;

    /**
     * Item index preselected in the tag dialog; it starts at 1 and keeps the last tapped item
     * across dialog openings.
     */
    public int selectedTagIndex = 1;

    @BindView(value = R.id.adView)
    @SuppressLint(value = "NonConstantResourceId")
    public AdView mAdView;

    @BindView(value = R.id.profile_image)
    @SuppressLint(value = "NonConstantResourceId")
    public CircleImageView mProfileImage;
    /**
     * Taken from the intent's "mode" extra, with 2 as the default; mode 1 shows and comments on
     * the masked number.
     */
    public int mode;
    /**
     * Looked up by hand in onCreateView rather than bound with the other views.
     */
    public RecyclerView commentsRecyclerView;

    public DialogInterface.OnClickListener tagSelectionListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // which is the index of the tapped item in the tag_number array; it is only stored
            // here, and nothing is sent until OK is pressed.
            selectedTagIndex = which;
        }
    };

    public DialogInterface.OnClickListener tagConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // A negative index would fall outside the tag array, so nothing is sent in that case.
            if (selectedTagIndex < 0) {
                return;
            }
            String[] tags = getResources().getStringArray(R.array.tag_number);
            // Sends the tag text together with its index; for example, index 1 sends tags[1] with
            // 1 as the third argument.
            new SendCommentTask(phoneNumber, false, selectedTagIndex).execute(tags[selectedTagIndex]);
        }
    };

    /**
     * Does nothing, so Cancel only closes the dialog and leaves selectedTagIndex unchanged.
     */
    public DialogInterface.OnClickListener tagCancelListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    /**
     * Reads one row, chosen by the intent's "id" extra (default 0), and fills callInfo. If no row
     * matches, it returns early and leaves phoneNumber, comment and maskedPhoneNumber as they
     * were, which is null on the first load.
     */
    private void loadCallInfo(Intent intent) {

        // Mode 2 opens a call history record, any other mode a telephone number entry
        mode = intent.getIntExtra("mode", 2);
        switch (mode) {
            case 2: {
                // The DAO returned by getCommentDao() is cast so that its db field can run the raw
                // query directly.
                CallHistoryDao callHistoryDao = (CallHistoryDao) database.getCommentDao();
                int callId = intent.getIntExtra("id", 0);
                // The query has one parameter slot; it is acquired from Room's pool and must be
                // released after use.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id,date,number,comment,status,status_from,is_spam,is_from_contact,is_undefined,is_not_danger,is_sms,body_sms FROM    CallHistory WHERE    id = (?)ORDER BY    date DESC",
                        1);
                // Binds the record id to the first placeholder; Room's bind indexes start at 1.
                query.bindLong(1, callId);
                Cursor cursor = callHistoryDao.db.query(query);
                CallHistory history;
                try {
                    // Each lookup throws if the column is missing, and the SELECT list names all
                    // twelve columns.
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int dateIndex = cursor.getColumnIndexOrThrow("date");
                    int numberIndex = cursor.getColumnIndexOrThrow("number");
                    int commentIndex = cursor.getColumnIndexOrThrow("comment");
                    int statusIndex = cursor.getColumnIndexOrThrow("status");
                    int statusFromIndex = cursor.getColumnIndexOrThrow("status_from");
                    int spamIndex = cursor.getColumnIndexOrThrow("is_spam");
                    int fromContactIndex = cursor.getColumnIndexOrThrow("is_from_contact");
                    int undefinedIndex = cursor.getColumnIndexOrThrow("is_undefined");
                    int notDangerIndex = cursor.getColumnIndexOrThrow("is_not_danger");
                    int smsIndex = cursor.getColumnIndexOrThrow("is_sms");
                    int bodySmsIndex = cursor.getColumnIndexOrThrow("body_sms");
                    // No matching row leaves history null, which makes the method return below.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        long date = cursor.getLong(dateIndex);
                        String number = cursor.getString(numberIndex);
                        String callComment = cursor.getString(commentIndex);
                        int status = cursor.getInt(statusIndex);
                        int statusFrom = cursor.getInt(statusFromIndex);
                        boolean spam = cursor.getInt(spamIndex) != 0;
                        boolean fromContact = cursor.getInt(fromContactIndex) != 0;
                        boolean undefined = cursor.getInt(undefinedIndex) != 0;
                        boolean notDanger = cursor.getInt(notDangerIndex) != 0;
                        boolean sms = cursor.getInt(smsIndex) != 0;
                        String bodySms = cursor.getString(bodySmsIndex);
                        // The constructor takes notDanger before spam, which is a different order
                        // from the columns in the query.
                        history = new CallHistory(id, date, number, callComment, status, statusFrom, notDanger, spam,
                                fromContact, undefined, sms, bodySms);
                    } else {
                        history = null;
                    }
                } finally {
                    // Closing the cursor and releasing the query in finally also happens when
                    // reading a column throws.
                    cursor.close();
                    query.release();
                }
                callInfo = history;
                if (callInfo == null) {
                    return;
                }
                break;
            }
            default: {
                TelephoneNumberDaoImpl numberDao = (TelephoneNumberDaoImpl) database.getTelephoneNumberDao();
                int numberId = intent.getIntExtra("id", 0);
                // typeOfList and is_hide are not stored in the table; the query fills them with
                // the constants -1 and 0.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id,is_default,countryCode as countryCode,number as number,comment as comment,is_not_danger as is_not_danger,is_spam as is_spam,is_undefined as is_undefined,-1 as typeOfList,0 as is_hide FROM TelephoneNumber WHERE id = (?) ",
                        1);
                query.bindLong(1, numberId);
                Cursor cursor = numberDao.db.query(query);
                CallLogEntry entry;
                try {
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int defaultIndex = cursor.getColumnIndexOrThrow("is_default");
                    int countryCodeIndex = cursor.getColumnIndexOrThrow("countryCode");
                    int numberIndex = cursor.getColumnIndexOrThrow("number");
                    int commentIndex = cursor.getColumnIndexOrThrow("comment");
                    int notDangerIndex = cursor.getColumnIndexOrThrow("is_not_danger");
                    int spamIndex = cursor.getColumnIndexOrThrow("is_spam");
                    int undefinedIndex = cursor.getColumnIndexOrThrow("is_undefined");
                    int typeOfListIndex = cursor.getColumnIndexOrThrow("typeOfList");
                    int hideIndex = cursor.getColumnIndexOrThrow("is_hide");
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        boolean isDefault = cursor.getInt(defaultIndex) != 0;
                        String countryCode = cursor.getString(countryCodeIndex);
                        String number = cursor.getString(numberIndex);
                        String numberComment = cursor.getString(commentIndex);
                        boolean notDanger = cursor.getInt(notDangerIndex) != 0;
                        boolean spam = cursor.getInt(spamIndex) != 0;
                        boolean undefined = cursor.getInt(undefinedIndex) != 0;
                        int typeOfList = cursor.getInt(typeOfListIndex);
                        boolean hide = cursor.getInt(hideIndex) != 0;
                        entry = new CallLogEntry(id, isDefault, countryCode, number, numberComment, typeOfList, hide,
                                notDanger, spam, undefined);
                    } else {
                        entry = null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                telephoneNumber = entry;
                if (telephoneNumber == null) {
                    return;
                }
                // Wraps the number entry in a CallHistory with -1 as the second argument, so the
                // rest of the code handles both modes through callInfo.
                callInfo = new CallHistory(telephoneNumber, -1);
            }
        }
        phoneNumber = callInfo.number;
        comment = callInfo.comment;
        try {
            // Keeps the first 11 characters and appends "XX"; for example, "123456789012" becomes
            // "12345678901XX". A number shorter than 11 characters makes substring throw, and it
            // is then used unmasked.
            maskedPhoneNumber = callInfo.number.substring(0, 11) + "XX";
        } catch (Exception e) {
            maskedPhoneNumber = callInfo.number;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 0 sends a comment, and the request code is not checked. data must then
        // carry a "comment" extra, and -1 is passed where the tag dialog passes the tag index.
        switch (resultCode) {
            case 0:
                new SendCommentTask(this.phoneNumber, false, -1).execute(data.getStringExtra("comment"));
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_information_about_call, container, false);
        ButterKnife.bind(this, rootView);

        Activity context = getActivity();
        // Without an activity nothing is loaded, callInfo stays null and the header is not filled.
        if (context != null) {
            Intent intent = context.getIntent();
            loadCallInfo(intent);
        }
        if (callInfo != null) {
            // Mode 1 shows the masked number; every other mode shows the full one.
            mNumberPhone.setText(mode == 1 ? maskedPhoneNumber : phoneNumber);
            mComment.setText(comment);
            // The host must be a CallInfoActivity, because its actionBar field is recoloured
            // below.
            CallInfoActivity callInfoActivity = (CallInfoActivity) getActivity();
            if (callInfoActivity != null) {
                // The checks are ordered by priority: spam first, then incoming or blocked, then
                // read. Any other record only recolours the action bar and leaves the layout and
                // image as defined in the layout file.
                if (callInfo.isSpam) {
                    mRelativeLayout.setBackgroundResource(R.color.colorOrange);
                    mProfileImage.setImageResource(R.drawable.undefined_user_200_200);
                    callInfoActivity.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8000")));
                } else if (callInfo.isIncoming || callInfo.isBlocked) {
                    mRelativeLayout.setBackgroundResource(R.color.colorGreen);
                    mProfileImage.setImageResource(R.drawable.smile_200_200);

                    callInfoActivity.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#52cc00")));
                } else {
                    if (callInfo.isRead) {
                        mRelativeLayout.setBackgroundResource(R.color.colorYellow);
                        mProfileImage.setImageResource(R.drawable.spam_200_200);
                        callInfoActivity.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD500")));
                    } else {
                        callInfoActivity.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF0000")));
                    }
                }
            }
        }

        // All three clickable views route to onClick in this fragment, which tells them apart by
        // view id.
        mAddComment.setOnClickListener(this);
        mAddTag.setOnClickListener(this);
        mFindInternet.setOnClickListener(this);
        commentsRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvComments);
        // The adapter is built with phoneNumber, which is null when no record was loaded.
        commentsAdapter = new CommentsByNumberAdapter(getActivity(), phoneNumber);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        commentsRecyclerView.addItemDecoration(itemDecorator);
        commentsRecyclerView.setLayoutManager(llm);
        commentsRecyclerView.setAdapter(commentsAdapter);
        AppUtils.loadAd(getActivity(), mAdView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the adapter reference when the fragment leaves its activity; a later onCreateView
        // builds a new one.
        commentsAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.tvAddComment:
                ListEntry telephoneNumber;
                if (mode == 1) {
                    // The dialog is prefilled with an entry carrying id -1, the number shown on
                    // screen and an empty comment.
                    telephoneNumber = new ListEntry(-1, this.maskedPhoneNumber, "", false);
                } else {
                    telephoneNumber = new ListEntry(-1, this.phoneNumber, "", false);
                }
                AddEntryDialogFragment fragment = AddEntryDialogFragment.newInstance(getString(R.string.title_information_about_call_add_comment), telephoneNumber, 100);
                // The target fragment makes the dialog's result arrive in this fragment's
                // onActivityResult.
                fragment.setTargetFragment(this, 100);
                fragment.show(getParentFragmentManager(), "");
                // show() commits its transaction asynchronously, so the dialog's numberField may
                // not exist yet; the null check covers that case.
                fragment.focusOnNumber = false;
                EditText numberEditText = fragment.numberField;
                if (numberEditText != null) {
                    numberEditText.setEnabled(false);
                }
                break;
            case R.id.tvAddTag:

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String title = getString(R.string.title_tag_phone);
                // Filling the builder's AlertParams directly sets the title and the OK and Cancel
                // buttons with their listeners, the same as the builder's setter methods would.
                AlertController.AlertParams params = builder.P;
                params.mTitle = title;
                params.mPositiveButtonText = params.mContext.getText(android.R.string.ok);
                params.mPositiveButtonListener = this.tagConfirmListener;
                params.mNegativeButtonText = params.mContext.getText(android.R.string.cancel);
                params.mNegativeButtonListener = this.tagCancelListener;
                // The list opens with selectedTagIndex checked, and each tap goes to
                // tagSelectionListener.
                builder.setSingleChoiceItems(getResources().getStringArray(R.array.tag_number), selectedTagIndex, tagSelectionListener);
                builder.create().show();

                break;
            case R.id.tvFindInternet:
                // Appends the full phoneNumber to the lookup URL, even in mode 1 where the screen
                // shows the masked number.
                Uri phoneKovidnyk = Uri.parse("https://www.telefonnyjdovidnyk.com.ua/nomer/" + this.phoneNumber);
                intent = new Intent(android.content.Intent.ACTION_VIEW, phoneKovidnyk);
                startActivity(intent);
                break;
            default:
        }
    }
}
