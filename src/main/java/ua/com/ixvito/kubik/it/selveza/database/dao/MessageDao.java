/*
 * Looks up messages by their server id string and deletes them by their local int id.
 */
package ua.com.ixvito.kubik.it.selveza.database.dao;

import app.phonelist.model.Message;

/**
 * The server messages (table Messages). MessageDaoImpl is the object behind it.
 */
public interface MessageDao {
    Message findById(String idMsg);

    void deleteById(int id);

    void insert(Message message);
}
