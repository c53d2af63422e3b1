/*
 * Adds an ordered child list to BaseElement: addChild records each non-null child and passes it to
 * the subclass's addView, render draws the group before its children, and the content size is the
 * sum of the children's sizes.
 */
package com.quavivik.dsp.templates;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持child元素的Group
 */

public abstract class BaseElementGroup extends BaseElement {

    public List<BaseElement> mChildElements = new ArrayList<>();

    public abstract void addView(BaseElement te);

    /**
     * A null child, as TemplateParser gets for an unknown type, is skipped.
     */
    public void addChild(BaseElement te) {
        if (te != null) {
            mChildElements.add(te);
            addView(te);
        }
    }

    protected abstract void renderChildren(List<BaseElement> elements);

    public int mItemSize = 0 ;


    @Override
    public void render() {
        super.render();
        renderChildren(mChildElements);
    }


    @Override
    public int computeContentSize() {
        int size = 0;
        for (BaseElement te : mChildElements) {
            size += te.computeContentSize();
        }
        return size;
    }

    public List<BaseElement> getChildren() {
        return mChildElements;
    }

    public int getItemSize() {
        return mItemSize;
    }

    public void setItemSize(int itemSize) {
        this.mItemSize = itemSize;
    }
}
