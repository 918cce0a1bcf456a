// Stand-in for androidx.work.impl.WorkManagerImpl (library not available here).
package androidx.work.impl;

import android.content.Context;

import androidx.work.WorkManager;

/** The one WorkManager of the application; a new application (as in each test) gets a new one. */
public class WorkManagerImpl extends WorkManager {
    private static WorkManagerImpl sInstance;

    private WorkManagerImpl(Context context) {
        super(context);
    }

    public static synchronized WorkManagerImpl getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Unlike WorkManager, which keeps one instance for the process, this stub replaces the
        // instance when it sees a different application context, and the old instance's thread
        // takes no new work after shutdown().
        if (sInstance == null || sInstance.getApplicationContext() != appContext) {
            if (sInstance != null) sInstance.getBackgroundExecutor().shutdown();
            sInstance = new WorkManagerImpl(appContext);
        }
        return sInstance;
    }
}
