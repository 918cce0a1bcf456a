/*
 * Downloads phone-number data through the API service and merges it into the local Room tables.
 * The input data chooses the mode. Mode 2, or clear_db, inserts every downloaded number. Mode 3
 * compares each number with its stored row and updates it when fields differ. The short entries
 * are added to the blackwhitelist table in every mode. A Bundle carries result and error text
 * through a labelled block; break load jumps to the end. There, success stores a timestamp
 * preference and failure returns the error text as output data.
 */
package ua.com.ixvito.kubik.it.selveza.workmanager;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.AppLog;

import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.database.dao.BlackWhiteListDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.TelephoneNumberDaoImpl;
import app.phonelist.model.ListEntry;
import app.phonelist.model.PhoneNumber;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.model.CallLogEntry;
import ua.com.ixvito.kubik.it.selveza.retrofit.ApiService;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDBNumbers;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDataDb;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDataDbShort;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

public class LoadDataWork extends Worker {

	/**
	 * Taken from the static App.database when the worker is constructed.
	 */
	public final AppDatabase database;

	/**
	 * Both are reset from the input data at the start of each doWork call.
	 */
	public int jobMode;
	public boolean clearDb;

	public LoadDataWork(Context context, WorkerParameters workerParams) {
		super(context, workerParams);

		database = App.database;
	}

	@Override
	public Result doWork() {

		// A missing or non-Integer job_mode gives -1.
		Object job_mode = getInputData().getKeyValueMap().get("job_mode");
		if (job_mode instanceof Integer) {
			jobMode = (Integer) job_mode;
		} else {
			jobMode = -1;
		}

		Object auto_db = getInputData().getKeyValueMap().get("key_wm_automatic_db");
		boolean autoLoadFullDb = false;
		if (auto_db instanceof Boolean) {
			autoLoadFullDb = (Boolean) auto_db;
		}

		Object clear = getInputData().getKeyValueMap().get("clear_db");
		if (clear instanceof Boolean) {
			clearDb = (Boolean) clear;
		} else {
			clearDb = false;
		}

		// Automatic mode can override job_mode from the date of the last full restructure.
		if (autoLoadFullDb) {
			long timeOfFullUpdateDb = PreferenceStore.getLong("date_of_last_restruct");
			if (timeOfFullUpdateDb != 0) {
				long diff = new Date().getTime() - timeOfFullUpdateDb;
				// Whole days, truncated: a stamp 8 days old gives 691200000 / 86400000 = 8, and
				// 6.5 days gives 6, so only the first forces mode 3.
				int daysAgo = (int) (diff / (1000 * 60 * 60 * 24));

				if (daysAgo >= 7) {
					jobMode = 3;
				}
			} else {
				// A zero stamp means no restructure was ever stored, so mode 2 is forced.
				jobMode = 2;
			}
		}

		// The bundle starts as a failure, so every break load that leaves it untouched reports
		// this text. That includes the null service and the IOException path.
		Bundle bundle = new Bundle();
		bundle.putBoolean("result", false);
		bundle.putString("textError", "Api service is null");

		ApiService apiService = RetrofitApiUtils.getAPIService();

		// break load leaves the block and goes to the result check with result still false, so
		// nothing below the download runs.
		load:
		if (apiService != null) {

			int lineNumber = 0;
			int lineNumberLists = 0;

			List<RetrofitDBNumbers> retrofitDBNumbers = null;

			String key_lic = PreferenceStore.getApiKey();

			// The server continues from these line numbers. An empty table yields 0, so everything
			// is requested. With clear_db the table is emptied after the download, so everything is
			// requested too.
			if (jobMode == 2 && !clearDb) {
				// last line numbers already stored locally
				TelephoneNumberDaoImpl telephoneNumberDao = (TelephoneNumberDaoImpl) database.getTelephoneNumberDao();
				RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
						"SELECT lineNumber FROM TelephoneNumber  ORDER BY lineNumber DESC LIMIT 1", 0);
				Cursor cursor = telephoneNumberDao.db.query(query);
				try {
					lineNumber = cursor.moveToFirst() ? cursor.getInt(0) : 0;
				} finally {
					cursor.close();
					query.release();
				}

				BlackWhiteListDao blockListDao = (BlackWhiteListDao) database.getBlockListDao();
				// Only hidden list rows (hide = 1) count toward the list position sent to the
				// server.
				RoomSQLiteQuery listQuery = RoomSQLiteQuery.acquire(
						"SELECT lineNumber FROM blackwhitelist WHERE hide = 1 ORDER BY lineNumber DESC LIMIT 1", 0);
				Cursor listCursor = blockListDao.db.query(listQuery);
				try {
					lineNumberLists = listCursor.moveToFirst() ? listCursor.getInt(0) : 0;
				} finally {
					listCursor.close();
					listQuery.release();
				}
			}

			try {

				// execute() runs the call synchronously on the worker thread and blocks until the
				// response arrives or an IOException is thrown.
				Response<List<RetrofitDBNumbers>> dataDbResponse =
						apiService.getDBNumbers(
								"zlodiy/hs/getDataDB_version3",
								key_lic,
								lineNumber,
								lineNumberLists
						)
								.execute();

				if (!dataDbResponse.isSuccessful()) {
					bundle.putBoolean("result", false);
					bundle.putString("textError", "Data is not load successful");
					break load;
				} else {
					retrofitDBNumbers = dataDbResponse.body();

					if (retrofitDBNumbers == null) {
						bundle.putBoolean("result", false);
						bundle.putString("textError", "Data db is null");
						break load;
					}
				}

			} catch (IOException e) {
				AppLog.info(e.getLocalizedMessage());
				break load;
			}

			// The table is emptied only after a successful download, so a failed request leaves
			// the stored numbers in place. The delete runs in a transaction, and the shared
			// statement is released in finally.
			if (clearDb) {
				TelephoneNumberDaoImpl telephoneNumberDao = (TelephoneNumberDaoImpl) database.getTelephoneNumberDao();
				SupportSQLiteStatement statement = telephoneNumberDao.deleteAllStatement.acquire();
				telephoneNumberDao.db.beginTransaction();
				try {
					statement.executeUpdateDelete();
					telephoneNumberDao.db.setTransactionSuccessful();
				} finally {
					telephoneNumberDao.db.endTransaction();
					telephoneNumberDao.deleteAllStatement.release(statement);
				}
			}

			// Only the first element of the response is used. A non-empty key replaces the stored
			// "__key__", and App reloads it.
			String newKey = retrofitDBNumbers.get(0).getKey();
			if (!newKey.isEmpty()) {
				PreferenceStore.put("__key__", newKey);
				App.getInstance().loadKey();
			}

			// clear_db also takes this plain-insert path even when jobMode is 3, because the table
			// has just been emptied.
			if (jobMode == 2 || clearDb) { // вариант 2 обновления

				for (RetrofitDataDb dataDb : retrofitDBNumbers.get(0).getDataDb()) {
					PhoneNumber phoneNumberDb = new PhoneNumber(dataDb);
					database.getTelephoneNumberDao().insert(phoneNumberDb);
				}

			} else if (jobMode == 3) { //вариант 3 обновления

				// Mode 3 looks up every downloaded number one by one and then either inserts it or
				// updates it.
				for (RetrofitDataDb dataDb : retrofitDBNumbers.get(0).getDataDb()) {
					String number = dataDb.getNumber();
					TelephoneNumberDaoImpl telephoneNumberDao = (TelephoneNumberDaoImpl) database.getTelephoneNumberDao();
					// The query fixes typeOfList to -1 and is_hide to 0 to fill the CallLogEntry
					// constructor, and the number argument is passed as null.
					RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
							"SELECT id,is_default,countryCode as countryCode,comment as comment,-1 as typeOfList, 0 as is_hide, is_not_danger as is_not_danger,is_spam as is_spam, is_undefined as is_undefined FROM TelephoneNumber WHERE number = (?)",
							1);
					if (number == null) {
						query.bindNull(1);
					} else {
						query.bindString(1, number);
					}
					Cursor cursor = telephoneNumberDao.db.query(query);
					List<CallLogEntry> numberEntries;
					try {
						int idIndex = cursor.getColumnIndexOrThrow("id");
						int isDefaultIndex = cursor.getColumnIndexOrThrow("is_default");
						int countryCodeIndex = cursor.getColumnIndexOrThrow("countryCode");
						int commentIndex = cursor.getColumnIndexOrThrow("comment");
						int typeOfListIndex = cursor.getColumnIndexOrThrow("typeOfList");
						int isHideIndex = cursor.getColumnIndexOrThrow("is_hide");
						int isNotDangerIndex = cursor.getColumnIndexOrThrow("is_not_danger");
						int isSpamIndex = cursor.getColumnIndexOrThrow("is_spam");
						int isUndefinedIndex = cursor.getColumnIndexOrThrow("is_undefined");
						numberEntries = new ArrayList<>(cursor.getCount());
						while (cursor.moveToNext()) {
							numberEntries.add(new CallLogEntry(
									cursor.getInt(idIndex),
									cursor.getInt(isDefaultIndex) != 0,
									cursor.getString(countryCodeIndex),
									null,
									cursor.getString(commentIndex),
									cursor.getInt(typeOfListIndex),
									cursor.getInt(isHideIndex) != 0,
									cursor.getInt(isNotDangerIndex) != 0,
									cursor.getInt(isSpamIndex) != 0,
									cursor.getInt(isUndefinedIndex) != 0));
						}
					} finally {
						cursor.close();
						query.release();
					}
					// The number is not stored yet, so it is inserted as a new row.
					if (numberEntries.size() == 0) {
						PhoneNumber phoneNumberDb = new PhoneNumber(dataDb);
						database.getTelephoneNumberDao().insert(phoneNumberDb);
					} else {
						// Only the first stored row with this number is compared and possibly
						// updated.
						CallLogEntry entry = numberEntries.get(0);
						// Any change in the three flags, the country code or the comment triggers
						// an update; equals is called on the server values.
						if (dataDb.getNotDanger() != entry.isNotDanger
								|| dataDb.getSpam() != entry.isSpam
								|| dataDb.getUndefined() != entry.isUndefined
								|| !dataDb.getCountryCode().equals(entry.countryCode)
								|| !dataDb.getComment().equals(entry.getComment())) {
							// Passing the stored id makes the update adapter target the existing
							// row.
							PhoneNumber phoneNumberDb = new PhoneNumber(dataDb, entry.id);
							TelephoneNumberDaoImpl updateDao = (TelephoneNumberDaoImpl) database.getTelephoneNumberDao();
							updateDao.db.beginTransaction();
							int update;
							try {
								// handle returns the number of rows changed, which is logged
								// below.
								update = updateDao.updateAdapter.handle(phoneNumberDb);
								updateDao.db.setTransactionSuccessful();
							} finally {
								updateDao.db.endTransaction();
							}
							AppLog.info(" -> " + update);
						}
					}
				}
			}

			// Short entries go to the blackwhitelist table whatever the mode.
			List<RetrofitDataDbShort> dataList = retrofitDBNumbers.get(0).getDataDbShort();

			RetrofitDataDbShort item;
			for (RetrofitDataDbShort dataDb: dataList) {
				// skip numbers already present as hidden list entries
				BlackWhiteListDao blockListDao = (BlackWhiteListDao) database.getBlockListDao();
				String number = dataDb.getNumber();
				RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
						"SELECT * FROM blackwhitelist WHERE number = (?) AND hide = 1", 1);
				if (number == null) {
					query.bindNull(1);
				} else {
					query.bindString(1, number);
				}
				Cursor cursor = blockListDao.db.query(query);
				ListEntry existingEntry;
				try {
					int idIndex = cursor.getColumnIndexOrThrow("id");
					int typeOfListIndex = cursor.getColumnIndexOrThrow("typeOfList");
					int numberIndex = cursor.getColumnIndexOrThrow("number");
					int commentIndex = cursor.getColumnIndexOrThrow("comment");
					int hideIndex = cursor.getColumnIndexOrThrow("hide");
					int lineNumberIndex = cursor.getColumnIndexOrThrow("lineNumber");
					if (cursor.moveToFirst()) {
						existingEntry = new ListEntry(
								cursor.getInt(idIndex),
								cursor.getInt(typeOfListIndex),
								cursor.getString(numberIndex),
								cursor.getString(commentIndex),
								cursor.getInt(hideIndex) != 0);
						existingEntry.lineNumber = cursor.getInt(lineNumberIndex);
					} else {
						existingEntry = null;
					}
				} finally {
					cursor.close();
					query.release();
				}
				// A hidden entry with the same number blocks the insert; non-hidden entries with
				// that number do not.
				if (existingEntry != null) continue;
				item = dataDb;
				ListEntry listEntry = new ListEntry(item);
				database.getBlockListDao().insert(listEntry);
			}

			// A fresh bundle replaces the failure defaults once every merge step has finished.
			bundle = new Bundle();
			bundle.putBoolean("result", true);
			bundle.putString("message", "");

			// Records the TelephoneNumber row count after the merge.
			bundle.putInt("suzew", database.getTelephoneNumberDao().count());
		}

		AppLog.info("doWork --> " + jobMode);

		if (bundle.getBoolean("result")) {
			long dateOfLoadDb = new Date().getTime();
			// Mode 2 stamps date_of_last_update. Every other mode, including -1, stamps
			// date_of_last_restruct, which the automatic check reads, so the 7-day count restarts.
			if (jobMode == 2) {
				PreferenceStore.put("date_of_last_update", dateOfLoadDb);
			} else {
				PreferenceStore.put("date_of_last_restruct", dateOfLoadDb);
			}

			return new Result.Success();
		} else {
			// The failure output data carries the error text under "message".
			Map<String, Object> map = new HashMap<>();
			map.put("message", bundle.getString("textError"));

			Data data = new Data(map);
			Data.toByteArrayInternal(data);

			return new Result.Failure(data);
		}
	}

	@Override
	public void onStopped() {
		super.onStopped();

		AppLog.info("Load data onStopped");
	}
}
