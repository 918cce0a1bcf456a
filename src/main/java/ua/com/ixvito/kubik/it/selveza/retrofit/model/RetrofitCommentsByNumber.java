/*
 * Gson sets both fields by name from the JSON; with no setters, a key the answer leaves out stays
 * null.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit.model;

/**
 * One comment the server keeps for a number (getCommentsByNumber).
 */
public class RetrofitCommentsByNumber {
    private String comment;
    private String dateAdd;

    public String getComment() {
        return comment;
    }

    public String getDateAdd() {
        return dateAdd;
    }
}
