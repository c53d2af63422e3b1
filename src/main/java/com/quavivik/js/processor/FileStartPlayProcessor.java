/*
 * Plays or resumes audio for a JS request. process picks the source in order: a local id that
 * resolves to a path in HJUploadResourceMap, then the remote url, and otherwise it replies status
 * -1. playAudioPath either resumes a paused player on the same path or starts a new play. Its
 * listeners report completion to the complete callback and errors to the error callback, and
 * getPlayErrorMessage turns the player's error code into a localized message.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileStartPlayData;
import com.quavivik.js.util.media.JSMediaPlayHelper;

import java.io.File;

public class FileStartPlayProcessor implements BaseDataProcessor {
    @Override
    public void process(final Context context, BaseJSModelData data, String callback, final JSCallback jsCallback) {
        final FileStartPlayData modelData = (FileStartPlayData)data;

        String localId = modelData.getLocalid();
        String url = modelData.getUrl();

        // The local id wins even when a url is also given. An id that is set but not found in the
        // map falls through to the url branch.
        if (!TextUtils.isEmpty(localId) && (!TextUtils.isEmpty(HJUploadResourceMap.getPath(localId)))) {
            String resultPath = HJUploadResourceMap.getPath(localId);
            playAudioPath(context, modelData, callback, jsCallback, resultPath, true);
        } else if (!TextUtils.isEmpty(url)) {
            playAudioPath(context, modelData, callback, jsCallback, url, false);
        } else {
            // With neither a usable local id nor a url, the failure goes to the immediate
            // callback, not to the error callback.
            String resultStr = JSONUtil.getInstance().addStatus(-1)
                    .addMessage("localid can not be found and url is empty").build();
            JSEvent.callJSMethod(jsCallback, callback, resultStr);
        }
    }

    private void playAudioPath(final Context context, final FileStartPlayData modelData, String callback,
                               final JSCallback jsCallback, String audioPath, boolean isLocal) {
        // The prepared listener does nothing, so JS gets no separate signal when playback actually
        // starts.
        final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // do nothing...
            }
        };
        final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                String resultStr = JSONUtil.getInstance().addStatus(0)
                        .addMessage("success").build();
                JSEvent.callJSMethod(jsCallback, modelData.getCompleteCallback(), resultStr);
            }
        };
        final JSMediaPlayHelper.OnPlayErrorListener errorListener = new JSMediaPlayHelper.OnPlayErrorListener() {
            @Override
            public void onError(int what, int extra) {
                // Only the what code chooses the message; extra is ignored.
                String errorMsg = getPlayErrorMessage(context, what);
                String resultStr = JSONUtil.getInstance().addStatus(-1).addMessage(errorMsg).build();
                JSEvent.callJSMethod(jsCallback, modelData.getErrorCallback(), resultStr);
            }
        };

        // 如果当前使用 filepath 播放的文件是暂停状态，那么继续播放之
        // audioPath is already the file path for a local resource
        if (JSMediaPlayHelper.instance(context).isPause(audioPath)) {
            JSMediaPlayHelper.instance(context).resume();
        } else {
            // A local path is wrapped in a File, while a remote url goes to the helper's string
            // overload.
            if (isLocal) {
                JSMediaPlayHelper.instance(context).play(
                        new File(audioPath), preparedListener, completionListener, errorListener);
            } else {
                JSMediaPlayHelper.instance(context).play(audioPath, preparedListener, completionListener, errorListener);
            }
        }

        // Success is sent on every path, before playback finishes or fails. Later problems reach
        // JS only through the error callback.
        String resultStr = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callback, resultStr);
    }

    /**
     * Codes 0 to 4 map to their own string resources and any other code maps to the unknown-error
     * resource. For example, code 4 gives the network error text and code 7 gives the
     * unknown-error text. A null context cannot read resources, so it falls back to fixed English
     * text.
     */
    private String getPlayErrorMessage(Context context, int errorCode) {
        String errorMsg;

        if (context != null) {
            switch (errorCode) {
                case 0:
                    errorMsg = context.getString(R.string.js_sdk_error_code_media_invalid);
                    break;
                case 1:
                    errorMsg = context.getString(R.string.js_sdk_error_code_media_not_exist);
                    break;
                case 2:
                    errorMsg = context.getString(R.string.js_sdk_error_code_path_invalid);
                    break;
                case 3:
                    errorMsg = context.getString(R.string.js_sdk_error_code_url_invalid);
                    break;
                case 4:
                    errorMsg = context.getString(R.string.js_sdk_error_code_network_error);
                    break;
                default:
                    errorMsg = context.getString(R.string.js_sdk_error_code_unknown_error);
                    break;
            }
        } else {
            errorMsg = "unknown error, play failed.";
        }

        return errorMsg;
    }
}
