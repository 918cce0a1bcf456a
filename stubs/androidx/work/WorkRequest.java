// Stand-in for androidx.work.WorkRequest (library not available here).
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** A work to run: worker class, id, tags, input, constraints and initial delay. */
public abstract class WorkRequest {
    private final UUID mId;
    final Class<? extends ListenableWorker> mWorkerClass;
    final Set<String> mTags;
    final Data mInputData;
    /**
     * The constraints are stored, but WorkManager in this stub never reads them, so the work runs
     * whatever network or charging state they ask for; WorkManager holds such work until they are
     * met.
     */
    final Constraints mConstraints;
    final long mInitialDelayMillis;

    protected WorkRequest(Builder<?, ?> builder) {
        mId = UUID.randomUUID();
        mWorkerClass = builder.mWorkerClass;
        mTags = new LinkedHashSet<>(builder.mTags);
        mInputData = builder.mInputData;
        mConstraints = builder.mConstraints;
        mInitialDelayMillis = builder.mInitialDelayMillis;
    }

    public UUID getId() {
        return mId;
    }

    public Set<String> getTags() {
        return Collections.unmodifiableSet(mTags);
    }

    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> {
        final Class<? extends ListenableWorker> mWorkerClass;
        final Set<String> mTags = new LinkedHashSet<>();
        Data mInputData = Data.EMPTY;
        Constraints mConstraints = new Constraints.Builder().build();
        long mInitialDelayMillis;

        Builder(Class<? extends ListenableWorker> workerClass) {
            mWorkerClass = workerClass;
        }

        public final B addTag(String tag) {
            mTags.add(tag);
            return getThis();
        }

        public final B setInputData(Data inputData) {
            mInputData = inputData;
            return getThis();
        }

        public final B setConstraints(Constraints constraints) {
            mConstraints = constraints;
            return getThis();
        }

        public B setInitialDelay(long duration, TimeUnit timeUnit) {
            mInitialDelayMillis = timeUnit.toMillis(duration);
            return getThis();
        }

        public final W build() {
            return buildInternal();
        }

        abstract W buildInternal();

        abstract B getThis();
    }
}
