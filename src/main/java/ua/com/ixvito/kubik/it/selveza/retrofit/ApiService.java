/*
 * Declares the server calls as Retrofit methods. Each returns an unstarted Call whose JSON body is
 * parsed into a list of the model type, even where one answer is expected. The endpoint comes in
 * through @Url, which Retrofit resolves against the base URL set in RetrofitApiUtils, so one
 * interface serves any path. Callers choose execute() on a worker thread or enqueue() for a
 * callback.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitAddCommentResult;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitCommentsByNumber;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDBNumbers;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDataCommentCall;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDataNumber;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitMessage;

/**
 * The server calls. The first argument is the path under the base URL; the values travel as query
 * parameters, the comments of sendDataComment as a JSON body.
 */
public interface ApiService {

    @GET
    Call<List<RetrofitDataNumber>> getDataByNumber(@Url String url, @Query("deviceId") String deviceId,
                                                   @Query("number") String number);

    @GET
    Call<List<RetrofitDBNumbers>> getDBNumbers(@Url String url, @Query("key") String key,
                                               @Query("lineNumber") int lineNumber,
                                               @Query("lineNumberLists") int lineNumberLists);

    @GET
    Call<List<RetrofitMessage>> getMessage(@Url String url, @Query("id") String id, @Query("type") int type);

    /**
     * The converter writes the list as a JSON array with one element per comment, sent in the POST
     * body while id stays in the query.
     */
    @POST
    Call<List<RetrofitAddCommentResult>> sendDataComment(@Url String url, @Query("id") String id,
                                                         @Body ArrayList<RetrofitDataCommentCall> list);

    @GET
    Call<List<RetrofitCommentsByNumber>> getCommentsByNumber(@Url String url, @Query("token") String token,
                                                             @Query("phone") String phone);

    @GET
    Call<List<RetrofitDBNumbers>> getSizeDBServer(@Url String url, @Query("token") String token);
}
