/*
 * Adds one row to, or counts all rows of, the downloaded number table.
 */
package ua.com.ixvito.kubik.it.selveza.database.dao;

import app.phonelist.model.PhoneNumber;

/**
 * The downloaded number database (table TelephoneNumber). TelephoneNumberDaoImpl is the object
 * behind it.
 */
public interface TelephoneNumberDao {
    void insert(PhoneNumber phoneNumber);

    int count();
}
