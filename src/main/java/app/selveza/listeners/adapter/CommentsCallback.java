/*
 * Retrofit callback that loads the comments for a number into CommentsByNumberAdapter. A
 * successful response swaps in the new list and refreshes the views. An HTTP error and a failed
 * call both show the same long toast and leave the old list on screen.
 */
package app.selveza.listeners.adapter;

import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.adapters.CommentsByNumberAdapter;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitCommentsByNumber;

public class CommentsCallback implements Callback<List<RetrofitCommentsByNumber>>
{
    public final CommentsByNumberAdapter adapter;

    public CommentsCallback(CommentsByNumberAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Call<List<RetrofitCommentsByNumber>> call, Response<List<RetrofitCommentsByNumber>> response)
    {
        // isSuccessful() is true for HTTP codes 200 to 299; for example, a 404 goes to the toast
        // branch.
        if (response.isSuccessful())
        {
            List<RetrofitCommentsByNumber> comments = response.body();
            // The received list replaces comments as a whole before adapter.notifyDataSetChanged() runs.
            adapter.comments = comments;
            adapter.notifyDataSetChanged();
        }
        else
        {
            Toast.makeText(adapter.context, R.string.message_load_comment_data_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<List<RetrofitCommentsByNumber>> call, Throwable t)
    {
        // Network errors and failures to process the response end here, and the adapter's data is
        // left untouched.
        Toast.makeText(adapter.context, R.string.message_load_comment_data_error, Toast.LENGTH_LONG).show();
    }
}
