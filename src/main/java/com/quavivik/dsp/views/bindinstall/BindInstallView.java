/*
 * Ad view that offers to install an extra app. initViewData requests an ad, parses the first
 * bind-install entry into a BindInstallModel and, only when isShow passes (a Wi-Fi network and the
 * package not installed), adds a checkable item and logs a show event. A later start call logs
 * whether the item is checked. If isShow still passes and the item is checked, it downloads the
 * APK and logs a download event on success. The journal info for all events is built once and then
 * cached.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class BindInstallView extends DSPBaseView implements View.OnClickListener {

    private final static String TAG = "BindInstallView";

    /**
     * Splits the bind-install url field into a package name and an APK URL; for example "a|b"
     * gives package a and URL b.
     */
    public final static String SEPARATOR = "|";

    private String mDSPId;

    private DSPEntity mDSPEntity;

    private BindInstallModel mBindInstallModel;

    /**
     * Created only after a response passes every check; while it is null, start does nothing.
     */
    private BindInstallViewItem mBindInstallView;
    private LinearLayout mBindSelectLinearLayout;

    /**
     * Style values read when the item is created in the response callback, so the setters must run
     * before the response arrives.
     */
    private int mTextSize = 12;//默认12
    private int mSelectedTextColorResourceId = R.color.dark_grey;
    private int mNormalTextColorResourceId = R.color.dark_grey;

    private int mSelectedImageResourceId = R.drawable.dsp_icon_select;
    private int mNormalImageResourceId = R.drawable.dsp_icon_unselect;

    /**
     * Filled by buildJournalInfo on its first successful build and reused for every later event.
     */
    private DSPJournalInfo mDspJournalInfo;

    public BindInstallView(Context context) {
        this(context, null);
    }

    public BindInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout directly; bind_select_layout is
        // where the item is added later.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bind_install, this);
        setGravity(Gravity.CENTER);
        mBindSelectLinearLayout = (LinearLayout) layout.findViewById(R.id.bind_select_layout);
    }

    public void initViewData(String dspId) {
        mDSPId = dspId;

        // Requests an ad for dspId with a fixed "500*100" size string; everything else happens in
        // the callback.
        DSPTemplateParamEntity dspTemplateParamEntity = DSPUtils.getDSPTemplateParamEntity(getContext(), dspId, DSPSDK.getLabel(dspId), "500*100");
        DSPAPI.getAd(getContext(), dspTemplateParamEntity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int httpCode, DSPEntity data, Map<String, String> headers,
                                  boolean isCacheData, long clientCostTime, String requestUrl) {
                Log.d("BindInstallView", "onSuccess: " + String.valueOf(data));

                // Stored before the checks below, so it stays set even when they return early.
                mDSPEntity = data;

                // 4. 获取对应数据
                if (data.getData().getAd() != null && data.getData().getAd().getBindInstallAppInfos().size() > 0) {
                    // Only the first bind-install entry is used; a null ad or an empty list shows
                    // nothing.
                    DSPEntity.DataBean.AD.BindInstallAppInfo bindInstallAppInfo = (DSPEntity.DataBean.AD.BindInstallAppInfo) data.getData().getAd().getBindInstallAppInfos().get(0);
                    if (bindInstallAppInfo != null) {
                        String content = bindInstallAppInfo.getContent();
                        String urlStr = bindInstallAppInfo.getUrl();

                        // 5. 构造数据
                        String packageName;
                        String apkUrl;
                        // Content and url must both be non-empty and the url must contain the
                        // separator, otherwise nothing is built.
                        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(urlStr) && urlStr.contains(SEPARATOR)) {
                            // The separator is escaped because split takes a regex, and a bare |
                            // would split between every character. For "a|b|c" this gives [a, b,
                            // c]: package a, URL b, the rest ignored.
                            String[] temp = urlStr.split("\\" + SEPARATOR);
                            // Catches input like "a|", where split drops the trailing empty string
                            // and leaves a single element.
                            if (temp.length > 1) {
                                packageName = temp[0];
                                apkUrl = temp[1];
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                        mBindInstallModel = new BindInstallModel();
                        mBindInstallModel.setApkUrl(apkUrl);
                        mBindInstallModel.setContent(content);
                        mBindInstallModel.setPackageName(packageName);

                        // Visibility is only ever set to visible here; a failed check returns
                        // without changing it.
                        if (mBindInstallModel != null && isShow(mBindInstallModel)) {
                            setVisibility(View.VISIBLE);
                        } else {
                            return;
                        }

                        mBindInstallView = new BindInstallViewItem(getContext(), mBindInstallModel);

                        // Styles are copied from the fields at this moment; later setter calls do
                        // not affect an existing item.
                        mBindInstallView.setCheckImageResource(mNormalImageResourceId, mSelectedImageResourceId);
                        mBindInstallView.setTextColor(mNormalTextColorResourceId, mSelectedTextColorResourceId);
                        mBindInstallView.setTextSize(mTextSize);
                        mBindSelectLinearLayout.addView(mBindInstallView);

                        // Logged once per successful display, after the item is added.
                        onShowEvent();
                    }
                }
            }

            @Override
            public void onFail(int httpCode, DSPEntity data, Map<String, String> headers, boolean isCacheData, long clientCostTime, String requestUrl) {
                Log.e("BindInstallView", "onFail: " + data);
            }
        });
    }

    private void onShowEvent() {
        DSPJournalInfo info = buildJournalInfo();
        if (info != null) {
            // Passes the cached field, which buildJournalInfo has just set or returned as this
            // same object.
            DSPJournalCapture.instance().onEvent(getContext(), mDspJournalInfo, "show");
        }
    }

    private void onSelectOrUnSelectEvent() {
        DSPJournalInfo info = buildJournalInfo();
        if (info != null) {
            // The event name reflects the checkbox state at the time start runs.
            String eventName = mBindInstallView.isChecked() ? "selected" : "unselected";
            DSPJournalCapture.instance().onEvent(getContext(), mDspJournalInfo, eventName);
        }
    }

    /**
     * start calls this again, so a change of network or a later install between display and start
     * stops the download.
     */
    private boolean isShow(BindInstallModel bindInstallModel) {
        return NetworkUtils.isWifiNetwork(NetworkUtils.getNetworkInfo(getContext())) && !PackageUtils.isAppInstalled(getContext(), bindInstallModel.getPackageName());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The select or unselect event is logged before the download checks, so it is sent even when
     * no download follows.
     */
    public void start() {
        if (mBindInstallView != null) {
            onSelectOrUnSelectEvent();

            if (mBindInstallModel != null && isShow(mBindInstallModel)
                    && mBindInstallView != null && mBindInstallView.isChecked()) {
                if (!TextUtils.isEmpty(mBindInstallModel.getApkUrl())) {
                    download(mBindInstallModel.getApkUrl());
                } else {
                    DSPLog.e("bind install url is empty.");
                }
            } else {
                DSPLog.e("bind install model is null all not show or is not checked.");
            }
        }
    }

    private void download(String apkUrl) {
        // Of the four callbacks, only a successful download logs a journal event.
        DSPUtils.addDownloadTask(getContext(), apkUrl, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String filePath) {

            }

            @Override
            public void onDownloadSuccess(String filePath, File downloadFile, int httpCode, Headers headers) {
                DSPJournalInfo info = buildJournalInfo();
                if (info != null) {
                    DSPJournalCapture.instance().onEvent(getContext(), mDspJournalInfo, "downloaded");
                }
            }

            @Override
            public void onDownloadFailure(String filePath, Exception ex, int httpCode, Headers headers) {

            }

            @Override
            public void onDownloadProgress(String filePath, long current, long max, File downloadFile, int httpCode, Headers headers) {

            }
        });
    }

    /**
     * Like the other setters, this only affects an item created after the call.
     */
    public void setImageResourceId(int normalImageResourceId, int selectedImageResourceId) {
        mNormalImageResourceId = normalImageResourceId;
        mSelectedImageResourceId = selectedImageResourceId;
    }

    public void setTextColorResourceId(int normalTextColorResourceId, int selectedTextColorResourceId) {
        mNormalTextColorResourceId = normalTextColorResourceId;
        mSelectedTextColorResourceId = selectedTextColorResourceId;
    }

    /**
     * 设置字号大小
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * Returns the cached info if there is one, and null while no response has been stored;
     * otherwise it builds the info from the response and caches it.
     */
    private DSPJournalInfo buildJournalInfo() {
        if (mDspJournalInfo != null) {
            return mDspJournalInfo;
        } else if (mDSPEntity == null) {
            return null;
        } else {
            // Every caller runs only after the item exists, which requires initViewData to have
            // found a non-null ad.
            int sid = mDSPEntity.getData().getAd().getSid();
            int aType = mDSPEntity.getData().getAd().getAType();
            boolean isDefault = mDSPEntity.getData().getAd().isIsDefault();
            // The request id is read from preferences under "request" plus the dsp id, and is an
            // empty string when nothing is stored.
            String requestId = PreferencesUtil.getString("request" + mDSPId, "");
            DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(), sid, requestId, isDefault, aType);

            // The campaign, cost, strategy and creative fields come from the first ad info only,
            // and are left unset when the list is empty.
            ArrayList<DSPEntity.DataBean.AD.ADInfo> adInfoList = mDSPEntity.getData().getAd().getAdInfoList();
            if (adInfoList.size() > 0) {
                DSPEntity.DataBean.AD.ADInfo adInfo = adInfoList.get(0);
                if (adInfo != null) {
                    builder.setCAID(adInfo.getActivityId())
                            .setCost(adInfo.getCost())
                            .setSTID(adInfo.getStrategyId())
                            .setCID(adInfo.getCreativeId())
                            .setStrategyType(adInfo.getStrategyType());
                }
            }

            if (mDSPEntity.getData().getAd().getBindInstallAppInfos().size() > 0) {
                DSPEntity.DataBean.AD.BindInstallAppInfo bindInstallAppInfo = (DSPEntity.DataBean.AD.BindInstallAppInfo) mDSPEntity.getData().getAd().getBindInstallAppInfos().get(0);

                if (bindInstallAppInfo != null) {
                    builder.setResourceId(bindInstallAppInfo.getResourceId());
                }
            }

            if (mBindInstallView != null) {
                // The size is taken once, from whatever size the item has at the first build;
                // because the result is cached, later layout changes are not recorded.
                builder.setSize(new DSPSize(mBindInstallView.getWidth(), mBindInstallView.getHeight()));
            }
            mDspJournalInfo = builder.build();
            return mDspJournalInfo;
        }
    }

}
