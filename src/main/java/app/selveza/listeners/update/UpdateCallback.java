/*
 * Retrofit callback for the server database size that UpdateActivity shows. The first element of
 * the response list carries the count, which is cached on the activity. Every outcome ends by
 * showing the cached count and hiding the progress bar.
 */
package app.selveza.listeners.update;

import android.view.View;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.activity.UpdateActivity;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDBNumbers;

public class UpdateCallback implements Callback<List<RetrofitDBNumbers>>
{
    public final UpdateActivity activity;

    public UpdateCallback(UpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<RetrofitDBNumbers>> call, Response<List<RetrofitDBNumbers>> response)
    {
        // When response.isSuccessful() is false, cachedServerCount keeps its previous value and only the
        // error toast is shown.
        if (response.isSuccessful())
        {
            List<RetrofitDBNumbers> numbers = response.body();
            // A null or empty list leaves cachedServerCount unchanged; with a list [a, b], only
            // a.getSize() is used.
            if (numbers != null && numbers.size() != 0)
            {
                RetrofitDBNumbers dbSize = numbers.get(0);
                activity.cachedServerCount = dbSize.getSize();
            }
        }
        else
        {
            Toast.makeText(activity.context, R.string.message_load_comment_data_error, Toast.LENGTH_LONG).show();
        }
        // This runs on success and on HTTP error alike, so the text always shows the newest known
        // count.
        UpdateActivity.setServerCountText(activity, activity.cachedServerCount);
        activity.mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<List<RetrofitDBNumbers>> call, Throwable t)
    {
        Toast.makeText(activity.context, R.string.message_load_comment_data_error, Toast.LENGTH_LONG).show();
        // A failed call shows the last cached count, the same as the HTTP error path does.
        UpdateActivity.setServerCountText(activity, activity.cachedServerCount);
        activity.mProgressBar.setVisibility(View.GONE);
    }
}
