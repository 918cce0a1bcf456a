/*
 * Holds one message, either from stored columns, from a server item, or built locally with a
 * result code and an optional link. CallHistory turns a Message into a history record with
 * direction 1.
 */
package app.phonelist.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitMessage;

public class Message {

    public int id;
    public String messageId;
    public long date;
    public String title;
    public String excerpt;
    public String body;
    public String url;
    public boolean isRead;
    public int typeOfMsg;
    public int typeOfOutput;
    /**
     * Stays -1 unless one of the two code-taking constructors sets it.
     */
    public int code=-1;

    public Message(int id, String idMsg, long date, String title, String excerpt, String msg, String url, boolean isRead, int typeOfMsg, int typeOfOutput) {
        this.id = id;
        messageId = idMsg;
        this.date = date;
        this.title = title;
        this.excerpt = excerpt;
        body = msg;
        this.url = url;
        this.isRead=isRead;
        this.typeOfMsg= typeOfMsg;
        this.typeOfOutput=typeOfOutput;
    }


    public Message(String messageId, long date, String title, String excerpt, int code) {
        this.messageId = messageId;
        this.date = date;
        this.title = title;
        this.excerpt = excerpt;
        // Locally built messages leave body null and id 0, and share these fixed type values with
        // the constructor below.
        typeOfMsg = 111;
        typeOfOutput = 1;
        this.code = code;
    }

    public Message(String messageId, long date, String title, String excerpt, int code, String url) {
        this.messageId = messageId;
        this.date = date;
        this.title = title;
        this.excerpt = excerpt;
        typeOfMsg = 111;
        typeOfOutput = 1;
        this.code = code;
        this.url = url;
    }

    public Message(RetrofitMessage message) {
        messageId = message.getId();
        try {
            // Only the date part is parsed, which gives midnight in the device's default time
            // zone; an unparsable date falls back to the current time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date dt = format.parse(message.getDate());
            date = dt.getTime();
        } catch (ParseException e) {
            date = new Date().getTime();
        }
        title = message.getTitle();
        excerpt = message.getExcerpt();
        body = message.getMsg();
        url = message.getUrl();
        typeOfMsg = message.getTypeOfMsg();
        typeOfOutput = message.getTypeOfOutput();
    }

    /**
     * The text omits excerpt, url and code.
     */
    @Override
    public String toString() {
        return "Messages{" +
                "id=" + id +
                ", idMsg='" + messageId + '\'' +
                ", date=" + date +
                ", title='" + title + '\'' +
                ", msg='" + body + '\'' +
                ", isRead=" + isRead +
                ", typeOfMsg=" + typeOfMsg +
                ", typeOfOutput=" + typeOfOutput +
                '}';
    }
}
