/*
 * Holds one phone number received from the server, with its country code, comment and spam flags.
 * getDisplayComment supplies the text to show, falling back to a setting and then to a string
 * resource when the number has no comment of its own.
 */
package app.phonelist.model;

import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDataDb;

public class PhoneNumber {
    public int id;
    public int lineNumber;
    public String countryCode;
    public String number;
    public String comment;
    public boolean isSpam;
    public boolean isNotDanger;
    public boolean isUndefined;


    public PhoneNumber(RetrofitDataDb listItem){
        lineNumber = listItem.getLineNumber();
        countryCode = listItem.getCountryCode();
        number= listItem.getNumber();
        comment = listItem.getComment();
        isSpam = listItem.getSpam();
        isNotDanger = listItem.getNotDanger();
        isUndefined = listItem.getUndefined();
    }


    /**
     * Copies the same fields as the constructor above, plus a known id; the other constructor
     * leaves id at 0.
     */
    public PhoneNumber(RetrofitDataDb listItem, int id){
        this.id=id;
        lineNumber = listItem.getLineNumber();
        countryCode = listItem.getCountryCode();
        number= listItem.getNumber();
        comment = listItem.getComment();
        isSpam = listItem.getSpam();
        isNotDanger = listItem.getNotDanger();
        isUndefined = listItem.getUndefined();
    }

    public String getDisplayComment() {
        String result;
        // comment must be non-null. The fallback order is the number's own comment, then the
        // default_comment setting if it is non-empty, then the built-in resource string.
        if (comment.isEmpty()) {
            if (PreferenceStore.getString("default_comment").isEmpty()) {
                result = App.getInstance().getResources().getString(R.string.pref_title_default_comment_default);
            } else {
                result = PreferenceStore.getString("default_comment");
            }
        } else {
            result = comment;
        }
        return result;
    }

    @Override
    public String toString() {
        // is_default is always printed as false.
        return "TelephoneNumber{" +
                "id=" + id +
                ", is_default=" + false +
                ", number='" + number + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}
