/*
 * Base service that takes capture intents, hands each one to a lazily built capture handler, and
 * stops itself once a shared TaskCounter shows no work left. onCreate makes the counter, starts a
 * check that repeats every 10 seconds, and runs onCreated last. The capture handler, and anything
 * it feeds on the same counter, keeps the count raised while work is queued or running. Intents
 * whose action differs from the subclass's capture action go to onHandleOtherIntent. Subclasses
 * supply the action, the extra key and the handler.
 */
package com.quavivik.basejournal;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.common.util.LogUtils;

import java.io.Serializable;

/**
 * @name 日志服务基类
 * @category 基础类
 */
public abstract class BaseJournalService<DATA extends Serializable> extends Service {

    /**
     * With 10-second checks, work still counted at the 10 s check but finished by 20 s lets the
     * service stop at the 20 s check.
     */
    private static final long DELAY_SERVICE_LIFE_CYCLE_CHECK = 10 * 1000;

    private static final int WHAT_SERVICE_LIFE_END = 1;

    private static final String TAG = "quavivik:BaseJournalService";

    private BaseJournalCaptureHandler mBaseJournalCaptureHandler;

    public volatile TaskCounter mTaskCounter;

    private boolean mRedelivery;

    public void setIntentRedelivery(boolean enabled) {
        mRedelivery = enabled;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        mTaskCounter = new TaskCounter();
        // The check handler is a field initializer, so it already exists here, bound to the looper
        // of the thread that built the service.
        mServiceLifeCycleHandler.sendEmptyMessageDelayed(WHAT_SERVICE_LIFE_END, DELAY_SERVICE_LIFE_CYCLE_CHECK);
        onCreated();
    }

    protected TaskCounter getTaskCounter() {
        return mTaskCounter;
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {

        // A null intent is ignored entirely: nothing is captured and no handler is created.
        if (intent != null) {

            String action = intent.getAction();

            // A null or empty action never matches, so such intents go to onHandleOtherIntent.
            if (!TextUtils.isEmpty(action) && action.equals(onCreateJournalCaptureAction())) {
                getJournalCaptureHandler().capture(startId, intent, onCreateJournalCaptureDataExtraKey());
            } else {
                onHandleOtherIntent(intent, startId);
            }

            // Runs after other intents as well, so the capture handler exists once any non-null
            // intent has arrived.
            tryToCreateCaptureHandler();
        }
    }

    private BaseJournalCaptureHandler getJournalCaptureHandler() {
        tryToCreateCaptureHandler();
        return mBaseJournalCaptureHandler;
    }

    private void tryToCreateCaptureHandler() {
        if (mBaseJournalCaptureHandler == null) {
            mBaseJournalCaptureHandler = onCreateJournalCaptureHandler(mTaskCounter);
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        onStart(intent, startId);

        // With redelivery, Android resends the last intent if the process dies before the service
        // stops; otherwise it is not restarted without a new intent.
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mBaseJournalCaptureHandler != null) {
            // Quits the capture handler's worker thread; if no intent ever created the handler,
            // nothing is done.
            mBaseJournalCaptureHandler.off();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract String onCreateJournalCaptureAction();

    protected abstract void onCreated();

    protected abstract void onHandleOtherIntent(Intent intent, int startId);

    protected abstract String onCreateJournalCaptureDataExtraKey();

    protected abstract BaseJournalCaptureHandler<DATA> onCreateJournalCaptureHandler(TaskCounter taskCounter);

    private Handler mServiceLifeCycleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i(TAG, "taskCount:" + mTaskCounter.getCount());
            // Stops at zero or below; otherwise it schedules another check 10 seconds later, so
            // the checks repeat until the count drains.
            if (mTaskCounter.getCount() <= 0) {
                stopSelf();
            } else {
                mServiceLifeCycleHandler.sendEmptyMessageDelayed(WHAT_SERVICE_LIFE_END, DELAY_SERVICE_LIFE_CYCLE_CHECK);
            }
        }
    };
}
