/*
 * Sends one comment about a phone number to the server in the background, then shows a toast
 * saying whether a reply came back. The phone, new-number flag and choice are fixed when the task
 * is built; the comment text is the first execute argument. The request is a one-element list
 * tagged with the stored user id and country code. The first element of the reply becomes the
 * result, and any failure leaves it null.
 */
package app.callmonitor;

import android.os.AsyncTask;
import android.widget.Toast;

import logging.AppLog;

import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.retrofit.ApiService;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitAddCommentResult;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDataCommentCall;

public class SendCommentTask extends AsyncTask<String, Void, RetrofitAddCommentResult> {

    public String phone;

    public boolean newNumber;

    /**
     * Sent unchanged; MainActivity always passes -1.
     */
    public int itemChoice;

    public SendCommentTask(String phone, boolean newNumber, int choice) {
        this.phone = phone;
        this.newNumber = newNumber;
        this.itemChoice = choice;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public RetrofitAddCommentResult doInBackground(String... params) {
        // Precondition: execute must get at least one argument, and any further arguments are
        // ignored.
        String comment = params[0];

        Object apiResult = RetrofitApiUtils.getAPIServiceCatchError();
        // Same convention as in LoadMessagesTask: a String result means no service.
        ApiService apiService = apiResult instanceof String
                ? null
                : (ApiService) apiResult;
        RetrofitAddCommentResult result = null;
        if (apiService != null) {
            // The id is used as stored; this task does not generate one.
            String id = PreferenceStore.getUserId();
            RetrofitDataCommentCall data = new RetrofitDataCommentCall();
            data.setCountryCode(PreferenceStore.getString("country_code"));
            data.setId(id);
            data.setPhone(phone);
            data.setComment(comment);
            data.setNewNumber(newNumber);
            data.setItemChoice(itemChoice);

            ArrayList<RetrofitDataCommentCall> list = new ArrayList<>();
            // The endpoint takes a list, so the single record is wrapped in one.
            list.add(data);

            try {
                Response<List<RetrofitAddCommentResult>> response =
                        apiService.sendDataComment("zlodiy/hs/addUserInformation", id, list).execute();

                if (response.isSuccessful()) {
                    List<RetrofitAddCommentResult> results = response.body();
                    // A null or empty body leaves result null. Only the first element is used, and
                    // the toast looks only at whether result is null, not at the copied flag.
                    if (results != null && results.size() != 0) {
                        RetrofitAddCommentResult first = results.get(0);
                        result = new RetrofitAddCommentResult(first.isResult(), first.getComment());
                    }
                }
            } catch (IOException e) {
                // A network error is only logged and result stays null.
                AppLog.info(e.getLocalizedMessage());
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(RetrofitAddCommentResult result) {

        // A null result (no service, a network error or an unsuccessful reply) tells that the
        // comment was not sent.
        Toast.makeText(App.getInstance(), App.getInstance().getString(result != null
                        ? R.string.toast_msg_comment_sent : R.string.toast_msg_comment_not_sent),
                Toast.LENGTH_LONG).show();

    }

}
