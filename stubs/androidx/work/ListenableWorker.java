// Stand-in for androidx.work.ListenableWorker (library not available here).
package androidx.work;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

/** Base of the workers WorkManager creates; Result is what a run returns. */
public abstract class ListenableWorker {
    private final Context mAppContext;
    private final WorkerParameters mWorkerParams;
    private volatile boolean mStopped;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        mAppContext = appContext;
        mWorkerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return mAppContext;
    }

    public final UUID getId() {
        return mWorkerParams.getId();
    }

    public final Data getInputData() {
        return mWorkerParams.getInputData();
    }

    public final Set<String> getTags() {
        return mWorkerParams.getTags();
    }

    public final boolean isStopped() {
        return mStopped;
    }

    /** Called by WorkManager when the running work is cancelled. */
    public final void stop() {
        mStopped = true;
        onStopped();
    }

    public void onStopped() {
    }

    public abstract static class Result {
        Result() {
        }

        public static Result success() {
            return new Success();
        }

        public static Result success(Data outputData) {
            return new Success(outputData);
        }

        public static Result failure() {
            return new Failure();
        }

        public static Result failure(Data outputData) {
            return new Failure(outputData);
        }

        public abstract Data getOutputData();

        public static final class Success extends Result {
            private final Data mOutputData;

            public Success() {
                this(Data.EMPTY);
            }

            public Success(Data outputData) {
                mOutputData = outputData;
            }

            @Override
            public Data getOutputData() {
                return mOutputData;
            }
        }

        public static final class Failure extends Result {
            private final Data mOutputData;

            public Failure() {
                this(Data.EMPTY);
            }

            public Failure(Data outputData) {
                mOutputData = outputData;
            }

            @Override
            public Data getOutputData() {
                return mOutputData;
            }
        }
    }
}
