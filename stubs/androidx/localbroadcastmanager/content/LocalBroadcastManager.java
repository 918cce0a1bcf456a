// Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager (library not available here).
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Broadcasts inside the process: an Intent sent with sendBroadcast reaches every registered
 * receiver whose filter matches it, on the main thread.
 */
public final class LocalBroadcastManager {
    private static final Object mLock = new Object();
    private static LocalBroadcastManager mInstance;

    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<ReceiverRecord> mReceivers = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
    }

    /** One manager per application (a new application, as in each Robolectric test, gets a new one). */
    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (mLock) {
            Context appContext = context.getApplicationContext();
            // In this stub a different application context replaces the instance, unlike the
            // library, which keeps its first instance for the whole process.
            if (mInstance == null || mInstance.mAppContext != appContext) {
                mInstance = new LocalBroadcastManager(appContext);
            }
            return mInstance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(new ReceiverRecord(filter, receiver));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            for (int i = mReceivers.size() - 1; i >= 0; i--) {
                ReceiverRecord record = mReceivers.get(i);
                if (record.receiver == receiver) {
                    record.dead = true;
                    mReceivers.remove(i);
                }
            }
        }
    }

    /** True if at least one receiver matched; delivery is posted to the main looper. */
    public boolean sendBroadcast(Intent intent) {
        final ArrayList<ReceiverRecord> matched = new ArrayList<>();
        synchronized (mReceivers) {
            for (ReceiverRecord record : mReceivers) {
                int match = record.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(mAppContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager");
                if (match >= 0) matched.add(record);
            }
        }
        if (matched.isEmpty()) return false;
        mHandler.post(() -> {
            for (ReceiverRecord record : matched) {
                if (!record.dead) record.receiver.onReceive(mAppContext, intent);
            }
        });
        return true;
    }

    private static final class ReceiverRecord {
        final IntentFilter filter;
        final BroadcastReceiver receiver;
        boolean dead;

        ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }
}
