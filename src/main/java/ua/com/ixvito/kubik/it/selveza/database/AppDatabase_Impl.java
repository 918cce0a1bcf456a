/*
 * Defines the Room database behind four tables (TelephoneNumber, CallHistory, BlackWhiteList,
 * Messages) and hands out one DAO instance for each. createOpenHelper wraps a RoomOpenHelper
 * delegate in a framework SQLite open helper, and Room calls that delegate to build the schema on
 * first creation, drop it for destructive rebuilds, and check it against the expected layout after
 * migrations. The invalidation tracker watches the same four table names so that observers learn
 * about writes. The DAO getters each create their DAO lazily, once, bound to this database.
 */
package ua.com.ixvito.kubik.it.selveza.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import ua.com.ixvito.kubik.it.selveza.database.dao.BlackWhiteListDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.BlockListDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.CallHistoryDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.CallHistoryDaoProvider;
import ua.com.ixvito.kubik.it.selveza.database.dao.MessageDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.MessageDaoImpl;
import ua.com.ixvito.kubik.it.selveza.database.dao.TelephoneNumberDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.TelephoneNumberDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is filled by its getter; volatile lets the unlocked null
     * check in the getter see a fully constructed DAO that another thread published inside the
     * synchronized block.
     */
    public volatile TelephoneNumberDao telephoneNumberDao;
    public volatile CallHistoryDaoProvider callHistoryDaoProvider;
    public volatile BlockListDao blockListDao;
    public volatile MessageDao messageDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The empty shadow-table map and the empty view map mean only these four real tables are
        // tracked; a table missing from this list would not notify observers when its rows change.
        return new InvalidationTracker(this, new HashMap(0), Collections.emptyMap(), "TelephoneNumber", "CallHistory", "BlackWhiteList", "Messages");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 7 is the schema version that Room compares with the on-disk version to decide
        // whether migrations run. The first hash passed after this delegate must match the string
        // that createAllTables writes into room_master_table, or opening the database fails.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                FrameworkSQLiteDatabase database = (FrameworkSQLiteDatabase) _db;
                // Every INTEGER column here except id is NOT NULL, which matches the notNull flag
                // of true that validateMigration expects for those columns; TEXT columns accept
                // NULL.
                database.mDelegate.execSQL("CREATE TABLE IF NOT EXISTS `TelephoneNumber` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_default` INTEGER NOT NULL, `countryCode` TEXT, `number` TEXT, `comment` TEXT, `from_load` INTEGER NOT NULL, `lineNumber` INTEGER NOT NULL, `is_not_danger` INTEGER NOT NULL, `is_spam` INTEGER NOT NULL, `is_undefined` INTEGER NOT NULL)");
                // Unlike the tables, this index has no IF NOT EXISTS, so it relies on
                // createAllTables running only on an empty database. Two rows with the same
                // non-null number violate the index, while SQLite still allows several NULL
                // numbers.
                database.mDelegate.execSQL("CREATE UNIQUE INDEX `indexNumber` ON `TelephoneNumber` (`number`)");
                database.mDelegate.execSQL("CREATE TABLE IF NOT EXISTS `CallHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `number` TEXT, `comment` TEXT, `status` INTEGER NOT NULL, `status_from` INTEGER NOT NULL, `is_not_danger` INTEGER NOT NULL, `is_spam` INTEGER NOT NULL, `is_from_contact` INTEGER NOT NULL, `is_undefined` INTEGER NOT NULL, `is_sms` INTEGER NOT NULL, `body_sms` TEXT)");
                database.mDelegate.execSQL("CREATE TABLE IF NOT EXISTS `BlackWhiteList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `typeOfList` INTEGER NOT NULL, `number` TEXT, `comment` TEXT, `hide` INTEGER NOT NULL, `lineNumber` INTEGER NOT NULL)");
                database.mDelegate.execSQL("CREATE TABLE IF NOT EXISTS `Messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idMsg` TEXT, `date` INTEGER NOT NULL, `title` TEXT, `excerpt` TEXT, `msg` TEXT, `url` TEXT, `isRead` INTEGER NOT NULL, `typeOfMsg` INTEGER NOT NULL, `typeOfOutput` INTEGER NOT NULL)");
                // room_master_table holds one row with id 42; INSERT OR REPLACE overwrites that
                // row instead of adding a second, so later opens read a single identity hash.
                database.mDelegate.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.mDelegate.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7e42b161086b6032b7a0c5060cdc53a9\")");
            }

            // Drops the four entity tables but leaves room_master_table; running createAllTables
            // afterward rebuilds them and rewrites the hash row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                ((FrameworkSQLiteDatabase) _db).mDelegate.execSQL("DROP TABLE IF EXISTS `TelephoneNumber`");
                FrameworkSQLiteDatabase database = (FrameworkSQLiteDatabase) _db;
                database.mDelegate.execSQL("DROP TABLE IF EXISTS `CallHistory`");
                database.mDelegate.execSQL("DROP TABLE IF EXISTS `BlackWhiteList`");
                database.mDelegate.execSQL("DROP TABLE IF EXISTS `Messages`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks can be null when no callbacks were registered, so the loop is
                // guarded; callbacks run after the tables exist.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before internalInitialize and the callbacks, so the opened
                // database is already available to code that runs during them.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitialize(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        RoomDatabase.Callback callback = AppDatabase_Impl.this.mCallbacks.get(_i);
                        callback.onOpen(_db);
                    }
                }
            }

            // Builds the expected TableInfo for each table and compares it with the layout read
            // from the database. The checks run in a fixed order (TelephoneNumber, CallHistory,
            // BlackWhiteList, Messages) through nested else branches, so only the first mismatch
            // is reported.
            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                HashMap _columnsTelephoneNumber = new HashMap(10);
                // Column arguments are name, declared type, notNull and primary-key position; for
                // example id is INTEGER, not null, at position 1, while every other column has
                // position 0.
                _columnsTelephoneNumber.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTelephoneNumber.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0));
                _columnsTelephoneNumber.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0));
                _columnsTelephoneNumber.put("number", new TableInfo.Column("number", "TEXT", false, 0));
                _columnsTelephoneNumber.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
                _columnsTelephoneNumber.put("from_load", new TableInfo.Column("from_load", "INTEGER", true, 0));
                _columnsTelephoneNumber.put("lineNumber", new TableInfo.Column("lineNumber", "INTEGER", true, 0));
                _columnsTelephoneNumber.put("is_not_danger", new TableInfo.Column("is_not_danger", "INTEGER", true, 0));
                _columnsTelephoneNumber.put("is_spam", new TableInfo.Column("is_spam", "INTEGER", true, 0));
                _columnsTelephoneNumber.put("is_undefined", new TableInfo.Column("is_undefined", "INTEGER", true, 0));
                HashSet _foreignKeysTelephoneNumber = new HashSet(0);
                HashSet _indicesTelephoneNumber = new HashSet(1);
                // The expected unique index covers only number and must carry the name indexNumber
                // used in the CREATE INDEX statement, since TableInfo equality also compares
                // indices.
                _indicesTelephoneNumber.add(new TableInfo.Index("indexNumber", true, Arrays.asList("number")));
                TableInfo _infoTelephoneNumber = new TableInfo("TelephoneNumber", _columnsTelephoneNumber, _foreignKeysTelephoneNumber, _indicesTelephoneNumber);
                TableInfo _existingTelephoneNumber = TableInfo.read(_db, "TelephoneNumber");
                // If a migration leaves the table with a different column, foreign-key or index
                // set, the mismatch surfaces as this exception and the database does not open; the
                // message prints both layouts for comparison.
                if (!_infoTelephoneNumber.equals(_existingTelephoneNumber)) {
                    throw new IllegalStateException("Migration didn't properly handle TelephoneNumber(ua.com.ixvito.kubik.it.selveza.database.entity.TelephoneNumber).\n Expected:\n" + _infoTelephoneNumber + "\n" + " Found:\n" + _existingTelephoneNumber);
                } else {
                    // CallHistory expects twelve columns and, unlike TelephoneNumber, no indices,
                    // so an index added by a migration would fail this check.
                    HashMap _columnsCallHistory = new HashMap(12);
                    _columnsCallHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                    _columnsCallHistory.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
                    _columnsCallHistory.put("number", new TableInfo.Column("number", "TEXT", false, 0));
                    _columnsCallHistory.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
                    _columnsCallHistory.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                    _columnsCallHistory.put("status_from", new TableInfo.Column("status_from", "INTEGER", true, 0));
                    _columnsCallHistory.put("is_not_danger", new TableInfo.Column("is_not_danger", "INTEGER", true, 0));
                    _columnsCallHistory.put("is_spam", new TableInfo.Column("is_spam", "INTEGER", true, 0));
                    _columnsCallHistory.put("is_from_contact", new TableInfo.Column("is_from_contact", "INTEGER", true, 0));
                    _columnsCallHistory.put("is_undefined", new TableInfo.Column("is_undefined", "INTEGER", true, 0));
                    _columnsCallHistory.put("is_sms", new TableInfo.Column("is_sms", "INTEGER", true, 0));
                    _columnsCallHistory.put("body_sms", new TableInfo.Column("body_sms", "TEXT", false, 0));
                    HashSet _foreignKeysCallHistory = new HashSet(0);
                    HashSet _indicesCallHistory = new HashSet(0);
                    // The empty foreign-key and index sets make the comparison require that the
                    // existing table has none of either.
                    TableInfo _infoCallHistory = new TableInfo("CallHistory", _columnsCallHistory, _foreignKeysCallHistory, _indicesCallHistory);
                    TableInfo _existingCallHistory = TableInfo.read(_db, "CallHistory");
                    if (!_infoCallHistory.equals(_existingCallHistory)) {
                        throw new IllegalStateException("Migration didn't properly handle CallHistory(ua.com.ixvito.kubik.it.selveza.database.entity.CallHistory).\n Expected:\n" + _infoCallHistory + "\n" + " Found:\n" + _existingCallHistory);
                    } else {
                        // BlackWhiteList is checked only after CallHistory matched; its six
                        // columns must match the CREATE statement in createAllTables, including
                        // NOT NULL on typeOfList, hide and lineNumber.
                        HashMap _columnsBlackWhiteList = new HashMap(6);
                        _columnsBlackWhiteList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsBlackWhiteList.put("typeOfList", new TableInfo.Column("typeOfList", "INTEGER", true, 0));
                        _columnsBlackWhiteList.put("number", new TableInfo.Column("number", "TEXT", false, 0));
                        _columnsBlackWhiteList.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
                        _columnsBlackWhiteList.put("hide", new TableInfo.Column("hide", "INTEGER", true, 0));
                        _columnsBlackWhiteList.put("lineNumber", new TableInfo.Column("lineNumber", "INTEGER", true, 0));
                        HashSet _foreignKeysBlackWhiteList = new HashSet(0);
                        HashSet _indicesBlackWhiteList = new HashSet(0);
                        TableInfo _infoBlackWhiteList = new TableInfo("BlackWhiteList", _columnsBlackWhiteList, _foreignKeysBlackWhiteList, _indicesBlackWhiteList);
                        TableInfo _existingBlackWhiteList = TableInfo.read(_db, "BlackWhiteList");
                        if (!_infoBlackWhiteList.equals(_existingBlackWhiteList)) {
                            throw new IllegalStateException("Migration didn't properly handle BlackWhiteList(ua.com.ixvito.kubik.it.selveza.database.entity.BlackWhiteList).\n Expected:\n" + _infoBlackWhiteList + "\n" + " Found:\n" + _existingBlackWhiteList);
                        } else {
                            // Messages is the last table checked; when it matches, the method
                            // returns normally and the migration is accepted.
                            HashMap _columnsMessages = new HashMap(10);
                            _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                            _columnsMessages.put("idMsg", new TableInfo.Column("idMsg", "TEXT", false, 0));
                            _columnsMessages.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
                            _columnsMessages.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                            _columnsMessages.put("excerpt", new TableInfo.Column("excerpt", "TEXT", false, 0));
                            _columnsMessages.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
                            _columnsMessages.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                            _columnsMessages.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
                            _columnsMessages.put("typeOfMsg", new TableInfo.Column("typeOfMsg", "INTEGER", true, 0));
                            _columnsMessages.put("typeOfOutput", new TableInfo.Column("typeOfOutput", "INTEGER", true, 0));
                            HashSet _foreignKeysMessages = new HashSet(0);
                            HashSet _indicesMessages = new HashSet(0);
                            TableInfo _infoMessages = new TableInfo("Messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                            TableInfo _existingMessages = TableInfo.read(_db, "Messages");
                            if (!_infoMessages.equals(_existingMessages)) {
                                throw new IllegalStateException("Migration didn't properly handle Messages(ua.com.ixvito.kubik.it.selveza.database.entity.Messages).\n Expected:\n" + _infoMessages + "\n" + " Found:\n" + _existingMessages);
                            }
                        }
                    }
                }
            }
        }, "7e42b161086b6032b7a0c5060cdc53a9", "6d5b94c44db80aafa1a61f4d70c30e59");
        // A null name is passed on unchanged; for Android's SQLiteOpenHelper a null name opens an
        // in-memory database.
        Context _context = configuration.context;
        String _name = configuration.name;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Only the framework helper factory is supported here
        Objects.requireNonNull((FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory);
        // The open helper receives the Room callback, so schema creation, migration checks and
        // onOpen all go through the delegate defined above.
        return new FrameworkSQLiteOpenHelper(_context, _name, _openCallback);
    }

    @Override
    public TelephoneNumberDao getTelephoneNumberDao() {
        // The first read avoids the lock once the DAO exists; the second check inside the lock
        // keeps two threads racing on the first call from building two instances.
        if (this.telephoneNumberDao != null) {
            return this.telephoneNumberDao;
        } else {
            synchronized (this) {
                if (this.telephoneNumberDao == null) {
                    // The DAO is bound to this database instance, so it shares its open helper and
                    // invalidation tracker.
                    this.telephoneNumberDao = new TelephoneNumberDaoImpl(this);
                }

                return this.telephoneNumberDao;
            }
        }
    }

    @Override
    public CallHistoryDaoProvider getCommentDao() {
        // The same double-checked pattern as getTelephoneNumberDao; the returned
        // CallHistoryDaoProvider is a CallHistoryDao built on this database.
        if (this.callHistoryDaoProvider != null) {
            return this.callHistoryDaoProvider;
        } else {
            synchronized (this) {
                if (this.callHistoryDaoProvider == null) {
                    this.callHistoryDaoProvider = new CallHistoryDao(this);
                }

                return this.callHistoryDaoProvider;
            }
        }
    }

    @Override
    public BlockListDao getBlockListDao() {
        // BlockListDao is served by a BlackWhiteListDao instance created once under the lock and
        // then reused on every later call.
        if (this.blockListDao != null) {
            return this.blockListDao;
        } else {
            synchronized (this) {
                if (this.blockListDao == null) {
                    this.blockListDao = new BlackWhiteListDao(this);
                }

                return this.blockListDao;
            }
        }
    }

    @Override
    public MessageDao getSpamDao() {
        // MessageDao is created as MessageDaoImpl on the first call; after that, the volatile read
        // returns the cached instance without taking the lock.
        if (this.messageDao != null) {
            return this.messageDao;
        } else {
            synchronized (this) {
                if (this.messageDao == null) {
                    this.messageDao = new MessageDaoImpl(this);
                }

                return this.messageDao;
            }
        }
    }
}
