package com.quavivik.doraemon;

import android.content.Context;

import com.quavivik.doraemon.constant.Constants;
import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.interf.DoraemonStatusObserver;
import com.quavivik.doraemon.logic.HJKitPatchResourceHandler;
import com.quavivik.doraemon.logic.HJKitPluginResourceHandler;
import com.quavivik.doraemon.logic.HJKitResourceManager;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.logic.IHandleResourceStrategy;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.BIUtil;

import java.util.HashMap;

/**
 * 离线资源管理的入口：把资源的更新交给对应类型的处理器（下载、MD5校验、记录版本），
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

    private static final DoraemonSDK sInstance = new DoraemonSDK();

    private OnDoraemonStateListener mOnDoraemonStateListener;

    private final DoraemonStatusObserver mStatusObserver = new DoraemonStatusObserver() {
        @Override
        public void onStateChanged(HJKitResource hjKitResource, DoraemonStatus status, HashMap<String, Object> data) {
            OnDoraemonStateListener listener = mOnDoraemonStateListener;
            if (listener == null) {
                return;
            }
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
     * 把服务端给出的新版本交给资源类型对应的处理器；资源以更新信息里的名称登记在 {@link HJKitResourceManager}
     */
    public void updateResource(Context context, HJResourceUpdateModel update) {
        HJKitResourceType type = HJKitResourceType.valueOf(update.getType().toUpperCase(java.util.Locale.US));
        HJKitResource resource = HJKitResourceManager.get(update.getName());
        if (resource == null) {
            resource = new HJKitResource(update.getVersion(), type);
            resource.setOriginalName(update.getName());
            HJKitResourceManager.put(update.getName(), resource);
        }
        BIUtil.upload(context, type == HJKitResourceType.PLUGIN ? Constants.BI_PLUGIN_HAVE_UPDATE
                : Constants.BI_OFFLINEPACKAGE_HAVE_UPDATE, update);
        handlerOf(type).onHandleResource(context, resource, update);
    }

    private IHandleResourceStrategy<?> handlerOf(HJKitResourceType type) {
        return type == HJKitResourceType.PATCH ? new HJKitPatchResourceHandler() : new HJKitPluginResourceHandler();
    }
}
