/*
 * Three operations on call history rows: add one, remove one, and count them all.
 */
package ua.com.ixvito.kubik.it.selveza.database.dao;

import app.phonelist.model.CallHistory;

/**
 * The call history (table CallHistory). CallHistoryDao is the object behind it.
 */
public interface CallHistoryDaoProvider {
    void insert(CallHistory callHistory);

    void delete(CallHistory callHistory);

    int getCount();
}
