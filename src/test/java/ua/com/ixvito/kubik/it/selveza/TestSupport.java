/*
 * Shared helpers for the Robolectric tests: startServer brings up StubServer and writes its base
 * URL under RetrofitApiUtils.KEY_SERVER_URL, and the rest advance the app by running queued
 * main-looper work. settle alternates idling with short real sleeps so results from background
 * threads get posted and then delivered, while drainWork blocks on WorkManager's background
 * executor instead.
 */
package ua.com.ixvito.kubik.it.selveza;

import android.os.Looper;

import androidx.work.WorkManager;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in with the app's setting pointed at it, and waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in on 127.0.0.1 (a free port) and points server_url at it. */
    public static HttpServer startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the URL is taken from the running server.
        HttpServer server = StubServer.start(0);
        PreferenceStore.put(RetrofitApiUtils.KEY_SERVER_URL, StubServer.baseUrl(server));
        return server;
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the background threads (AsyncTask, Retrofit) have had time to finish, idling the main looper. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The loop runs at least once, so settle(0) still idles twice.
        do {
            idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        idle();
    }

    /** Waits until the enqueued work has run, then delivers its states on the main looper. */
    public static void drainWork() throws Exception {
        // get() blocks until the empty task has run on WorkManager's background executor; the idle
        // afterward delivers LiveData updates posted to the main thread.
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).getBackgroundExecutor().submit(() -> {
        }).get();
        idle();
    }
}
