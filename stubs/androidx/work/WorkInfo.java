// Stand-in for androidx.work.WorkInfo (library not available here).
package androidx.work;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** A snapshot of a work: id, state, output data and tags. */
public final class WorkInfo {
    private final UUID mId;
    private final State mState;
    private final Data mOutputData;
    private final Set<String> mTags;

    WorkInfo(UUID id, State state, Data outputData, Set<String> tags) {
        mId = id;
        mState = state;
        mOutputData = outputData;
        mTags = Collections.unmodifiableSet(new HashSet<>(tags));
    }

    public UUID getId() {
        return mId;
    }

    public State getState() {
        return mState;
    }

    public Data getOutputData() {
        return mOutputData;
    }

    public Set<String> getTags() {
        return mTags;
    }

    @Override
    public String toString() {
        return "WorkInfo{mId='" + mId + "', mState=" + mState + ", mOutputData=" + mOutputData + ", mTags=" + mTags + "}";
    }

    public enum State {
        ENQUEUED,
        RUNNING,
        SUCCEEDED,
        FAILED,
        BLOCKED,
        CANCELLED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }
}
