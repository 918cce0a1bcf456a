/*
 * Filled by Gson by field name. A missing boolean reads false and a missing string null, so an
 * answer carrying only present=false gives every flag false.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit.model;

/**
 * The server's answer for one number (getDataByNumber); present is false for an unknown number.
 */
public class RetrofitDataNumber {
    private boolean present;
    private boolean notDanger;
    private boolean spam;
    private boolean undefined;
    private String number;
    private String comment;

    public boolean isPresent() {
        return present;
    }

    public boolean isNotDanger() {
        return notDanger;
    }

    public boolean isSpam() {
        return spam;
    }

    public boolean isUndefined() {
        return undefined;
    }

    public String getNumber() {
        return number;
    }

    public String getComment() {
        return comment;
    }
}
