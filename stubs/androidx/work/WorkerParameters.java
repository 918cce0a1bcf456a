// Stand-in for androidx.work.WorkerParameters (library not available here).
package androidx.work;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** What a worker is given when it is created: its id, input and tags. */
public final class WorkerParameters {
    private final UUID mId;
    private final Data mInputData;
    private final Set<String> mTags;

    public WorkerParameters(UUID id, Data inputData, Collection<String> tags) {
        mId = id;
        mInputData = inputData;
        mTags = new HashSet<>(tags);
    }

    public UUID getId() {
        return mId;
    }

    public Data getInputData() {
        return mInputData;
    }

    public Set<String> getTags() {
        return mTags;
    }
}
