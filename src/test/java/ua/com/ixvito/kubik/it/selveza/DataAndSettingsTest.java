/*
 * Runs the app under Robolectric against a local stub HTTP server from TestSupport. It checks
 * messages, the number DB update, settings, background workers and schema migrations through the
 * screens, the DAOs and raw SQL. Tests that need the server keep it in the server field, and the
 * @After hook stops it so the next test can bind again. Work posted to the main looper runs only
 * when a test idles it, so the TestSupport idle, settle and drainWork calls must follow each
 * action before results are checked. openOld writes old-schema files so that DatabaseFactory's
 * migrations run on them.
 */
package ua.com.ixvito.kubik.it.selveza;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkerParameters;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.callmonitor.LoadMessagesTask;
import app.phonelist.model.CallHistory;
import app.phonelist.model.ListEntry;
import app.phonelist.model.Message;
import app.selveza.client.core.main.common.utils.DatabaseFactory;
import server.StubServer;
import ua.com.ixvito.kubik.it.selveza.activity.MsgHistoryActivity;
import ua.com.ixvito.kubik.it.selveza.activity.UpdateActivity;
import ua.com.ixvito.kubik.it.selveza.adapters.MessageHistoryAdapter;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.fragments.MessageHistoryFragment;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.other.CreditsActivity;
import ua.com.ixvito.kubik.it.selveza.preference.PrefActivity;
import ua.com.ixvito.kubik.it.selveza.preference.SettingsFragmentBlock;
import ua.com.ixvito.kubik.it.selveza.preference.SettingsFragmentContacts;
import ua.com.ixvito.kubik.it.selveza.preference.SettingsFragmentMain;
import ua.com.ixvito.kubik.it.selveza.preference.SettingsFragmentSMS;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;
import ua.com.ixvito.kubik.it.selveza.workmanager.LoadDataWork;
import ua.com.ixvito.kubik.it.selveza.workmanager.LoadDataWorkMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 9, 10, 15 and 17 (messages, number DB update, settings, background loads, DB upgrade) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class DataAndSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        // Stopped with no delay, and only when the test started one.
        if (server != null) server.stop(0);
    }

    // ---- job 8: messages ----

    @Test
    public void messagesTabOpensStoredMessagesWithAdsTapAndShare() throws Exception {
        // Message i is dated start + i days, so message 3 is the newest and must be listed first.
        long day = 86_400_000L, start = 1_700_000_000_000L;
        for (int i = 1; i <= 3; i++) {
            // All three are stored before the activity starts, so the first list load already sees
            // them.
            App.database.getSpamDao().insert(new Message(0, "m" + i, start + i * day,
                    "Title " + i, "Excerpt " + i, "<p>Body " + i + "</p>", "", false, 101, 1));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread work queued during setup, such as the first list load.
        TestSupport.idle();
        main.mBtmNavView.findViewById(R.id.btn_nav_message).performClick();
        // Robolectric records started intents instead of launching them; this takes the one the
        // nav click sent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgHistoryActivity.class.getName(), open.getComponent().getClassName());

        // Built with that intent, so the screen gets the same extras the main screen sent.
        MsgHistoryActivity screen = Robolectric.buildActivity(MsgHistoryActivity.class, open).setup().get();
        TestSupport.idle();
        ViewGroup list = screen.findViewById(R.id.list_orders_main);
        // ad first, newest message first, and a closing ad after every third message
        assertEquals(5, list.getChildCount());
        assertTrue(isAd(list.getChildAt(0)) && isAd(list.getChildAt(4)));
        View newest = list.getChildAt(1);
        assertEquals("Title 3", text(newest, R.id.item_list_of_title));
        assertEquals("Excerpt 3", text(newest, R.id.item_list_of_information));
        // The expected date is formatted in the test's own default zone and locale, so the check
        // holds in any zone the test runs in.
        assertEquals(new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date(start + 3 * day)),
                text(newest, R.id.item_list_information_date));

        // Tapping the card opens the full text page, with mode 3 and the HTML body as extras.
        newest.findViewById(R.id.item_list_orders_main_cardview).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("mode", 0));
        assertEquals("<p>Body 3</p>", page.getStringExtra("msg"));

        newest.findViewById(R.id.image_button_share).performClick();
        // The share button wraps ACTION_SEND in a chooser, and the send intent itself sits in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title 3\n"));

        screen.onBackPressed(); // the result is handed on when back finishes the screen
        assertEquals(101, shadowOf(screen).getResultCode());
    }

    // ---- job 15: background loads ----

    @Test
    public void workersStoreNumbersHiddenEntriesKeyAndMessagesAndNotify() throws Exception {
        // Both workers fetch their data from this stub server.
        server = TestSupport.startServer();
        WorkManager wm = WorkManager.getInstance(app);
        // Mode 2 without clearing, with the automatic flag set as a scheduled run would have it.
        OneTimeWorkRequest numbers = new OneTimeWorkRequest.Builder(LoadDataWork.class)
                .setInputData(data("job_mode", 2, "clear_db", false, "key_wm_automatic_db", true)).build();
        OneTimeWorkRequest messages = new OneTimeWorkRequest.Builder(LoadDataWorkMsg.class)
                .setInputData(data("key_load_msg_mode", -1)).build();
        wm.enqueue(numbers);
        wm.enqueue(messages);
        // Runs every enqueued request to its end before the checks.
        TestSupport.drainWork();

        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoByIdLiveData(numbers.getId()).getValue().getState());
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoByIdLiveData(messages.getId()).getValue().getState());
        // Five rows, the stub's whole DB, since the table started empty.
        assertEquals(5, App.database.getTelephoneNumberDao().count());
        assertEquals(1, count("SELECT COUNT(*) FROM TelephoneNumber WHERE number = '"
                + StubServer.encrypt("selveza-demo-key-7", "+380441234567") + "'")); // stored as sent, encrypted
        assertEquals(2, count("SELECT COUNT(*) FROM BlackWhiteList WHERE hide = 1"));
        // The key from the answer is saved under "__key__" and a cipher is built from it, which
        // later CallLogEntry reads decrypt with.
        assertEquals("selveza-demo-key-7", PreferenceStore.get("__key__"));
        assertNotNull(App.getInstance().cipher);
        assertTrue(PreferenceStore.getLong("date_of_last_update") > 0);
        // Three messages from the message worker, announced by a single notification rather than
        // one per message.
        assertEquals(3, count("SELECT COUNT(*) FROM Messages"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void pullShowsProgressAndTheLoadBroadcastRefreshesTheOpenScreen() throws Exception {
        server = TestSupport.startServer();
        // The controller is kept so the test can drive pause, resume and stop by hand.
        ActivityController<MsgHistoryActivity> controller = Robolectric.buildActivity(MsgHistoryActivity.class).setup();
        MsgHistoryActivity screen = controller.get();
        TestSupport.idle();
        ViewGroup list = screen.findViewById(R.id.list_orders_main);
        assertEquals(2, list.getChildCount()); // the two ad slots of an empty list
        controller.pause().resume(); // a dialog over the screen: still one receiver
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swiperefreshlayout);
        View progress = screen.findViewById(R.id.progressbar);
        // The pull must pass the refresh distance; before any answer arrives, the progress bar
        // shows and the spinner runs.
        pull(refresh);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(refresh.isRefreshing());

        TestSupport.settle(2000); // the pull's LoadMessagesTask and its broadcast
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(refresh.isRefreshing());
        // The stub's three messages with their two ad slots give 5, with the newest title in row
        // 1.
        assertEquals(5, list.getChildCount());
        assertEquals("Project page", text(list.getChildAt(1), R.id.item_list_of_title));

        server.stop(0); // a failed load ends the pull too
        // A second pull after the server has stopped shows that a failure clears both indicators
        // too.
        pull(refresh);
        TestSupport.settle(2000);
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(refresh.isRefreshing());

        // Taken before stopping, so its count can still be read once the screen is stopped.
        MessageHistoryAdapter adapter = messageAdapter(screen);
        controller.pause().stop(); // a stopped screen no longer reloads on the broadcast
        // A new message plus the load broadcast would make a registered screen reload and grow.
        App.database.getSpamDao().insert(new Message(0, "late", 1, "t", "e", "m", "", false, 101, 1));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ua.com.it-kubik-service.local_broadcast_action_load_msg"));
        TestSupport.idle();
        // Still 5, so the stopped screen did not react to the broadcast.
        assertEquals(5, adapter.getItemCount());
    }

    /** From 1000 calls on, the list is built in the background and handed to the screen on the main thread. */
    @Test
    public void messagesLoadInTheBackgroundFromAThousandCalls() throws Exception {
        // One transaction for the thousand inserts keeps the setup fast; setTransactionSuccessful
        // must come before endTransaction or the rows are rolled back.
        App.database.beginTransaction();
        for (int i = 0; i < 1000; i++) App.database.getCommentDao().insert(new CallHistory(
                0, i, "+380" + i, "c", 0, 0, false, false, false, false, false, null));
        App.database.setTransactionSuccessful();
        App.database.endTransaction();
        for (int i = 1; i <= 3; i++) {
            App.database.getSpamDao().insert(new Message(0, "m" + i, i, "Title " + i, "", "", "", false, 101, 1));
        }
        MsgHistoryActivity screen = Robolectric.buildActivity(MsgHistoryActivity.class).setup().get();
        // Gives the background load time to finish and post its list to the main thread.
        TestSupport.settle(1000);
        ViewGroup list = screen.findViewById(R.id.list_orders_main);
        assertEquals(5, list.getChildCount());
        assertEquals("Title 3", text(list.getChildAt(1), R.id.item_list_of_title));
        // The progress bar is hidden once the handed-over list is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());

        MessageHistoryAdapter adapter = messageAdapter(screen);
        App.database.getSpamDao().insert(new Message(0, "m4", 4, "Title 4", "", "", "", false, 101, 1));
        // An inner task bound to this adapter, run step by step on the test thread so the
        // background work can be checked apart from the hand-over.
        MessageHistoryAdapter.LoadMessagesTask task = adapter.new LoadMessagesTask();
        task.doInBackground();
        assertEquals(5, adapter.getItemCount()); // the worker leaves the shown list alone
        task.onPostExecute(null);
        // Only onPostExecute installs the new list, and four messages with their ad slots now give
        // 6.
        assertEquals(6, adapter.getItemCount());
    }

    // ---- job 9: update the number DB ----

    @Test
    public void updateScreenRunsUpdateAndActualiseWithProgressAndCounts() throws Exception {
        server = TestSupport.startServer();
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Lets both count loads finish: the phone table's and the server's size.
        TestSupport.settle(500);
        // The screen starts with 0 local rows against the stub's 5.
        assertEquals("Номеров в телефоне: 0", screen.mTvInfoPhoneDb.getText().toString());
        assertEquals("Номеров на сервере: 5", screen.mTvInfoServerDb.getText().toString());

        // Starting the update shows a ProgressDialog.
        screen.mBtnUpdateDb.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        screen.mBtnActualisationDb.performClick(); // a second start while the first runs
        // The second start is refused with a toast while the first one runs.
        assertEquals("Загрузка уже выполняется", ShadowToast.getTextOfLatestToast());
        TestSupport.drainWork();
        assertTrue(progress.isShowing()); // the last state is drawn, and the dialog closes 2 s later
        assertEquals("Завершение работы", shadowOf((ProgressDialog) progress).getMessage().toString());
        // Moving the clock on by 2 s fires the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(progress.isShowing());
        // The local count is refreshed after the load and shows all 5 stub rows.
        assertEquals("Номеров в телефоне: 5", screen.mTvInfoPhoneDb.getText().toString());

        // clear switch: asks first, then the next run empties and refills the table
        exec("INSERT INTO TelephoneNumber (is_default, number, comment, from_load, lineNumber, is_not_danger, is_spam, is_undefined) VALUES (0, 'local', '', 0, 9, 0, 0, 0)");
        // The row inserted above is one the server does not have, so it shows whether the clearing
        // run removes it. Turning the switch on asks for confirmation first instead of switching
        // straight away.
        screen.mSwitchReload.performClick();
        TestSupport.idle();
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_clear_db), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(alert.isShowing());
        // Confirming leaves the switch on.
        assertTrue(screen.mSwitchReload.isChecked());
        screen.mBtnActualisationDb.performClick();
        // Starting a run turns the switch back off, so the clearing applies to this one run only.
        assertFalse(screen.mSwitchReload.isChecked());
        TestSupport.drainWork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The 'local' row is gone and the table again holds only the 5 server rows.
        assertEquals(0, count("SELECT COUNT(*) FROM TelephoneNumber WHERE number = 'local'"));
        assertEquals("Номеров в телефоне: 5", screen.mTvInfoPhoneDb.getText().toString());
    }

    // ---- job 10: settings ----

    @Test
    public void settingsPagesStoreWhatTheServiceReadsAndContactsDenialTurnsOff() {
        // Starts on the root page, where each tap replaces the page shown.
        PrefActivity screen = Robolectric.buildActivity(PrefActivity.class).setup().get();
        TestSupport.idle();
        tap(screen, "pref_main");
        assertTrue(page(screen) instanceof SettingsFragmentMain);
        // Tapping a checkbox row writes its key to the default preferences, which PreferenceStore
        // reads.
        tap(screen, "save_all_calls");
        assertTrue(PreferenceStore.getBoolean("save_all_calls"));
        // Back pops the page and restores the root before the next tap.
        screen.onBackPressed();
        TestSupport.idle();

        tap(screen, "pref_block");
        assertTrue(page(screen) instanceof SettingsFragmentBlock);
        tap(screen, "block_spam_calls");
        assertTrue(PreferenceStore.getBoolean("block_spam_calls"));
        screen.onBackPressed();
        TestSupport.idle();

        tap(screen, "pref_sms");
        assertTrue(page(screen) instanceof SettingsFragmentSMS);
        screen.onBackPressed();
        TestSupport.idle();
        tap(screen, "pref_main");
        // Reopening the main page shows the stored value checked, so the page reads the same key
        // back.
        assertTrue(((CheckBoxPreference) page(screen).findPreference("save_all_calls")).isChecked());
        screen.onBackPressed();
        TestSupport.idle();

        tap(screen, "pref_contacts");
        assertTrue(page(screen) instanceof SettingsFragmentContacts);
        // Turning contacts on both stores true and asks for the contacts permission with the
        // request code the test answers below.
        tap(screen, "get_contacts");
        assertTrue(PreferenceStore.getBoolean("get_contacts"));
        assertEquals(1025, shadowOf(screen).getLastRequestedPermission().requestCode);
        // A denial for that code turns the setting off both in storage and on the checkbox shown.
        screen.onRequestPermissionsResult(1025, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(PreferenceStore.getBoolean("get_contacts"));
        assertFalse(((CheckBoxPreference) page(screen).findPreference("get_contacts")).isChecked());
    }

    // ---- job 17: database upgrade ----

    @Test
    public void versionOneDatabaseOpensAsSevenWithItsRows() {
        // A version 1 file has only TelephoneNumber and CallHistory, each with one row.
        AppDatabase db = openOld(1);
        // user_version is SQLite's schema version, so 7 shows the file was carried up to the
        // latest schema.
        assertEquals(7, count(db, "PRAGMA user_version"));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM TelephoneNumber WHERE comment = 'old number'"));
        // The old call survives, with the added columns at their defaults: is_sms 0 and body_sms
        // NULL.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM CallHistory WHERE comment = 'old call' AND is_sms = 0 AND body_sms IS NULL"));
        // Switched so the DAO calls below run against the migrated file.
        App.database = db;
        assertEquals(1, App.database.getTelephoneNumberDao().count());
        App.database.getBlockListDao().insert(new ListEntry(0, "+380501", "new", false));
        App.database.getSpamDao().insert(new Message(0, "new", 1, "t", "e", "m", "", false, 101, 1));
        // The product is 1 only when both tables, which the migrations created, took their row: 1
        // × 1 = 1, while either count at 0 gives 0.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM Messages") * count(db, "SELECT COUNT(*) FROM BlackWhiteList"));
    }

    // ---- rules ----

    /** Every later start version (2..6) also reaches 7 with its rows and the added columns' defaults. */
    @Test
    public void migrationsFromEachOlderVersionKeepRows() {
        // Version 1 is covered by the test above, and each pass rebuilds the file from scratch. At
        // the end of a pass the underlying SQLite handle is closed, so the next openOld can delete
        // and rewrite the same file.
        for (int version = 2; version <= 6; version++) {
            AppDatabase db = openOld(version);
            String at = "from version " + version;
            assertEquals(at, 7, count(db, "PRAGMA user_version"));
            // Rows written before a column existed read its default, 0.
            assertEquals(at, 1, count(db, "SELECT COUNT(*) FROM TelephoneNumber WHERE lineNumber = 0 AND from_load = 0"));
            assertEquals(at, 1, count(db, "SELECT COUNT(*) FROM CallHistory WHERE status_from = 0 AND is_spam = 0"));
            assertEquals(at, 1, count(db, "SELECT COUNT(*) FROM BlackWhiteList WHERE comment = 'old entry' AND hide = 0"));
            // Only the version 6 file has the read message; for earlier versions the Messages
            // table is created empty.
            assertEquals(at, version == 6 ? 1 : 0, count(db, "SELECT COUNT(*) FROM Messages WHERE isRead = 1"));
            ((androidx.sqlite.db.framework.FrameworkSQLiteDatabase) db.getOpenHelper().getWritableDatabase()).mDelegate.close();
        }
    }

    /** Mode 2 continues after the stored line numbers, mode 3 rewrites changed rows in place, clear_db empties first and asks for every row. */
    @Test
    public void loadDataWorkModesAndClearDb() throws Exception {
        server = TestSupport.startServer();
        String key = "selveza-demo-key-7";
        exec("INSERT INTO TelephoneNumber (id, is_default, number, comment, from_load, lineNumber, is_not_danger, is_spam, is_undefined)"
                + " VALUES (40, 0, '" + StubServer.encrypt(key, "+380441234567") + "', 'stale', 0, 3, 0, 0, 0)");
        exec("INSERT INTO BlackWhiteList (typeOfList, number, comment, hide, lineNumber) VALUES (0, '+3809000', 'x', 1, 1)");

        // The worker is called directly with WorkerParameters, so no WorkManager scheduling is
        // involved.
        assertTrue(new LoadDataWork(app, params("job_mode", 2)).doWork() instanceof ListenableWorker.Result.Success);
        assertEquals(3, App.database.getTelephoneNumberDao().count()); // lines 4 and 5 added
        assertEquals(2, count("SELECT COUNT(*) FROM BlackWhiteList WHERE hide = 1"));
        // Mode 2 leaves the restructure date unset.
        assertEquals(0, PreferenceStore.getLong("date_of_last_restruct"));

        // Mode 3 fetches every row.
        assertTrue(new LoadDataWork(app, params("job_mode", 3)).doWork() instanceof ListenableWorker.Result.Success);
        assertEquals(5, App.database.getTelephoneNumberDao().count());
        // Still id 40, now with the server's comment and spam flag, so the row was rewritten in
        // place, not replaced.
        assertEquals(1, count("SELECT COUNT(*) FROM TelephoneNumber WHERE id = 40 AND comment = 'Collection agency' AND is_spam = 1"));
        // Only mode 3 records the restructure date.
        assertTrue(PreferenceStore.getLong("date_of_last_restruct") > 0);
        // The list table still holds two rows, so mode 3 does not add the list entries a second
        // time.
        assertEquals(2, count("SELECT COUNT(*) FROM BlackWhiteList"));

        // Changes row 40 so that only a real clear would drop it.
        exec("UPDATE TelephoneNumber SET number = 'local' WHERE id = 40");
        assertTrue(new LoadDataWork(app, params("job_mode", 3, "clear_db", true)).doWork() instanceof ListenableWorker.Result.Success);
        assertEquals(5, App.database.getTelephoneNumberDao().count());
        // With clear_db the table is emptied before the refill, so the changed row is gone.
        assertEquals(0, count("SELECT COUNT(*) FROM TelephoneNumber WHERE number = 'local'"));
        // Mode 2 with clear_db: once the table is cleared, no stored line number is left to
        // continue from.
        assertTrue(new LoadDataWork(app, params("job_mode", 2, "clear_db", true)).doWork() instanceof ListenableWorker.Result.Success);
        assertEquals(5, App.database.getTelephoneNumberDao().count()); // every row is asked for again
    }

    /** Both message loads keep the read flag of a known message; only new ones notify. */
    @Test
    public void messageMergeKeepsReadFlagAndNotifiesOnlyNewOnes() throws Exception {
        server = TestSupport.startServer();
        // A known message, already read, stored with an old title.
        App.database.getSpamDao().insert(new Message(0, "msg-002", 1, "old", "old", "old", "", true, 102, 1));

        // The message worker is run directly with mode -1.
        assertTrue(new LoadDataWorkMsg(app, params("key_load_msg_mode", -1)).doWork() instanceof ListenableWorker.Result.Success);
        assertEquals(3, count("SELECT COUNT(*) FROM Messages"));
        // The server's title replaces the old one while isRead stays 1.
        assertEquals(1, count("SELECT COUNT(*) FROM Messages WHERE idMsg = 'msg-002' AND isRead = 1 AND title = 'Beware of bank scams'"));
        assertEquals(1, notifications().size());
        // The single notification's text is the new-message string.
        assertEquals(app.getString(R.string.title_msg_new_message),
                notifications().get(0).extras.getCharSequence("android.text").toString());

        // Cleared so the second run's notifications can be counted on their own.
        nm().cancelAll();
        assertTrue(new LoadDataWorkMsg(app, params("key_load_msg_mode", -1)).doWork() instanceof ListenableWorker.Result.Success);
        // Nothing is new the second time, so nothing is announced.
        assertEquals(0, notifications().size());

        // The pull's task is run directly, and its Bundle reports result true.
        assertTrue(new LoadMessagesTask(103).doInBackground(new Void[0]).getBoolean("result"));
        assertEquals(3, count("SELECT COUNT(*) FROM Messages"));
        // The second load path merges the same way and keeps the read flag.
        assertEquals(1, count("SELECT COUNT(*) FROM Messages WHERE idMsg = 'msg-002' AND isRead = 1"));
    }

    /** No server_url: no service, a Failure; an unreachable server: a Failure with the table kept, and the update screen's error toast. */
    @Test
    public void failingServerCalls() throws Exception {
        // An empty server_url makes every ApiService build fail.
        PreferenceStore.put(RetrofitApiUtils.KEY_SERVER_URL, "");
        // The failure comes back as its message String.
        assertTrue(RetrofitApiUtils.getAPIServiceCatchError() instanceof String);
        // The worker turns the missing service into a Failure.
        assertTrue(new LoadDataWork(app, params("job_mode", 2)).doWork() instanceof ListenableWorker.Result.Failure);
        // The task reports the missing service in its textError extra.
        assertEquals("Api service is null", new LoadMessagesTask(103).doInBackground(new Void[0]).getString("textError"));

        server = TestSupport.startServer();
        // Started and then stopped, so its address refuses connections.
        server.stop(0);
        // A row that must survive the failing clearing run.
        exec("INSERT INTO TelephoneNumber (is_default, number, comment, from_load, lineNumber, is_not_danger, is_spam, is_undefined) VALUES (0, 'kept', '', 0, 1, 0, 0, 0)");
        assertTrue(new LoadDataWork(app, params("job_mode", 3, "clear_db", true)).doWork() instanceof ListenableWorker.Result.Failure);
        // Still 1 row, so clear_db does not empty the table when the fetch fails.
        assertEquals(1, App.database.getTelephoneNumberDao().count());
        assertFalse(new LoadMessagesTask(103).doInBackground(new Void[0]).getBoolean("result"));

        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Lets both count loads fail and the screen react to the failure.
        TestSupport.settle(1000);
        assertEquals(app.getString(R.string.message_load_comment_data_error), ShadowToast.getTextOfLatestToast());
        // The server count shows its no-data text.
        assertEquals("Номеров на сервере: (нет данных)", screen.mTvInfoServerDb.getText().toString());
        // The progress bar is hidden after the failure as well.
        assertEquals(View.GONE, screen.mProgressBar.getVisibility());
    }

    // ---- helpers ----

    private static MessageHistoryAdapter messageAdapter(MsgHistoryActivity screen) {
        // The adapter is a field of the fragment held in the screen's container view.
        return ((MessageHistoryFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainerView)).adapter;
    }

    /** A finger pulls the list down far enough to refresh. */
    private void pull(View refresh) {
        // 100 dp converted to pixels by the screen density, which is enough to pass the refresh
        // trigger.
        float pull = 100 * app.getResources().getDisplayMetrics().density;
        // Down, move and up at 0, 10 and 20 ms form one gesture along the same x.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, pull, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, pull, 0));
    }

    private static Data data(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        // Keys sit at even positions with their values after them: data("a", 1, "b", true) maps a
        // to 1 and b to true. An odd count fails on the last key.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return new Data(map);
    }

    private static WorkerParameters params(Object... kv) {
        // A random work id and no tags.
        return new WorkerParameters(UUID.randomUUID(), data(kv), Collections.emptySet());
    }

    private static void exec(String sql) {
        // Raw SQL on the open file, bypassing the DAOs, to set up rows they cannot write.
        App.database.getOpenHelper().getWritableDatabase().execSQL(sql);
    }

    private static long count(String sql) {
        return count(App.database, sql);
    }

    private static long count(AppDatabase db, String sql) {
        try (Cursor c = db.getOpenHelper().getWritableDatabase().query(sql)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private java.util.List<android.app.Notification> notifications() {
        // Robolectric records posted notifications, so their count and extras can be checked.
        return shadowOf(nm()).getAllNotifications();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean isAd(View row) {
        // A row counts as an ad when it contains the adView view.
        return row.findViewById(R.id.adView) != null;
    }

    private static PreferenceFragmentCompat page(PrefActivity screen) {
        // The page in the preferences container is whichever settings fragment last replaced it.
        return (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.preferences);
    }

    /** Taps the row of the preference with this key on the page shown. */
    private static void tap(PrefActivity screen, String key) {
        PreferenceFragmentCompat page = page(screen);
        // Rows are matched by their title text, because the list shows titles, not keys.
        String title = page.findPreference(key).getTitle().toString();
        ViewGroup container = screen.findViewById(R.id.preferences);
        // Steps from the container to its first child and then to that child's first child, the
        // preference list.
        ViewGroup list = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // The title TextView is the first child of the row's first child.
            if (title.equals(((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString())) {
                row.performClick();
                // Idles so the click's page change or preference write is done before returning.
                TestSupport.idle();
                return;
            }
        }
        // Reached when no row on screen has the title.
        fail("no row " + key);
    }

    /** Writes a database file at this schema version (the tables the migrations imply) with a row in each table, then opens it through DatabaseFactory. */
    private AppDatabase openOld(int version) {
        // Deleted first so each call starts from an empty file.
        app.deleteDatabase(DatabaseFactory.DATABASE_NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DatabaseFactory.DATABASE_NAME), null);
        // The version 1 tables, with the unique index on number.
        old.execSQL("CREATE TABLE TelephoneNumber (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, is_default INTEGER NOT NULL, countryCode TEXT, number TEXT, comment TEXT)");
        old.execSQL("CREATE UNIQUE INDEX indexNumber ON TelephoneNumber (number)");
        old.execSQL("CREATE TABLE CallHistory (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, date INTEGER NOT NULL, number TEXT, comment TEXT, status INTEGER NOT NULL)");
        old.execSQL("INSERT INTO TelephoneNumber (is_default, countryCode, number, comment) VALUES (0, '+380', 'enc', 'old number')");
        old.execSQL("INSERT INTO CallHistory (date, number, comment, status) VALUES (1000, '+380501112233', 'old call', 1)");
        // Each later version adds what its migration implies, and the steps add up: version 4, for
        // example, gets BlackWhiteList, hide and status_from.
        if (version >= 2) {
            old.execSQL("CREATE TABLE BlackWhiteList (id INTEGER DEFAULT 0 NOT NULL, typeOfList INTEGER DEFAULT 0 NOT NULL, number TEXT, comment TEXT, PRIMARY KEY(id))");
            old.execSQL("INSERT INTO BlackWhiteList (typeOfList, number, comment) VALUES (1, '+380509998877', 'old entry')");
        }
        if (version >= 3) old.execSQL("ALTER TABLE BlackWhiteList ADD COLUMN hide INTEGER DEFAULT 0 NOT NULL");
        if (version >= 4) old.execSQL("ALTER TABLE CallHistory ADD COLUMN status_from INTEGER DEFAULT 0 NOT NULL");
        if (version >= 5) old.execSQL("ALTER TABLE TelephoneNumber ADD COLUMN from_load INTEGER DEFAULT 0 NOT NULL");
        if (version >= 6) {
            for (String c : new String[]{"TelephoneNumber lineNumber", "TelephoneNumber is_not_danger", "TelephoneNumber is_spam",
                    "TelephoneNumber is_undefined", "CallHistory is_spam", "CallHistory is_undefined", "CallHistory is_not_danger",
                    "CallHistory is_from_contact", "BlackWhiteList lineNumber"}) {
                String[] tc = c.split(" ");
                // "CallHistory is_spam", for example, splits into table and column for one ALTER.
                old.execSQL("ALTER TABLE " + tc[0] + " ADD COLUMN " + tc[1] + " INTEGER DEFAULT 0 NOT NULL");
            }
            old.execSQL("CREATE TABLE Messages (id INTEGER DEFAULT 0 NOT NULL, idMsg TEXT, date INTEGER DEFAULT 0 NOT NULL, title TEXT, excerpt TEXT,"
                    + " msg TEXT, url TEXT, isRead INTEGER DEFAULT 0 NOT NULL, typeOfMsg INTEGER DEFAULT 0 NOT NULL, typeOfOutput INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(id))");
            old.execSQL("INSERT INTO Messages (idMsg, title, isRead) VALUES ('old', 'old message', 1)");
        }
        // setVersion writes user_version, the starting version the opener in
        // DatabaseFactory.create upgrades from.
        old.setVersion(version);
        old.close();
        // Opening through DatabaseFactory carries the file from that version up to 7.
        return DatabaseFactory.create(app);
    }
}
