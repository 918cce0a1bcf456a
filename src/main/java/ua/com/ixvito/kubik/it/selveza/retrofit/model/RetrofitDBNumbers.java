/*
 * Gson fills the four fields by name. A key missing from the answer leaves its list null and size
 * 0, so callers must check the lists before use. key comes with the data and is needed to decrypt
 * the numbers of RetrofitDataDb.
 */
package ua.com.ixvito.kubik.it.selveza.retrofit.model;

import java.util.List;

/**
 * The number DB answer (getDataDB, getSizeDbServer): its size, the key of the encrypted numbers,
 * the numbers and the short (hidden list) entries.
 */
public class RetrofitDBNumbers {
    private int size;
    private String key;
    private List<RetrofitDataDb> dataDb;
    private List<RetrofitDataDbShort> dataDbShort;

    public int getSize() {
        return size;
    }

    public String getKey() {
        return key;
    }

    public List<RetrofitDataDb> getDataDb() {
        return dataDb;
    }

    public List<RetrofitDataDbShort> getDataDbShort() {
        return dataDbShort;
    }
}
