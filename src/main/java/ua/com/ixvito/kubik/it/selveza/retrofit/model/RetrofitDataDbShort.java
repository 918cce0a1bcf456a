/*
 * A hidden list entry filled by Gson by field name. Its number arrives plain and needs no key,
 * unlike RetrofitDataDb.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit.model;

/**
 * One hidden list entry of the number DB answer (plain number).
 */
public class RetrofitDataDbShort {
    private int lineNumber;
    private String number;
    private String comment;

    public String getNumber() {
        return number;
    }

    public String getComment() {
        return comment;
    }

    public int getLineNumber() {
        return lineNumber;
    }
}
