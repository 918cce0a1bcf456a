/*
 * Drives MainService, its CallStateReceiver and the boot and alarm receivers under Robolectric,
 * then checks foreground state, WorkManager tags, alarms, ended calls, the overlay window and the
 * CallHistory table. setUp starts StubServer through TestSupport so server lookups stay on this
 * machine, allows overlay drawing and zeroes the static endCall counter; tearDown stops the
 * server. Tests seed rows with sql() and preferences with PreferenceStore before ringing, since
 * both are read when a call arrives. Calls come either as PHONE_STATE broadcasts to a started
 * service or through ring() and idleCall() on a merely created service, and awaitDecision polls
 * because a decision lands only after background work and main-looper idling.
 */
package ua.com.ixvito.kubik.it.selveza;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import app.callmonitor.CallStateReceiver;
import app.selveza.client.core.main.common.security.KeyCipher;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.service.AlarmReceiver;
import ua.com.ixvito.kubik.it.selveza.service.MainService;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 (protection service), 14 (screening an incoming call) and 16 (boot and alarm). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProtectionServiceTest.EndCallShadow.class)
public class ProtectionServiceTest {

    /** Counts TelecomManager.endCall (Robolectric's shadow records nothing). */
    @Implements(TelecomManager.class)
    public static class EndCallShadow extends ShadowTelecomManager {
        /**
         * Static because Robolectric creates the shadow instances itself, so the tests cannot hold
         * one; setUp zeroes it and each test compares it with the exact number of calls it expects
         * to be ended.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            // Reports success to the caller of TelecomManager.endCall, so the code under test sees
            // the call as ended.
            return true;
        }
    }

    /**
     * Same value as TelephonyManager.ACTION_PHONE_STATE_CHANGED; phoneState() builds both the
     * ringing and the idle intents with it.
     */
    private static final String PHONE_STATE = "android.intent.action.PHONE_STATE";
    private Application app;
    private HttpServer server;
    /**
     * Set by the broadcast tests after starting the service, or lazily by ring(); once set, every
     * later ring in the same test reuses this service.
     */
    private MainService service;
    /**
     * Created by ring() around service and called directly, so these calls need no receiver
     * registration and skip the start command.
     */
    private CallStateReceiver receiver;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before anything can call out, because startServer also writes StubServer's URL into
        // the server_url preference.
        server = TestSupport.startServer();
        // Zeroed per test because the counter is static and the tests assert exact counts.
        EndCallShadow.ended = 0;
        // Makes Settings.canDrawOverlays report true, which the window assertions rely on.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // Delay 0 stops the HttpServer at once instead of waiting for open exchanges.
        server.stop(0);
    }

    // ---- job 13 ----

    @Test
    public void serviceRunsInForegroundSchedulesWorkOnceAndStopsCleanly() throws Exception {
        // Flags 0 and start id 1; the second startCommand below uses start id 2.
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        MainService s = controller.get();
        // The second start checks that the periodic work is not duplicated: each tag must still
        // hold exactly one ENQUEUED entry.
        controller.startCommand(0, 2);
        // Runs WorkManager's executor and the main looper, so the LiveData read by states() holds
        // the enqueued entries.
        TestSupport.drainWork();

        // The foreground notification uses id 1, the same id the blocked-call notification is read
        // back with in blackListedCallIsEndedAndNotified.
        assertEquals(1, shadowOf(s).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.notification_message_default), shadowOf(s).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Matched by identity in registered(); after destroy the same receiver object must be
        // gone.
        assertTrue(registered(s.phoneStateReceiver));
        assertEquals("[ENQUEUED]", states("periodic_update_data_from_db"));
        assertEquals("[ENQUEUED]", states("periodic_load_data_msg_from_db"));
        // Only checks that some alarm exists while running, not its time or intent.
        assertNotNull(alarms().peekNextScheduledAlarm());

        controller.destroy();
        assertTrue(shadowOf(s).isForegroundStopped());
        assertFalse(registered(s.phoneStateReceiver));
        assertEquals("[CANCELLED]", states("periodic_update_data_from_db"));
        assertEquals("[CANCELLED]", states("periodic_load_data_msg_from_db"));
        assertFalse(App.getInstance().serviceRunning);
        assertNotNull("restart alarm", alarms().peekNextScheduledAlarm());
    }

    @Test
    public void noRestartAlarmWhenTaskKillerProtectionIsOff() throws Exception {
        // Put before the service is built, so the value is already there when onCreate and
        // onDestroy run.
        PreferenceStore.put("turn_off_protection_task_killer", true);
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        TestSupport.drainWork();
        controller.destroy();
        // With the preference true no alarm may remain at all after destroy.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    // ---- job 14 ----

    @Test
    public void blackListedCallIsEndedAndNotified() throws Exception {
        // A typeOfList 0 row for the exact number; the assertions expect it to end the call, and
        // its comment becomes the second line of the notification.
        sql("INSERT INTO BlackWhiteList (typeOfList, number, comment, hide, lineNumber) VALUES (0, '+380501112233', 'Debt collector', 0, 0)");
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        service = controller.get();
        // Goes through sendBroadcast, unlike ring(), so it reaches the receiver the started
        // service registered.
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+380501112233"));
        // Here the decision expected is an ended call, so the loop exits on callStatus and no
        // window appears.
        awaitDecision();

        assertEquals(1, EndCallShadow.ended);
        assertNull(service.overlayView);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Number and list comment are joined by a newline in the notification text.
        assertEquals("+380501112233\nDebt collector",
                shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        TestSupport.idle();
        assertEquals("ended calls are kept only with save_all_calls", "", history());
        // Lets the periodic work enqueued by the start command finish before destroy.
        TestSupport.drainWork();
        controller.destroy();
    }

    @Test
    public void hiddenNumberIsEndedWithBlockHideCalls() throws Exception {
        PreferenceStore.put("block_hide_calls", true);
        // ring(null) sends a RINGING intent whose incoming-number extra is null.
        ring(null);
        assertEquals(1, EndCallShadow.ended);
        // currentCall still holds the ended call, and its comment is the hidden-number title
        // string.
        assertEquals(app.getString(R.string.title_hide_number), service.currentCall.getComment());
    }

    @Test
    public void contactGoesBeforeTheListsShowsTheWindowAndIsSavedOnIdle() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PreferenceStore.put("get_contacts", true);
        // Registers Contacts under the ContactsContract authority, so every contacts query in this
        // test reaches it; permission and the get_contacts preference are set first.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        // The same number is also on list 0, so the assertions show the contact wins: no call is
        // ended and the window shows Mum.
        sql("INSERT INTO BlackWhiteList (typeOfList, number, comment, hide, lineNumber) VALUES (0, '+380671234567', 'Bad', 0, 0)");

        ring("+380671234567");
        assertEquals(0, EndCallShadow.ended);
        assertEquals("+380671234567|Mum", window());
        // Looks into Robolectric's window manager to confirm the overlay was really added, not
        // only inflated.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(service.overlayView));
        idleCall();
        assertNull(service.overlayView);
        // On idle the window is closed and the call is saved with the contact name and status 0.
        assertEquals("+380671234567|Mum|0;", history());
    }

    @Test
    public void whiteListBeatsBlackListAndHiddenTemplatesAreSkipped() throws Exception {
        // '+380441234567' contains '0441' from list 0, yet the list-1 row for the exact number
        // decides the window; the third row has hide = 1 and +380900012345 starts with +3809000,
        // yet that call is neither ended nor labelled.
        sql("INSERT INTO BlackWhiteList (typeOfList, number, comment, hide, lineNumber) VALUES "
                + "(0, '0441', 'Bad', 0, 0), (1, '+380441234567', 'Friend', 0, 0), (0, '+3809000', 'Paid line', 1, 1)");
        ring("+380441234567");
        assertEquals("+380441234567|Friend", window());
        idleCall();
        ring("+380900012345");
        assertEquals("+380900012345|" + app.getString(R.string.history_call_undefined), window());
        idleCall();
        assertEquals(0, EndCallShadow.ended);
        // Both calls were shown and not ended, so both are saved with status 0, in ring order
        // because history() sorts by id.
        assertEquals("+380441234567|Friend|0;+380900012345|" + app.getString(R.string.history_call_undefined) + "|0;", history());
    }

    @Test
    public void localNumberDbGoesBeforeTheServer() throws Exception {
        PreferenceStore.put("__key__", "test-key");
        App.getInstance().loadKey();
        KeyCipher cipher = App.getInstance().cipher;
        // Encrypts the number with the key loadKey derives from the __key__ preference, then
        // stores it Base64 NO_WRAP in TelephoneNumber as the lookup will read it.
        cipher.cipher.init(Cipher.ENCRYPT_MODE, cipher.key, cipher.params);
        String stored = Base64.encodeToString(cipher.cipher.doFinal("+380441234567".getBytes()), Base64.NO_WRAP);
        // The app uses this same KeyCipher instance for the lookups that follow, so it is reset
        // after the direct init.
        cipher.reset();
        sql("INSERT INTO TelephoneNumber (is_default, countryCode, number, comment, from_load, lineNumber, is_not_danger, is_spam, is_undefined)"
                + " VALUES (0, '+380', '" + stored + "', 'Local comment', 0, 1, 1, 0, 0)");

        ring("+380441234567"); // the server calls it "Collection agency"
        // The local row's comment wins over the server's answer for the same number.
        assertEquals("+380441234567|Local comment", window());
        idleCall();
        ring("+380672223344"); // known only to the server
        // A number with no TelephoneNumber row gets its comment from StubServer.
        assertEquals("+380672223344|Bank call centre", window());
        assertEquals(0, EndCallShadow.ended);
    }

    @Test
    public void settingsDecideForeignAndUnknownCalls() throws Exception {
        PreferenceStore.put("block_foreign_calls", true);
        // +48221234567 does not start with +380, and the assertion below expects it ended despite
        // the server's verdict.
        PreferenceStore.put("country_code", "+380");
        ring("+48221234567"); // the server knows it as safe, foreign calls are decided first
        assertEquals(1, EndCallShadow.ended);
        idleCall();

        ring("+380990000001");
        // Without block_undefined_calls an unknown domestic number only gets the window with the
        // undefined label.
        assertEquals("+380990000001|" + app.getString(R.string.history_call_undefined), window());
        idleCall();
        // Turned on after the service exists, so the assertion shows the setting is read on each
        // ring.
        PreferenceStore.put("block_undefined_calls", true);
        ring("+380990000002");
        assertEquals(2, EndCallShadow.ended);
        idleCall();
        // Only the first unknown call appears; both ended calls are left out of the history, as in
        // blackListedCallIsEndedAndNotified.
        assertEquals("+380990000001|" + app.getString(R.string.history_call_undefined) + "|0;", history());
    }

    @Test
    public void windowButtonsAnswerBlockAndClose() throws Exception {
        ring("+380990000001");
        // Answer closes the window at once; the call is later saved with status 3.
        service.overlayView.findViewById(R.id.btnAnswer).performClick();
        assertNull(service.overlayView);
        idleCall();
        ring("+380990000002");
        // Block ends the call but leaves the window open, so Close can still be clicked; unlike
        // automatically ended calls, this one is saved, with status 1.
        service.overlayView.findViewById(R.id.btnBlock).performClick();
        assertEquals(1, EndCallShadow.ended);
        service.overlayView.findViewById(R.id.btnClose).performClick();
        assertNull(service.overlayView);
        idleCall();
        String unknown = app.getString(R.string.history_call_undefined);
        assertEquals("+380990000001|" + unknown + "|3;+380990000002|" + unknown + "|1;", history());
    }

    // ---- job 16 ----

    @Test
    public void bootStartsTheServiceOnlyWithRunAfterReboot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        // getNextStartedService removes what it returns, so the later check sees only what the
        // second broadcast started.
        assertNull(shadowOf(app).getNextStartedService());
        PreferenceStore.put("run_after_reboot", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alarmEnqueuesItsJob() throws Exception {
        logging.AppLog.enabled = true; // MainActivity turns logging off for the whole process
        AlarmReceiver.scheduleAlarm(true);
        // Fires the alarm's PendingIntent directly instead of advancing the clock.
        alarms().peekNextScheduledAlarm().operation.send();
        TestSupport.idle();
        boolean created = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("selveza")) {
            // The job is detected only through this log line under tag selveza, which is why
            // AppLog is enabled above.
            created |= item.msg.equals("AlarmJobIntentService onCreate");
        }
        assertTrue(created);
    }

    // ---- helpers ----

    /** A contacts provider that knows one number. */
    private static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // Uses the caller's projection; addRow throws unless that projection has exactly two
            // columns, filled here with 1 and Mum.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a URI ending in +380671234567 gets a row; any other number yields an empty
            // cursor.
            if ("+380671234567".equals(uri.getLastPathSegment())) cursor.addRow(new Object[]{1, "Mum"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    private static Intent phoneState(String state, String number) {
        // A null number still adds the key, with a null value, which is how ring(null) sends a
        // hidden caller.
        return new Intent(PHONE_STATE).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    /** Rings through a receiver of a created service (without its start command's periodic work). */
    private void ring(String number) throws InterruptedException {
        if (service == null) {
            service = Robolectric.buildService(MainService.class).create().get();
            receiver = new CallStateReceiver(service);
        }
        // A direct call, not a broadcast, so it runs synchronously on the test thread.
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING, number));
        awaitDecision();
    }

    private void idleCall() {
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        // Idles the main looper so what the IDLE handling posted has run before the next
        // assertion.
        TestSupport.idle();
    }

    /** Waits until the lookup has shown the window or ended the call. */
    private void awaitDecision() throws InterruptedException {
        BooleanSupplier done = () -> service.overlayView != null || service.callStatus == 2;
        // A 10-second real-time limit; each settle(50) pass takes about 50 ms, so a call that is
        // never decided fails after roughly 200 passes with "no decision".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) TestSupport.settle(50);
        assertTrue("no decision", done.getAsBoolean());
    }

    private String window() {
        // Throws NullPointerException when no window is shown, so callers use it only after a
        // shown window.
        return ((TextView) service.overlayView.findViewById(R.id.tvNumberPhone)).getText() + "|"
                + ((TextView) service.overlayView.findViewById(R.id.tvComment)).getText();
    }

    private boolean registered(Object receiver) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == receiver) return true;
        }
        return false;
    }

    private String states(String tag) {
        List<String> states = new ArrayList<>();
        // Read without an observer, so callers drainWork first; one enqueued job gives
        // "[ENQUEUED]".
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTagLiveData(tag).getValue()) {
            states.add(info.getState().name());
        }
        return states.toString();
    }

    private org.robolectric.shadows.ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static void sql(String sql) {
        // Raw SQL through the open helper, bypassing the app's own data access, so rows can be
        // seeded before a call.
        App.database.getOpenHelper().getWritableDatabase().execSQL(sql);
    }

    private static String history() {
        StringBuilder sb = new StringBuilder();
        // Rows come out as number|comment|status; in id order, so "+380671234567|Mum|0;" for one
        // saved contact call, and an empty table gives "".
        try (Cursor c = App.database.getOpenHelper().getWritableDatabase()
                .query("SELECT number, comment, status FROM CallHistory ORDER BY id")) {
            while (c.moveToNext()) sb.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getInt(2)).append(';');
        }
        return sb.toString();
    }
}
