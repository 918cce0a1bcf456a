// Stand-in for androidx.core.app.JobIntentService (library not available here).
package androidx.core.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service for queued work. enqueueWork creates the service on the caller's thread (onCreate),
 * then runs onHandleWork on a background thread and destroys the service when it returns.
 */
public abstract class JobIntentService extends Service {

    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        if (work == null) throw new IllegalArgumentException("work must not be null");
        final JobIntentService service;
        try {
            // This stub builds the service itself by reflection, with no manifest entry or system
            // scheduling, unlike the library, where Android creates and starts it.
            service = (JobIntentService) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create " + cls, e);
        }
        service.attachBaseContext(context.getApplicationContext());
        service.onCreate();
        new Thread(() -> {
            service.onHandleWork(work);
            service.onDestroy();
        }, "JobIntentService-" + jobId).start();
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
