/*
 * A row that Gson fills by field name; callers only read it. lineNumber is stored with each row, a
 * missing boolean reads as false and a missing string stays null.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit.model;

/**
 * One row of the number DB; number is encrypted with the answer's key (Base64).
 */
public class RetrofitDataDb {
    private int lineNumber;
    private String countryCode;
    private String number;
    private String comment;
    private boolean spam;
    private boolean notDanger;
    private boolean undefined;

    public int getLineNumber() {
        return lineNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNumber() {
        return number;
    }

    public String getComment() {
        return comment;
    }

    public boolean getSpam() {
        return spam;
    }

    public boolean getNotDanger() {
        return notDanger;
    }

    public boolean getUndefined() {
        return undefined;
    }
}
