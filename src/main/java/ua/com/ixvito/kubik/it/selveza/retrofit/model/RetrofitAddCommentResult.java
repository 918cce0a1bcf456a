/*
 * Gson fills result and comment from the server's JSON by field name, so renaming a field breaks
 * the parsing.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit.model;

/**
 * The server's answer to one sent comment (addUserInformation).
 */
public class RetrofitAddCommentResult {
    private boolean result;
    private String comment;

    public RetrofitAddCommentResult(boolean result, String comment) {
        this.result = result;
        this.comment = comment;
    }

    public boolean isResult() {
        return result;
    }

    public String getComment() {
        return comment;
    }
}
