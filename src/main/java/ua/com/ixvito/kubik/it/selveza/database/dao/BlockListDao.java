/*
 * A single-method contract for adding one black or white list entry.
 */
package ua.com.ixvito.kubik.it.selveza.database.dao;

import app.phonelist.model.ListEntry;

/**
 * The black and white lists (table BlackWhiteList). BlackWhiteListDao is the object behind it.
 */
public interface BlockListDao {
    void insert(ListEntry listEntry);
}
