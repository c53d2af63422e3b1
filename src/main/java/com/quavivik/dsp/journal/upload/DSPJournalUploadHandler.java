/*
 * Moves journal rows from the local database to the server. Each pass reads up to 100 rows not yet
 * uploaded and drops those already in flight. It then sends one row through the single endpoint,
 * or several through the batch endpoint. On success the rows are marked uploaded and all uploaded
 * rows are deleted; on failure they stay for a later pass. Passes are queued as messages on a
 * counted handler: one runs 6 s after construction, and later ones come from onHandleUploadEvent
 * and from chaining after each response, which stops once rows run out or too many failures in a
 * row pile up.
 */
package com.quavivik.dsp.journal.upload;

import android.content.Context;
import android.os.Message;

import com.quavivik.basejournal.task.CountableTaskHandler;
import com.quavivik.basejournal.task.CountableTaskManager;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.basejournal.upload.BaseJournalUploadHandler;
import com.quavivik.basejournal.upload.UploadPolicy;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.journal.models.BaseDSPJournalResponseData;
import com.quavivik.dsp.journal.models.DSPBatchUploadData;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSingleUploadData;
import com.quavivik.dsp.journal.store.DSPDataBaseHelper;
import com.quavivik.dsp.journal.store.DSPJournalDBData;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import junit.framework.Assert;

public class DSPJournalUploadHandler extends BaseJournalUploadHandler<DSPJournalInfo> {

    private static final String TAG = "quavivik:DSPJournalUploadHandler";

    /**
     * Upper bound on rows read per pass, and so on the size of one batch request.
     */
    private static final int BATCH_ITEM_COUNT = 100;

    /**
     * Chaining of passes stops once this many consecutive failures have been counted; see
     * continuousNextTask.
     */
    private static final int MAX_RETRY_COUNT = 6;

    private static final int WHAT_REAL_TIME_TASK = 0;
    private static final int WHAT_PER_30_SECONDS_TASK = 1;
    private static final int WHAT_UPLOAD_AT_INIT = 2;

    private static final long DELAY_30_SECONDS = 30 * 1000;
    private static final long DELAY_6_SECONDS = 6 * 1000;


    private String mAppKey;
    private String mUserAgent;


    private Context mContext;
    private DSPDataBaseHelper mDSPDataBaseHelper;
    /**
     * Ids of rows handed to a request that has not finished yet. filterInProcessingDatas adds ids
     * and the completion steps remove them, so overlapping passes never send the same row twice at
     * once.
     */
    private ConcurrentHashMap<Long, DSPJournalDBData> mProcessingPool = new ConcurrentHashMap<Long, DSPJournalDBData>();


    /**
     * Consecutive failed uploads; any success resets it to 0.
     */
    private volatile int mRetryCount = 0;

    /**
     * Every message runs one upload pass, whatever its what code; the codes only let hasMessage
     * tell pending real-time, delayed and init passes apart.
     */
    private CountableTaskHandler mUploadTaskHandler = new CountableTaskHandler(getTaskCounter()) {
        @Override
        protected void onHandleMessage(Message msg) {
            DSPJournalUploadHandler.this.processUploadDataEvent();
        }
    };

    /**
     * Keeps the application context rather than the given one, and queues a first pass 6 s later
     * so rows left in the database get sent without any upload event.
     */
    public DSPJournalUploadHandler(Context context, TaskCounter taskCounter, UploadPolicy defaultPolicy, OnJournalUploadListener onJournalUploadListener) {
        super(taskCounter, defaultPolicy, onJournalUploadListener);

        DSPLog.i(TAG, "DSPJournalUploadHandler->init");
        mContext = context.getApplicationContext();
        mDSPDataBaseHelper = DSPDataBaseHelper.instance(context);
        mUploadTaskHandler.sendEmptyMessageDelayed(WHAT_UPLOAD_AT_INIT, DELAY_6_SECONDS);
    }

    /**
     * Edits both the given list and the pool: ids already pooled are dropped from the list and the
     * rest are added to the pool. Walking backwards keeps removals from shifting indices still to
     * be visited; for example, ids [5, 7, 9] with 7 pooled become [5, 9], and 5 and 9 are pooled.
     * A null list comes back as null.
     */
    private CopyOnWriteArrayList<DSPJournalDBData> filterInProcessingDatas(CopyOnWriteArrayList<DSPJournalDBData> needProcessDatas) {
        if (needProcessDatas != null) {
            int size = needProcessDatas.size();
            for (int i = size - 1; i >= 0; i--) {
                // 在处理池中，移除该成员
                if (mProcessingPool.containsKey(needProcessDatas.get(i).getId())) {
                    needProcessDatas.remove(i);
                } else {
                    // 不在处理池中，加入到处理池中
                    DSPJournalDBData dbData = needProcessDatas.get(i);
                    mProcessingPool.put(dbData.getId(), dbData);
                }
            }
        }
        return needProcessDatas;
    }

    private void uploadSingleData(final DSPJournalDBData dbData) {
        Assert.assertNotNull(dbData);
        // Paired with endTask in onFinished, so the counter covers the whole network call.
        getTaskCounter().beginTask();
        // The stored row content is JSON for one DSPJournalInfo; device fields are read fresh for
        // each request.
        final DSPSingleUploadData dspSingleUploadData = new DSPSingleUploadData(GsonUtils.optFromJsonString(dbData.getContent(), DSPJournalInfo.class));
        dspSingleUploadData
                .setAppKey(mAppKey)
                .setUserAgent(mUserAgent)
                .setDID(DSPCommonData.getDeviceId(mContext))
                .setIMEI(DSPCommonData.getIMEI(mContext))
                .setMac(DSPCommonData.getWifiMac(mContext))
                .setModel(DSPCommonData.getModel())
                .setBrand(DSPCommonData.getBrand())
                .setResolution(DSPCommonData.getResolution());
        DSPJournalAPI.upload(mContext, dspSingleUploadData, new RestVolleyCallback<BaseDSPJournalResponseData>() {
            @Override
            public void onSuccess(int statusCode, BaseDSPJournalResponseData baseDSPJournalResponseData, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                uploadSingleDataFinishedEvent(true, statusCode, dbData, baseDSPJournalResponseData);
            }

            @Override
            public void onFail(int statusCode, BaseDSPJournalResponseData baseDSPJournalResponseData, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                uploadSingleDataFinishedEvent(false, statusCode, dbData, baseDSPJournalResponseData);
            }

            @Override
            public void onFinished(RestVolleyRequest request) {
                getTaskCounter().endTask();
            }
        });
    }

    /**
     * Listener callbacks run first, then the database step, then the pool and chaining step.
     */
    private void uploadSingleDataFinishedEvent(final boolean isSuccessful, int statusCode, final DSPJournalDBData dbData
            , BaseDSPJournalResponseData baseDSPJournalResponseData) {
        if (isSuccessful) {
            onUploadSuccess(statusCode, dbData, baseDSPJournalResponseData);
        } else {
            onUploadFail(statusCode, dbData, baseDSPJournalResponseData);
        }

        CountableTaskManager.runTaskAsync(getTaskCounter(), new Runnable() {
            @Override
            public void run() {
                // 清理数据库
                if (isSuccessful) {
                    // Only a success touches the database; a failed row keeps its status, so a
                    // later pass picks it up again.
                    mDSPDataBaseHelper.updateStatus(dbData.getId(), DSPJournalDBData.UploadStatus.UPLOADED);
                    mDSPDataBaseHelper.deleteAllUploadedData();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // 从待处理池中移除
                mProcessingPool.remove(dbData.getId());
                continuousNextTask(isSuccessful);
            }
        });
    }

    /**
     * Any chained pass goes through onHandleUploadEvent, so network checks, policy and message
     * dedup still apply. The count is tested before this call updates it, so failures 1 to 6 in a
     * row still chain (counts 0 to 5), while the seventh sees 6 and stops. A later success or
     * external upload event starts passes again.
     */
    private void continuousNextTask(boolean isLastTaskSuccessful) {
        // 判断是否要继续处理，条件：1.重试次数未达到上限，2.数据库中还有数据
        if ((mRetryCount < MAX_RETRY_COUNT) && (mDSPDataBaseHelper.queryCount() > 0)) {
            onHandleUploadEvent(getUploadPolicy());
        }

        // 更新重试计数：失败累加，成功清零
        if (!isLastTaskSuccessful) {
            mRetryCount++;
        } else {
            mRetryCount = 0;
        }
    }


    /**
     * Needs at least two rows in practice, because processUploadDataEvent sends a single row
     * through uploadSingleData; the counter is paired with endTask in onFinished.
     */
    private void uploadBatchData(final CopyOnWriteArrayList<DSPJournalDBData> dbDatas) {
        Assert.assertNotNull(dbDatas);
        Assert.assertTrue(!dbDatas.isEmpty());
        getTaskCounter().beginTask();
        final DSPBatchUploadData dspBatchUploadData = new DSPBatchUploadData();
        dspBatchUploadData
                .setAppKey(mAppKey)
                .setUserAgent(mUserAgent)
                .setDID(DSPCommonData.getDeviceId(mContext))
                .setIMEI(DSPCommonData.getIMEI(mContext))
                .setMac(DSPCommonData.getWifiMac(mContext))
                .setModel(DSPCommonData.getModel())
                .setBrand(DSPCommonData.getBrand())
                .setSDKVersion(DSPCommonData.getSDKVersion())
                .setResolution(DSPCommonData.getResolution());

        // Each row's JSON content becomes one log entry, in the order the query returned them.
        for (DSPJournalDBData data : dbDatas) {
            dspBatchUploadData.addLog(GsonUtils.optFromJsonString(data.getContent(), DSPJournalInfo.class));
        }

        DSPJournalAPI.upload(mContext, dspBatchUploadData, new RestVolleyCallback<BaseDSPJournalResponseData>() {
            @Override
            public void onSuccess(int statusCode, BaseDSPJournalResponseData baseDSPJournalResponseData, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                uploadBatchDataFinishedEvent(true, statusCode, dbDatas, baseDSPJournalResponseData);
            }

            @Override
            public void onFail(int statusCode, BaseDSPJournalResponseData baseDSPJournalResponseData, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                uploadBatchDataFinishedEvent(false, statusCode, dbDatas, baseDSPJournalResponseData);
            }

            @Override
            public void onFinished(RestVolleyRequest request) {
                getTaskCounter().endTask();
            }
        });
    }

    private void uploadBatchDataFinishedEvent(final boolean isSuccessful, int statusCode, final CopyOnWriteArrayList<DSPJournalDBData> dbDatas
            , BaseDSPJournalResponseData baseDSPJournalResponseData) {
        if (isSuccessful) {
            onUploadSuccess(statusCode, dbDatas, baseDSPJournalResponseData);
        } else {
            onUploadFail(statusCode, dbDatas, baseDSPJournalResponseData);
        }

        CountableTaskManager.runTaskAsync(getTaskCounter(), new Runnable() {
            @Override
            public void run() {
                // 清理数据库
                DSPLog.i(TAG, "uploadBatchDataSuccessful:" + isSuccessful);
                int size = dbDatas.size();
                // Ids are gathered into one array so all rows in the batch are marked with a
                // single updateStatus call before uploaded rows are deleted.
                if (isSuccessful) {
                    long[] uuids = new long[size];
                    for (int i = 0; i < size; i++) {
                        uuids[i] = dbDatas.get(i).getId();
                    }
                    mDSPDataBaseHelper.updateStatus(DSPJournalDBData.UploadStatus.UPLOADED, uuids);
                    mDSPDataBaseHelper.deleteAllUploadedData();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // 从待处理池中移除
                int size = dbDatas.size();
                // Every id in the batch leaves the pool before chaining, even on failure, so the
                // next pass can read them again.
                for (int i = 0; i < size; i++) {
                    mProcessingPool.remove(dbDatas.get(i).getId());
                }
                continuousNextTask(isSuccessful);
            }
        });
    }

    /**
     * Reads rows off the caller's thread, then filters and dispatches in the post-execute step. An
     * empty or null result sends nothing and chains nothing, which ends the run of passes.
     */
    private void processUploadDataEvent() {
        CountableTaskManager.runTaskAsync(getTaskCounter(), new Task<Object, CopyOnWriteArrayList<DSPJournalDBData>>(null) {
            @Override
            protected CopyOnWriteArrayList<DSPJournalDBData> onDoInBackground(Object param) {
                return mDSPDataBaseHelper.queryLatestNoUploadArrayWithLimit(BATCH_ITEM_COUNT);
            }

            @Override
            protected void onPostExecuteForeground(CopyOnWriteArrayList<DSPJournalDBData> dspJournalDBDatas) {
                CopyOnWriteArrayList<DSPJournalDBData> needUploadArray = filterInProcessingDatas(dspJournalDBDatas);
                if (needUploadArray != null && !needUploadArray.isEmpty()) {
                    if (needUploadArray.size() == 1) {
                        uploadSingleData(needUploadArray.get(0));
                    } else {
                        uploadBatchData(needUploadArray);
                    }
                }
            }
        });
    }

    @Override
    protected void onHandleUploadEvent(UploadPolicy policy) {
        if (policy != null && NetworkUtils.isNetWorkAvailable(mContext)) {
            DSPUploadPolicy dspUploadPolicy = (DSPUploadPolicy) policy;
            switch (dspUploadPolicy) {
                case REAL_TIME:
                    triggerRealTimeTask();
                    break;
                case PER_30_SECONDS:
                    triggerPer30SecondsTask();
                    break;
                case DEFAULT:
                default:
                    // network types 10 and 3 (as reported by NetworkUtils) upload right away
                    if (10 == NetworkUtils.type(mContext)
                            || 3 == NetworkUtils.type(mContext)) {
                        triggerRealTimeTask();
                    } else {
                        triggerPer30SecondsTask();
                    }
                    break;
            }
        }
    }

    /**
     * A real-time pass already waiting is not queued twice, so a burst of events in a row
     * collapses into one pass.
     */
    private void triggerRealTimeTask() {
        if (!mUploadTaskHandler.hasMessage(WHAT_REAL_TIME_TASK)) {
            mUploadTaskHandler.sendEmptyMessage(WHAT_REAL_TIME_TASK);
        }
    }

    /**
     * A pending 30 s message is left as it is instead of being rescheduled, so events during the
     * wait share that one pass. Its separate what code means it never blocks an immediate pass.
     */
    private void triggerPer30SecondsTask() {
        if (!mUploadTaskHandler.hasMessage(WHAT_PER_30_SECONDS_TASK)) {
            mUploadTaskHandler.sendEmptyMessageDelayed(WHAT_PER_30_SECONDS_TASK, DELAY_30_SECONDS);
        }
    }

    /**
     * Read each time a request is built, so a value set later only applies to requests built after
     * it.
     */
    public DSPJournalUploadHandler setAppKey(String appKey) {
        mAppKey = appKey;
        return this;
    }

    public DSPJournalUploadHandler setUserAgent(String userAgent) {
        mUserAgent = userAgent;
        return this;
    }
}
