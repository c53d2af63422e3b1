/*
 * Singleton that asks a configured server for resource updates and routes each update to a handler
 * chosen by resource type. Creating the singleton registers a status observer with
 * DoraemonStatusHelper, and the observer forwards each status change to the single app listener.
 * Resources are created the first time their name appears and registered by that name in
 * HJKitResourceManager, so later updates for the same name reuse that object.
 */
package com.quavivik.doraemon;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.api.DoraemonAPIExecutor;
import com.quavivik.doraemon.api.DoraemonRequestWrapper;

import com.quavivik.doraemon.constant.Constants;
import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.interf.DoraemonStatusObserver;
import com.quavivik.doraemon.logic.HJKitHybridResourceHandler;
import com.quavivik.doraemon.logic.HJKitPatchResourceHandler;
import com.quavivik.doraemon.logic.HJKitPluginResourceHandler;
import com.quavivik.doraemon.logic.HJKitResourceManager;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.logic.IHandleResourceStrategy;
import com.quavivik.doraemon.model.CheckUpdatesModelResult;
import com.quavivik.doraemon.model.HJKitHybridResource;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.BIUtil;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.api.request.APIGetRequest;
import com.quavivik.framework.app.RunTimeManager;

import java.util.HashMap;

/**
 * 离线资源管理的入口：向服务器检查更新，把资源的更新交给对应类型的处理器（下载、MD5校验、解压、记录版本），
 * 并把 {@link DoraemonStatusHelper} 的状态变化转给应用设置的监听。
 */
public class DoraemonSDK {

    public interface OnDoraemonStateListener {
        /**
         * 资源需要强制更新时，给出在线地址
         */
        void forceUpdateOnlineUrl(String url);

        /**
         * @param state {@link DoraemonStatus} 的状态码
         */
        void onStateChanged(HJKitResource hjKitResource, int state);
    }

    /**
     * 应用设置中检查更新接口地址的 key
     */
    public static final String SETTING_CHECK_UPDATES_URL = "doraemon_check_updates_url";

    /**
     * Created eagerly at class load, so the observer is registered exactly once, before any caller
     * can set a listener.
     */
    private static final DoraemonSDK sInstance = new DoraemonSDK();

    /**
     * Only one listener is kept; setting another replaces it, and null stops forwarding.
     */
    private OnDoraemonStateListener mOnDoraemonStateListener;

    private final DoraemonStatusObserver mStatusObserver = new DoraemonStatusObserver() {
        @Override
        public void onStateChanged(HJKitResource hjKitResource, DoraemonStatus status, HashMap<String, Object> data) {
            // Read once into a local, so a concurrent call that sets the listener to null cannot
            // change it between the check and the calls.
            OnDoraemonStateListener listener = mOnDoraemonStateListener;
            if (listener == null) {
                return;
            }
            // For FORCE_UPDATE_NEEDED with a URL entry, forceUpdateOnlineUrl gets String.valueOf
            // of that entry first and onStateChanged then gets the numeric code; without the entry
            // only onStateChanged runs.
            if (status == DoraemonStatus.FORCE_UPDATE_NEEDED && data != null && data.get(Constants.KEY_FORCE_UPDATE_URL) != null) {
                listener.forceUpdateOnlineUrl(String.valueOf(data.get(Constants.KEY_FORCE_UPDATE_URL)));
            }
            listener.onStateChanged(hjKitResource, status.getStatus());
        }
    };

    private DoraemonSDK() {
        DoraemonStatusHelper.getInstance().registerObserver(mStatusObserver);
    }

    public static DoraemonSDK getInstance() {
        return sInstance;
    }

    public void setOnDoraemonStateListener(OnDoraemonStateListener listener) {
        mOnDoraemonStateListener = listener;
    }

    /**
     * 向离线包服务器检查更新（应用名、版本、渠道），把返回的每个更新交给 {@link #updateResource}。
     * 服务器地址是应用的设置，存在 PreferenceHelper 的 {@link #SETTING_CHECK_UPDATES_URL} 下；没有设置时检查失败
     */
    public void checkUpdates(Context context) {
        // The application context is captured for the async callback, so no Activity is held while
        // the request is in flight.
        final Context appContext = context.getApplicationContext();
        // An empty or missing setting ends the check after a log line, before any BI event or
        // request.
        String url = PreferenceHelper.instance(appContext).getString(SETTING_CHECK_UPDATES_URL, "");
        if (TextUtils.isEmpty(url)) {
            LogUtils.e("doraemon update check failed: no address set");
            return;
        }
        // Request events for plugins and offline packages are logged with empty update models
        // before the request is sent.
        BIUtil.upload(appContext, Constants.BI_PLUGIN_REQUEST, new HJResourceUpdateModel());
        BIUtil.upload(appContext, Constants.BI_OFFLINEPACKAGE_REQUEST, new HJResourceUpdateModel());
        APIGetRequest request = new APIGetRequest(url, null)
                .addQueryParam(Constants.APP_NAME, appContext.getString(R.string.app_name))
                .addQueryParam(Constants.APP_VERSION, DeviceUtils.getVersionName(appContext))
                .addQueryParam(Constants.APP_CHANNEL, RunTimeManager.instance().getChannel());
        // The GET request is wrapped with RunTimeManager's token before execution, and the
        // response is parsed as CheckUpdatesModelResult.
        new DoraemonAPIExecutor().execute(new DoraemonRequestWrapper(RunTimeManager.instance().getToken(), request).getWrappedRequest(),
                CheckUpdatesModelResult.class, new BaseAPICallback<CheckUpdatesModelResult>() {
                    @Override
                    public void onRequestSuccess(CheckUpdatesModelResult data, int httpStatus) {
                        // A null update list is treated as no updates.
                        if (data.getHJResourceUpdateModels() != null) {
                            for (HJResourceUpdateModel update : data.getHJResourceUpdateModels()) {
                                updateResource(appContext, update);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(CheckUpdatesModelResult data, int httpStatus) {
                        // A failed request is only logged; nothing here retries it.
                        LogUtils.e("doraemon update check failed: " + httpStatus);
                    }
                });
    }

    /**
     * 把服务端给出的新版本交给资源类型对应的处理器；资源以更新信息里的名称登记在 {@link HJKitResourceManager}
     */
    public void updateResource(Context context, HJResourceUpdateModel update) {
        HJKitResourceType type;
        try {
            // Locale.US makes the upper-casing independent of the device language; under a Turkish
            // locale, for example, 'i' would become a dotted capital and valueOf would not match.
            type = HJKitResourceType.valueOf(update.getType().toUpperCase(java.util.Locale.US));
        } catch (IllegalArgumentException e) {
            // An unknown type name is logged and its update is dropped.
            LogUtils.e("doraemon unknown resource type: " + update.getType());
            return;
        }
        // A resource already registered under this name is reused as is: its version is not
        // changed here, and the handler receives the update separately.
        HJKitResource resource = HJKitResourceManager.get(update.getName());
        if (resource == null) {
            // Only HYBRID resources get the HJKitHybridResource subclass; all other types use
            // plain HJKitResource.
            resource = type == HJKitResourceType.HYBRID ? new HJKitHybridResource(update.getVersion(), type)
                    : new HJKitResource(update.getVersion(), type);
            resource.setOriginalName(update.getName());
            HJKitResourceManager.put(update.getName(), resource);
        }
        // PLUGIN updates log the plugin event, and every other type logs the offline-package
        // event.
        BIUtil.upload(context, type == HJKitResourceType.PLUGIN ? Constants.BI_PLUGIN_HAVE_UPDATE
                : Constants.BI_OFFLINEPACKAGE_HAVE_UPDATE, update);
        // handlerOf builds a new handler object for each update.
        handlerOf(type).onHandleResource(context, resource, update);
    }

    private IHandleResourceStrategy<?> handlerOf(HJKitResourceType type) {
        if (type == HJKitResourceType.HYBRID) {
            return new HJKitHybridResourceHandler();
        }
        // Any type that is neither HYBRID nor PATCH goes to the plugin handler.
        return type == HJKitResourceType.PATCH ? new HJKitPatchResourceHandler() : new HJKitPluginResourceHandler();
    }
}
