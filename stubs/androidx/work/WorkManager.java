// Stand-in for androidx.work.WorkManager (library not available here).
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs enqueued work: after its initial delay the worker class is created by reflection
 * (Context, WorkerParameters) and its doWork() runs on one background thread. The work moves
 * ENQUEUED, RUNNING, then SUCCEEDED or FAILED (a periodic work runs once and is ENQUEUED again);
 * each state is posted to the work's LiveData on the main looper.
 */
public abstract class WorkManager {
    private static final String TAG = "WM-WorkManager";

    private final Context mAppContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "WorkManager-background");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<UUID, WorkRecord> mWork = new LinkedHashMap<>();

    protected WorkManager(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static WorkManager getInstance(Context context) {
        return WorkManagerImpl.getInstance(context);
    }

    public Context getApplicationContext() {
        return mAppContext;
    }

    /** The single background thread the workers run on (tests may wait on it). */
    public ExecutorService getBackgroundExecutor() {
        return mExecutor;
    }

    public void enqueue(WorkRequest request) {
        WorkRecord record = new WorkRecord(request);
        synchronized (mWork) {
            mWork.put(request.getId(), record);
        }
        // No observer can exist yet, so the first state is set right here.
        record.liveData.setValue(record.info());
        mExecutor.execute(() -> run(record));
    }

    public void cancelAllWorkByTag(String tag) {
        List<WorkRecord> records = new ArrayList<>();
        List<ListenableWorker> running = new ArrayList<>();
        synchronized (mWork) {
            for (WorkRecord record : mWork.values()) {
                if (record.request.mTags.contains(tag) && !record.state.isFinished()) {
                    record.state = WorkInfo.State.CANCELLED;
                    records.add(record);
                    if (record.worker != null) running.add(record.worker);
                }
            }
        }
        for (WorkRecord record : records) publish(record);
        for (ListenableWorker worker : running) worker.stop();
    }

    /** The returned LiveData holds the tag's works as they are at the time of the call. */
    public LiveData<List<WorkInfo>> getWorkInfosByTagLiveData(String tag) {
        List<WorkInfo> infos = new ArrayList<>();
        synchronized (mWork) {
            for (WorkRecord record : mWork.values()) {
                if (record.request.mTags.contains(tag)) infos.add(record.info());
            }
        }
        return new MutableLiveData<>(infos);
    }

    public LiveData<WorkInfo> getWorkInfoByIdLiveData(UUID id) {
        synchronized (mWork) {
            WorkRecord record = mWork.get(id);
            return record != null ? record.liveData : new MutableLiveData<>();
        }
    }

    private void run(WorkRecord record) {
        try {
            // The delay is slept out on the single background thread, so every work enqueued after
            // this one waits behind it; WorkManager schedules each delayed work on its own without
            // holding back the others.
            if (record.request.mInitialDelayMillis > 0) Thread.sleep(record.request.mInitialDelayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        WorkRequest request = record.request;
        ListenableWorker.Result result;
        try {
            WorkerParameters params = new WorkerParameters(request.getId(), request.mInputData, request.mTags);
            ListenableWorker worker = request.mWorkerClass
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(mAppContext, params);
            synchronized (mWork) {
                if (record.state != WorkInfo.State.ENQUEUED) return;
                record.worker = worker;
                record.state = WorkInfo.State.RUNNING;
            }
            publish(record);
            // Only Worker subclasses run here. Any other ListenableWorker fails this cast and ends
            // FAILED, where WorkManager would call its startWork().
            result = ((Worker) worker).doWork();
        } catch (Throwable t) {
            Log.e(TAG, "Work " + request.getId() + " failed", t);
            result = ListenableWorker.Result.failure();
        }
        synchronized (mWork) {
            if (record.state == WorkInfo.State.CANCELLED) return;
            record.worker = null;
            if (request instanceof PeriodicWorkRequest) {
                record.state = WorkInfo.State.ENQUEUED;
            } else if (result instanceof ListenableWorker.Result.Success) {
                record.state = WorkInfo.State.SUCCEEDED;
            } else {
                // A Result.retry() also ends as FAILED here, with no backoff and no rerun, unlike
                // WorkManager, which enqueues the work again.
                record.state = WorkInfo.State.FAILED;
            }
        }
        publish(record);
    }

    private void publish(WorkRecord record) {
        WorkInfo info;
        synchronized (mWork) {
            info = record.info();
        }
        mMainHandler.post(() -> record.liveData.setValue(info));
    }

    private static final class WorkRecord {
        final WorkRequest request;
        final MutableLiveData<WorkInfo> liveData = new MutableLiveData<>();
        WorkInfo.State state = WorkInfo.State.ENQUEUED;
        ListenableWorker worker;

        WorkRecord(WorkRequest request) {
            this.request = request;
        }

        WorkInfo info() {
            return new WorkInfo(state);
        }
    }
}
