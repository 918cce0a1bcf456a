/*
 * Compares the number of phone numbers stored on the device with a count asked from a server, and
 * starts background jobs that reload or refresh the local database. onCreate binds the views,
 * routes both buttons and the switch to onClick, and calls refreshDbInfo. refreshDbInfo shows the
 * local count at once and requests the server count asynchronously. onClick maps a button to a job
 * mode, schedules one tagged WorkManager job unless one is already active, and follows its state
 * in a progress dialog. After success, both counts are read again. The switch only decides whether
 * the job clears the database.
 */
package ua.com.ixvito.kubik.it.selveza.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.lifecycle.Observer;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.common.utils.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ua.com.ixvito.kubik.it.selveza.R;
import app.selveza.listeners.update.UpdateCallback;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.database.dao.TelephoneNumberDaoImpl;
import app.dialogs.AlertDialogFragment;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.retrofit.ApiService;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;
import ua.com.ixvito.kubik.it.selveza.workmanager.LoadDataWork;

public class UpdateActivity extends AppCompatActivity implements View.OnClickListener
{
	public static final int defaultMode = 0;
	//Константы
	public final AppDatabase database;
	public final Context context;

	// Переменные
	public int serverDbCount;
	public int phoneDbCount;
	public int cachedServerCount = -1;

	// Виджеты и View
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.main_toolbar) public Toolbar			mToolbar;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.btnUpdateDb) public Button				mBtnUpdateDb;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.btnActualisationDb) public Button		mBtnActualisationDb;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tvInfoPhoneDB) public TextView			mTvInfoPhoneDb;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tvInfoServerDb) public TextView			mTvInfoServerDb;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.switch_reload_db) public SwitchCompat mSwitchReload;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.progressBar) public ProgressBar 	mProgressBar;

	/**
	 * Runs before onCreate, so no views exist yet. App.getInstance() is called before App.database
	 * is read, and its return value is not kept.
	 */
	public UpdateActivity()
	{
		super();
		App.getInstance();
		database = App.database;
		context = this;
	}

	/**
	 * The local count is read synchronously on the calling thread. When called from onCreate or
	 * the delayed task, that thread is the main thread. The server count arrives later through the
	 * callback.
	 */
	public final void refreshDbInfo()
	{
		phoneDbCount = ((TelephoneNumberDaoImpl) database.getTelephoneNumberDao()).count();
		String nText = getString(R.string.info_update_db_count_numbers_by_phone) + " " + phoneDbCount;
		mTvInfoPhoneDb.setText(nText);

		// При ошибке сервис возвращает строку вместо ApiService
		Object apiServiceOrError = RetrofitApiUtils.getAPIServiceCatchError();
		ApiService mApiService;
		// A String here means the service could not be built. In that case no request is sent, and
		// the server label and progress bar are left as they are.
		if (apiServiceOrError instanceof String)
		{
			mApiService = null;
		}
		else
		{
			mApiService = (ApiService) apiServiceOrError;
		}
		if (mApiService != null)
		{
			String token = PreferenceStore.getToken();
			// The bar is shown before the request is queued. enqueue returns at once, and the
			// callback is given this activity so it can report the reply.
			mProgressBar.setVisibility(View.VISIBLE);
			mApiService.getSizeDBServer("zlodiy/hs/getSizeDbServer", token).enqueue(new UpdateCallback(this));
		}
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v)
	{
		Animation mAnimationLaunch = new AlphaAnimation(1.0f,0.1f);
		v.startAnimation(mAnimationLaunch);

		// -1 means "no job". A switch tap or any other view keeps it, so onClick returns after
		// showing any dialog.
		int jobMode = -1;
		int id = v.getId();
		if (id == R.id.btnUpdateDb)
		{
			jobMode = 2;
		}
		else if (id == R.id.btnActualisationDb)
		{
			jobMode = 3;
		}
		else if (id == R.id.switch_reload_db)
		{
			// The dialog appears only when the switch is turned on; turning it off shows nothing.
			// The switch stays checked, so the next button press sends clear_db true.
			if (mSwitchReload.isChecked())
			{
				String title = getString(R.string.alert_dialog_default_title);
				String message = getString(R.string.alert_clear_db);
				Bundle args = new Bundle();
				args.putString("title", title);
				args.putString("message", message);
				args.putBoolean("positiveButton", true);
				args.putBoolean("negativeButton", false);
				args.putBoolean("neutralButton", false);
				args.putInt("requestCode", 0);
				AlertDialogFragment ad = new AlertDialogFragment();
				ad.setArguments(args);
				ad.show(getSupportFragmentManager(), "tag");
			}
		}
		if (jobMode == -1) return;
		// The switch is read here, before it is reset below. For example, with the switch on,
		// "update" sends job_mode 2 with clear_db true.
		boolean clear_db = mSwitchReload.isChecked();

		// Передача информации в сервис
		UUID requestID;
		// Only one job with this tag runs at a time. While one is active, the App.zeroUuid() value
		// marks "not scheduled", no request is built, and a toast replaces the dialog.
		if (AppUtils.isWorkActive("load_data_from_db"))
		{
			requestID = App.zeroUuid();
		}
		else
		{
			Map<String, Object> map = new HashMap<>();
			map.put("job_mode", jobMode);
			map.put("clear_db", clear_db);
			Data inputData = new Data(map);
			Data.toByteArrayInternal(inputData);
			Constraints.Builder constraintsBuilder = new Constraints.Builder();
			// The job waits for a connected network and at least one second. On an offline device
			// it stays ENQUEUED.
			constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
			Constraints constraints = constraintsBuilder.build();
			OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(LoadDataWork.class);
			requestBuilder.addTag("load_data_from_db");
			requestBuilder.setInputData(inputData);
			requestBuilder.setConstraints(constraints);
			requestBuilder.setInitialDelay(1, TimeUnit.SECONDS);
			OneTimeWorkRequest workRequest = requestBuilder.build();
			WorkManager.getInstance(App.getInstance()).enqueue(workRequest);
			requestID = workRequest.getId();
		}

		// The switch is reset whether or not a job was scheduled, so clearing must be chosen again
		// for each job.
		mSwitchReload.setChecked(false);
		if (requestID.equals(App.zeroUuid()))
		{
			Toast.makeText(context,getString(R.string.info_warning_load_data),Toast.LENGTH_SHORT).show();
		}
		else
		{
			String message = getString(R.string.info_progress_dialog_update_db);
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage(message);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setIndeterminate(true);
			pd.setProgress(0);
			pd.setCancelable(true);
			pd.setMax(100);
			pd.show();
			// A one-element array lets the anonymous observer change the count, because captured
			// locals must be effectively final. The steps 15 + 20 + 65 add up to 100, the dialog
			// maximum, when each state is seen once.
			final int[] progress = {0};
			pd.setMessage("Запуск задачи");

			// Запрос состояния задачи по её идентификатору из базы WorkManager
			LiveData<WorkInfo> workInfoLiveData = WorkManager.getInstance(App.getInstance()).getWorkInfoByIdLiveData(requestID);

			// observe(this, …) ties delivery to this activity's lifecycle, and the observer is
			// removed when it is destroyed. LiveData also delivers the current state right after
			// registering.
			workInfoLiveData.observe(this, new Observer<WorkInfo>() {
				@Override
				public void onChanged(WorkInfo value) {
					// ENQUEUED, RUNNING and SUCCEEDED advance the dialog. Any other state resets the
					// progress and closes it without refreshing.
					switch (value.getState()) {
						case ENQUEUED:
							progress[0] = progress[0] + 15;
							pd.setProgress(progress[0]);
							pd.setMessage("Подключение к серверу");
							break;
						case RUNNING:
							progress[0] = progress[0] + 20;
							pd.setProgress(progress[0]);
							pd.setMessage("Обновление базы");
							break;
						case SUCCEEDED:
							progress[0] = progress[0] + 65;
							pd.setProgress(progress[0]);
							pd.setMessage("Завершение работы");
							// The dialog closes 2 seconds later from a posted task, so this callback
							// returns at once and the final progress and message are drawn first.
							// Then both counts are read again so the screen shows the new sizes.
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									// Two seconds later the activity may be gone. dismiss and
									// refreshDbInfo touch its window and views, so both are
									// skipped then.
									if (isDestroyed()) return;
									pd.dismiss();
									refreshDbInfo();
								}
							}, TimeUnit.SECONDS.toMillis(2));
							break;
						default:
							progress[0] = 0;
							pd.dismiss();
							break;
					}
				}
			});
		}
	}

	/**
	 * -1 means no count is known. For example, 1500 gives the label plus " 1500", while -1 gives
	 * the label plus " (" and the no-data text and ")". The value, including -1, is also stored in
	 * serverDbCount.
	 */
	public static void setServerCountText(UpdateActivity activity, int serverDbCount) {
		String nText;
		String nTmp = activity.getString(R.string.info_update_db_count_numbers_by_server);
		if (serverDbCount != -1) {
			nText = nTmp + " " + serverDbCount;
		} else {
			nText = nTmp + " (" + activity.getString(R.string.info_not_data) + ")";
		}
		activity.mTvInfoServerDb.setText(nText);
		activity.serverDbCount = serverDbCount;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_db_update);
		ButterKnife.bind(this,getWindow().getDecorView());

		// Listeners are attached after binding, because the fields are null before it. The switch
		// also goes through onClick, which handles its dialog.
		mBtnUpdateDb.setOnClickListener(this);
		mBtnActualisationDb.setOnClickListener(this);
		mSwitchReload.setOnClickListener(this);

		setSupportActionBar(mToolbar);
		androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null)
		{
			supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setTitle(R.string.main_menu_update_db);
		}
		// Must come after binding, because refreshDbInfo writes mTvInfoPhoneDb and shows
		// mProgressBar.
		refreshDbInfo();

		AppUtils.applyActivitySettings(this, true);
	}
}
