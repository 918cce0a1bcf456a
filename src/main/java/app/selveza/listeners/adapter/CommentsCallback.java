package app.selveza.listeners.adapter;

import android.widget.Toast;

import i.d_2;
import i.f_2;
import i.u;

import java.util.List;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.adapters.CommentsByNumberAdapter;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitCommentsByNumber;

public class CommentsCallback implements f_2<List<RetrofitCommentsByNumber>>
{
    public final CommentsByNumberAdapter adapter;

    public CommentsCallback(CommentsByNumberAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void a(d_2<List<RetrofitCommentsByNumber>> call, u<List<RetrofitCommentsByNumber>> response)
    {
        if (response.a())
        {
            List<RetrofitCommentsByNumber> comments = response.b;
            // The received list replaces comments as a whole before adapter.c.b() runs.
            adapter.comments = comments;
            adapter.c.b();
        }
        else
        {
            // On an unsuccessful response the current comments are left untouched.
            Toast.makeText(adapter.context, R.string.message_load_comment_data_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void b(d_2<List<RetrofitCommentsByNumber>> call, Throwable t)
    {
        Toast.makeText(adapter.context, R.string.message_load_comment_data_error, Toast.LENGTH_LONG).show();
    }
}
