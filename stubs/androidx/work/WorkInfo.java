// Stand-in for androidx.work.WorkInfo (library not available here).
package androidx.work;


/** A snapshot of a work's state. */
public final class WorkInfo {
    /**
     * Only the state is kept, while WorkManager's WorkInfo also carries the id, tags and output
     * data.
     */
    private final State mState;

    WorkInfo(State state) {
        mState = state;
    }

    public State getState() {
        return mState;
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
