/*
 * Built through setters and written by the Gson converter as one element of the body of
 * sendDataComment. Gson by default leaves null fields out, so an unset string is missing from the
 * JSON. newNumber and itemChoice are always sent, as false and 0 unless set.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit.model;

/**
 * One comment or tag about a number, sent in the body of addUserInformation.
 */
public class RetrofitDataCommentCall {
    private String countryCode;
    private String id;
    private String phone;
    private String comment;
    private boolean newNumber;
    private int itemChoice;

    public RetrofitDataCommentCall() {
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setNewNumber(boolean newNumber) {
        this.newNumber = newNumber;
    }

    public void setItemChoice(int itemChoice) {
        this.itemChoice = itemChoice;
    }
}
