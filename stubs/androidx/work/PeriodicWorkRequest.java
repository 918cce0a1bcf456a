// Stand-in for androidx.work.PeriodicWorkRequest (library not available here).
package androidx.work;

import java.util.concurrent.TimeUnit;

/** A repeating work. The stand-in runs it once per enqueue; it then waits, ENQUEUED, for a next period that never comes. */
public final class PeriodicWorkRequest extends WorkRequest {
    /**
     * The interval is stored but never read, and a value under the 15-minute minimum is kept as
     * given, unlike WorkManager, which raises it to that minimum.
     */
    final long mIntervalMillis;

    PeriodicWorkRequest(Builder builder) {
        super(builder);
        mIntervalMillis = builder.mIntervalMillis;
    }

    public static final class Builder extends WorkRequest.Builder<Builder, PeriodicWorkRequest> {
        final long mIntervalMillis;

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            super(workerClass);
            mIntervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
        }

        @Override
        PeriodicWorkRequest buildInternal() {
            return new PeriodicWorkRequest(this);
        }

        @Override
        Builder getThis() {
            return this;
        }
    }
}
