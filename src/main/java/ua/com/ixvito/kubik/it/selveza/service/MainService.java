/*
 * Runs as a foreground service that identifies each incoming caller and then ends the call,
 * schedules an auto-answer, or shows a caller overlay. onStartCommand registers a
 * CallStateReceiver for PHONE_STATE broadcasts, takes a timed wake lock and enqueues periodic
 * WorkManager jobs. IncomingCallLookupTask resolves a number off the main thread through a fixed
 * chain: hidden-number rule, device contacts, local white and black lists, a foreign-number rule,
 * an encrypted local number table, a remote API, then preference defaults. It leaves the result in
 * the shared currentCall field, and its onPostExecute acts on it through endCall,
 * AnswerCallTimerTask or showCallInfo. The overlayView, timer, telephony and callStatus fields are
 * shared between these static helpers, the task and the click listeners that receive the service,
 * and removeOverlay must run before another overlay can appear.
 */
package ua.com.ixvito.kubik.it.selveza.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.android.internal.telephony.ITelephony;

import logging.AppLog;
import com.app.common.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Response;

import app.callmonitor.CallStateReceiver;
import app.callmonitor.CloseWindowClickListener;
import app.callmonitor.ServiceStartClickListener;
import app.callmonitor.ServiceStopClickListener;
import ua.com.ixvito.kubik.it.selveza.model.CallLogEntry;
import app.selveza.client.core.main.common.security.KeyCipher;
import ua.com.ixvito.kubik.it.selveza.database.dao.BlackWhiteListDao;
import ua.com.ixvito.kubik.it.selveza.database.dao.TelephoneNumberDaoImpl;
import app.phonelist.model.CallHistory;
import app.utils.AppConstants;
import app.utils.NotificationUtils;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;
import app.utils.SettingsIntents;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import ua.com.ixvito.kubik.it.selveza.R;
import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.metadata.App;
import ua.com.ixvito.kubik.it.selveza.retrofit.ApiService;
import ua.com.ixvito.kubik.it.selveza.retrofit.RetrofitApiUtils;
import ua.com.ixvito.kubik.it.selveza.retrofit.model.RetrofitDataNumber;
import ua.com.ixvito.kubik.it.selveza.workmanager.LoadDataWork;
import ua.com.ixvito.kubik.it.selveza.workmanager.LoadDataWorkMsg;

public class MainService extends Service {

    /**
     * Created anew in each onStartCommand and unregistered in onDestroy; it is kept here so the
     * service can unregister the exact instance it registered.
     */
    public BroadcastReceiver phoneStateReceiver;
    public PowerManager.WakeLock wakeLock;//Used to keep the processor from sleeping.
    /**
     * Result of the latest caller lookup. IncomingCallLookupTask clears it in onPreExecute, sets
     * it in doInBackground and reads it in onPostExecute, and showCallInfo reads its number,
     * comment, source and flags to fill the overlay.
     */
    public CallLogEntry currentCall;
    /**
     * Written as 2 by onPostExecute when endCall reports success, and stored with each SMS history
     * row that showCallInfo creates.
     */
    public int callStatus;
    // View variables.
    public WindowManager windowManager;
    /**
     * Non-null while an overlay is shown; showCallInfo refuses to build a second one, and
     * removeOverlay clears it again.
     */
    public ViewGroup overlayView;
    // Telephony variables.
    public ITelephony telephony;
    /**
     * Set to true at the start of each background lookup in doInBackground.
     */
    public boolean lookupInProgress = false;
    /**
     * Holds the pending auto-answer timer. onPostExecute creates it, and AnswerCallTimerTask
     * cancels and clears it after running.
     */
    public Timer timer;
    /**
     * Retrofit client built lazily in doInBackground and reused across lookups; it is reset to
     * null when the device is offline and in onDestroy, so the next online lookup builds a fresh
     * one.
     */
    public ApiService apiService = null;
    /**
     * Room database taken from the App singleton in onCreate; the lookup task and showCallInfo
     * both use it, so neither may run before onCreate.
     */
    public AppDatabase database;

    public MainService() {
        callStatus = 0;//0-не определено 2- вызов сброшен
    }

    /**
     * Detaches the overlay and clears the field, so a repeated call does nothing and showCallInfo
     * may build a new overlay afterwards.
     */
    public static void removeOverlay(MainService mainService) {
        if (mainService.overlayView != null) {
            mainService.windowManager.removeView(mainService.overlayView);
            mainService.overlayView = null;
        }
    }

    /**
     * Answers the ringing call and returns whether the attempt succeeded. From Android P it goes
     * through TelecomManager in acceptCall; earlier versions reach the hidden ITelephony binder by
     * reflection and call answerRingingCall on it.
     */
    public static boolean answerCall(MainService mainService) {
        boolean answered;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            answered = mainService.acceptCall();
        } else {
            TelephonyManager _telephonyManager = (TelephonyManager) mainService.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c;
            try {
                // Uses the runtime class of the TelephonyManager instance, because
                // getDeclaredMethod only sees methods declared by that exact class; a null manager
                // ends here through the NullPointerException catch.
                c = Class.forName(_telephonyManager.getClass().getName());
            } catch (ClassNotFoundException | ClassCastException | NullPointerException e) {
                AppLog.error(e.getLocalizedMessage());
                return false;
            }
            Method m;
            try {
                m = c.getDeclaredMethod("getITelephony");
            } catch (SecurityException | NoSuchMethodException | NullPointerException e) {
                AppLog.error("c.getDeclaredMethod(\"getITelephony\")" + e.getLocalizedMessage());
                return false;
            }
            // getITelephony is not public, so access checks must be switched off before it can be
            // invoked.
            m.setAccessible(true);

            try {
                mainService.telephony = (ITelephony) m.invoke(_telephonyManager);
            } catch (IllegalAccessException | InvocationTargetException e) {
                AppLog.error("m.invoke(tm) " + e.getLocalizedMessage());
                return false;
            }

            try {
                // Called by name through reflection, so a missing method surfaces as an exception
                // rather than a link error. A NullPointerException, as when no binder was
                // returned, gives false; any other failure falls back to the TelecomManager route
                // in acceptCall.
                mainService.telephony.getClass().getMethod("answerRingingCall").invoke(mainService.telephony);
                return true;
            } catch (NullPointerException e) {
                AppLog.error(e.getLocalizedMessage());
                return false;
            } catch (Exception e) {
                AppLog.error("answerRingingCall() " + e.getLocalizedMessage());
                return mainService.acceptCall();
            }
        }
        return answered;
    }

    /**
     * Ends the current call only when shouldEnd is true; otherwise it returns false without any
     * system call. onPostExecute uses the result to decide whether to mark the call as dropped and
     * skip the overlay.
     */
    public static boolean endCall(MainService mainService, boolean shouldEnd) {
        boolean ended = false;
        if (shouldEnd) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager _telecomManager = (TelecomManager) mainService.getSystemService(Context.TELECOM_SERVICE);
                if (_telecomManager == null) {
                    return false;
                } else {
                    try {
                        // From Android P the call is ended through TelecomManager unless the
                        // device runs R with MODIFY_PHONE_STATE granted. ended becomes true
                        // whenever this block throws nothing, including the case where the endCall
                        // call is skipped.
                        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.R
                                || ContextCompat.checkSelfPermission(mainService.getApplicationContext(),
                                android.Manifest.permission.MODIFY_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                            _telecomManager.endCall();
                        ended = true;
                    } catch (Exception e) {
                        AppLog.error(e.getLocalizedMessage());
                    }
                    return ended;
                }
            } else {
                TelephonyManager _telephonyManager = (TelephonyManager) mainService.getSystemService(Context.TELEPHONY_SERVICE);
                Method m;
                try {
                    // Same reflective route as answerCall: the hidden getITelephony method on the
                    // concrete manager class, made accessible and then invoked.
                    Class<?> c = Class.forName(_telephonyManager.getClass().getName());
                    m = c.getDeclaredMethod("getITelephony");
                } catch (ClassNotFoundException | ClassCastException | SecurityException | NoSuchMethodException
                        | NullPointerException e) {
                    AppLog.error(e.getLocalizedMessage());
                    return false;
                }
                m.setAccessible(true);

                try {
                    mainService.telephony = (ITelephony) m.invoke(_telephonyManager);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    AppLog.error(e.getLocalizedMessage());
                    return false;
                }
                try {
                    // The hidden endCall returns a boxed Boolean, which is unboxed into the result
                    // here; any failure in the reflective call is logged and reported as false.
                    return (Boolean) mainService.telephony.getClass().getMethod("endCall").invoke(mainService.telephony);
                } catch (NullPointerException e) {
                    AppLog.error(e.getLocalizedMessage());
                    return false;
                } catch (Exception e) {
                    AppLog.error(e.getLocalizedMessage());
                    return false;
                }
            }
        }
        return ended;
    }

    /**
     * Maps the entry's flags to the matching user preference, checking in order, so spam outranks
     * everything else. Example: an entry with both isSpam and isUndefined true is decided by
     * block_spam_calls alone. A null entry, or one that is neither spam, block nor undefined,
     * gives false.
     */
    public final boolean shouldBlockCall(CallLogEntry callLogEntry) {
        boolean _result = false;
        if (callLogEntry == null) {
            return false;
        }

        if (callLogEntry.isSpam) {
            _result = PreferenceStore.getBoolean("block_spam_calls");
        } else if (callLogEntry.isBlock && !callLogEntry.isUndefined) {
            _result = PreferenceStore.getBoolean("block_calls");
        } else if (callLogEntry.isUndefined) {
            _result = PreferenceStore.getBoolean("block_undefined_calls");
        }

        return _result;
    }

    /**
     * Builds and shows the caller overlay from currentCall unless one is already shown, overlay
     * permission is missing or do_not_show_activity is set. resourceId picks between
     * activity_info, which has answer and block buttons, and the SMS layout, which shows smsBody
     * and writes a history row. It is called from onPostExecute, on the main thread, which view
     * inflation and WindowManager calls require.
     */
    public static void showCallInfo(MainService mainService, int resourceId, String smsBody) {
        if (mainService.overlayView == null) {
            boolean permissionOverlay = false;

            final Intent[] actions = SettingsIntents.intents;
            // Before Android M the overlay permission is granted at install, so only M and later
            // need the Settings.canDrawOverlays check.
            final boolean canDrawOverlays = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    Settings.canDrawOverlays(mainService);

            permissionOverlay = canDrawOverlays;
            if (!permissionOverlay) {
                return;

            } else if (PreferenceStore.getBoolean("do_not_show_activity")) {
                return;
            } else {
                mainService.windowManager = (WindowManager) mainService.getSystemService(WINDOW_SERVICE);
                LayoutInflater inflator = (LayoutInflater) mainService.getSystemService(LAYOUT_INFLATER_SERVICE);
                WindowManager wm = (WindowManager) mainService.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                android.graphics.Point point = new android.graphics.Point();
                display.getSize(point);
                int width = point.x;
                // Inflated without a parent, so its window layout comes only from topParams below.
                mainService.overlayView = (ViewGroup) inflator.inflate(resourceId, null);

                // The window is 20 pixels narrower than the display and as tall as its content;
                // for example, a 1080-pixel-wide display gives a 1060-pixel overlay. Android O and
                // later require TYPE_APPLICATION_OVERLAY for app overlays. Older versions use
                // TYPE_SYSTEM_ERROR with flags that also keep the screen on and dismiss the
                // keyguard. FLAG_NOT_FOCUSABLE on O and later leaves key input to the window
                // behind.
                WindowManager.LayoutParams topParams =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new WindowManager.LayoutParams(
                                width - 20, WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                                PixelFormat.TRANSLUCENT) :
                                new WindowManager.LayoutParams(
                                        width - 20, WindowManager.LayoutParams.WRAP_CONTENT,
                                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                                        PixelFormat.TRANSLUCENT);
                // Only the pre-O window hides the system bars and enters immersive mode.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                    mainService.overlayView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
                String resWin = PreferenceStore.getString("window_gravity");
                // A missing preference means a centred overlay; any value other than the three
                // cases below leaves the gravity the LayoutParams constructor set.
                if (resWin == null) resWin = "center";

                switch (resWin) {
                    case "top":
                        topParams.gravity = Gravity.TOP;
                        break;
                    case "bottom":
                        topParams.gravity = Gravity.BOTTOM;
                        break;
                    case "center":
                        topParams.gravity = Gravity.CENTER;
                        break;
                }


                boolean show_information_only_about_call;
                LinearLayout _answerByCall;
                // The answer row is hidden when only call information should be shown, and the
                // same preference later skips attaching the button listeners.
                _answerByCall = (LinearLayout) mainService.overlayView.findViewById(R.id.lnBtnAnswer);

                show_information_only_about_call = PreferenceStore.getBoolean("show_information_only_about_call");
                if (show_information_only_about_call) {
                    _answerByCall.setVisibility(View.GONE);
                }

                topParams.windowAnimations = android.R.style.Animation_Translucent;

                mainService.overlayView.setVisibility(View.VISIBLE);
                TextView textView = (TextView) mainService.overlayView.findViewById(R.id.tvNumberPhone);
                textView.setText(mainService.currentCall.getNumber());
                TextView tvComment = (TextView) mainService.overlayView.findViewById(R.id.tvComment);
                tvComment.setText(mainService.currentCall.getComment());
                // true means the SMS layout, which marks the caller by tinting the number text;
                // false means activity_info, which marks the caller with an image and has answer
                // and block buttons.
                boolean imgButOrText = true;
                if (resourceId == R.layout.activity_info) {
                    imgButOrText = false; //button или text display

                }

                TextView destXY = (TextView) mainService.overlayView.findViewById(R.id.tvNumberPhone);

                CircleImageView dangerImage = (CircleImageView) mainService.overlayView.findViewById(R.id.image_danger);

                // Source 4, a contact, always gets green. For other sources isUndefined is checked
                // before isSpam, so a number flagged both shows orange; an entry with none of the
                // three flags keeps the layout's own colours.
                switch (mainService.currentCall.source) {
                    case 4:
                        // The loop body ends in break, so it runs exactly once.
                        while (true) {
                            LinearLayout linearLayout = (LinearLayout) mainService.overlayView.findViewById(R.id.linearLayout);
                            linearLayout.setBackgroundColor(mainService.getResources().getColor(R.color.colorGreen));
                            if (imgButOrText) {
                                destXY.setBackgroundColor(mainService.getResources().getColor(R.color.colorGreen));
                            } else {

                                CircleImageView smileImage = (CircleImageView) mainService.overlayView.findViewById(R.id.image_danger);
                                smileImage.setImageResource(R.drawable.smile_200_200);
                            }
                            break;
                        }
                        break;

                    default:
                        if (mainService.currentCall.isUndefined) {
                            LinearLayout linearLayout = (LinearLayout) mainService.overlayView.findViewById(R.id.linearLayout);
                            linearLayout.setBackgroundColor(mainService.getResources().getColor(R.color.colorOrange));
                            if (imgButOrText) {
                                destXY.setBackgroundColor(mainService.getResources().getColor(R.color.colorOrange));
                            } else {
                                dangerImage.setImageResource(R.drawable.spam_200_200);
                            }
                        } else if (mainService.currentCall.isSpam) {
                            LinearLayout linearLayout = (LinearLayout) mainService.overlayView.findViewById(R.id.linearLayout);
                            linearLayout.setBackgroundColor(mainService.getResources().getColor(R.color.colorYellow));
                            if (imgButOrText) {
                                destXY.setBackgroundColor(mainService.getResources().getColor(R.color.colorYellow));
                            } else {
                                dangerImage.setImageResource(R.drawable.spam_200_200);
                            }
                        } else if (mainService.currentCall.isNotDanger) {
                            LinearLayout linearLayout = (LinearLayout) mainService.overlayView.findViewById(R.id.linearLayout);
                            linearLayout.setBackgroundColor(mainService.getResources().getColor(R.color.colorGreen));
                            if (imgButOrText) {
                                destXY.setBackgroundColor(mainService.getResources().getColor(R.color.colorGreen));
                            } else {
                                CircleImageView smileImage = (CircleImageView) mainService.overlayView.findViewById(R.id.image_danger);
                                smileImage.setImageResource(R.drawable.smile_200_200);
                            }
                        }
                }


                if (!imgButOrText) {

                    // The answer and block buttons exist only in activity_info, so their listeners
                    // are attached only in this branch, and only when the full view is wanted.
                    if (!show_information_only_about_call)
                        ((Button) mainService.overlayView.findViewById(R.id.btnAnswer)).setOnClickListener(new ServiceStopClickListener(mainService));
                    if (!show_information_only_about_call)
                        ((Button) mainService.overlayView.findViewById(R.id.btnBlock)).setOnClickListener(new ServiceStartClickListener(mainService));


                } else {


                    TextView textSMS = (TextView) mainService.overlayView.findViewById(R.id.tvSMSMsg);
                    // Lets a long SMS body scroll inside its text view instead of being cut off.
                    textSMS.setMovementMethod(new ScrollingMovementMethod());
                    textSMS.setText(smsBody);


                    boolean do_not_save_sms_to_history = PreferenceStore.getBoolean("do_not_save_sms_to_history");
                    if (!do_not_save_sms_to_history) {


                        // Each SMS overlay shown adds one history row built from currentCall and
                        // the current callStatus, unless do_not_save_sms_to_history is set.
                        CallHistory callHistory = new CallHistory(mainService.currentCall, mainService.callStatus);
                        mainService.database.getCommentDao().insert(callHistory);


                    }

                }

                // The close control is wired in both layouts, whatever the preferences say.
                TextView closeButton = (TextView) mainService.overlayView.findViewById(R.id.btnClose);

                closeButton.setOnClickListener(new CloseWindowClickListener(mainService));
                // addView comes last, after every view is configured; overlayView was already set
                // above, which is what blocks a second overlay.
                mainService.windowManager.addView(mainService.overlayView, topParams);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info("service onCreate");

        database = App.getInstance().database;
        if (PreferenceStore.getDeviceId().isEmpty()) PreferenceStore.generateDeviceId();

        final Notification notification = NotificationUtils.build(getApplicationContext().getString(R.string.notification_message_default), 0);


        startForeground(1, notification);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.info("service onDestroy");
        // The wake lock is taken with a timeout and may already have released itself; the isHeld
        // check keeps the code from releasing a lock that is no longer held.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();


        // On M and later stopForeground(true) removes the notification; earlier versions cancel id
        // 1 directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            stopForeground(true);
        } else {
            NotificationManager mNotificationManager =
                    (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(1);
        }

        if (phoneStateReceiver != null) unregisterReceiver(phoneStateReceiver);
        App.getInstance().serviceRunning = false;

        // Unless the user turned this protection off, an alarm is scheduled with false here and
        // with true in onStartCommand.
        if (!PreferenceStore.getBoolean("turn_off_protection_task_killer"))
            AlarmReceiver.scheduleAlarm(false);
        apiService = null;
        // The periodic jobs are cancelled so that no background loading outlives the service.
        workmanager_stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        workmanager_stop();

    }

    /**
     * Cancels work by tag. The first and third tags match the jobs enqueued in onStartCommand.
     */
    private void workmanager_stop() {
        AppUtils.cancelWork(this, "periodic_update_data_from_db");
        AppUtils.cancelWork(this, "periodic_restruct_data_from_db");
        AppUtils.cancelWork(this, "periodic_load_data_msg_from_db");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NetworkType networkType = NetworkType.CONNECTED;
        AppLog.info("service onStartCommand");

        // A new receiver is created on every start command; the one of an earlier start is
        // unregistered first, so each call is looked up once and onDestroy leaves none behind.
        if (phoneStateReceiver != null) unregisterReceiver(phoneStateReceiver);
        phoneStateReceiver = new CallStateReceiver(this);
        IntentFilter _filter = new IntentFilter("android.intent.action.PHONE_STATE");
        // Ordered broadcasts reach receivers with higher priority first, so this receiver sees
        // PHONE_STATE early.
        _filter.setPriority(100); // Set high priority...

        registerReceiver(phoneStateReceiver, _filter);


        PowerManager _powerManager = (PowerManager) getSystemService(POWER_SERVICE);


        // A partial wake lock keeps the CPU running while the screen is off.
        wakeLock = _powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.example.phone-service:MainServiceWakeLock");


        // The 60-second timeout releases the lock automatically, so the CPU is not held awake once
        // the minute passes. Each start replaces the field with a new lock.
        if (wakeLock != null)
            wakeLock.acquire(60 * 1000L /*1 minute*/);


        // Both periodic jobs wait for any connected network.
        Constraints constraintsDelay = new Constraints.Builder()
                .setRequiredNetworkType(networkType)
                .build();


        // Interval in hours for the data update job; WorkManager treats it as the repeat period,
        // with runs only when the constraints hold.
        long updateAction = 24;

        // Work is enqueued only when none with this tag is active, so repeated starts do not pile
        // up duplicate periodic jobs.
        if (AppUtils.isWorkActive("periodic_update_data_from_db")) {
            App.zeroUuid();
        } else {
            HashMap<String, Object> values = new HashMap<>();
            // Input read by LoadDataWork: job_mode 2, no database clearing, and the flag marking
            // an automatic run.
            values.put("job_mode", 2);
            values.put("clear_db", false);
            values.put("key_wm_automatic_db", true);
            Data inputData = new Data(values);
            Data.toByteArrayInternal(inputData);


            PeriodicWorkRequest.Builder worker = new PeriodicWorkRequest.Builder(LoadDataWork.class, updateAction, TimeUnit.HOURS)
                    .addTag("periodic_update_data_from_db")
                    .setInputData(inputData)
                    .setConstraints(constraintsDelay);

            WorkRequest request = worker.build();
            // Enqueued without a unique name, so the tag check above is the only guard against
            // duplicates.
            WorkManagerImpl.getInstance(App.getInstance()).enqueue(request);
            UUID requestId = request.getId();
        }


//для загрузки сообщений

        long updateLoadMsg = 1;

        // Same duplicate guard for the message-loading job, which repeats once a day.
        if (AppUtils.isWorkActive("periodic_load_data_msg_from_db")) {
            App.zeroUuid();
        } else {
            HashMap<String, Object> values = new HashMap<>();
            values.put("key_load_msg_mode", -1);
            Data inputData = new Data(values);
            Data.toByteArrayInternal(inputData);

            PeriodicWorkRequest.Builder worker = new PeriodicWorkRequest.Builder(LoadDataWorkMsg.class, updateLoadMsg, TimeUnit.DAYS) //каждые сутки
                    .addTag("periodic_load_data_msg_from_db")
                    .setInputData(inputData)
                    .setConstraints(constraintsDelay);
            WorkRequest request = worker.build();
            WorkManagerImpl.getInstance(App.getInstance()).enqueue(request);
            UUID requestId = request.getId();
        }


        // serviceRunning is cleared again in onDestroy.
        App.getInstance().serviceRunning = true;
        if (!PreferenceStore.getBoolean("turn_off_protection_task_killer"))
            AlarmReceiver.scheduleAlarm(true);


        return START_STICKY;
    }


    @TargetApi(Build.VERSION_CODES.P)
    public final boolean acceptCall() {
        TelecomManager _telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        if (_telecomManager == null) {
            return false;
        } else {
            try {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.R
                        || ContextCompat.checkSelfPermission(getApplicationContext(),
                        android.Manifest.permission.MODIFY_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    _telecomManager.acceptRingingCall();
                return true;
            } catch (Exception e) {
                AppLog.error(e.getLocalizedMessage());
                return false;
            }
        }
    }

    /**
     * This runs on the Timer thread, not the main thread. The timer is then cancelled, which ends
     * its thread, and cleared so a new auto-answer can be scheduled.
     */
    public class AnswerCallTimerTask extends TimerTask {
        @Override
        public void run() {
            // The overlay is removed only after a reported successful answer, so it stays visible
            // when answering fails.
            if (MainService.answerCall(MainService.this))
                MainService.removeOverlay(MainService.this);
            if (timer != null) timer.cancel();
            timer = null;
        }
    }

    /**
     * Resolves an incoming number on a background thread and leaves the outcome in currentCall;
     * onPostExecute then acts on it on the main thread. The lookup stops at the first source that
     * matches: hidden-number rule, contacts, white list, black-list template, foreign-number rule,
     * encrypted local table, remote API, and finally preference defaults.
     */
    public class IncomingCallLookupTask extends AsyncTask {

        public IncomingCallLookupTask(CallStateReceiver callStateReceiver) {

        }


        @Override
        public Object doInBackground(Object[] objects) {

            String phoneNumber = (String) objects[0];

            Bundle v = new Bundle();
            v.putBoolean("is_SMS", false);
            v.putString("body_SMS", "");

            lookupInProgress = true;
            // A null number becomes empty so the string checks below never see null; an empty
            // number is also what the hidden-number rule tests for.
            String incomingNumber = phoneNumber == null ? "" : phoneNumber;

            AppLog.info("Входящий номер телефона " + incomingNumber);

            // With block_hide_calls on, a hidden caller is handled without any contacts, database
            // or network lookup.
            if (PreferenceStore.getBoolean("block_hide_calls") && incomingNumber.isEmpty()) {
                String name = getString(R.string.title_hide_number);
                String comment = getString(R.string.title_hide_number);
                boolean is_SMS = v.getBoolean("is_SMS");
                String body_SMS = v.getString("body_SMS");
                currentCall = new CallLogEntry(name, comment, -1,
                        false,
                        false, true,
                        1, false, false, is_SMS, body_SMS);
                return v;
            } else {

                Bundle _contactsBundle = new Bundle();
                _contactsBundle.putBoolean("result", false);
                _contactsBundle.putString("message", "");

                Context context = getApplicationContext();
                // Contacts are searched only when the runtime permission is held and get_contacts
                // is set; otherwise the bundle keeps result false.
                if (SettingsIntents.hasContactsPermission(context)) {

                    if (PreferenceStore.getBoolean("get_contacts")) {

                        ContentResolver _contentResolver = getContentResolver();
                        // The number is URI-encoded and appended to PhoneLookup's filter URI,
                        // which matches it against contacts' phone numbers; only the id and
                        // display name columns are read.
                        Uri _uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(incomingNumber));
                        String[] projection = new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME};
                        Cursor _cursor = _contentResolver.query(_uri, projection, null, null, null);
                        if (_cursor != null) {
                            // moveToFirst positions on the first row when one exists, and only
                            // that row's display name is used.
                            _cursor.moveToFirst();
                            boolean _result = _cursor.getCount() != 0;
                            String _message = _result ? _cursor.getString(_cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)) : "";
                            _cursor.close();
                            _contactsBundle.putBoolean("result", _result);
                            _contactsBundle.putString("message", _message);
                        }
                    }
                }

                if (_contactsBundle.getBoolean("result")) {
                    String _contactsName = _contactsBundle.getString("message");
                    boolean is_SMS = v.getBoolean("is_SMS");
                    String body_SMS = v.getString("body_SMS");
                    // A contact match ends the lookup, keeping the contact's display name in the
                    // new entry.
                    currentCall = new CallLogEntry(incomingNumber, _contactsName, -1, true, false, false,
                            4, false, false, is_SMS, body_SMS);

                } else {
                    boolean found = false;

                    List<CallLogEntry> callLogEntries;
                    CallLogEntry callLogEntry = null;
                    {//Блок в БД
                        BlackWhiteListDao blockListDao = (BlackWhiteListDao) database.getBlockListDao();

                        // Reads the whole blackwhitelist table with no bound arguments, padding it
                        // with constant columns so rows fit the same CallLogEntry constructor as
                        // the TelephoneNumber query below. Rows with typeOfList 1 sort first.
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id as id,1 as is_default,number as number,comment as comment,typeOfList as typeOfList,hide as is_hide, '' as countryCode, 0 as is_not_danger,0 as is_spam, 0 as is_undefined FROM blackwhitelist ORDER BY typeOfList DESC",
                                0);
                        // The cursor and the pooled query are released in finally, even if a
                        // column is missing.
                        Cursor cursor = blockListDao.db.query(query);
                        try {
                            int idIndex = cursor.getColumnIndexOrThrow("id");
                            int isDefaultIndex = cursor.getColumnIndexOrThrow("is_default");
                            int numberIndex = cursor.getColumnIndexOrThrow("number");
                            int commentIndex = cursor.getColumnIndexOrThrow("comment");
                            int typeOfListIndex = cursor.getColumnIndexOrThrow("typeOfList");
                            int isHideIndex = cursor.getColumnIndexOrThrow("is_hide");
                            int countryCodeIndex = cursor.getColumnIndexOrThrow("countryCode");
                            int isNotDangerIndex = cursor.getColumnIndexOrThrow("is_not_danger");
                            int isSpamIndex = cursor.getColumnIndexOrThrow("is_spam");
                            int isUndefinedIndex = cursor.getColumnIndexOrThrow("is_undefined");
                            callLogEntries = new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                int id = cursor.getInt(idIndex);
                                boolean isDefault = cursor.getInt(isDefaultIndex) != 0;
                                String number = cursor.getString(numberIndex);
                                String comment = cursor.getString(commentIndex);
                                int typeOfList = cursor.getInt(typeOfListIndex);
                                boolean isHide = cursor.getInt(isHideIndex) != 0;
                                String countryCode = cursor.getString(countryCodeIndex);
                                boolean isNotDanger = cursor.getInt(isNotDangerIndex) != 0;
                                boolean isSpam = cursor.getInt(isSpamIndex) != 0;
                                boolean isUndefined = cursor.getInt(isUndefinedIndex) != 0;
                                callLogEntries.add(new CallLogEntry(id, isDefault, countryCode, number, comment,
                                        typeOfList, isHide, isNotDanger, isSpam, isUndefined));
                            }
                        } finally {
                            cursor.close();
                            query.release();
                        }

                        for (CallLogEntry entry : callLogEntries) {
                            // White-list entries win because they are scanned in a full pass
                            // before any black-list entry is checked. A stored number matches when
                            // it appears anywhere in the incoming number; for example, "0441234"
                            // matches "+380441234567" at index 3, and an empty stored number would
                            // match every call.
                            if (entry.typeOfList == 1 && incomingNumber.indexOf(entry.getNumber(), 0) != -1) {

                                callLogEntry = entry;
                                found = true;
                                callLogEntry.source = 3; // в белом списке

                                // The matched entry's flags are overwritten so that this call is
                                // never ended and is treated as not dangerous.
                                callLogEntry.isBlock = false;//Force call non-block
                                callLogEntry.needEndCall = false;//Force call non-block
                                callLogEntry.isNotDanger = true;//Force call as safe
                                break;
                            }
                        }

                    }

                    if (!found) {
                        for (CallLogEntry entry : callLogEntries) {
                            // Black-list entries (typeOfList 0) match by the same substring rule;
                            // entries with isHide set are skipped.
                            if (entry.typeOfList == 0 && !entry.isHide && incomingNumber.indexOf(entry.getNumber(), 0) != -1) {
                                found = true;
                                callLogEntry = entry;
                                // needEndCall is true unless do_not_block_calls_for_template is
                                // set. incomingNumber is stored because the entry's own number is
                                // only the template that matched.
                                callLogEntry.needEndCall = !PreferenceStore.getBoolean("do_not_block_calls_for_template");
                                callLogEntry.incomingNumber = incomingNumber;
                                callLogEntry.source = 2;//matched a black list template
                                break;
                            }
                        }
                    }

                    if (found) {
                        currentCall = callLogEntry;

                    } else if (PreferenceStore.getBoolean("block_foreign_calls") && !(incomingNumber.indexOf(PreferenceStore.getString("country_code"), 0) == 0)) {
                        //Блокировка зарубежных звонков

                        boolean is_SMS = v.getBoolean("is_SMS");
                        String body_SMS = v.getString("body_SMS");
                        // Reached when block_foreign_calls is on and the number does not start
                        // with the country_code preference; for example, with code "+380" a caller
                        // "+4915..." lands here. This path returns at once, skipping the encrypted
                        // table and the remote lookup.
                        currentCall = new CallLogEntry(incomingNumber, incomingNumber, -1,
                                false,
                                false, true,
                                5, false, false, is_SMS, body_SMS);
                        return v;
                    } else {

                        // The cipher holder is loaded on demand the first time it is missing; if
                        // it is still null afterwards, the encrypted table is skipped and the
                        // remote lookup follows.
                        KeyCipher cipherHolder = App.getInstance().cipher;
                        if (cipherHolder == null) {
                            App.getInstance().loadKey();
                            cipherHolder = App.getInstance().cipher;
                        }
                        if (cipherHolder != null) {
                            byte[] numberBytes = incomingNumber.getBytes();
                            byte[] encrypted;
                            try {
                                // The cipher is initialised again for every lookup with the same
                                // key and parameters, so the same number gives the same ciphertext
                                // each time, which the equality query below relies on.
                                cipherHolder.cipher.init(Cipher.ENCRYPT_MODE, cipherHolder.key, cipherHolder.params);
                                encrypted = Base64.encode(cipherHolder.cipher.doFinal(numberBytes), Base64.DEFAULT);
                            } catch (Exception e) {
                                AppLog.error(e.getLocalizedMessage());
                                encrypted = null;
                            }
                            // Base64.DEFAULT wraps output with '\n' (every 76 characters and at
                            // the end). These are stripped to match the stored form.
                            // A failed encryption leaves no number to look up, and the query then
                            // matches nothing.
                            String cryptPhoneNumber = encrypted == null ? null : new String(encrypted).replaceAll("\n", "");
                            cipherHolder.reset();

                            TelephoneNumberDaoImpl telephoneNumberDao = (TelephoneNumberDaoImpl) database.getTelephoneNumberDao();

                            // The columns mirror the black-list query, with typeOfList -1 and
                            // is_hide 0 as constants; only an exact match of the encoded text
                            // finds a row.
                            RoomSQLiteQuery numberQuery = RoomSQLiteQuery.acquire("SELECT id,is_default,countryCode as countryCode,number as number,comment as comment,-1 as typeOfList, 0 as is_hide,is_not_danger as is_not_danger,is_spam as is_spam, is_undefined as is_undefined FROM TelephoneNumber WHERE number = (?)",
                                    1);
                            if (cryptPhoneNumber == null) {
                                numberQuery.bindNull(1);
                            } else {
                                numberQuery.bindString(1, cryptPhoneNumber);
                            }
                            Cursor numberCursor = telephoneNumberDao.db.query(numberQuery);
                            List<CallLogEntry> callLogEntriesNew;
                            try {
                                int idIndex = numberCursor.getColumnIndexOrThrow("id");
                                int isDefaultIndex = numberCursor.getColumnIndexOrThrow("is_default");
                                int countryCodeIndex = numberCursor.getColumnIndexOrThrow("countryCode");
                                int numberIndex = numberCursor.getColumnIndexOrThrow("number");
                                int commentIndex = numberCursor.getColumnIndexOrThrow("comment");
                                int typeOfListIndex = numberCursor.getColumnIndexOrThrow("typeOfList");
                                int isHideIndex = numberCursor.getColumnIndexOrThrow("is_hide");
                                int isNotDangerIndex = numberCursor.getColumnIndexOrThrow("is_not_danger");
                                int isSpamIndex = numberCursor.getColumnIndexOrThrow("is_spam");
                                int isUndefinedIndex = numberCursor.getColumnIndexOrThrow("is_undefined");
                                callLogEntriesNew = new ArrayList<>(numberCursor.getCount());
                                while (numberCursor.moveToNext()) {
                                    int id = numberCursor.getInt(idIndex);
                                    boolean isDefault = numberCursor.getInt(isDefaultIndex) != 0;
                                    String countryCode = numberCursor.getString(countryCodeIndex);
                                    String number = numberCursor.getString(numberIndex);
                                    String comment = numberCursor.getString(commentIndex);
                                    int typeOfList = numberCursor.getInt(typeOfListIndex);
                                    boolean isHide = numberCursor.getInt(isHideIndex) != 0;
                                    boolean isNotDanger = numberCursor.getInt(isNotDangerIndex) != 0;
                                    boolean isSpam = numberCursor.getInt(isSpamIndex) != 0;
                                    boolean isUndefined = numberCursor.getInt(isUndefinedIndex) != 0;
                                    callLogEntriesNew.add(new CallLogEntry(id, isDefault, countryCode, number, comment,
                                            typeOfList, isHide, isNotDanger, isSpam, isUndefined));
                                }
                            } finally {
                                numberCursor.close();
                                numberQuery.release();
                            }
                            callLogEntriesNew.size();
                            // Only the first matching row is used. shouldBlockCall decides from
                            // the preferences whether to end the call, source becomes 6, and the
                            // SMS fields are copied from v as in the other paths.
                            if (callLogEntriesNew.size() != 0) {
                                currentCall = callLogEntriesNew.get(0);
                                currentCall.needEndCall = shouldBlockCall(currentCall);
                                currentCall.source = 6;
                                currentCall.isSms = v.getBoolean("is_SMS");
                                currentCall.smsBody = v.getString("body_SMS");
                                return v;
                            }
                        }

                        CallLogEntry callerId;
                        // The remote lookup runs only when the device is online; offline, the
                        // cached client is dropped so it is rebuilt later.
                        if (AppUtils.isOnline()) {
                            if (apiService == null) {
                                // This helper returns either an ApiService or a String describing
                                // a failure. A String leaves apiService null, which skips the
                                // remote lookup for this call; the next call tries again.
                                Object apiServiceCatchError = RetrofitApiUtils.getAPIServiceCatchError();
                                apiService = apiServiceCatchError instanceof String ? null
                                        : (ApiService) apiServiceCatchError;
                            }

                            String deviceId = PreferenceStore.getDeviceId();
                            List<RetrofitDataNumber> dataNumbers = null;
                            if (apiService != null) {
                                try {
                                    AppLog.info("Запрос к удаленной базе");
                                    int appID = AppConstants.appId;
                                    App app = App.instance;

                                    // execute() performs the HTTP request synchronously, which
                                    // works here because doInBackground runs off the main thread;
                                    // the device id and the raw number are sent.
                                    Response _response = apiService.getDataByNumber("zlodiy/hs/getDataByNumber_version3", deviceId, incomingNumber).execute();
                                    // Only a successful response whose first element reports
                                    // isPresent produces an entry. Any other reply, or an
                                    // IOException, drops through to the preference defaults below.
                                    if (_response.isSuccessful()) {
                                        dataNumbers = (List<RetrofitDataNumber>) _response.body();

                                        if (dataNumbers != null) {
                                            if (dataNumbers.size() != 0) {
                                                RetrofitDataNumber dataNumber = dataNumbers.get(0);
                                                if (dataNumber.isPresent()) {
                                                    String _dnumber = dataNumber.getNumber();
                                                    String _dcomment = dataNumber.getComment();
                                                    boolean isNotDanger = dataNumber.isNotDanger();
                                                    boolean isSpam = dataNumber.isSpam();
                                                    boolean isUndefined = dataNumber.isUndefined();
                                                    boolean is_SMS = v.getBoolean("is_SMS");
                                                    String body_SMS = v.getString("body_SMS");

                                                    callerId = new CallLogEntry(_dnumber, _dcomment, 3,
                                                            isNotDanger, isSpam,
                                                            false, 7, isUndefined, false, is_SMS, body_SMS);
                                                    // Same preference-based decision as for a hit in the
                                                    // local encrypted table.
                                                    callerId.needEndCall = shouldBlockCall(callerId);
                                                    currentCall = callerId;
                                                    return v;
                                                }
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    AppLog.info(e.getLocalizedMessage());
                                }
                            }
                        } else {
                            apiService = null;
                        }

                        //Остальные блоки - по настройкам
                        if (PreferenceStore.getBoolean("get_contacts") && PreferenceStore.getBoolean("block_calls_that_are_not_in_contact")) {
                            String _comment = getString(R.string.history_call_undefined);
                            boolean is_SMS = v.getBoolean("is_SMS");
                            String body_SMS = v.getString("body_SMS");

                            callerId = new CallLogEntry(incomingNumber, _comment, 4,
                                    false,
                                    false, true,
                                    8, true, false, is_SMS, body_SMS);
                        } else {
                            String _comment = getString(R.string.history_call_undefined);
                            boolean is_SMS = v.getBoolean("is_SMS");
                            String body_SMS = v.getString("body_SMS");

                            callerId = new CallLogEntry(incomingNumber, _comment, -1,
                                    false,
                                    false, PreferenceStore.getBoolean("block_undefined_calls"),
                                    8, true, false, is_SMS, body_SMS);

                        }
                        currentCall = callerId;
                    }


                }
            }
            // Reached after a contact match, a white or black list match, or a fallback entry.
            return v;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread before the background lookup starts, so the coming
            // doInBackground builds the result from scratch.
            currentCall = null;
        }

        @Override
        public void onPostExecute(Object o) {
            Bundle v = (Bundle) o;
            if (currentCall.getNumber() != null) {
                String smsBody = "";
                boolean is_SMS = v.getBoolean("is_SMS");
                if (is_SMS) {
                    smsBody = v.getString("body_SMS");
                }
                if (currentCall.isBlock) {
                    if (is_SMS) {
                        showCallInfo(MainService.this, R.layout.activity_sms_info, smsBody);
                        return;
                    } else {
                        boolean result = endCall(MainService.this, currentCall.needEndCall);
                        // The number and comment go on separate lines of the notification text,
                        // which is built with id 1.
                        String _notificationMessage = currentCall.getNumber() + "\n" + currentCall.getComment();
                        if (!PreferenceStore.getBoolean("do_not_disturb")) {
                            NotificationUtils.build(_notificationMessage, 1);
                        }
                        if (result) {
                            // A dropped call gets status 2 and no overlay.
                            callStatus = 2;
                            return;
                        }
                    }
                } else {
                    if (is_SMS) {
                        showCallInfo(MainService.this, R.layout.activity_sms_info, smsBody);
                        return;
                    } else {
                        if (currentCall.source == 4) { // number from contacts
                            if (PreferenceStore.getBoolean("auto_answer_for_safe_number")) {
                                // The auto-answer fires 5000 ms later on the timer's thread
                                // through AnswerCallTimerTask, after the overlay below has been
                                // shown.
                                timer = new Timer();
                                AnswerCallTimerTask timerTask = new AnswerCallTimerTask();
                                timer.schedule(timerTask, 5000);
                            }
                        }
                    }
                }
                // Reached for allowed calls and for blocked calls that were not ended.
                showCallInfo(MainService.this, R.layout.activity_info, smsBody);


            }

        }
    }


}
