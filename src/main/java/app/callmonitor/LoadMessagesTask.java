/*
 * Fetches messages of one type from the server on a background thread and upserts them into the
 * local message table, keeping each stored message's read flag. doInBackground returns a Bundle
 * holding "result" and "textError" on every path, and onPostExecute forwards both as a local
 * broadcast. The App instance must exist when the task is built, because the database comes from
 * App's static field.
 */
package app.callmonitor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import logging.AppLog;

import retrofit2.Response;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;
import ua.com.ixvito.kubik.it.selveza.database.dao.MessageDao;
import app.phonelist.model.Message;

import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.retrofit.ApiService;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitMessage;

public class LoadMessagesTask extends AsyncTask<Void, Void, Bundle> {

    public final AppDatabase database;

    /**
     * Passed unchanged as the third argument of the request.
     */
    public final int messageType;

    public LoadMessagesTask(int messageType) {
        // Throws NullPointerException here if App has not been created, before App.database is
        // read.
        Objects.requireNonNull(App.getInstance());
        database = App.database;
        this.messageType = messageType;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Bundle doInBackground(Void[] params) {
        AppLog.info("Запуск загрузки сообщений");
        // The helper returns either the service or a String, so a String result is treated as no
        // service.
        Object apiResult = RetrofitApiUtils.getAPIServiceCatchError();
        ApiService apiService = apiResult instanceof String
                ? null
                : (ApiService) apiResult;

        // Without a service no request is made and the failure is reported as result false.
        if (apiService == null) {
            Bundle errorData = new Bundle();
            errorData.putBoolean("result", false);
            errorData.putString("textError", "Api service is null");
            return errorData;
        }

        // An empty stored id is replaced by a generated one before it is read back below.
        if (PreferenceStore.getUserId().isEmpty())
            PreferenceStore.generateId();

        String id = PreferenceStore.getUserId();
        List<RetrofitMessage> list = null;

        try {
            Response<List<RetrofitMessage>> response =
                    apiService.getMessage("zlodiy/hs/getDataMsg", id, messageType).execute();
            if (response.isSuccessful()) {
                list = response.body();
                // A null body counts as a failure; an empty list succeeds and stores nothing.
                if (list == null) {
                    Bundle errorData = new Bundle();
                    errorData.putBoolean("result", false);
                    errorData.putString("textError", "Data msg is null");
                    return errorData;
                }
            } else {
                Bundle errorData = new Bundle();
                errorData.putBoolean("result", false);
                errorData.putString("textError", "Data is not load successful");
                return errorData;
            }
        } catch (IOException e) {
            AppLog.info(e.getLocalizedMessage());
            Bundle errorData = new Bundle();
            errorData.putBoolean("result", false);
            errorData.putString("textError", e.getLocalizedMessage());
            return errorData;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        // On success the error text is empty, so the broadcast's "msg" extra is "".
        bundle.putString("textError", "");
        if (list != null) {
            for (RetrofitMessage message : list) {
                MessageDao spamDao = database.getSpamDao();
                // Messages are matched by server id. A stored match is deleted and reinserted from
                // the server copy with its old isRead, so a refresh never marks read messages as
                // unread. Example: stored id 7 with isRead true, and the server sends id 7 with
                // new text; row 7 now holds the new text and isRead stays true.
                Message spam = spamDao.findById(message.getId());
                if (spam != null) {
                    database.getSpamDao().deleteById(spam.id);
                    Message newSpamMessage = new Message(message);
                    newSpamMessage.isRead = spam.isRead;
                    database.getSpamDao().insert(newSpamMessage);
                } else {
                    // A message not yet stored is inserted with whatever read flag the Message
                    // constructor gives it.
                    Message newSpamMessage = new Message(message);
                    database.getSpamDao().insert(newSpamMessage);
                }
            }
        }
        return bundle;
    }

    @Override
    public void onPostExecute(Bundle bundle) {
        super.onPostExecute(bundle);

        // Every outcome is broadcast, so the screen's pull ends on a failure too; "msg" carries
        // the failure's text.
        Intent intent = new Intent("ua.com.it-kubik-service.local_broadcast_action_load_msg");
        // Every path put "result" in the bundle, so the receiver always gets an explicit true or
        // false.
        intent.putExtra("result", bundle.getBoolean("result"));
        intent.putExtra("msg", bundle.getString("textError"));
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
    }
}
