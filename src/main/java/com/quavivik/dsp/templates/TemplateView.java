/*
 * Fetches an ad template for an id, renders it as this view's only child, and records a show
 * event; if the request or the render fails, it falls back to locally cached data. Network
 * callbacks post results to mHandler. The handler renders only after onMeasure has run once
 * (mRenderIndex >= 1). Before that it parks the result in mWhat and mDSPEntity, and onMeasure
 * replays it. The OnLoadListener gets onSuccess or onFail from whichever path, fresh or cached,
 * decides the outcome. setDspId resets the measure counter and starts a new request, and
 * reloadData repeats the request for the current id.
 */
package com.quavivik.dsp.templates;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPCreativeContentEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.utils.TemplateRefreshHelper;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.impl.DSPImpl;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告模板展示容器，与DSPView一样根据DSPId获取
 */

public class TemplateView extends DSPBaseView implements DSPImpl {
    /**
     * Current id. setDspId compares against it, so passing the same id again neither re-requests
     * nor replaces the listener.
     */
    private String mAdId;
    /**
     * Width comes from the first onMeasure pass. Height comes from the XML layout_height converted
     * by DSPUtils.handleSize2Px. The size is sent as a string in the request and passed to the
     * renderer and the show journal.
     */
    private MeasureSize mMeasureSize = new MeasureSize(0, 0);
    /**
     * Counts onMeasure passes and stops at 1. A value of 0 means no width has been measured yet,
     * so handler results are deferred.
     */
    private int mRenderIndex = 0;
    /**
     * What code of a deferred handler message (0 success, 1 failure), or -1 when nothing is
     * pending.
     */
    private int mWhat = -1;
    /**
     * Holds the successful response while rendering waits for the first measure pass.
     */
    private DSPEntity mDSPEntity;
    private OnTemplateRefreshListener mRefreshListener;
    private OnDSPClickListener mOnDSPClickListener;
    OnTemplateShowListener mOnTemplateShowListener;

    public OnDSPClickListener getOnDSPClickListener() {
        return mOnDSPClickListener;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the view, and rendering happens there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any queued messages with the same code, so a burst of responses is handled
            // once, by this one.
            removeMessages(msg.what); //只保留最新一个
            // Recorded before branching so that a deferred result can be re-sent from onMeasure.
            mWhat = msg.what;
            if (msg.what == 0) { // request server success;
                // Deferred case. The entity is kept, mWhat stays set, and onMeasure later re-posts
                // it with the same code.
                if (mRenderIndex < 1) {//not the first onmeasure end, wait for another onmeasure callback
                    DSPLog.i("renderServerData delay, dsp id=" + mAdId);
                    mDSPEntity = (DSPEntity) msg.obj;
                } else {
                    // The stored entity is cleared because the message's own object is rendered
                    // directly.
                    mDSPEntity = null;
                    if (msg.obj != null && msg.obj instanceof DSPEntity) {
                        DSPLog.i("renderServerData start, dsp id=" + mAdId);
                        renderServerData((DSPEntity) msg.obj);
                    }
                    //置为初始状态
                    mWhat = -1;
                }


            } else if (msg.what == 1) {//request server fail
                // A failure that arrives before measuring stays pending with mWhat = 1. onMeasure
                // replays it, and the cache fallback then runs.
                if (mRenderIndex < 1) {//not the first onmeasure end, wait for another onmeasure callback

                } else {
                    handleRequestServerFailCallback();
                    //置为初始状态
                    mWhat = -1;
                }
            }
        }
    };
    private OnLoadListener mOnLoadListener;

    public interface OnLoadListener {
        void onSuccess();

        void onFail();
    }

    public interface OnTemplateRefreshListener {
        void onRefresh();
    }

    public interface OnTemplateShowListener {
        boolean needShow();
    }

    public interface OnDSPClickListener {
        void onClick(int clickTitle, String content);
    }

    public TemplateView(@NonNull Context context) {
        this(context, null);
    }

    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the raw layout_width and layout_height strings so that mMeasureSize has a pixel height
     * before any measuring happens.
     */
    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] attrsArray = new int[]{
                android.R.attr.layout_width,
                android.R.attr.layout_height
        };
        // Indices 0 and 1 below follow the order of attrsArray.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);
        String width = typedArray.getString(0);
        String height = typedArray.getString(1);
        typedArray.recycle();
        mMeasureSize = getInitialSize(width, height);
        LogUtils.i("init: width:" + width + ",height:" + height);
    }

    private MeasureSize getInitialSize(String widthString, String heightString) {
        return new MeasureSize(DSPUtils.handleSize2Px(widthString, getContext()), DSPUtils.handleSize2Px(heightString, getContext()));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first pass after construction or after setDspId updates the size. For example,
        // a pass with an exact 1080 px width spec sets width 1080 and keeps the height from the
        // attributes.
        if (mRenderIndex < 1) { //第一次父容器调用onmeasure结束，接着会有第二次onmeasure,在第二次执行renderServerData
            int width = MeasureSpec.getSize(widthMeasureSpec);
            mMeasureSize.setWidth(width);
            mMeasureSize.setHeight(mMeasureSize.getHeight());
            DSPLog.i("onMeasure=>:width=" + mMeasureSize.getWidth() + ",height=" + mMeasureSize.getHeight());
            mRenderIndex++;
            // Replays a result that arrived too early, carrying the parked entity (null for a
            // failure).
            if (mWhat >= 0) {
                Message message = mHandler.obtainMessage();
                message.what = mWhat;
                message.obj = mDSPEntity;
                mHandler.sendMessage(message);
            }
        }

    }

    /**
     * 设置dsp id
     */
    public void setDspId(String dspId, OnLoadListener l) {
        // TextUtils.equals treats two nulls as equal, so clearing an already-empty id does
        // nothing.
        if (!TextUtils.equals(dspId, mAdId)) {
            mAdId = dspId;
            // Resetting to 0 makes the layout pass triggered by requestLayout re-read the width,
            // and defers the coming response until that pass finishes.
            mRenderIndex = 0;
            mOnLoadListener = l;
            requestLayout();
            requestData(mAdId);
        }
    }

    public void setDspId(String dspId) {
        setDspId(dspId, null);
    }

    public String getDSPId() {
        return mAdId;
    }

    private void requestData(String adId) {
        requestTemplateAPI(adId);
    }

    /**
     * 加载缓存
     */
    private boolean loadCache(String dspId) {
        // The cached entity is rendered with isCache true, which is passed on to the renderer and
        // to the show journal's "cache" flag.
        DSPEntity dspEntity = DSPUtils.getValidLocalCachedData(getContext(), dspId);
        if (dspEntity != null && render(dspEntity, true)) {
            return true;
        }
        return false;
    }

    private void requestTemplateAPI(String dspId) {
        // The size string is taken at request time, so a request started before the first measure
        // carries only the initial attribute-based size.
        DSPTemplateParamEntity entity = DSPUtils.getDSPTemplateParamEntity(getContext(), dspId, DSPSDK.getLabel(dspId), mMeasureSize.toString());
        DSPAPI.getAd(getContext(), entity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity data, Map<String, String> headers, boolean isOldResponse, long requestTimeSpan, String url) {
                // A response counts as valid only when it carries an ad whose sid is positive.
                // Anything else hides the view and reports onFail directly, without trying the
                // cache.
                if (data != null && data.getData() != null && data.getData().getAd() != null && data.getData().getAd().getSid() > 0) {
                    setVisibility(View.VISIBLE);
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    message.obj = data;
                    mHandler.sendMessage(message);
                } else {
                    setVisibility(View.GONE);
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onFail();
                    }
                }

            }

            @Override
            public void onFail(int statusCode, DSPEntity data, Map<String, String> headers, boolean isOldResponse, long requestTimeSpan, String url) {
                // A network failure posts code 1 with no object, which leads to
                // handleRequestServerFailCallback.
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 请求网络失败时，加载缓存，并且回调 load listener 失败
     */
    private void handleRequestServerFailCallback() {
        // The listener's outcome depends only on whether the cache could be rendered.
        boolean isCacheOK = loadCache(mAdId);
        if (mOnLoadListener != null) {
            if (isCacheOK) {
                mOnLoadListener.onSuccess();
            } else {
                mOnLoadListener.onFail();
            }
        }
    }

    /**
     * 渲染dspentiy数据
     */
    private void renderServerData(DSPEntity dspEntity) {
        // A false result here also covers the case where needShow vetoed the view, and that case
        // falls back to the cache too.
        if (render(dspEntity, false)) { //请求网络数据成功保存数据
            //添加展示动态插件视图
            addDynamicAdView(dspEntity);
            //回调网络请求成功
            if (mOnLoadListener != null) {
                mOnLoadListener.onSuccess();
            }
        } else {
            handleRequestServerFailCallback();
        }

    }

    /**
     * 渲染dspentity
     *
     * @return 是否渲染成功
     */
    private boolean render(DSPEntity dspEntity, boolean isCache) {
        // Returns true only when the template and creative parse, the renderer returns a view, and
        // the show listener does not veto. Any exception thrown inside the block yields false.
        if (dspEntity != null && dspEntity.getData() != null) {
            String template = dspEntity.getData().getTemplate();
            String data = GsonUtils.optToJsonString(dspEntity.getData().getCreative());
            LogUtils.i("render, isCached:" + isCache);
            try {
                // Both the layout template and the creative JSON must be non-empty.
                if (!TextUtils.isEmpty(template) && !TextUtils.isEmpty(data)) {
                    LayoutNode layoutNode = TemplateParser.parseLayoutNode(template);
                    TemplateData templateData = TemplateParser.parseTemplateData(data);
                    if (templateData != null) {
                        // The view's hash code keys this render's observers and finished flag in
                        // the shared TemplateRefreshHelper.
                        final String tag = String.valueOf(hashCode());
                        // Each observer unregisters itself on its first refresh. mRefreshListener
                        // fires only when the template is marked finished and no observers remain
                        // under this tag.
                        View view = TemplateParser.render(getContext(), layoutNode, templateData, dspEntity.getData().getAd(), mMeasureSize, mOnDSPClickListener, isCache, new TemplateRefreshHelper.OnTemplateRefreshObserver() {
                            @Override
                            public void onRefresh() {
                                //刷新一次后不再刷新
                                TemplateRefreshHelper.getInstance().unRegisterObserver(tag, this);
                                boolean isFinished = TemplateRefreshHelper.getInstance().isTemplateFinished(tag);
                                boolean isNoneRegister = TemplateRefreshHelper.getInstance().getObserverList(tag) == 0;
                                //模板加载完成，且所有的观察者都注销后才能回调刷新成功
                                if (isFinished && isNoneRegister && mRefreshListener != null) {
                                    mRefreshListener.onRefresh();
                                }
                            }
                        }, tag);
                        // The finished flag is set only after TemplateParser.render returns. An
                        // observer that refreshes earlier sees it unset and does not trigger
                        // mRefreshListener.
                        TemplateRefreshHelper.getInstance().setTemplateFinished(tag);
                        if (view != null) { // 成功加载
                            // A veto leaves the current children in place and reports failure.
                            if (mOnTemplateShowListener != null && !mOnTemplateShowListener.needShow()) {
                                return false;
                            }
                            // Replaces any previous template, so the view holds one rendered
                            // child.
                            removeAllViews();
                            addView(view);
                            //展示日志
                            onShowEvent(templateData, dspEntity.getData().getAd(), isCache);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * 展示dsp 日志
     */
    private void onShowEvent(TemplateData templateData, DSPEntity.DataBean.AD dspEntity, boolean isCache) {
        // Collects the "g0" object of each entry in the creative's "items" list to describe what
        // was shown.
        List<DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement> bis = new ArrayList<>();
        // Gson parses untyped JSON objects into LinkedTreeMap, so each item is read as a map.
        ArrayList<LinkedTreeMap> items = (ArrayList<LinkedTreeMap>) templateData.get("items");
        if (items != null) {
            for (LinkedTreeMap item : items) {
                if (item != null) {
                    LinkedTreeMap g0 = (LinkedTreeMap) item.get("g0");
                    // Converts the untyped map to a typed element by serialising it back to JSON
                    // and parsing it as that class.
                    DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement bi = GsonUtils.optFromJsonString(GsonUtils.optToJsonString(g0), DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement.class);
                    bis.add(bi);
                }
            }
        }
        // No show event is logged when there is no ad or no items.
        if (dspEntity != null && bis.size() > 0) {
            String dspId = String.valueOf(dspEntity.getSid());
            // The request identifier is read from preferences under "request" plus the sid, with
            // an empty-string default.
            DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(getContext(), dspEntity.getSid(), PreferencesUtil.getString("request" + dspId, ""), dspEntity.isIsDefault(), dspEntity.getAType());
            // Negative dimensions are logged as 0. For example, a height of -1 is reported as 0.
            builder.setSize(new DSPSize(mMeasureSize.getWidth() < 0 ? 0 : mMeasureSize.getWidth(), mMeasureSize.getHeight() < 0 ? 0 : mMeasureSize.getHeight()));
            List<DSPJournalInfo.BIADInfo> list = new ArrayList<>();
            for (int i = 0; i < bis.size(); i++) {
                DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement element = bis.get(i);
                DSPJournalInfo.BIADInfo bi = new DSPJournalInfo.BIADInfo();

                bi.setCAID(element.getCAID());
                bi.setSTID(element.getSTID());
                bi.setResourceId(element.getResourceId());
                bi.setCID(element.getCID());
                bi.setCost(element.getCost());
                bi.setStrategyType(element.getStrategyType());
                bi.setContentId(element.getContentId());
                bi.setOrder(element.getOrder());
                bi.setTemplateId(element.getCreativeTemplateId());

                list.add(bi);
            }
            builder.setBIADInfoList(list);

            ExtJsonData extJsonData = new ExtJsonData();
            // Tells the journal whether the shown content came from cache.
            extJsonData.put("cache", isCache);
            builder.setExtJsonData(extJsonData);

            DSPJournalCapture.instance().onShowEvent(getContext(), builder.build());
        }
    }

    /**
     * 重新加载数据，通过mOnLoadListener回调加载事件
     */
    @Override
    public void reloadData() {
        // Keeps whatever listener is currently set.
        reloadData(mOnLoadListener);
    }

    /**
     * 重新加载数据，通过onLoadListener回调加载事件
     */
    public void reloadData(OnLoadListener onLoadListener) {
        // Does nothing without an id. Unlike setDspId, it neither resets mRenderIndex nor requests
        // a layout, so an already-measured view renders the response immediately.
        if (!TextUtils.isEmpty(mAdId)) {
            mOnLoadListener = onLoadListener;
            requestTemplateAPI(mAdId);
        }
    }

    public OnTemplateRefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    public void setRefreshListener(OnTemplateRefreshListener listener) {
        mRefreshListener = listener;
    }

    public OnTemplateShowListener getOnTemplateShowListener() {
        return mOnTemplateShowListener;
    }

    public void setOnTemplateShowListener(OnTemplateShowListener onTemplateShowListener) {
        this.mOnTemplateShowListener = onTemplateShowListener;
    }

    public void setOnDSPClickListener(OnDSPClickListener listener) {
        this.mOnDSPClickListener = listener;
    }
}
