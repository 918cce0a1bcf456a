// Stand-in for androidx.work.ListenableWorker (library not available here).
package androidx.work;

import android.content.Context;

/** Base of the workers WorkManager creates; Result is what a run returns. */
public abstract class ListenableWorker {
    private final Context mAppContext;
    private final WorkerParameters mWorkerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        mAppContext = appContext;
        mWorkerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return mAppContext;
    }

    public final Data getInputData() {
        return mWorkerParams.getInputData();
    }

    /** Called by WorkManager when the running work is cancelled. */
    public final void stop() {
        onStopped();
    }

    public void onStopped() {
    }

    public abstract static class Result {
        Result() {
        }

        public static Result failure() {
            return new Failure();
        }

        public static final class Success extends Result {
            public Success() {
            }
        }

        public static final class Failure extends Result {
            public Failure() {
            }

            public Failure(Data outputData) {
            }
        }
    }
}
