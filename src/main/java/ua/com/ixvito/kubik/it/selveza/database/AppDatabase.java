/*
 * Declares the Room database as an abstract class with four DAO accessors that Room implements.
 * The adapter reads telephone numbers through getTelephoneNumberDao.
 */
package ua.com.ixvito.kubik.it.selveza.database;

import androidx.room.RoomDatabase;

import ua.com.ixvito.kubik.it.selveza.database.dao.BlockListDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.CallHistoryDaoProvider;
import ua.com.ixvito.kubik.it.selveza.database.dao.MessageDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.TelephoneNumberDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract MessageDao getSpamDao();

    public abstract CallHistoryDaoProvider getCommentDao();

    public abstract BlockListDao getBlockListDao();

    public abstract TelephoneNumberDao getTelephoneNumberDao();
}
