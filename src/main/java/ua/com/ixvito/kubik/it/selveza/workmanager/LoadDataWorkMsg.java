/*
 * Fetches server messages for the stored API key and mode and mirrors them into the local message
 * table. Messages already stored under the same id are replaced while keeping their isRead value.
 * Ids not seen before are inserted and count as new. When any new one arrived, a notification is
 * shown; the worker then succeeds, or fails with the error text as output data.
 */
package ua.com.ixvito.kubik.it.selveza.workmanager;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.AppLog;

import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import app.phonelist.model.Message;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.retrofit.ApiService;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitMessage;
import app.utils.NotificationUtils;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

public class LoadDataWorkMsg extends Worker {

    public final AppDatabase database;

    public final Context appContext;

    /**
     * Read once in the constructor from key_load_msg_mode; a missing or non-Integer value gives
     * -1, and it is sent to the server as is.
     */
    public final int keyLoadMsgMode;
    
    public LoadDataWorkMsg(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

        database = App.database;

        Object key_load_msg_mode = getInputData().getKeyValueMap().get("key_load_msg_mode");

        if (key_load_msg_mode instanceof Integer) {
            keyLoadMsgMode = (Integer) key_load_msg_mode;
        } else {
            keyLoadMsgMode = -1;
        }

        appContext = context;
    }

    @Override
    public Result doWork() {

        // The bundle starts as a failure, so a null API service reports this text.
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putString("textError", "Api service is null");

        ApiService apiService = RetrofitApiUtils.getAPIService();

        load:
        if (apiService != null) {

            List<RetrofitMessage> retrofitMessages = null;

            // A key is generated when none is stored, so the request always carries a non-empty
            // key.
            if (PreferenceStore.getApiKey().isEmpty()) PreferenceStore.generateKey();

            String key_lic = PreferenceStore.getApiKey();

            try {
                
                Response<List<RetrofitMessage>> msgResponse =
                        apiService.getMessage(
                                "zlodiy/hs/getDataMsg",
                                key_lic,
                                keyLoadMsgMode
                        )
                                .execute();

                if (!msgResponse.isSuccessful()) {
                    bundle.putBoolean("result", false);
                    bundle.putString("textError", "Data is not load successful");
                    break load;
                } else {
                    retrofitMessages = msgResponse.body();

                    if (retrofitMessages == null) {
                        bundle.putBoolean("result", false);
                        bundle.putString("textError", "Data msg is null");
                        break load;
                    }
                }

            } catch (IOException e) {
                AppLog.info(e.getLocalizedMessage());
                // On a network error the failure reports the exception's message instead of the
                // default text.
                bundle.putString("textError", e.getLocalizedMessage());
                break load;
            }

            // Reaching here means the response body is non-null; new_msg starts false and is set
            // only by the loop below.
            bundle = new Bundle();
            bundle.putBoolean("result", true);
            bundle.putString("textError", "");

            bundle.putBoolean("new_msg", false);
            if (retrofitMessages != null) {
                boolean hasNewMsg = false;
                for (RetrofitMessage retrofitMessage : retrofitMessages) {
                    Message msg = database.getSpamDao().findById(retrofitMessage.getId());
                    if (msg != null) {
                        // replace the stored message, keeping its local value
                        database.getSpamDao().deleteById(msg.id);

                        Message newMsg = new Message(retrofitMessage);
                        newMsg.isRead = msg.isRead;
                        database.getSpamDao().insert(newMsg);

                        // Replaced messages do not set hasNewMsg, so only ids absent from the
                        // table trigger the notification.
                        continue;
                    }

                    msg = new Message(retrofitMessage);
                    database.getSpamDao().insert(msg);

                    hasNewMsg = true;
                }

                bundle.putBoolean("new_msg", hasNewMsg);
            }
        }

        AppLog.info("doWork update msg");

        // new_msg can only be true on the success path, so the notification never shows for a
        // failed load.
        if (bundle.getBoolean("new_msg", false)) {
            String title = appContext.getResources().getString(R.string.title_msg_new_message);
            NotificationUtils.show(title, 2);
        }

        // The failure output data carries the error text under "message".
        if (bundle.getBoolean("result")) {
            return new Result.Success();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("message", bundle.getString("textError"));

            Data data = new Data(map);
            Data.toByteArrayInternal(data);

            return new Result.Failure(data);
        }
    }
}
