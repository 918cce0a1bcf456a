/*
 * Creates a new Room database object on each call and registers six single-step migrations. A file
 * at any schema from 1 to 6 is walked up one step at a time; a file at 3, for example, runs 3_4,
 * 4_5, 5_6 and then 6_7.
 */
package app.selveza.client.core.main.common.utils;

import android.content.Context;

import androidx.room.Room;

import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.metadata.AppMigrationDB;

/**
 * Builds the app's database (schema 7). An older file is brought up to 7 by AppMigrationDB's steps
 * when it is first opened.
 */
public final class DatabaseFactory {
    /**
     * The file name Room opens in the app's database storage.
     */
    public static final String DATABASE_NAME = "selveza_db";

    public static AppDatabase create(Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
                .addMigrations(AppMigrationDB.MIGRATION_1_2, AppMigrationDB.MIGRATION_2_3, AppMigrationDB.MIGRATION_3_4,
                        AppMigrationDB.MIGRATION_4_5, AppMigrationDB.MIGRATION_5_6, AppMigrationDB.MIGRATION_6_7)
                .build();
    }
}
