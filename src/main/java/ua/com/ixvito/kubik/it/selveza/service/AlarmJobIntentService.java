package ua.com.ixvito.kubik.it.selveza.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import d.b.b.a.b.i.j_2;

public class AlarmJobIntentService extends JobIntentService {

    public static final int jobId = 0;
    
    @Override
    public void onCreate() {
        super.onCreate();
        j_2.i("AlarmJobIntentService onCreate");
    }

    /**
     * Enqueued intents are accepted and dropped, and nothing is read from them.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // No work is handled here.
    }
}
