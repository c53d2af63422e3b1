/*
 * Base for every template node: it holds the node's attribute set, parent view, parent and own
 * measured sizes, layout params and an optional refresh observer. Subclasses build their view in
 * onRenderSelf, and render runs that and then tells the observer to refresh. TemplateParser sets
 * the parent size and the observer before it calls render.
 */
package com.quavivik.dsp.templates;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.dsp.templates.utils.TemplateRefreshHelper;

public abstract class BaseElement {
    /**
     * Starts empty so getAttributeSet does not return null; setAttributeSet ignores null to keep
     * it that way.
     */
    private TemplateAttributeSet mAttributeSet = new TemplateAttributeSet();

    public TemplateRefreshHelper.OnTemplateRefreshObserver getRefreshObserver() {
        return mRefreshObserver;
    }

    /**
     * Also registers the observer under templateTag with the shared TemplateRefreshHelper, so a
     * refresh for that tag can reach it; the field keeps the same observer for render to notify.
     */
    public void setRefreshObserver(String templateTag, TemplateRefreshHelper.OnTemplateRefreshObserver refreshObserver) {
        this.mRefreshObserver = refreshObserver;
        TemplateRefreshHelper.getInstance().registerObserver(templateTag, refreshObserver);
    }

    private TemplateRefreshHelper.OnTemplateRefreshObserver mRefreshObserver;
    private View mParent;
    private MeasureSize mParentMeasureSize;
    private MeasureSize mSelfMeasureSize;
    private ViewGroup.LayoutParams mLayoutParams;
    /**
     * TemplateParser checks this after the first render to decide whether to bind the data items
     * and build one child per item.
     */
    private boolean mHasListElement = false;

    public void setAttributeSet(TemplateAttributeSet attributeSet) {
        if (attributeSet != null) {
            this.mAttributeSet = attributeSet;
        }
    }

    public boolean isHasListElement() {
        return mHasListElement;
    }

    public void setHasListElement(boolean hasListElement) {
        this.mHasListElement = hasListElement;
    }

    /**
     * Empty or null keys are dropped here and again in TemplateAttributeSet; a null value is
     * stored as given.
     */
    public void addAttribute(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            mAttributeSet.putAttribute(key, value);
        }
    }

    public View getParent() {
        return mParent;
    }

    public void setParent(View parent) {
        mParent = parent;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    public TemplateAttributeSet getAttributeSet() {
        return mAttributeSet;
    }

    public abstract View getView();

    protected abstract void onRenderSelf();

    /**
     * The observer is told right after onRenderSelf; BaseElementGroup renders its children only
     * after this returns, so that first notice comes before any child is drawn.
     */
    public void render() {
        onRenderSelf();
        notifyResourceLoadFinished();
    }

    public MeasureSize getParentMeasureSize() {
        return mParentMeasureSize;
    }

    public void setParentMeasureSize(MeasureSize parentMeasureSize) {
        this.mParentMeasureSize = parentMeasureSize;
    }

    public MeasureSize getSelfMeasureSize() {
        return mSelfMeasureSize;
    }

    public void setSelfMeasureSize(MeasureSize selfMeasureSize) {
        this.mSelfMeasureSize = selfMeasureSize;
    }

    public abstract int computeContentSize();

    /**
     * Does nothing until setRefreshObserver has supplied a non-null observer.
     */
    public void notifyResourceLoadFinished() {
        if (getRefreshObserver() != null) {
            getRefreshObserver().onRefresh();
        }
    }

}
