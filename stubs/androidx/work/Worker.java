// Stand-in for androidx.work.Worker (library not available here).
package androidx.work;

import android.content.Context;

/** A worker whose doWork() WorkManager calls on its background thread. */
public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
