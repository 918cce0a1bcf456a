/*
 * Robolectric tests that drive the call-details, black/white list, number database and page
 * screens through their real views, check what they show, and check what ends up in toasts,
 * launched intents, the Room database and the local HTTP server. Each test seeds data through the
 * DAOs, PreferenceStore or LoadDataWork, builds an activity, and then polls the main looper with
 * waitFor until background loads have reached the views. The server field is shared only so that
 * stopServer can close whatever server a test started. The helpers read results back: row runs raw
 * SQL, rowTexts and imageRes read RecyclerView children, find and texts walk view trees, and
 * layout plus swipe turn a finger drag into touch events.
 */
package ua.com.ixvito.kubik.it.selveza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.callmonitor.SendCommentTask;
import app.phonelist.model.CallHistory;
import app.phonelist.model.ListEntry;
import ua.com.ixvito.kubik.it.selveza.activity.BlackWhiteListActivity;
import ua.com.ixvito.kubik.it.selveza.activity.CallInfoActivity;
import ua.com.ixvito.kubik.it.selveza.activity.PhoneNumberDBActivity;
import ua.com.ixvito.kubik.it.selveza.adapters.BlackWhiteListAdapter;
import ua.com.ixvito.kubik.it.selveza.adapters.BlackWhiteListFilter;
import ua.com.ixvito.kubik.it.selveza.adapters.PhoneNumberBDAdapter;
import ua.com.ixvito.kubik.it.selveza.adapters.PhoneNumberFilter;
import ua.com.ixvito.kubik.it.selveza.database.dao.BlackWhiteListDao;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.model.CallLogEntry;
import ua.com.ixvito.kubik.it.selveza.other.AboutProgramActivity;
import ua.com.ixvito.kubik.it.selveza.other.CreditsActivity;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitCommentsByNumber;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;
import ua.com.ixvito.kubik.it.selveza.workmanager.LoadDataWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 (call details), 6 (black/white lists), 7 (number DB), 18 (pages) and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class ListsAndPagesTest {

    /**
     * Set only by tests that start the HTTP server and null in the others, which is why stopServer
     * checks it before stopping.
     */
    private HttpServer server;
    /**
     * Taken when the instance is created, and JUnit creates a new instance for each test method.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        // A zero delay stops the server at once instead of waiting for open exchanges to finish.
        if (server != null) server.stop(0);
    }

    // Job 5, mode 2: a history row with the server's comments; a comment and a tag reach the server; web search.
    @Test
    public void callDetailsShowHistoryRowAndSendCommentAndTag() throws Exception {
        // Started before the activity is built, so the comment request the activity makes is
        // answered by a running server.
        server = TestSupport.startServer();
        // The returned row id is what mode 2 needs in the intent to open this history row.
        int id = addCall("+380441234567", "Collectors");
        CallInfoActivity activity = Robolectric.buildActivity(CallInfoActivity.class,
                new Intent(app, CallInfoActivity.class).putExtra("mode", 2).putExtra("id", id)).setup().get();
        // Comments arrive in the background, so the test polls until at least one row is bound. If
        // no row appears, the wait simply ends and the assertions below fail.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.rvComments)).getChildCount() > 0);

        assertEquals("+380441234567", text(activity, R.id.tvNumberPhone));
        assertEquals("Collectors", text(activity, R.id.tvComment));
        // The background colour is compared as a resolved colour value, not as a resource id.
        assertBackground(activity, R.color.colorYellow); // spam
        // Shows the server's comments for the number in the order the adapter binds them, joined
        // by List.toString.
        assertEquals("[Calls every day about somebody else's debt, Collectors, rude]",
                rowTexts(activity.findViewById(R.id.rvComments), R.id.item_list_of_comment).toString());

        activity.findViewById(R.id.tvAddComment).performClick();
        // Idling the looper lets the dialog show before getLatestAlertDialog reads it.
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtComment)).setText("Called twice at night");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A first toast means the comment send has finished. Its text is not checked here, because
        // the tag send below shows the same toast.
        waitFor(() -> ShadowToast.shownToastCount() == 1);

        activity.findViewById(R.id.tvAddTag).performClick();
        TestSupport.idle();
        AlertDialog tags = ShadowAlertDialog.getLatestAlertDialog();
        // The tag list is found by walking the dialog's decor view. Position 2 with id 2 selects
        // the third item of the single-choice list.
        find(tags.getWindow().getDecorView(), ListView.class).performItemClick(null, 2, 2);
        tags.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two toasts mean both sends have ended, and the latest one must be the success text.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Комментарий отправлен", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tvAddTag).performClick(); // the dialog opens on the tag OK sends
        TestSupport.idle();
        // Position 2 still being checked in the reopened dialog shows that the tag sent with OK is
        // kept.
        assertEquals(2, find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class).getCheckedItemPosition());

        List<String> kept = new ArrayList<>();
        // Asks the server directly with a synchronous execute on the same Retrofit service, which
        // proves that both the typed comment and the chosen tag were stored.
        for (RetrofitCommentsByNumber c : RetrofitApiUtils.getAPIService().getCommentsByNumber(
                "zlodiy/hs/getCommentsByNumber_version3", "", "+380441234567").execute().body()) {
            kept.add(c.getComment());
        }
        // containsAll is used because the server also returns the seeded comments. The list is
        // passed as the message so a failure prints what came back.
        assertTrue(kept.toString(), kept.containsAll(List.of("Called twice at night", "Мошенники")));

        activity.findViewById(R.id.tvFindInternet).performClick();
        // Robolectric records the started intent without launching it, so no browser or network is
        // involved.
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://www.telefonnyjdovidnyk.com.ua/nomer/+380441234567", browse.getData().toString());
    }

    // Job 6: tabs show their list; the list screen searches, adds (cancel stores nothing), edits and swipe-deletes.
    @Test
    public void blackAndWhiteListsShowSearchAddEditAndSwipeDelete() throws Exception {
        // Type 0 is the list that mode 0 shows and type 1 is the white list tab. The hidden row
        // checks that such rows are left out of every listing.
        addEntry(0, "+380501112233", "Debt collectors", false);
        addEntry(0, "+380679998877", "Ads", false);
        addEntry(1, "+380441110000", "Mom", false);
        addEntry(0, "+3809000", "Server template", true); // hidden: never listed
        // This prefix becomes the number prefilled in the add dialog, which is asserted further
        // down.
        PreferenceStore.put("country_code", "+380");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_nav_white_list).performClick();
        TestSupport.idle();
        // The white tab lists only the single type-1 number.
        assertEquals("[+380441110000]", rowTexts(main.findViewById(R.id.recycler_view), R.id.item_list_phone_number).toString());

        BlackWhiteListActivity activity = Robolectric.buildActivity(BlackWhiteListActivity.class,
                new Intent(app, BlackWhiteListActivity.class).putExtra("mode", 0)).setup().get();
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("[+380501112233, +380679998877]", rowTexts(list, R.id.item_list_phone_number).toString());
        // A second activity built without extras must get mode 0's title, so the default mode is
        // the black list.
        assertEquals(app.getString(R.string.main_menu_template_db_black_list_title), // no extras: mode 0
                Robolectric.buildActivity(BlackWhiteListActivity.class).setup().get().getActionBar().getTitle().toString());

        EditText search = activity.findViewById(R.id.search_src_text);
        // "99988" occurs only inside +380679998877, so one row stays. Filtering runs off the main
        // thread, which is why the test waits on the child count.
        search.setText("99988");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("[+380679998877]", rowTexts(list, R.id.item_list_phone_number).toString());
        // An empty query brings back both rows.
        search.setText("");
        waitFor(() -> list.getChildCount() == 2);

        activity.findViewById(R.id.fb_add).performClick();
        TestSupport.idle();
        // Cancelling the add dialog must not insert anything, so the count stays at 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(2, list.getChildCount());

        activity.findViewById(R.id.fb_add).performClick();
        TestSupport.idle();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        EditText number = add.findViewById(R.id.edtPhoneNumber);
        // The number field starts with the country_code stored earlier.
        assertEquals("+380", number.getText().toString());
        number.setText("+380931234567");
        ((EditText) add.findViewById(R.id.edtComment)).setText(" Fraud ");
        // The row must be stored with the spaces around " Fraud " trimmed and with typeOfList 0,
        // taken from the activity's mode.
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("0 +380931234567 Fraud", row("SELECT typeOfList, number, comment FROM BlackWhiteList WHERE number = '+380931234567'"));
        // The new row appears without reopening the screen, giving 3 rows.
        assertEquals(3, list.getChildCount());

        // Tapping the card of the first row opens the edit dialog, prefilled with the stored
        // comment.
        list.getChildAt(0).findViewById(R.id.main_cardview).performClick();
        TestSupport.idle();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Debt collectors", ((EditText) edit.findViewById(R.id.edtComment)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtComment)).setText("Collectors, rude");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("0 +380501112233 Collectors, rude", row("SELECT typeOfList, number, comment FROM BlackWhiteList WHERE number = '+380501112233'"));
        // The edit must reach both the database row and the bound row text.
        assertEquals("Collectors, rude", ((TextView) list.getChildAt(0).findViewById(R.id.item_list_of_comment)).getText().toString());

        // Views have no size until they are measured, and swipe needs real top, height and width
        // values.
        layout(activity);
        // The first row is still +380501112233, so the delete is checked by its database row
        // disappearing.
        swipe(list, list.getChildAt(0));
        assertNull(row("SELECT id FROM BlackWhiteList WHERE number = '+380501112233'"));
        // The two remaining numbers keep their previous relative order.
        assertEquals("[+380679998877, +380931234567]", rowTexts(list, R.id.item_list_phone_number).toString());
    }

    // Job 7: the downloaded numbers, masked and coloured, searched by digits; a tap opens job 5 in mode 1.
    @Test
    public void numberDbShowsDownloadedNumbersMaskedAndOpensDetails() throws Exception {
        server = TestSupport.startServer();
        // Fills the number database from the running server before the screen reads it.
        loadNumbers();
        PhoneNumberDBActivity activity = Robolectric.buildActivity(PhoneNumberDBActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_phone_number);
        // Waits until all five downloaded numbers are bound.
        waitFor(() -> list.getChildCount() == 5);
        // Each longer number is cut to 11 characters and followed by "XX".
        assertEquals("[+4822123456XX, +3805055566XX, +3809311122XX, +3806722233XX, +3804412345XX]",
                rowTexts(list, R.id.item_list_phone_number).toString());
        assertEquals(R.drawable.user_18_18_yellow, imageRes(list.getChildAt(1), R.id.ivBlockCall)); // spam
        assertEquals(R.drawable.user_18_18_orange, imageRes(list.getChildAt(2), R.id.ivBlockCall)); // undefined

        ((EditText) activity.findViewById(R.id.search_src_text)).setText("38067");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("[+3806722233XX]", rowTexts(list, R.id.item_list_phone_number).toString());
        assertEquals(R.drawable.user_18_18_green, imageRes(list.getChildAt(0), R.id.ivBlockCall)); // not dangerous

        // The info icon, not the whole row, starts the details screen.
        list.getChildAt(0).findViewById(R.id.ivInfo).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallInfoActivity.class.getName(), open.getComponent().getClassName());
        // The fallback of 0 makes this assertion fail if the mode extra is missing.
        assertEquals(1, open.getIntExtra("mode", 0));
        // Builds the details screen from the recorded intent, so mode 1 is exercised exactly as
        // launched.
        CallInfoActivity info = Robolectric.buildActivity(CallInfoActivity.class, open).setup().get();
        waitFor(() -> ((ViewGroup) info.findViewById(R.id.rvComments)).getChildCount() > 0);
        // Mode 1 shows the masked number here too.
        assertEquals("+3806722233XX", text(info, R.id.tvNumberPhone));
        assertEquals("Bank call centre", text(info, R.id.tvComment));
        assertBackground(info, R.color.colorGreen);
        assertEquals("[Card department of the bank, safe]",
                rowTexts(info.findViewById(R.id.rvComments), R.id.item_list_of_comment).toString());
    }

    // Job 18: credits page, help page, a message's HTML or URL, the about screen.
    @Test
    public void pagesLoadCreditsHelpMessageAndAbout() {
        // Mode 1 loads the bundled credits asset.
        WebView credits = page(1, null, null);
        assertEquals("file:///android_asset/credits.html", shadowOf(credits).getLastLoadedUrl());
        // The progress bar is a sibling of the WebView and must be hidden after the load.
        assertEquals(View.GONE, ((View) credits.getParent()).findViewById(R.id.progressbar).getVisibility());
        WebView bare = Robolectric.buildActivity(CreditsActivity.class).setup().get().findViewById(R.id.webView);
        // An activity built without extras behaves as mode 1.
        assertEquals("file:///android_asset/credits.html", shadowOf(bare).getLastLoadedUrl()); // no extras: mode 1
        // Mode 2 loads a remote help page, so only the prefix is checked.
        assertTrue(shadowOf(page(2, null, null)).getLastLoadedUrl().startsWith("https://site.example/"));
        String html = "<p>Banks never ask for your CVV.</p>";
        // In mode 3, non-empty HTML is loaded as data and the url is ignored.
        assertEquals(html, shadowOf(page(3, html, "")).getLastLoadData().data);
        // In mode 3 with empty HTML, the url is loaded instead.
        assertEquals("https://site.example/news/", shadowOf(page(3, "", "https://site.example/news/")).getLastLoadedUrl());

        Activity about = Robolectric.buildActivity(AboutProgramActivity.class).setup().get();
        // texts collects every TextView on the about screen, so the title can sit anywhere in the
        // layout.
        assertTrue(texts(about.getWindow().getDecorView()).contains(app.getString(R.string.title_about)));
    }

    // Rules: both list filters (any part of the number, no match empties, empty restores all).
    @Test
    public void listFiltersMatchAnyPartAndRestoreTheWholeList() {
        addEntry(0, "+380501112233", "a", false);
        addEntry(0, "+380679998877", "b", false);
        // An adapter for type 0, holding the two seeded entries.
        BlackWhiteListAdapter lists = new BlackWhiteListAdapter(app, 0, null);
        BlackWhiteListFilter listFilter = new BlackWhiteListFilter(lists);
        listFilter.performFiltering("998");
        // performFiltering only computes a result. The adapter changes only when publishResults
        // receives it.
        assertEquals(2, lists.getItemCount()); // the worker's result is shown by publishResults only
        listFilter.publishResults("998", listFilter.performFiltering("998"));
        assertEquals(1, lists.getItemCount());
        // A query with no match leaves zero rows.
        listFilter.publishResults("000", listFilter.performFiltering("000"));
        assertEquals(0, lists.getItemCount());
        listFilter.publishResults("", listFilter.performFiltering(""));
        // An empty query puts back the very same allItems list object, not a copy, so assertSame
        // holds.
        assertSame(lists.allItems, lists.filteredItems);

        PhoneNumberBDAdapter numbers = numberAdapter();
        // The source list is set directly, without going through the database or the server.
        numbers.phoneNumbers = new ArrayList<>(List.of(entry("+380441234567", false, false, false),
                entry("+380672223344", false, false, false)));
        PhoneNumberFilter numberFilter = new PhoneNumberFilter(numbers);
        numberFilter.performFiltering("4412");
        // The list shown starts empty (see the next test), and performFiltering alone does not
        // fill it.
        assertEquals(0, numbers.getItemCount());
        numberFilter.publishResults("4412", numberFilter.performFiltering("4412"));
        assertEquals("+380441234567", numbers.filteredPhoneNumbers.get(0).number);
        assertEquals(1, numbers.getItemCount());
        numberFilter.publishResults("999", numberFilter.performFiltering("999"));
        assertEquals(0, numbers.getItemCount());
        numberFilter.publishResults("", numberFilter.performFiltering(""));
        // As with the list filter, an empty query reuses the phoneNumbers object itself.
        assertSame(numbers.phoneNumbers, numbers.filteredPhoneNumbers);
    }

    // Rules: with no key the number DB asks for an update; masking (11 chars + "XX", shorter whole) and colour order.
    @Test
    public void numberRowsAreMaskedAndColouredInTheCodesOrder() {
        PhoneNumberBDAdapter adapter = numberAdapter();
        // Creating the adapter with no key shows the update hint and leaves the list empty.
        assertEquals(app.getString(R.string.info_update), ShadowToast.getTextOfLatestToast());
        assertEquals(0, adapter.getItemCount());

        // Masking: "+380441234567" has 13 characters and becomes "+3804412345XX". "12345678901"
        // has exactly 11 and gains "XX". The 10-character "1234567890" and "+3809000" stay whole.
        adapter.filteredPhoneNumbers = List.of(entry("+380441234567", true, true, true),
                entry("12345678901", false, true, true), entry("1234567890", false, false, true),
                entry("+3809000", false, false, false));
        RecyclerView list = new RecyclerView(app);
        list.setAdapter(adapter);
        assertEquals("[+3804412345XX, 12345678901XX, 1234567890, +3809000]",
                rowTexts(list, R.id.item_list_phone_number).toString());
        // Row 0 has all three flags set and is green, so not-danger wins over spam and undefined.
        assertEquals(R.drawable.user_18_18_green, imageRes(list.getChildAt(0), R.id.ivBlockCall));
        // Spam beats undefined, so row 1 is yellow. Row 2 has only undefined and is orange. Row 3
        // has no flag and gets the plain icon.
        assertEquals(R.drawable.user_18_18_yellow, imageRes(list.getChildAt(1), R.id.ivBlockCall));
        assertEquals(R.drawable.user_18_18_orange, imageRes(list.getChildAt(2), R.id.ivBlockCall));
        assertEquals(R.drawable.user_18_18, imageRes(list.getChildAt(3), R.id.ivBlockCall));
    }

    // Error paths: server down shows the comments error toast; no server_url sends nothing and shows none.
    @Test
    public void commentsFromAStoppedServerShowTheErrorToast() throws Exception {
        int id = addCall("+380441234567", "Collectors");
        // Nothing answers once the started server is stopped. The field stays null, so stopServer
        // has nothing to do.
        TestSupport.startServer().stop(0);
        Intent intent = new Intent(app, CallInfoActivity.class).putExtra("mode", 2).putExtra("id", id);
        CallInfoActivity activity = Robolectric.buildActivity(CallInfoActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The comments error toast is shown and no comment rows are bound.
        assertEquals("Не удалось загрузить комментарии", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rvComments)).getChildCount());
        // Resetting makes the next wait react only to the toast from the send.
        ShadowToast.reset();
        // Sending a comment to the stopped server must end in the "not sent" toast.
        new SendCommentTask("+380441234567", false, -1).execute("late");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Комментарий не отправлен", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // An empty server_url must lead to no request and no toast at all.
        PreferenceStore.put(RetrofitApiUtils.KEY_SERVER_URL, "");
        activity = Robolectric.buildActivity(CallInfoActivity.class, intent).setup().get();
        // A fixed 500 ms settle gives any late toast time to appear before its absence is
        // asserted.
        TestSupport.settle(500);
        assertNull(ShadowToast.getLatestToast());
        // The number still comes from the local call history.
        assertEquals("+380441234567", text(activity, R.id.tvNumberPhone));
    }

    // ---- helpers ----

    private int addCall(String number, String comment) {
        // A history row with id 0 and the current time. Its real id is read back by number below.
        App.database.getCommentDao().insert(new CallHistory(0, System.currentTimeMillis(), number, comment, 0, 0,
                false, true, false, false, false, null));
        // The first row matching the number is returned, so two calls with the same number would
        // return the first row's id.
        return Integer.parseInt(row("SELECT id FROM CallHistory WHERE number = '" + number + "'"));
    }

    private static void addEntry(int type, String number, String comment, boolean hidden) {
        ((BlackWhiteListDao) App.database.getBlockListDao()).insert(new ListEntry(0, type, number, comment, hidden));
    }

    /** The first row of a query, its columns joined by spaces, or null. */
    private static String row(String sql) {
        // Zero bind arguments are needed because the values are written into the SQL text. The
        // query is released in finally so it is returned even if reading fails.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        try (Cursor c = App.database.query(query)) {
            // Returns null when there is no row, which is what assertNull checks after the swipe
            // delete.
            if (!c.moveToFirst()) return null;
            StringBuilder sb = new StringBuilder();
            // For example, columns 0, +380931234567 and Fraud give "0 +380931234567 Fraud".
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : " ").append(c.getString(i));
            return sb.toString();
        } finally {
            query.release();
        }
    }

    /** Downloads the number DB the way UpdateActivity's Update does (LoadDataWork mode 2). */
    private void loadNumbers() {
        // job_mode 2 selects the number-database download.
        Data input = new Data(Collections.singletonMap("job_mode", 2));
        // doWork runs right away on the test thread, with no WorkManager scheduling, and must
        // return Success.
        ListenableWorker.Result result = new LoadDataWork(app,
                new WorkerParameters(UUID.randomUUID(), input, Collections.emptySet())).doWork();
        assertTrue(result instanceof ListenableWorker.Result.Success);
    }

    private PhoneNumberBDAdapter numberAdapter() {
        // A listener with no overrides and a null third argument. The adapter starts with an empty
        // list and shows the update toast.
        return new PhoneNumberBDAdapter(app, new PhoneNumberBDAdapter.PhoneNumberListener() {
        }, null);
    }

    private static CallLogEntry entry(String number, boolean notDanger, boolean spam, boolean undefined) {
        // Only the number and the three colour flags vary. Every other constructor argument is
        // fixed.
        return new CallLogEntry(1, false, "+380", number, "c", -1, false, notDanger, spam, undefined);
    }

    private WebView page(int mode, String msg, String url) {
        Intent intent = new Intent(app, CreditsActivity.class).putExtra("mode", mode);
        // msg and url are added together and only when msg is not null, so page(1, null, null)
        // carries just the mode.
        if (msg != null) intent.putExtra("msg", msg).putExtra("url", url);
        return Robolectric.buildActivity(CreditsActivity.class, intent).setup().get().findViewById(R.id.webView);
    }

    /** Idles the main looper while background work (AsyncTask, Retrofit, Filter) runs, up to 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give at most 5 s. On timeout it returns quietly and leaves the
        // failure to the caller's assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) TestSupport.settle(50);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertBackground(Activity activity, int colorRes) {
        // Throws ClassCastException if the background is not a plain colour.
        ColorDrawable bg = (ColorDrawable) activity.findViewById(R.id.relativeLayoutAboutCall).getBackground();
        assertEquals(activity.getColor(colorRes), bg.getColor());
    }

    private static int imageRes(View row, int id) {
        // Robolectric's shadow records the resource id the drawable was created from, so icons are
        // compared by id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads only the children currently attached to the list, so unbound rows are not counted.
     */
    private static List<String> rowTexts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Collects text depth first, including nested groups. A view that is not a TextView
     * contributes only its children.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Returns the first match in depth-first order, or null when nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Fixes the window to exactly 480 by 800 pixels so every row gets real bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A finger drag over the row, from its left edge to 90% of the list's width. */
    private static void swipe(RecyclerView list, View row) {
        // Touches the vertical centre of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts near the left edge, moves through an early point, and ends at 90% of the list's
        // width, a drag of about 427 px on a 480-wide list.
        float[] xs = {5, 60, list.getWidth() * 0.9f};
        long t = SystemClock.uptimeMillis();
        // All events share one down time and are 10 ms apart, so they form a single gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, xs[1], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, xs[2], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, xs[2], y, 0));
        // Idling lets the swipe callbacks and the delete they trigger finish before the caller
        // checks the result.
        TestSupport.idle();
    }
}
