/*
 * Describes one entry of a phone list with its type, number and comment; it is Serializable so
 * that AddEntryDialogFragment can carry it in a Bundle.
 */
package app.phonelist.model;

import java.io.Serializable;

import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDataDbShort;

public class ListEntry implements Serializable {
    public int type;
    public String number;
    public String comment;
    public int id;
    public boolean isDefault;
    public int lineNumber;

    public ListEntry(CallHistory e, int newType) {
        type = newType;
        number = e.number;
        comment = e.comment;
        isDefault = false;
    }

    public ListEntry(int type, String number, String comment, boolean isDefaultValue) {
        this.type = type;
        this.number = number;
        // Only this constructor trims the comment, and it requires a non-null comment.
        this.comment = comment.trim();
        isDefault = isDefaultValue;
    }

    public ListEntry(int id, int type, String number, String comment, boolean isDefaultValue) {
        this.id = id;
        this.type = type;
        this.number = number;
        this.comment = comment;
        isDefault = isDefaultValue;
    }

    /**
     * Entries from this server item get type 0 and isDefault true, and id is left at 0.
     */
    public ListEntry(RetrofitDataDbShort listItem) {
        type = 0;
        number = listItem.getNumber();
        comment = listItem.getComment();
        isDefault = true;
        lineNumber = listItem.getLineNumber();
    }

}
