/*
 * JobIntentService whose only visible effect is logging on creation; AlarmReceiver enqueues each
 * alarm broadcast intent to it as work.
 */
package ua.com.ixvito.kubik.it.selveza.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import logging.AppLog;

public class AlarmJobIntentService extends JobIntentService {

    public static final int jobId = 0;
    
    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info("AlarmJobIntentService onCreate");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // No work is handled here.
    }
}
