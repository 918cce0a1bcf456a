// Stand-in for androidx.work.WorkerParameters (library not available here).
package androidx.work;

import java.util.Collection;
import java.util.UUID;

/** What a worker is given when it is created: its input (id and tags are not read here). */
public final class WorkerParameters {
    private final Data mInputData;

    public WorkerParameters(UUID id, Data inputData, Collection<String> tags) {
        mInputData = inputData;
    }

    public Data getInputData() {
        return mInputData;
    }
}
