/*
 * Holds one number's lookup data as public fields, filled by one of two constructors. The first
 * builds a stored row and decrypts the number when App has a cipher. The second builds the result
 * of an incoming call or SMS, carrying the source, the end-call flag and the SMS text. Both derive
 * isBlock from isNotDanger and stamp date with the moment of construction, not with any stored
 * time.
 */
package ua.com.ixvito.kubik.it.selveza.model;

import java.util.Date;

import app.selveza.client.core.main.common.security.KeyCipher;

import ua.com.ixvito.kubik.it.selveza.metadata.App;

/**
 * One looked-up number: a row of TelephoneNumber or of the black/white list, or the result of an
 * incoming call's lookup (MainService.currentCall).
 */
public class CallLogEntry {

    public int id;
    public boolean isDefault;
    public String countryCode;
    public String number;
    public String comment;
    /** 0 black list, 1 white list, -1 (or another value) not a list entry. */
    public int typeOfList;
    public boolean isHide;
    public boolean isNotDanger;
    public boolean isSpam;
    public boolean isUndefined;
    /** Not marked safe: a call from this number goes the blocking way (ended when needEndCall). */
    public boolean isBlock;
    /** The number was found in the contacts (CallHistory's is_from_contact). */
    public boolean isBlocked;
    public boolean needEndCall;
    /**
     * Where the entry came from: 1 hidden, 2 black-list template, 3 white list, 4 contacts,
     * 5 foreign, 6 local DB, 7 server, 8 unknown.
     */
    public int source;
    public String incomingNumber;
    public boolean isSms;
    public String smsBody;
    public long date;

    /**
     * A stored row. Numbers of TelephoneNumber are stored encrypted; they are read back through
     * App's key cipher (other numbers stay as they are).
     */
    public CallLogEntry(int id, boolean isDefault, String countryCode, String number, String comment,
                        int typeOfList, boolean isHide, boolean isNotDanger, boolean isSpam, boolean isUndefined) {
        // Read once per entry; a null cipher leaves the number exactly as passed in.
        KeyCipher cipher = App.getInstance().cipher;
        this.id = id;
        this.isDefault = isDefault;
        this.countryCode = countryCode;
        this.number = cipher != null ? cipher.decrypt(number) : number;
        this.comment = comment;
        this.typeOfList = typeOfList;
        this.isHide = isHide;
        this.isNotDanger = isNotDanger;
        this.isSpam = isSpam;
        this.isUndefined = isUndefined;
        // E.g. isNotDanger false gives isBlock true. This constructor leaves source at 0 and
        // needEndCall and isBlocked false, so code reading them from a stored row gets those
        // defaults.
        this.isBlock = !isNotDanger;
        this.date = new Date().getTime();
    }

    /**
     * The result of a call's lookup; needEndCall says whether the call is to be ended.
     */
    public CallLogEntry(String number, String comment, int typeOfList, boolean isNotDanger, boolean isSpam,
                        boolean needEndCall, int source, boolean isUndefined, boolean isHide,
                        boolean isSms, String smsBody) {
        this.number = number;
        this.comment = comment;
        this.typeOfList = typeOfList;
        this.isNotDanger = isNotDanger;
        this.isSpam = isSpam;
        this.needEndCall = needEndCall;
        this.source = source;
        this.isUndefined = isUndefined;
        this.isHide = isHide;
        this.isSms = isSms;
        this.smsBody = smsBody;
        this.isBlock = !isNotDanger;
        // Only source 4 sets it; source 7, for example, gives false.
        this.isBlocked = source == 4;
        this.date = new Date().getTime();
    }

    public String getNumber() {
        return number;
    }

    public String getComment() {
        return comment;
    }
}
