/*
 * Gson fills each field by name from one message element. date stays a string for the caller to
 * parse, and a missing type field reads as 0.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit.model;

/**
 * One server message (getDataMsg). date is "yyyy-MM-dd".
 */
public class RetrofitMessage {
    private String id;
    private String date;
    private String title;
    private String excerpt;
    private String msg;
    private String url;
    private int typeOfMsg;
    private int typeOfOutput;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public int getTypeOfMsg() {
        return typeOfMsg;
    }

    public int getTypeOfOutput() {
        return typeOfOutput;
    }
}
