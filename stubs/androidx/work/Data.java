// Stand-in for androidx.work.Data (library not available here).
package androidx.work;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Key-value input and output of a work. */
public final class Data {
    public static final Data EMPTY = new Data(new HashMap<String, Object>());

    private final Map<String, Object> mValues;

    public Data(Map<String, ?> values) {
        mValues = new HashMap<>(values);
    }

    public Map<String, Object> getKeyValueMap() {
        return Collections.unmodifiableMap(mValues);
    }

    public int getInt(String key, int defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** Serialises the data the way it is stored: count, then key and value of each entry. */
    public static byte[] toByteArrayInternal(Data data) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream)) {
            objectOutputStream.writeInt(data.mValues.size());
            for (Map.Entry<String, Object> entry : data.mValues.entrySet()) {
                objectOutputStream.writeUTF(entry.getKey());
                objectOutputStream.writeObject(entry.getValue());
            }
        } catch (IOException e) {
            Log.e("WM-Data", "Error in Data#toByteArray: ", e);
        }
        return outputStream.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Data && mValues.equals(((Data) o).mValues);
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }

    @Override
    public String toString() {
        return "Data " + mValues;
    }
}
