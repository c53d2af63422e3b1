/*
 * Downloads a plugin resource, checks it against the server hash and records the installed
 * version, then later turns that record into a model that gives the plugin's file location.
 * onHandleResource builds the save path and starts a download. The download's listener reports
 * each step to DoraemonStatusHelper in order: DOWNLOADING, then DOWNLOADED, then VERIFIED or
 * VERIFY_FAILED, or DOWNLOAD_FAILED instead. Only a verified file reaches onVerified, which sends
 * a BI event and writes the version and the "data" type to preferences. generateAssembledResource
 * reads that type back to choose between the bundled asset path and the downloaded file path.
 */
package com.quavivik.doraemon.logic;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonStatusHelper;
import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.model.DoraemonConstants;
import com.quavivik.doraemon.model.HJKitPluginAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.BIUtil;
import com.quavivik.doraemon.util.MD5Util;
import com.quavivik.doraemon.util.PathUtil;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.IOException;

public class HJKitPluginResourceHandler implements IHandleResourceStrategy<HJKitPluginAssembledResourceModel> {
    /**
     * Set on every onHandleResource call; each download keeps its own copy for its callbacks.
     */
    private HJKitResource mHJKitResource;

    @Override
    public <D extends HJKitResource> void onHandleResource(final Context context, D hjKitResource, final HJResourceUpdateModel hjResourceUpdateModel) {
        this.mHJKitResource = hjKitResource;
        // The path is versioned so that a new download does not overwrite the old one, e.g. type
        // plugin, folder demo, version 2, name demo.apk gives
        // <filesDir>/doraemon/plugin/demo/2/demo.apk.
        final String filepath = getFileSavePath(context, hjKitResource, hjResourceUpdateModel.getVersion());
        download(context,hjResourceUpdateModel,filepath);
    }

    @Override
    public <D extends HJKitResource> HJKitPluginAssembledResourceModel generateAssembledResource(Context context, D hjKitResource) {
        final String key = PathUtil.getPreferenceKeyOfCurrentVersionType(hjKitResource);
        // The type is "asset" or "data" as written by recordVersion or elsewhere; a missing key
        // gives "", and then neither branch runs and the model's path stays empty.
        final String type = PreferenceHelper.instance(context).getString(key, "");
        String filepath = "";
        if (TextUtils.equals(type, "asset")) {
            filepath = "assets://doraemon/" + hjKitResource.getHJKitResourceType().toString()+File.separator+hjKitResource.getFolderName()+File.separator+hjKitResource.getOriginalName();
        } else if (TextUtils.equals(type, "data")) {
            // This uses the resource's own version rather than the version stored by
            // recordVersion, so the path points at the downloaded file only when the two agree.
            filepath = getFileSavePath(context, hjKitResource, hjKitResource.getVersion());
        }
        HJKitPluginAssembledResourceModel hjKitPluginAssembledResourceModel = new HJKitPluginAssembledResourceModel();
        hjKitPluginAssembledResourceModel.setName(hjKitResource.getOriginalName());
        hjKitPluginAssembledResourceModel.setVersion(hjKitResource.getVersion());
        hjKitPluginAssembledResourceModel.setPath(filepath);
        return hjKitPluginAssembledResourceModel;
    }

    private <D extends HJKitResource> String getFileSavePath(final Context context, D hjKitResource, String version) {
        String filepath = DoraemonConstants.getOfflineFilePath(context)
                + hjKitResource.getHJKitResourceType().toString()+File.separator;
        return filepath
                +hjKitResource.getFolderName()+File.separator
                +version+File.separator
                +hjKitResource.getOriginalName();
    }


    private void download(final Context context, final HJResourceUpdateModel hjResourceUpdateModel, final String filepath) {
        final HJKitResource resource = mHJKitResource;
        RestVolleyDownload restVolleyDownload = new RestVolleyDownload(context);
        restVolleyDownload.url(hjResourceUpdateModel.getDownloadUrl()).download(filepath, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String stat) {
                LogUtils.i("download start:"+hjResourceUpdateModel.getDownloadUrl()+",filepath:"+filepath);
                DoraemonStatusHelper.getInstance().onStateChanged(resource, DoraemonStatus.DOWNLOADING);
            }

            @Override
            public void onDownloadProgress(String stat, long current, long max, File file, int code, Headers headers) {

            }

            @Override
            public void onDownloadSuccess(String stat, File file, int code, Headers headers) {
                LogUtils.i("download success, file path:"+file.getPath());
                DoraemonStatusHelper.getInstance().onStateChanged(resource, DoraemonStatus.DOWNLOADED);

                // When the hash check fails, nothing is written to preferences, so
                // generateAssembledResource keeps resolving to whatever type was recorded before.
                boolean isVerifySuccess = verifyMD5(file, hjResourceUpdateModel, resource);
                if (isVerifySuccess) {
                    onVerified(context, resource, file, hjResourceUpdateModel);
                }
            }

            @Override
            public void onDownloadFailure(String stat, Exception e, int code, Headers headers) {
                LogUtils.i("download failure, code:"+code);
                // A failed download only reports its status; the handler makes no retry and
                // changes no stored state.
                DoraemonStatusHelper.getInstance().onStateChanged(resource, DoraemonStatus.DOWNLOAD_FAILED);
            }
        });
    }

    /**
     * Called once the downloaded file's hash matches: a plugin is ready as it is, so its version is
     * recorded at once.
     */
    protected void onVerified(Context context, HJKitResource hjKitResource, File file, HJResourceUpdateModel hjResourceUpdateModel) {
        BIUtil.upload(context,"Bi_plugin_downloaded",hjResourceUpdateModel);
        recordVersion(context, hjKitResource, hjResourceUpdateModel.getVersion());
    }

    /**
     * Writes the version first and then marks the type as "data", so a later
     * generateAssembledResource builds the downloaded-file path instead of the asset path.
     */
    static void recordVersion(Context context, HJKitResource hjKitResource, String version) {
        String key = PathUtil.getPreferenceKeyOfCurrentVersion(hjKitResource);
        String valueOfData="data";
        PreferenceHelper.instance(context).putString(key,version);
        key = PathUtil.getPreferenceKeyOfCurrentVersionType(hjKitResource);
        PreferenceHelper.instance(context).putString(key,valueOfData);
    }

    private boolean verifyMD5(File file, HJResourceUpdateModel hjResourceUpdateModel, HJKitResource hjKitResource) {
        boolean isVerifySuccess = verifyFileMD5(file, hjResourceUpdateModel.getHash());
        // The verification status is reported before onVerified runs, so listeners see VERIFIED
        // before the version is recorded.
        DoraemonStatusHelper.getInstance().onStateChanged(hjKitResource, isVerifySuccess ? DoraemonStatus.VERIFIED : DoraemonStatus.VERIFY_FAILED);
        return isVerifySuccess;
    }

    private boolean verifyFileMD5(File file, String hash) {
        String fileMD5 = null;
        try {
            fileMD5 = MD5Util.getFileMD5String(file);
            LogUtils.i("md5:"+fileMD5+",hash:"+hash);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves fileMD5 null, which counts as a failure. The match is exact, so
        // the server hash must use the same letter case as MD5Util's output.
        return (!TextUtils.isEmpty(fileMD5)) && (TextUtils.equals(fileMD5, hash));
    }
}
