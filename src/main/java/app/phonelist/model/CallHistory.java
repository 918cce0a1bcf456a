/*
 * Holds one record of the call and message history, built from a typed number, a call-log entry,
 * stored column values or a Message. direction separates the kinds: the Message constructor sets
 * 1, and the call constructors set 0. A Message-based record keeps its text in numberOrigin,
 * extraInfo, extraInfo2 and note rather than in number and comment.
 */
package app.phonelist.model;

import java.util.Date;

import ua.com.ixvito.kubik.it.selveza.model.CallLogEntry;

public class CallHistory {
    public int id;
    public long date;
    public String number;
    public String comment;
    public int status;
    public int count;
    public int sequence;
    public boolean isIncoming;
    public boolean isRead;
    public boolean isBlocked;
    public boolean isSpam;
    public boolean isDanger;
    public String info;
    public int direction;
    public String numberOrigin;
    public String extraInfo;
    public String extraInfo2;
    public int code;
    public String note;

    @Override
    public String toString() {
        return "CallHistory{" +
                "id=" + id +
                ", date=" + date +
                ", number='" + number + '\'' +
                ", comment='" + comment + '\'' +
                ", status=" + status +
                '}';
    }

    public CallHistory(String number, String comment) {
        this.date = new Date().getTime();
        this.number = number;
        this.comment = comment;
        // status and count start at -1 here, unlike the call-log constructor, which sets count to
        // 0.
        status = -1;
        count = -1;
        direction = 0;
        isIncoming = true;
    }

    public CallHistory(CallLogEntry e, int status) {
        date = e.date;
        number = e.getNumber();
        comment = e.getComment();
        this.status = status;
        count = 0;
        direction = 0;
        // Flags cross over under different names: isIncoming takes isNotDanger, isRead takes
        // isSpam, isSpam takes isUndefined, isDanger takes isSms, and info takes smsBody.
        isIncoming = e.isNotDanger;
        isRead= e.isSpam;
        isBlocked = e.isBlocked;
        isSpam = e.isUndefined;
        isDanger = e.isSms;
        info = e.smsBody;

    }

    public CallHistory(int id, long date, String number, String comment, int status, int count, boolean incoming, boolean isNewRead, boolean blocked, boolean isSpam, boolean isDanger, String info) {
        this.id=id;
        this.date = date;
        this.number = number;
        this.comment = comment;
        this.status = status;
        this.count = count;
        this.direction = 0;
        this.isIncoming= incoming;
        this.isRead= isNewRead;
        this.isBlocked= blocked;
        this.isSpam = isSpam;
        this.isDanger = isDanger;
        this.info = info;
    }

    public CallHistory(Message message) {
        String messageId = message.messageId;
        date = message.date;
        // number and comment stay null in this form, so toString shows them as null.
        direction = 1;
        numberOrigin = message.title;
        extraInfo = message.excerpt;
        extraInfo2 = message.body;
        code = message.code;
        note = message.url;
    }


    /**
     * Every other field keeps its Java default: null, 0 or false.
     */
    public CallHistory(int direction, String numberOrigin, String extraInfo) {
        this.direction = direction;
        this.numberOrigin = numberOrigin;
        this.extraInfo = extraInfo;
    }

}
