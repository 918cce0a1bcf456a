/*
 * Robolectric tests that drive the main screen end to end: the call-history list, its search,
 * grouping, swipe deletion and extra rows, the notice cards, tagging, the drawer and the shield
 * toggle. Each test seeds the database and preferences, then builds a fresh MainActivity with
 * start(). It then reads the list back as text: rows() flattens every visible row into its
 * TextView texts joined by '|', and row() picks a row by a fragment of that text. Tests that reach
 * the server start a local stub in the shared server field, which tearDown stops. Slow results,
 * such as filtering, background loading and server sends, are awaited by polling in steps of 100
 * ms.
 */
package ua.com.ixvito.kubik.it.selveza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.phonelist.model.CallHistory;
import server.StubServer;
import ua.com.ixvito.kubik.it.selveza.activity.CallInfoActivity;
import ua.com.ixvito.kubik.it.selveza.adapters.CallHistoryFilter;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitCommentsByNumber;
import ua.com.ixvito.kubik.it.selveza.service.MainService;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: start, call history, notice cards, tagging, drawer and shield (jobs 1-4, 11, 12). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Set anew by start() in every test; helpers read the list and menus through it.
     */
    private MainActivity activity;
    /**
     * Null unless the test started the stub server.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // stop(0) closes the stub at once instead of waiting for open exchanges; the null check
        // covers tests that never start one.
        if (server != null) server.stop(0);
    }

    // Job 1: the database at schema 7, the stored key loaded, the screen with its parts and cards.
    @Test
    public void startOpensDatabaseLoadsKeyAndShowsHistoryWithCards() {
        App app = (App) RuntimeEnvironment.getApplication();
        try (Cursor c = App.database.getOpenHelper().getWritableDatabase().query("PRAGMA user_version")) {
            assertTrue(c.moveToFirst());
            assertEquals(7, c.getInt(0));
        }
        // The key is not loaded by itself at startup, so the cipher stays null until loadKey reads
        // the value stored under "__key__".
        assertNull(app.cipher);
        PreferenceStore.put("__key__", "k7");
        app.loadKey();
        // Round trip: text the stub encrypts with "k7" must decrypt back to the same number with
        // the key the app loaded.
        assertEquals("+380501112233", app.cipher.decrypt(StubServer.encrypt("k7", "+380501112233")));

        start();
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle().toString());
        assertNotNull(activity.mNavigationView.getHeaderView(0).findViewById(R.id.profile_image));
        assertEquals(5, activity.mBtmNavView.getMenu().size());
        assertTrue(activity.historyFragment.list_call_history.isShown());
        // With no preferences seeded, all four notice cards show in this order before the last
        // row, which ends with the no-calls message.
        List<String> rows = rows();
        assertTrue(rows.get(0).contains(activity.getString(R.string.alert_permission_message)));
        assertTrue(rows.get(1).startsWith(activity.getString(R.string.alert_dialog_first_meeting)));
        assertTrue(rows.get(2).startsWith(activity.getString(R.string.alert_dialog_title_warning_service_is_not_online)));
        assertTrue(rows.get(3).contains(activity.getString(R.string.alert_dialog_title_warning_heckDrawOverlay_permission)));
        assertTrue(rows.get(4).endsWith(activity.getString(R.string.info_not_anyone_call)));
    }

    // Job 2: newest first with date, number, comment and icon; an SMS row opens its body, info opens job 5.
    @Test
    public void historyShowsCallsNewestFirstAndOpensSmsBodyAndDetails() throws Exception {
        // Cards are hidden so that rows 0 and 1 are the two calls.
        quietCards();
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        // Arguments run date, number, comment, sms, body, blocked: this is a blocked call, and the
        // next one is an unblocked SMS with a body.
        call(f.parse("05.03.2024 10:15").getTime(), "+380441234567", "Collectors", false, null, true);
        call(f.parse("06.03.2024 18:40").getTime(), "+380672223344", "Bank", true, "Your code 1234", false);
        start();
        // The later call comes first, and the row text is date, number and comment joined by '|'.
        assertEquals("06.03.2024 18:40|+380672223344|Bank", rows().get(0));
        assertEquals("05.03.2024 10:15|+380441234567|Collectors", rows().get(1));
        // The expected icon follows the kind of entry: the SMS row gets the red SMS icon and the
        // blocked call gets the green user icon.
        assertEquals(R.drawable.sms_18_18_red, icon(row("Bank")));
        assertEquals(R.drawable.user_18_18_green, icon(row("Collectors")));

        // A click on an SMS row opens a dialog showing the stored body.
        row("Bank").performClick();
        TestSupport.idle();
        Dialog sms = ShadowDialog.getLatestDialog();
        assertEquals("Your code 1234", ((TextView) sms.findViewById(R.id.tvSmsBody)).getText().toString());

        row("Collectors").findViewById(R.id.ivInfo).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallInfoActivity.class.getName(), info.getComponent().getClassName());
        // id 1 is what the first inserted row is expected to carry, and Collectors was inserted
        // first.
        assertEquals(2, info.getIntExtra("mode", 0));
        assertEquals(1, info.getIntExtra("id", 0));
    }

    // Rule: the search keeps calls whose number or comment holds the text (any case) and every non-call row.
    @Test
    public void searchFiltersCallsByNumberOrCommentKeepingOtherRows() throws Exception {
        quietCards();
        call(1000, "+380441234567", "Collectors", false, null, false);
        call(2000, "+380672223344", "Bank", false, null, false);
        call(3000, "+48221234567", "Courier", false, null, false);
        // Overlays are refused after quietCards, so exactly one card, the overlay card, stays in
        // row 0 and shows that cards survive filtering.
        ShadowSettings.setCanDrawOverlays(false);
        start();
        String card = rows().get(0);
        ((CallHistoryFilter) activity.historyFragment.adapter.getFilter()).performFiltering("BANK");
        assertEquals(5, activity.historyFragment.adapter.getItemCount()); // changed by publishResults only
        // Five rows (card, three calls, extra row) become three: the card, the one call whose
        // comment matches "BANK" regardless of case, and the extra row.
        search("BANK");
        assertEquals(List.of(card, "+380672223344|Bank", "Ad"), strip(rows()));
        // "0441" matches a digit run inside the number, not only its start.
        search("0441");
        assertEquals(List.of(card, "+380441234567|Collectors", "Ad"), strip(rows()));
        // An empty query brings back all five rows.
        search("");
        assertEquals(5, rows().size());
    }

    // Rule: one extra row after every third call or number, one at the end of a list under three rows,
    // and the no-calls message after it.
    @Test
    public void adRowsFollowEveryThirdRowAndFillShortLists() throws Exception {
        quietCards();
        start();
        // With no calls, the list holds only the extra row and then the no-calls message.
        assertEquals(List.of("Ad", activity.getString(R.string.info_not_anyone_call)), strip(rows()));
        call(1, "+1", "a", false, null, false);
        // reload() rebuilds the list from the database on the live activity, so no restart is
        // needed.
        activity.historyFragment.adapter.reload();
        assertEquals(List.of("+1|a", "Ad"), strip(rows()));
        // Seven calls in all give c c c Ad c c c Ad c: nine rows, with extra rows at indexes 3 and
        // 7.
        for (int i = 2; i <= 7; i++) call(i, "+" + i, "c", false, null, false);
        activity.historyFragment.adapter.reload();
        List<String> rows = strip(rows());
        assertEquals(9, rows.size());
        assertEquals("Ad", rows.get(3));
        assertEquals("Ad", rows.get(7));
    }

    // Rule: the toolbar toggle groups by number, counting each number's calls; the icon follows.
    @Test
    public void groupToggleShowsOneRowPerNumberWithItsCallCount() throws Exception {
        quietCards();
        // Three calls from one number plus one from another: ungrouped that is four calls plus one
        // extra row.
        for (int i = 1; i <= 3; i++) call(i * 1000, "+380441234567", "Collectors", false, null, false);
        call(500, "+380672223344", "Bank", false, null, false);
        start();
        assertEquals(5, rows().size());
        toggleGroup();
        assertTrue(activity.groupMenuItem.isChecked());
        // Checking the item swaps its icon to the group-off drawable.
        assertEquals(R.drawable.ic_group_off, shadowOf(activity.groupMenuItem.getIcon()).getCreatedFromResId());
        String count = activity.getString(R.string.title_number_count);
        // Grouped, each number shows once, labelled with its call count: 3 and 1, newest number
        // first, then the extra row.
        assertEquals(List.of(count + " 3|+380441234567|Collectors", count + " 1|+380672223344|Bank", "Ad"), rows());
        toggleGroup();
        assertEquals(5, rows().size());
    }

    // Rule: a swipe deletes the call; grouped, it deletes every call of that number; extra rows stay.
    @Test
    public void swipeDeletesOneCallOrAllCallsOfTheNumberWhenGrouped() throws Exception {
        quietCards();
        call(1000, "+380441234567", "old", false, null, false);
        call(1500, "+380441234567", "mid", false, null, false);
        call(2000, "+380441234567", "new", false, null, false);
        call(3000, "+380672223344", "Bank", false, null, false);
        call(4000, "+48221234567", "Courier", false, null, false);
        start();
        // Five calls lay out as c c c Ad c c, six rows; swiping the extra row removes nothing.
        swipe(row("Ad"));
        assertEquals(6, rows().size());
        // Ungrouped, a swipe deletes only that call, so five stored calls drop to four.
        swipe(row("new"));
        assertEquals(4, App.database.getCommentDao().getCount());
        assertFalse(String.join(",", rows()).contains("new"));
        toggleGroup();
        // Grouped, the swipe removes both remaining calls of that number, leaving Bank and
        // Courier: four drops to two.
        swipe(row("+380441234567"));
        assertEquals(2, App.database.getCommentDao().getCount());
        assertFalse(String.join(",", rows()).contains("+380441234567"));
    }

    // Rule: 1000 calls or more load in the background (LoadHistoryTask) and are then all shown.
    @Test
    public void thousandCallsLoadInTheBackgroundAndShow() throws Exception {
        quietCards();
        // One transaction keeps the 1000 inserts fast.
        App.database.beginTransaction();
        for (int i = 0; i < 1000; i++) call(i, "+380" + i, "c" + i, false, null, false);
        App.database.setTransactionSuccessful();
        App.database.endTransaction();
        start();
        // Waits up to 100 × 100 ms for the background load to fill the list.
        for (int i = 0; i < 100 && rows().isEmpty(); i++) TestSupport.settle(100);
        List<String> rows = strip(rows());
        // 1000 calls plus one extra row after every third call: 1000 + 333 = 1333 rows, all
        // counted from the list's attached child views.
        assertEquals(1333, rows.size());
        // Dates run 0 to 999, so the call dated 999 is newest and comes first.
        assertEquals("+380999|c999", rows.get(0));
    }

    // Job 3: each notice card does its action; the first-meeting and background cards never return.
    @Test
    public void noticeCardsOpenTheirPagesAndStartTheService() {
        // No quietCards here, so all four cards show.
        start();
        row(activity.getString(R.string.alert_first_meeting_excerp)).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // mode 3 with a url extra is how the first-meeting card asks for its page.
        assertEquals(3, page.getIntExtra("mode", 0));
        assertEquals(activity.getString(R.string.first_meeting_url), page.getStringExtra("url"));

        // This card starts MainService directly; Robolectric records the started service instead
        // of running it.
        row(activity.getString(R.string.alert_dialog_title_warning_service_is_not_online)).performClick();
        assertEquals(MainService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        row(activity.getString(R.string.alert_dialog_title_warning_heckDrawOverlay_permission)).performClick();
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + activity.getPackageName(), overlay.getDataString());

        // A settings activity is registered for the battery-optimization intent so that the
        // package manager can resolve it and the card has a target to start.
        Intent battery = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.android.settings";
        ri.activityInfo.name = "Battery";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(battery, ri);
        row(activity.getString(R.string.alert_permission_message)).performClick();
        assertEquals(battery.getAction(), shadowOf(activity).getNextStartedActivity().getAction());

        // After reload, the first-meeting and battery cards stay gone once clicked. The overlay
        // card remains because the overlay permission is still not granted.
        activity.historyFragment.adapter.reload();
        String all = String.join(",", rows());
        assertFalse(all.contains(activity.getString(R.string.alert_first_meeting_excerp)));
        assertFalse(all.contains(activity.getString(R.string.alert_permission_message)));
        assertTrue(all.contains(activity.getString(R.string.alert_dialog_title_warning_heckDrawOverlay_permission)));
    }

    // Job 4: a long press opens the tag list; OK sends the chosen tag for the number to the server.
    @Test
    public void longPressTagsTheNumberOnTheServer() throws Exception {
        server = TestSupport.startServer();
        quietCards();
        call(1000, "+380990001122", "x", false, null, false);
        start();
        // performLongClick returns true only when the long press was handled.
        assertTrue(row("+380990001122").performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tag choices sit in the dialog's ListView; find() searches its window for the first
        // one.
        ListView tags = find(dialog.getWindow().getDecorView(), ListView.class);
        String[] names = activity.getResources().getStringArray(R.array.tag_сhoice_by_number);
        assertEquals(names.length, tags.getCount());
        // Chooses the third tag; OK then sends it, and the stub must hold exactly that name for
        // the number.
        tags.performItemClick(null, 2, 2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(names[2]), serverComments("+380990001122"));
    }

    // Job 11: the drawer adds a number (comment sent) and opens the other screens.
    @Test
    public void drawerAddsNumberAndOpensScreens() throws Exception {
        server = TestSupport.startServer();
        start();
        // The click opens the add-number dialog; the test then idles so the dialog exists before
        // it is read.
        activity.findViewById(R.id.nav_add_number).performClick();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPhoneNumber)).setText("+380990002233");
        ((EditText) dialog.findViewById(R.id.edtComment)).setText("Spammer");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The comment typed into the dialog must reach the stub server for the typed number.
        assertEquals(List.of("Spammer"), serverComments("+380990002233"));

        // items and opened pair up by index: each drawer entry must start the activity at the same
        // position in opened.
        int[] items = {R.id.nav_update_db, R.id.nav_settings, R.id.nav_black_list, R.id.nav_white_list,
                R.id.nav_number_db, R.id.nav_messages, R.id.nav_help, R.id.nav_credits, R.id.nav_about};
        String[] opened = {"UpdateActivity", "PrefActivity", "BlackWhiteListActivity 0", "BlackWhiteListActivity 1",
                "PhoneNumberDBActivity", "MsgHistoryActivity", "CreditsActivity 2", "CreditsActivity 1",
                "AboutProgramActivity"};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // -1 marks a missing mode extra, so a mode is appended only when the intent carries
            // one, e.g. "BlackWhiteListActivity 0".
            int mode = intent.getIntExtra("mode", -1);
            // The regex drops everything up to the last dot, leaving the simple class name.
            assertEquals(opened[i], intent.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + (mode < 0 ? "" : " " + mode));
        }
    }

    // Job 12: the header image starts the service when off and stops it when on; the icon follows.
    @Test
    public void shieldTogglesTheServiceAndItsIcon() {
        // This first activity only exists to go through pause and resume before the broadcast.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume(); // a dialog over the screen
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("ua.com.it-kubik-service.local_broadcast_action").putExtra("result", true));
        TestSupport.idle();
        // Shown toasts are counted, so a receiver registered twice across the pause and resume
        // would give 2 here.
        assertEquals(1, ShadowToast.shownToastCount()); // one receiver, one message
        start();
        ImageView shield = activity.mNavigationView.getHeaderView(0).findViewById(R.id.profile_image);
        shield.performClick();
        TestSupport.idle();
        ComponentName started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent();
        assertEquals(MainService.class.getName(), started.getClassName());
        // After the start, the shield icon switches to the on drawable.
        assertEquals(R.drawable.menu_shield_on, icon(shield));

        // Robolectric only records the start, so the running flag is set by hand for the second
        // click to take the stop branch.
        App.getInstance().serviceRunning = true;
        shield.performClick();
        TestSupport.idle();
        assertEquals(MainService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.menu_shield_off, icon(shield));
    }

    // --- helpers ---

    private void start() {
        // setup() takes the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
    }

    /** Leaves out the four notice cards: overlay allowed, service running, both flags stored. */
    private static void quietCards() {
        // Each setting removes one card: overlay granted, service marked running, and the two
        // flags stored as already seen.
        ShadowSettings.setCanDrawOverlays(true);
        App.getInstance().serviceRunning = true;
        PreferenceStore.put("pref_value_first_meeting", true);
        PreferenceStore.put("check_background_service", true);
    }

    /**
     * date is in epoch milliseconds and sets the sort order; small values such as 1 or 1000 keep
     * generated calls in a known order.
     */
    private static void call(long date, String number, String comment, boolean sms, String body, boolean blocked) {
        App.database.getCommentDao().insert(new CallHistory(0, date, number, comment, 0, 0, false, false,
                blocked, false, sms, body));
    }

    private void toggleGroup() {
        // Runs the toolbar's group item as if it were chosen, flipping grouping on or off.
        activity.mToolbar.getMenu().performIdentifierAction(R.id.main_menu_group_number, 0);
        TestSupport.idle();
    }

    private void search(String text) throws InterruptedException {
        // Takes a snapshot before typing, so the loop below can wait until filtering changes the
        // rows.
        List<String> before = rows();
        ((EditText) activity.historyFragment.mSearchView.findViewById(R.id.search_src_text)).setText(text);
        // Filtering ends asynchronously, so this waits up to 50 × 100 ms. A query that leaves the
        // rows unchanged always waits the full 5 s.
        for (int i = 0; i < 50 && rows().equals(before); i++) TestSupport.settle(100);
    }

    /** Drags the row sideways over most of the list's width, as a finger would. */
    private void swipe(View row) {
        View root = activity.getWindow().getDecorView();
        // The views have no size until measured, so the window is laid out at 480 × 4000 px. The
        // great height keeps every row laid out and gives row.getTop() and the list width real
        // values.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        RecyclerView list = activity.historyFragment.list_call_history;
        // Starts at x = 5 and ends at 90% of the width, 432 px on a 480 px list, along the row's
        // vertical middle.
        float y = row.getTop() + row.getHeight() / 2f, end = list.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up 50 ms apart make one continuous drag for the list's touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, y, 0));
        TestSupport.idle();
    }

    /** The comments the server keeps for the number, once the app's send has arrived (up to 5 s). */
    private static List<String> serverComments(String phone) throws Exception {
        List<String> out = new ArrayList<>();
        // Polls up to 50 times, every 100 ms, and stops as soon as the stub returns any comment.
        // If none arrives, the result is an empty list and the caller's assertion fails.
        for (int i = 0; i < 50 && out.isEmpty(); i++) {
            TestSupport.settle(100);
            List<RetrofitCommentsByNumber> list = RetrofitApiUtils.getAPIService()
                    .getCommentsByNumber("zlodiy/hs/getCommentsByNumber_version3", "", phone).execute().body();
            for (RetrofitCommentsByNumber c : list) out.add(c.getComment());
        }
        return out;
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        RecyclerView list = activity.historyFragment.list_call_history;
        // Only child views attached to the list are read, in their on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i)));
        return out;
    }

    /** The rows without their dates (rows of generated calls are dated at load time). */
    private static List<String> strip(List<String> rows) {
        List<String> out = new ArrayList<>();
        // Removes only a leading "dd.MM.yyyy HH:mm|" prefix; rows without one, such as cards or
        // "Ad", pass through unchanged.
        for (String r : rows) out.add(r.replaceFirst("^\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d\\|", ""));
        return out;
    }

    private View row(String part) {
        RecyclerView list = activity.historyFragment.list_call_history;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first row, top to bottom, whose flattened text contains the fragment.
            if (text(list.getChildAt(i)).contains(part)) return list.getChildAt(i);
        }
        // The message lists every row, to show what the screen held when nothing matched.
        throw new AssertionError("no row with " + part + " in " + rows());
    }

    private static String text(View v) {
        // A TextView gives its own text; every other view is searched depth-first, so image-only
        // views add nothing.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                // Empty texts are skipped, so blank fields leave no double '|'.
                if (t.isEmpty()) continue;
                if (sb.length() > 0) sb.append('|');
                sb.append(t);
            }
        }
        return sb.toString();
    }

    private static int icon(View row) {
        // Given an ImageView, it is used directly; given a row, its block-call image is used.
        ImageView iv = row instanceof ImageView ? (ImageView) row : row.findViewById(R.id.ivBlockCall);
        // Robolectric's shadow records the resource id the drawable was built from, so icons
        // compare by id.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first search that returns the first view of the type, the root included, or null
        // if there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
