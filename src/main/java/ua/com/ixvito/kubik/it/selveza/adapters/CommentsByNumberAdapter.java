/*
 * Lists the comments recorded for one phone number, as returned by a remote API call. The
 * constructor starts with an empty list, then, if a service could be built, sends the stored token
 * and the number in an asynchronous request whose CommentsCallback is handed this adapter. Until
 * then, and whenever no service is available, the list stays empty and nothing is shown. Each row
 * shows a comment's text and its date.
 */
package ua.com.ixvito.kubik.it.selveza.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.selveza.listeners.adapter.CommentsCallback;
import app.utils.AppConstants;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.retrofit.ApiService;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitCommentsByNumber;

public class CommentsByNumberAdapter extends RecyclerView.Adapter {

    public Context context;
    public String phoneNumber;
    /**
     * Rows indexed by position when binding; it starts empty and is public, so it can be replaced
     * from outside.
     */
    public List<RetrofitCommentsByNumber> comments;


    public static class CommentsByNumberHolder extends RecyclerView.ViewHolder {

        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.main_cardview)
        public CardView main_cardview;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.item_list_of_comment)
        public TextView main_item_list_comment;
        @SuppressLint("NonConstantResourceId")
        @BindView(R.id.item_list_of_date)
        public TextView main_item_list_date;

        public CommentsByNumberHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public CommentsByNumberAdapter(Context context, String phoneNumber) {

        this.context = context;
        this.phoneNumber = phoneNumber;
        this.comments = new ArrayList<>();

        int mode = AppConstants.MODE;
        // the service getter yields an error message string instead of a service on failure
        Object serviceOrError = RetrofitApiUtils.getAPIServiceCatchError();
        ApiService retrofitService;
        // A String means the service could not be built; the request is then skipped and the list
        // stays empty.
        if (serviceOrError instanceof String) {
            retrofitService = null;
        } else {
            retrofitService = (ApiService) serviceOrError;
        }
        if (retrofitService != null) {
            // The token saved in preferences is sent with the number in the request.
            String token = PreferenceStore.getToken();
            App app = App.instance;
            // Enqueue returns at once; the response arrives later through the callback, after the
            // constructor has finished.
            retrofitService.getCommentsByNumber(
                    "zlodiy/hs/getCommentsByNumber_version3",
                    token,
                    this.phoneNumber
            ).enqueue(new CommentsCallback(this));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CommentsByNumberAdapter.CommentsByNumberHolder commentsByNumberHolder = (CommentsByNumberAdapter.CommentsByNumberHolder) holder;

        // Position comes from getItemCount, so it always lies within the current list.
        RetrofitCommentsByNumber item = comments.get(position);

        commentsByNumberHolder.main_item_list_comment.setText(item.getComment());
        commentsByNumberHolder.main_item_list_date.setText(item.getDateAdd());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_comments_number, parent, false);
        return new CommentsByNumberAdapter.CommentsByNumberHolder(view);
    }

    @Override
    public int getItemCount() {
        // Null counts as zero rows, so the view can be laid out even if the list is cleared to
        // null.
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }


}
