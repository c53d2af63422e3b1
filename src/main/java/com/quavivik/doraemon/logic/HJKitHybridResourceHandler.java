/*
 * Handles offline-package resources by reusing the plugin handler's download and verification
 * steps, then adding an unzip step. onHandleResource wraps an anonymous
 * HJKitPluginResourceHandler. Its onVerified hook reports the download and unzips the archive next
 * to itself. Only if the extracted folder holds a readable package config does it record the new
 * version, folder path and online URL on the resource. The outcome, UNZIPPED or UNZIP_FAILED, goes
 * to DoraemonStatusHelper. generateAssembledResource later reads that stored folder path and
 * config back to build the model callers use.
 */
package com.quavivik.doraemon.logic;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.JSONUtils;
import com.quavivik.doraemon.DoraemonStatusHelper;
import com.quavivik.doraemon.constant.Constants;
import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.model.HJKitHybridAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridPackageConfig;
import com.quavivik.doraemon.model.HJKitHybridResource;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.BIUtil;
import com.quavivik.doraemon.util.FileUtil;
import com.quavivik.doraemon.util.UnZipProcessor;

import java.io.File;

/**
 * 离线包：下载与 MD5 校验同插件，校验通过后解压到该版本自己的目录；解压成功（包里有 mmpconfig.json）
 * 才记下新版本和包的目录，否则仍用旧版本
 */
public class HJKitHybridResourceHandler implements IHandleResourceStrategy<HJKitHybridAssembledResourceModel> {

    @Override
    public <D extends HJKitResource> void onHandleResource(Context context, D hjKitResource, HJResourceUpdateModel hjResourceUpdateModel) {
        // The anonymous subclass inherits the whole plugin pipeline and overrides only the step
        // after verification, so changes to the plugin handler's download logic also apply here.
        new HJKitPluginResourceHandler() {
            @Override
            protected void onVerified(final Context context, final HJKitResource resource, File file, final HJResourceUpdateModel update) {
                BIUtil.upload(context, Constants.BI_OFFLINEPACKAGE_DOWNLOADED, update);
                // Unzipping into the archive's own parent keeps each version's extracted files
                // inside that version's directory.
                final File versionFolder = file.getParentFile();
                UnZipProcessor.unZip(file, versionFolder.getPath(), new UnZipProcessor.Callback() {
                    @Override
                    public void onUnZipComplete(String zipFolderName) {
                        File packageFolder = new File(versionFolder, zipFolderName);
                        // Both checks are needed: an empty folder name means nothing usable was
                        // extracted, and a missing, empty or unparsable config means the archive
                        // is not a usable package.
                        boolean isUnzipped = !TextUtils.isEmpty(zipFolderName) && readConfig(packageFolder) != null;
                        if (isUnzipped) {
                            // Version, folder and URL change only on success, so a failed unzip
                            // leaves the resource pointing at the previously extracted version.
                            recordVersion(context, resource, update.getVersion());
                            resource.setVersion(update.getVersion());
                            ((HJKitHybridResource) resource).setFolderPath(packageFolder.getPath());
                            ((HJKitHybridResource) resource).setUrl(update.getBaseOnlineUrl());
                        }
                        // Reported in both outcomes, so observers also learn about failures.
                        DoraemonStatusHelper.getInstance().onStateChanged(resource,
                                isUnzipped ? DoraemonStatus.UNZIPPED : DoraemonStatus.UNZIP_FAILED);
                    }
                });
            }
        }.onHandleResource(context, hjKitResource, hjResourceUpdateModel);
    }

    /**
     * 当前版本解压后的包；还没有解压成功的版本时为 null
     */
    @Override
    public <D extends HJKitResource> HJKitHybridAssembledResourceModel generateAssembledResource(Context context, D hjKitResource) {
        // The cast assumes this strategy is only given hybrid resources; any other HJKitResource
        // subclass would throw ClassCastException here.
        String folderPath = ((HJKitHybridResource) hjKitResource).getFolderPath();
        HJKitHybridPackageConfig config = folderPath == null ? null : readConfig(new File(folderPath));
        if (config == null) {
            return null;
        }
        // The entry path joins the folder and the config's main page; for example, folder /x/pkg
        // with main_page index.html gives /x/pkg/index.html.
        HJKitHybridAssembledResourceModel model = new HJKitHybridAssembledResourceModel(
                folderPath + File.separator + config.getMainPage(), ((HJKitHybridResource) hjKitResource).getUrl());
        model.setBaseLocalPath(folderPath);
        model.setHJKitHybridPackageConfig(config);
        return model;
    }

    private static HJKitHybridPackageConfig readConfig(File packageFolder) {
        // The config file is looked up directly inside the package folder; empty or absent text
        // returns null without trying to parse it.
        String json = FileUtil.readTxtFile(new File(packageFolder, Constants.PACKAGE_CONFIG_NAME).getPath());
        return TextUtils.isEmpty(json) ? null : JSONUtils.fromJsonString(json, HJKitHybridPackageConfig.class);
    }
}
