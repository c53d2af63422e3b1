/*
 * Bridges calls from web-page JavaScript to native handlers and sends results back as JavaScript
 * callbacks. Each @JavascriptInterface method pairs a freshly built model object with a processor
 * and hands both to runJSEvent. Some methods first pass through a runtime permission check, and a
 * denial becomes a failure callback. runJSEvent fills the model from the JSON argument with Gson
 * and then posts the processor call to the main looper. Processors reply through the static
 * callJSMethod family, which turns a callback name and a JSON string into script for the
 * registered JSCallback. registerContext and setJSCallback must run before any bridge call,
 * because every path reads mContext and mJSCallback.
 */
package com.quavivik.js;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.model.BIEvent;
import com.quavivik.js.model.BusinessEmit;
import com.quavivik.js.model.CloseWindowData;
import com.quavivik.js.model.DeviceInfo;
import com.quavivik.js.model.DeviceStartShakeData;
import com.quavivik.js.model.DeviceStartWatchMicVolumeData;
import com.quavivik.js.model.DeviceStopShakeData;
import com.quavivik.js.model.DeviceStopWatchMicVolumeData;
import com.quavivik.js.model.DeviceVolumeData;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.js.model.FileChooseImageData;
import com.quavivik.js.model.FileDownloadData;
import com.quavivik.js.model.FilePausePlayData;
import com.quavivik.js.model.FilePreviewImageData;
import com.quavivik.js.model.FileStartPlayData;
import com.quavivik.js.model.FileStartRecordData;
import com.quavivik.js.model.FileStopPlayData;
import com.quavivik.js.model.FileStopRecordData;
import com.quavivik.js.model.FileUploadAudioData;
import com.quavivik.js.model.FileUploadImageData;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorTitle;
import com.quavivik.js.model.NetworkReachability;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.model.NetworkUploadData;
import com.quavivik.js.model.OpenURLResult;
import com.quavivik.js.model.StorageGetData;
import com.quavivik.js.model.StorageRemoveData;
import com.quavivik.js.model.StorageSetData;
import com.quavivik.js.model.UIAlert;
import com.quavivik.js.model.UIConfirm;
import com.quavivik.js.model.UILoading;
import com.quavivik.js.model.UIToast;
import com.quavivik.js.processor.BIEventProcessor;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.js.processor.BusinessEmitProcessor;
import com.quavivik.js.processor.CloseWindowDataProcessor;
import com.quavivik.js.processor.DeviceInfoProcessor;
import com.quavivik.js.processor.DeviceStartShakeDataProcessor;
import com.quavivik.js.processor.DeviceStartWatchMicVolumeDataProcessor;
import com.quavivik.js.processor.DeviceStopShakeDataProcessor;
import com.quavivik.js.processor.DeviceStopWatchMicVolumeDataProcessor;
import com.quavivik.js.processor.DeviceVolumeDataProcessor;
import com.quavivik.js.processor.EventEmitResultProcessor;
import com.quavivik.js.processor.FileChooseImageProcessor;
import com.quavivik.js.processor.FileDownloadDataProcessor;
import com.quavivik.js.processor.FilePausePlayProcessor;
import com.quavivik.js.processor.FilePreviewImageProcessor;
import com.quavivik.js.processor.FileStartPlayProcessor;
import com.quavivik.js.processor.FileStartRecordDataProcessor;
import com.quavivik.js.processor.FileStopPlayProcessor;
import com.quavivik.js.processor.FileStopRecordProcessor;
import com.quavivik.js.processor.FileUploadAudioProcessor;
import com.quavivik.js.processor.FileUploadImageProcessor;
import com.quavivik.js.processor.NavigatorActionDataProcessor;
import com.quavivik.js.processor.NavigatorTitleProcessor;
import com.quavivik.js.processor.NetworkReachabilityDataProcessor;
import com.quavivik.js.processor.NetworkRequestDataProcessor;
import com.quavivik.js.processor.NetworkUploadProcessor;
import com.quavivik.js.processor.OpenURLResultProcessor;
import com.quavivik.js.processor.StorageGetDataProcessor;
import com.quavivik.js.processor.StorageRemoveDataProcessor;
import com.quavivik.js.processor.StorageSetDataProcessor;
import com.quavivik.js.processor.UIAlertProcessor;
import com.quavivik.js.processor.UIConfirmProcessor;
import com.quavivik.js.processor.UILoadingProcessor;
import com.quavivik.js.processor.UIToastProcessor;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;
import com.quavivik.restvolley.GsonUtils;

/**
 * @className: JSEvent.java
 * @description:
 * 该类用于CallBack执行完毕后,触发页面执行JS的类.
 **/
public class JSEvent {

    /**
     * Status codes for callback payloads. STATUS_FAIL is the one this class writes itself, in
     * onNoPermissionCallback, for permission denials and for JSON that cannot be parsed.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = -1;
    public static final int STATUS_CANCEL = -2;
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";

    /**
     * Read on the main thread by every posted task and by the permission checks. While it is null,
     * runJSEvent tasks only log "context is null" and do no work, so a call made before
     * registerContext is dropped.
     */
    protected Context mContext;

    /**
     * Passed to every processor and used by onNoPermissionCallback. If it is null, replies are not
     * delivered and callJSMethod logs an error instead.
     */
    protected JSCallback mJSCallback;

    /**
     * Must be called before any bridge method. Most permission-gated methods pass mContext
     * straight to CheckPermission, and the denial paths call mContext.getString.
     */
    public void registerContext(Context context) {
        mContext = context;
    }

    /**
     * Sets the sink that receives the generated script for every reply, including failure replies
     * built in this class.
     */
    public void setJSCallback(JSCallback jscb) {
        mJSCallback = jscb;
    }

    /**
     * Shared parser for every incoming JSON argument. It is used only through fromJson, which
     * turns syntax errors into null.
     */
    private Gson mGson = GsonUtils.getGson();

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Like most bridge methods, this only pairs a model with its processor. When json is empty the
     * new NavigatorTitle is used as is, and otherwise it only supplies the class for Gson to parse
     * into.
     */
    @JavascriptInterface
    public void navigator_setTitle(String json, String callback) {
        runJSEvent(json, callback, new NavigatorTitle(), new NavigatorTitleProcessor());
    }


    @JavascriptInterface
    public void navigator_setAction(String json, String callback) {
        runJSEvent(json, callback, new NavigatorActionData(), new NavigatorActionDataProcessor());
    }

    @JavascriptInterface
    public void navigator_openURL(String json, String callback) {
        runJSEvent(json, callback, new OpenURLResult(), new OpenURLResultProcessor());
    }

    @JavascriptInterface
    public void event_emit(String json, String callback) {
        runJSEvent(json, callback, new EventEmitResult(), new EventEmitResultProcessor());
    }

    /**
     * The one-argument overload supplies an empty callback name. Any reply a processor sends
     * through callJSMethod is then dropped, because checkCallbackLegal returns true for an empty
     * name.
     */
    @JavascriptInterface
    public void ui_loading(String json) {
        ui_loading(json, "");
    }

    @JavascriptInterface
    public void ui_loading(String json, String callback) {
        runJSEvent(json, callback, new UILoading(), new UILoadingProcessor());
    }

    @JavascriptInterface
    public void ui_alert(String json, String callback) {
        runJSEvent(json, callback, new UIAlert(), new UIAlertProcessor());
    }

    @JavascriptInterface
    public void ui_confirm(String json, String callback) {
        runJSEvent(json, callback, new UIConfirm(), new UIConfirmProcessor());
    }

    @JavascriptInterface
    public void ui_toast(String json, String callback) {
        runJSEvent(json, callback, new UIToast(), new UIToastProcessor());
    }

    @JavascriptInterface
    public void device_info(String json, String callback) {
        runJSEvent(json, callback, new DeviceInfo(), new DeviceInfoProcessor());
    }

    /**
     * Checks storage write and camera together in one PermissionItem. This method alone skips the
     * whole check, and sends no callback at all, when mContext has not been registered.
     */
    @JavascriptInterface
    public void file_chooseImage(final String json, final String callback) {
        if (mContext != null) {
            CheckPermission.instance(mContext)
                    .check(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                            new PermissionListener() {
                                @Override
                                public void permissionGranted() {
                                    runJSEvent(json, callback, new FileChooseImageData(), new FileChooseImageProcessor());
                                }

                                @Override
                                public void permissionDenied() {
                                    // A denial still answers the page, with STATUS_FAIL and the
                                    // localized no_permission text, so the JS side is not left
                                    // waiting.
                                    onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                                }
                            });
        }
    }

    /**
     * Shared failure reply for permission denials and for JSON that Gson could not turn into an
     * object. Despite the name, it takes any message. It logs the message and then builds the
     * payload.
     */
    private void onNoPermissionCallback(String callback, String errorMessage) {
        LogUtils.i(errorMessage);
        // For a denial the payload carries status -1 and the no_permission string. For a parse
        // failure it carries status -1 and "js invoke native arg of json was null."
        String errorResponseString = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(errorMessage).build();
        callJSMethod(mJSCallback, callback, errorResponseString);
    }

    /**
     * Requests storage write before uploading an image. The granted branch runs the same generic
     * pipeline as the methods that need no permission.
     */
    @JavascriptInterface
    public void file_uploadImage(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new PermissionListener() {
                            @Override
                            public void permissionGranted() {
                                runJSEvent(json, callback, new FileUploadImageData(), new FileUploadImageProcessor());
                            }

                            @Override
                            public void permissionDenied() {
                                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                            }
                        });
    }

    @JavascriptInterface
    public void file_previewImage(String json, String callback) {
        runJSEvent(json, callback, new FilePreviewImageData(), new FilePreviewImageProcessor());
    }

    /**
     * Recording needs RECORD_AUDIO. The listener decides whether the FileStartRecordData pipeline
     * runs or the page gets a no_permission failure.
     */
    @JavascriptInterface
    public void file_startRecord(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.RECORD_AUDIO), new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        runJSEvent(json, callback, new FileStartRecordData(), new FileStartRecordDataProcessor());
                    }

                    @Override
                    public void permissionDenied() {
                        onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                    }
                });
    }

    /**
     * Stopping a recording is gated by the same RECORD_AUDIO check as starting one, so a denied
     * permission also yields a failure reply here.
     */
    @JavascriptInterface
    public void file_stopRecord(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.RECORD_AUDIO), new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        runJSEvent(json, callback, new FileStopRecordData(), new FileStopRecordProcessor());
                    }

                    @Override
                    public void permissionDenied() {
                        onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                    }
                });
    }

    /**
     * Gated on storage write. Granted runs FileUploadAudioProcessor, and denied sends the
     * STATUS_FAIL reply.
     */
    @JavascriptInterface
    public void file_uploadAudio(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new PermissionListener() {
                            @Override
                            public void permissionGranted() {
                                runJSEvent(json, callback, new FileUploadAudioData(), new FileUploadAudioProcessor());
                            }

                            @Override
                            public void permissionDenied() {
                                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                            }
                        });
    }


    /**
     * Playback start is gated on storage write permission rather than on any audio permission.
     */
    @JavascriptInterface
    public void file_startPlay(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new PermissionListener() {
                            @Override
                            public void permissionGranted() {
                                runJSEvent(json, callback, new FileStartPlayData(), new FileStartPlayProcessor());
                            }

                            @Override
                            public void permissionDenied() {
                                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                            }
                        });
    }

    /**
     * Pausing playback goes through the same storage write check as starting it.
     */
    @JavascriptInterface
    public void file_pausePlay(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new PermissionListener() {
                            @Override
                            public void permissionGranted() {
                                runJSEvent(json, callback, new FilePausePlayData(), new FilePausePlayProcessor());
                            }

                            @Override
                            public void permissionDenied() {
                                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                            }
                        });
    }

    /**
     * Stopping playback also re-checks storage write. A denial here produces a failure callback
     * even if playback was running.
     */
    @JavascriptInterface
    public void file_stopPlay(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new PermissionListener() {
                            @Override
                            public void permissionGranted() {
                                runJSEvent(json, callback, new FileStopPlayData(), new FileStopPlayProcessor());
                            }

                            @Override
                            public void permissionDenied() {
                                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                            }
                        });
    }

    @JavascriptInterface
    public void device_volume(String json, String callback) {
        runJSEvent(json, callback, new DeviceVolumeData(), new DeviceVolumeDataProcessor());
    }

    /**
     * Microphone level watching needs RECORD_AUDIO. Only the granted path constructs and runs the
     * watch processor.
     */
    @JavascriptInterface
    public void device_startWatchMicVolume(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.RECORD_AUDIO), new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        runJSEvent(json, callback, new DeviceStartWatchMicVolumeData(), new DeviceStartWatchMicVolumeDataProcessor());
                    }

                    @Override
                    public void permissionDenied() {
                        onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                    }
                });
    }

    /**
     * Stopping the mic watch is gated by RECORD_AUDIO too, mirroring device_startWatchMicVolume.
     */
    @JavascriptInterface
    public void device_stopWatchMicVolume(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.RECORD_AUDIO), new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        runJSEvent(json, callback, new DeviceStopWatchMicVolumeData(), new DeviceStopWatchMicVolumeDataProcessor());
                    }

                    @Override
                    public void permissionDenied() {
                        onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                    }
                });
    }

    /**
     * Shake detection asks for BODY_SENSORS only where the platform defines that permission, which
     * was added in API level 20.
     */
    @JavascriptInterface
    public void device_startShake(final String json, final String callback) {
        // On API 20 and later the processor runs only after the permission listener grants
        // BODY_SENSORS. For example, on API 19 the else branch runs the same pipeline with no
        // check.
        if (Build.VERSION.SDK_INT >= 20) {
            CheckPermission.instance(mContext)
                    .check(new PermissionItem(Manifest.permission.BODY_SENSORS), new PermissionListener() {
                        @Override
                        public void permissionGranted() {
                            runJSEvent(json, callback, new DeviceStartShakeData(), new DeviceStartShakeDataProcessor());
                        }

                        @Override
                        public void permissionDenied() {
                            onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                        }
                    });
        } else {
            // Below API 20 there is no BODY_SENSORS permission to request, so the event goes
            // straight to runJSEvent.
            runJSEvent(json, callback, new DeviceStartShakeData(), new DeviceStartShakeDataProcessor());
        }
    }

    /**
     * Same API 20 split as device_startShake, so start and stop need the same permission outcome.
     */
    @JavascriptInterface
    public void device_stopShake(final String json, final String callback) {
        if (Build.VERSION.SDK_INT >= 20) {
            CheckPermission.instance(mContext)
                    .check(new PermissionItem(Manifest.permission.BODY_SENSORS), new PermissionListener() {
                        @Override
                        public void permissionGranted() {
                            runJSEvent(json, callback, new DeviceStopShakeData(), new DeviceStopShakeDataProcessor());
                        }

                        @Override
                        public void permissionDenied() {
                            onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                        }
                    });
        } else {
            runJSEvent(json, callback, new DeviceStopShakeData(), new DeviceStopShakeDataProcessor());
        }
    }

    /**
     * Download runs without a permission check, unlike the playback and upload methods.
     */
    @JavascriptInterface
    public void file_download(final String json, final String callback) {
        runJSEvent(json, callback, new FileDownloadData(), new FileDownloadDataProcessor());
    }

    @JavascriptInterface
    public void device_captureVideo(String json, String callback) {
        showUnImplementToast();
    }

    private void showUnImplementToast() {
        if (mContext != null) {
            ToastUtils.show(mContext, mContext.getString(R.string.not_implement_current_method));
        }
    }

    /**
     * Analytics events are logged raw before dispatch. The JSON and the callback name are
     * concatenated with no separator.
     */
    @JavascriptInterface
    public void bi_onEvent(String json, String callback) {
        LogUtils.i(json + callback);
        runJSEvent(json, callback, new BIEvent(), new BIEventProcessor());
    }

    @JavascriptInterface
    public void fileTransfer_upload(String json, String callback) {
        showUnImplementToast();
    }

    @JavascriptInterface
    public void fileTransfer_download(String json, String callback) {
        showUnImplementToast();
    }

    @JavascriptInterface
    public void fileTransfer_abort(String json, String callback) {
        showUnImplementToast();
    }

    @JavascriptInterface
    public void network_reachability(String json, String callback) {
        runJSEvent(json, callback, new NetworkReachability(), new NetworkReachabilityDataProcessor());
    }

    @JavascriptInterface
    public void network_request(String json, String callback) {
        runJSEvent(json, callback, new NetworkRequestData(), new NetworkRequestDataProcessor());
    }

    /**
     * Network uploads are gated on storage write, presumably so a local file can be read. Granted
     * runs NetworkUploadProcessor, and denied sends the no_permission failure.
     */
    @JavascriptInterface
    public void network_upload(final String json, final String callback) {
        CheckPermission.instance(mContext)
                .check(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new PermissionListener() {
                            @Override
                            public void permissionGranted() {
                                runJSEvent(json, callback, new NetworkUploadData(), new NetworkUploadProcessor());
                            }

                            @Override
                            public void permissionDenied() {
                                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                            }
                        });
    }

    /**
     * The three storage_* methods take no permission and differ only in model and processor. Each
     * parses its own JSON shape into its model class.
     */
    @JavascriptInterface
    public void storage_set(String json, String callback) {
        runJSEvent(json, callback, new StorageSetData(), new StorageSetDataProcessor());
    }

    @JavascriptInterface
    public void storage_get(String json, String callback) {
        runJSEvent(json, callback, new StorageGetData(), new StorageGetDataProcessor());
    }

    @JavascriptInterface
    public void storage_remove(String json, String callback) {
        runJSEvent(json, callback, new StorageRemoveData(), new StorageRemoveDataProcessor());
    }

    @JavascriptInterface
    public void bussiness_emit(String json, String callback) {
        runJSEvent(json, callback, new BusinessEmit(), new BusinessEmitProcessor());
    }


    @JavascriptInterface
    public void navigator_closeWindow(String json, String callback) {
        runJSEvent(json, callback, new CloseWindowData(), new CloseWindowDataProcessor());
    }

    /**
     * No-argument form for pages and for closeWindow. Empty json makes runJSEvent keep the default
     * CloseWindowData, and the empty callback means no reply reaches JS.
     */
    @JavascriptInterface
    public void navigator_closeWindow() {
        navigator_closeWindow("", "");
    }

    /**
     * 触发关闭Activity
     */
    public void closeWindow() {
        // Native entry point for closing. It goes through the same posted pipeline, so the close
        // happens on a later main-thread turn, not inside this call.
        navigator_closeWindow();
    }

    /**
     * @param jsCallback JSCallback
     * 用于回调
     */
    public static void callJSMethod(JSCallback jsCallback, String callback, String argJsonString) {
        // A null jsCallback only logs an error, so nothing is thrown and nothing reaches the page.
        if (jsCallback != null) {
            // checkCallbackLegal returns true when the callback name is empty, so the negation
            // lets only non-empty names through. For example, a callback of "" is dropped with a
            // debug log.
            if (!checkCallbackLegal(callback)) {
                // JSCallbackContainer turns the name and JSON payload into the script string that
                // onCallJS executes in the page. A second container is built just to log the same
                // string.
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }

    /**
     * @param jsCallback    JSCallback
     * 用于保持回调
     */
    public static void callJSMethod(JSCallback jsCallback, String callback, String argJsonString, boolean isKeepCallback) {
        // Same guard sequence as the three-argument form, but the keep-callback flag is forwarded.
        // This lets the JS side keep the callback registered for repeated replies.
        if (jsCallback != null) {
            if (!checkCallbackLegal(callback)) {
                // Only this delivery passes isKeepCallback into getRunJSMethodUrlOfHJ.
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ(isKeepCallback));
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }

    /**
     * Returns true to mean "skip": an empty or null name is logged locally and also reported to
     * the JSSDK debug listener when one is set. Callers deliver only on false.
     */
    private static boolean checkCallbackLegal(String callback) {
        if (TextUtils.isEmpty(callback)) {
            LogUtils.i("callback is empty.");
            JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
            if (onDebugInfoListener != null) {
                onDebugInfoListener.sendDebugInfo(new HJWebViewLog("callback is empty.", HJLogType.DEBUG, 1));
            }
            // TextUtils.isEmpty treats null and "" alike, so both end here and no script is
            // produced.
            return true;
        }
        return false;
    }

    /**
     * 用于回调
     */
    protected void callJSMethod(String callback, String argJsonString) {
        // Instance shortcut that binds the registered mJSCallback. Subclasses can reply without
        // holding a reference to it.
        callJSMethod(mJSCallback, callback, argJsonString);
    }

    /**
     * @param jsCallback JSCallback
     * 用于回调
     */
    public static void callOriginalJSMethod(JSCallback jsCallback, String callback, String argJsonString) {
        // Same null and empty-name guards as callJSMethod. The script comes from
        // getRunJSMethodUrlOfOriginal instead of the HJ form.
        if (jsCallback != null) {
            if (!checkCallbackLegal(callback)) {
                // The container picks the script format, so the page receives a different call
                // shape here than from callJSMethod.
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfOriginal());
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }

    /**
     * 用于回调
     */
    protected void callOriginalJSMethod(String callback, String argJsonString) {
        // Binds mJSCallback for subclasses that need the original-style callback format.
        callOriginalJSMethod(mJSCallback, callback, argJsonString);
    }

    /**
     * @param jsCallback JSCallback
     * 用于回调此方法的回调参数，为不能传双引号的老式参数
     */
    @Deprecated
    public static void callOriginalJSMethodByNoQuotationOutsideOfArgument(JSCallback jsCallback, String callback, String argJsonString) {
        // Guarded like the other delivery methods. The argument is embedded by
        // getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument without outer quotes.
        if (jsCallback != null) {
            if (!checkCallbackLegal(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument());
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }

    /**
     * 用于回调此方法的回调参数，为不能传双引号的老式参数
     */
    protected void callOriginalJSMethodByNoQuotationOutsideOfArgument(String callback, String argJsonString) {
        callOriginalJSMethodByNoQuotationOutsideOfArgument(mJSCallback, callback, argJsonString);
    }

    /**
     * @param jsCallback JSCallback
     * @param argJsonString 纯js回调，触发事件
     */
    public static void callJSFireEvent(JSCallback jsCallback, String callback, String argJsonString) {
        // Sends an event-firing script instead of a direct callback invocation. It drops empty
        // names and null callbacks the same way as the other delivery methods.
        if (jsCallback != null) {
            if (!checkCallbackLegal(callback)) {
                // getRunJSMethodUrlOfFireEvent produces the script. Here callback names the event
                // to fire, not a callback function.
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfFireEvent());
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }

    /**
     * @param argJsonString 纯js回调，触发事件
     */
    protected void callJSFireEvent(String callback, String argJsonString) {
        // Instance form that fires the event through the registered mJSCallback.
        callJSFireEvent(mJSCallback, callback, argJsonString);
    }

    /**
     * 解析json后在主线程中交由对象自身处理业务
     *
     * @param json           为空时使用传入的typeObject
     * @param typeObject     此方法的接口约束
     */
    protected <D extends IJSEventStrategy> void runJSEvent(final String json, final String callbackString, D typeObject) {
        // Built before parsing, so the debug trace records the raw json even when parsing later
        // replaces typeObject. It must stay effectively final because the Runnable captures it.
        String methodInvokeInformation = "method:" + typeObject.getClass().getSimpleName() + ",param：" + json
                + ",callback:" + callbackString;
        // When json is empty the caller's own instance is kept as the parameters. When json is
        // non-empty it is replaced by a parsed object of the same runtime class.
        if (!TextUtils.isEmpty(json)) {
            // The cast is unchecked. Gson parses into typeObject's runtime class, so a subclass
            // instance passed in yields a parsed subclass.
            typeObject = (D) fromJson(json, typeObject.getClass());
            // fromJson gives null for malformed JSON and for the literal null. Either way the page
            // gets a STATUS_FAIL reply and no handler runs.
            if (typeObject == null) {
                onNoPermissionCallback(callbackString, "js invoke native arg of json was null.");
                return;
            }
        }
        final D finalTypeObject = typeObject;
        // If mHandler is null, the event is silently dropped with no callback to the page.
        if (mHandler != null) {
            // Posting moves business handling off the WebView bridge thread onto the main thread.
            // The bridge call therefore returns before the work is done.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The context is checked at run time, not at post time. In this form a null
                    // context just skips the work, with no log.
                    if (mContext != null) {
                        finalTypeObject.handleBusiness(mContext, finalTypeObject, callbackString);
                        JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                        if (onDebugInfoListener != null) {
                            onDebugInfoListener.sendDebugInfo(new HJWebViewLog(methodInvokeInformation, HJLogType.DEBUG, 1));
                        }
                    }
                }
            });
        }
    }

    /**
     * Variant that takes a model class instead of an instance. When json is empty the model is
     * built by reflection, so D needs an accessible no-argument constructor.
     */
    protected <D extends BaseJSModelData, T extends BaseDataProcessor> void runJSEvent(final String json, final String callbackString, final Class<D> classType, T dataProcessor) {
        String methodInvokeInformation = "method:" + classType.getSimpleName() + ",param：" + json
                + ",callback:" + callbackString;
        // Parsing runs even for empty json. Gson returns null for empty input, so data is null and
        // the fallback below applies.
        D data = fromJson(json, classType);
        // A null result is an error only when json was non-empty. For example, "" passes through
        // to the default constructor, but "{oops" sends the failure reply.
        if (!TextUtils.isEmpty(json) && data == null) {
            onNoPermissionCallback(callbackString, "js invoke native arg of json was null.");
            return;
        }
        // A one-element array lets the posted Runnable swap in a default instance while the
        // captured variable stays final. It is typed as BaseJSModelData[] because a generic array
        // cannot be created directly.
        final D[] finalTypeObject = (D[]) new BaseJSModelData[]{data};
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike the instance form above, a null context here is logged as an error
                    // before the task ends.
                    if (mContext != null) {
                        // json为空时使用默认构造的对象
                        if (finalTypeObject[0] == null) {
                            // newInstance runs on the main thread only when parsing produced
                            // nothing. Its exceptions are printed and otherwise swallowed.
                            try {
                                finalTypeObject[0] = classType.newInstance();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        // Processors receive the context, parsed model, callback name and
                        // registered JSCallback. Replying is up to them, usually through
                        // callJSMethod.
                        dataProcessor.process(mContext, finalTypeObject[0], callbackString, mJSCallback);
                        JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                        if (onDebugInfoListener != null) {
                            onDebugInfoListener.sendDebugInfo(new HJWebViewLog(methodInvokeInformation, HJLogType.DEBUG, 1));
                        }
                    } else {
                        LogUtils.e("context is null");
                    }
                }
            });
        }

    }

    /**
     * @param json           为空时使用传入的data
     * @param data           实例化之后的对象
     */
    protected <D extends BaseJSModelData, T extends BaseDataProcessor> void runJSEvent(final String json, final String callbackString, final D data, T dataProcessor) {
        // The main pipeline used by every bridge method above. The data argument serves as both
        // the default parameters and the class Gson parses into.
        String methodInvokeInformation = "method:" + data.getClass().getSimpleName() + ",param：" + json
                + ",callback:" + callbackString;
        // temp starts as the caller's fresh instance, so empty json reaches the processor as a
        // default-constructed model without reflection.
        D temp = data;
        // For example, ui_toast("", cb) keeps the new UIToast(), while ui_toast("{...}", cb)
        // replaces it with Gson's parse of that object.
        if (!TextUtils.isEmpty(json)) {
            temp = (D) fromJson(json, data.getClass());
            // Gson returns null for the JSON literal null, and fromJson returns null for syntax
            // errors. Both produce the STATUS_FAIL reply and stop before posting.
            if (temp == null) {
                onNoPermissionCallback(callbackString, "js invoke native arg of json was null.");
                return;
            }
        }
        // A final copy is needed because the anonymous Runnable captures it. dataProcessor itself
        // is captured as an effectively final parameter.
        final D finalTypeObject = temp;
        // A null handler means the event is dropped without any reply to the page.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null) {
                        // This runs on the main looper. mJSCallback is read at run time, so a
                        // callback set after the post but before this runs is the one used.
                        dataProcessor.process(mContext, finalTypeObject, callbackString, mJSCallback);
                        // The debug trace is sent only after the processor returns, so a processor
                        // that throws skips it.
                        JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                        if (onDebugInfoListener != null) {
                            onDebugInfoListener.sendDebugInfo(new HJWebViewLog(methodInvokeInformation, HJLogType.DEBUG, 1));
                        }
                    } else {
                        LogUtils.e("context is null");
                    }
                }
            });
        }
    }

    /**
     * Generic Gson wrapper returning null on malformed input. Only JsonSyntaxException is caught,
     * so other Gson exceptions reach the caller.
     */
    public <D> D fromJson(String json, Class<D> classType) {
        D object = null;
        try {
            object = mGson.fromJson(json, classType);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }
        return object;
    }


}
