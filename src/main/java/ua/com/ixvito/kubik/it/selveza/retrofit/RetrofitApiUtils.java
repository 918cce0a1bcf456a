/*
 * Builds a Retrofit ApiService on every call from the current server_url setting, so a changed
 * setting takes effect on the next call. All services share one OkHttpClient and parse with Gson.
 * getAPIService is the form that returns null instead of the error text from
 * getAPIServiceCatchError.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

/**
 * Builds the ApiService against the base URL in the "server_url" setting (e.g.
 * "http://127.0.0.1:8080/"), with the project's Gson converter.
 */
public class RetrofitApiUtils {

    public static final String KEY_SERVER_URL = "server_url";

    /**
     * One client for every build, so all services share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The service, or null when it can't be built.
     */
    public static ApiService getAPIService() {
        Object service = getAPIServiceCatchError();
        return service instanceof ApiService ? (ApiService) service : null;
    }

    /**
     * The service, or the error text as a String when it can't be built (e.g. no server_url set).
     */
    public static Object getAPIServiceCatchError() {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit throws when the base URL cannot be parsed or does not end in "/", and the
            // catch below turns that into the returned text.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(PreferenceStore.getString(KEY_SERVER_URL))
                    .client(client)
                    .addConverterFactory(new GsonConverterFactory(new Gson()))
                    // callbacks of enqueue() run on the main thread, as on a device
                    .callbackExecutor(mainHandler::post)
                    .build();
            return retrofit.create(ApiService.class);
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so the caller always gets a String
            // to show.
            return String.valueOf(e.getMessage());
        }
    }
}
