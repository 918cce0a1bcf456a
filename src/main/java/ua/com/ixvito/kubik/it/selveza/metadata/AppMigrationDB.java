/*
 * Holds the Room schema migrations that step the database from version 1 up to 7, with one
 * Migration per version pair. Once given to Room, they are chained in order when an older database
 * is opened, so a database at version 3 runs MIGRATION_3_4 through MIGRATION_6_7. Each migrate
 * issues raw SQL through execSQL. Room checks the upgraded schema against the entity classes, so
 * the column types, nullability and defaults here must match them.
 */
package ua.com.ixvito.kubik.it.selveza.metadata;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import logging.AppLog;

final public class AppMigrationDB {

    /**
     * Creates BlackWhiteList with id as the primary key; number and comment may be NULL.
     */
    public final static Migration MIGRATION_1_2 =
            new Migration(1, 2) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {

                    String TABLE_BW_LIST =
                            "CREATE TABLE BlackWhiteList (" +
                                    "id INTEGER DEFAULT 0 NOT NULL, " +
                                    "typeOfList INTEGER DEFAULT 0 NOT NULL," +
                                    "number TEXT, " +
                                    "comment TEXT," +
                                    "PRIMARY KEY(id))";

                    // This runs only when a version-1 database is upgraded, because Room builds a
                    // fresh install straight from the entities.
                    database.execSQL(TABLE_BW_LIST);
                }
            };

    public final static Migration MIGRATION_2_3 =
            new Migration(2, 3) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                    // SQLite allows adding a NOT NULL column only when it has a non-null default,
                    // so DEFAULT 0 is required, and every existing row gets hide = 0.
                    String TABLE_BW_LIST =
                            "ALTER TABLE BlackWhiteList ADD COLUMN hide INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(TABLE_BW_LIST);
                }
            };

    public final
    static Migration MIGRATION_3_4 =
            new Migration(3, 4) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                    // Every existing CallHistory row gets status_from = 0.
                    String ALTER_TABLE_FROM_STATUS =
                            "ALTER TABLE CallHistory ADD COLUMN status_from INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_STATUS);
                }
            };

    public final
    static Migration MIGRATION_4_5 =
            new Migration(4, 5) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                    // Every existing TelephoneNumber row gets from_load = 0.
                    String ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE TelephoneNumber ADD COLUMN from_load INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);
                }
            };

    public final
    static Migration MIGRATION_5_6 =
            new Migration(5, 6) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {

                    AppLog.info(" MIGRATION_5_6");

                    // Nine column additions across three tables come first, then the new Messages
                    // table; the one local string is reused, and each statement runs before the
                    // string is replaced.
                    String ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE TelephoneNumber ADD COLUMN lineNumber INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);

                    ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE TelephoneNumber ADD COLUMN is_not_danger INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);

                    ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE TelephoneNumber ADD COLUMN is_spam INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);

                    ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE TelephoneNumber ADD COLUMN is_undefined INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);

                    ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE CallHistory ADD COLUMN is_spam INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);

                    ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE CallHistory ADD COLUMN is_undefined INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);

                    ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE CallHistory ADD COLUMN is_not_danger INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);

                    ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE CallHistory ADD COLUMN is_from_contact INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);

                    ALTER_TABLE_FROM_LOAD =
                            "ALTER TABLE BlackWhiteList ADD COLUMN lineNumber INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_FROM_LOAD);

                    // Messages takes id as its primary key; the text columns may be NULL, and the
                    // flag and type columns default to 0. The spaces before some names do not
                    // become part of the column names.
                    String CREATE_TABLE_MESSAGES =
                            "CREATE TABLE Messages (" +
                                    "id INTEGER DEFAULT 0 NOT NULL," +
                                    "idMsg TEXT," +
                                    " date INTEGER DEFAULT 0 NOT NULL," +
                                    "title TEXT," +
                                    " excerpt TEXT," +
                                    " msg TEXT," +
                                    " url TEXT," +
                                    " isRead INTEGER DEFAULT 0 NOT NULL," +
                                    " typeOfMsg INTEGER DEFAULT 0 NOT NULL," +
                                    " typeOfOutput INTEGER DEFAULT 0 NOT NULL," +
                                    " PRIMARY KEY(id))";

                    database.execSQL(CREATE_TABLE_MESSAGES);

                }
            };

    public final
    static Migration MIGRATION_6_7 =
            new Migration(6, 7) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {

                    // is_sms follows the same NOT NULL with default 0 rule, so existing
                    // CallHistory rows read as 0.
                    String ALTER_TABLE_SMS =
                            "ALTER TABLE CallHistory ADD COLUMN is_sms INTEGER DEFAULT 0 NOT NULL";

                    database.execSQL(ALTER_TABLE_SMS);

                    // body_sms is nullable, so it needs no default and is NULL in every existing
                    // row.
                    ALTER_TABLE_SMS =
                            "ALTER TABLE CallHistory ADD COLUMN body_sms TEXT";

                    database.execSQL(ALTER_TABLE_SMS);

                }
            };

}
