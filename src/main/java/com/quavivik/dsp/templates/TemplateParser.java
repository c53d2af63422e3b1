/*
 * Turns a JSON layout tree plus its JSON data into a tree of template views. render walks the
 * layout recursively through renderChildren. A node whose type ContainerFactory knows becomes a
 * group whose items become children, and any other node becomes a leaf from ElementFactory, bound
 * to a value from the data. List containers repeat their first child layout once for each data
 * item. Along the way setClickAction attaches handlers that open a target, call the listener and
 * record a click event with fields from the data item's tracking map.
 */
package com.quavivik.dsp.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPCreativeContentEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.components.ForeverSlide;
import com.quavivik.dsp.templates.containers.ContainerFactory;
import com.quavivik.dsp.templates.elements.ElementFactory;
import com.quavivik.dsp.templates.utils.TemplateRefreshHelper;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.restvolley.GsonUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class TemplateParser {

    /**
     * Key of the tracking map in each data item; its fields are copied into click journal events.
     */
    static final String KEY_BI = "g0";
    /**
     * Attribute naming the data field that holds an element's click value.
     */
    private static final String KEY_CLICK = "click";
    /**
     * Key of the per-item map whose fields bind to elements and clicks.
     */
    private static final String KEY_ELEMENT = "element";
    private static final String TAG = "TemplateParser";
    /**
     * Used when a click value has no type prefix.
     */
    private static final int DEFAULT_CLICK_TYPE = 1;
    public static final String ORDER = "order";


    /**
     * Blank input gives an empty node; otherwise the result is whatever
     * GsonUtils.optFromJsonString returns for the text.
     */
    static LayoutNode parseLayoutNode(String layout) {
        LayoutNode layoutNode = new LayoutNode();
        if (!TextUtils.isEmpty(layout)) {
            layoutNode = GsonUtils.optFromJsonString(layout, new TypeToken<LayoutNode>() {
            }.getType());
        }
        return layoutNode;
    }

    static TemplateData parseTemplateData(String data) {
        TemplateData templateData = new TemplateData();
        if (!TextUtils.isEmpty(data)) {
            templateData = GsonUtils.optFromJsonString(data, new TypeToken<TemplateData>() {
            }.getType());
        }
        return templateData;
    }


    /**
     * Returns null unless the layout is non-null and the data non-empty; the root has no parent
     * view, binds to item 0 and takes defaultSizeForWrapContent as its parent size.
     */
    static View render(final Context context, LayoutNode viewLayoutNode, final TemplateData viewDataMap, final DSPEntity.DataBean.AD dspEntity, MeasureSize defaultSizeForWrapContent, TemplateView.OnDSPClickListener listener,boolean isCache ,TemplateRefreshHelper.OnTemplateRefreshObserver templateRefreshObserver,String templateTag) {
        View result = null;
        if (viewLayoutNode != null && viewDataMap != null && !viewDataMap.isEmpty()) {
            BaseElement topElement = renderChildren(context, null, defaultSizeForWrapContent, viewLayoutNode, viewDataMap, dspEntity, listener, 0,isCache,templateRefreshObserver,templateTag);
            // Runs after the whole tree is built; because setOnClickListener replaces a view's
            // listener, the root ends up with this handler, bound to item 0.
            setClickAction(context, topElement, viewDataMap, dspEntity, listener,isCache);
            if (topElement != null) {
                result = topElement.getView();
            }
        }
        return result;
    }

    /**
     * Builds one child from childLayout for each non-null data item, with a running index so each
     * child binds to its own item; a null entry is skipped and does not advance the index.
     * Children are wired with isComponentElement true, so their click journal takes resource id
     * and order from the item's tracking map.
     */
    private static void addComponentChild(final Context context, final TemplateData viewDataMap, final DSPEntity.DataBean.AD dspEntity, TemplateView.OnDSPClickListener listener,boolean isCache,TemplateRefreshHelper.OnTemplateRefreshObserver templateRefreshObserver,String templateTag,BaseElementGroup component,LayoutNode childLayout) {
        ArrayList<LinkedTreeMap> items = (ArrayList<LinkedTreeMap>) viewDataMap.get(AttributeKeys.ATTRI_ITEMS);
        int index = 0;
        for (LinkedTreeMap item : items) {
            if (item != null) {
                BaseElement childElement = renderChildren(context, (View) component.getView(), component.getSelfMeasureSize(), childLayout, viewDataMap, dspEntity, listener, index,isCache,templateRefreshObserver,templateTag);
                component.addChild(childElement);
                setClickAction(context, childElement, viewDataMap, dspEntity, index, listener,isCache,true);
                index++;
            }
        }
    }

    /**
     * Builds one layout node and its subtree; index picks the data item to bind. ContainerFactory
     * is tried first, ElementFactory only when it returns null, and a type neither knows gives
     * null.
     */
    private static BaseElement renderChildren(final Context context, View parent, MeasureSize parentMeasureSize, final LayoutNode viewLayoutNode, final TemplateData viewDataMap, final DSPEntity.DataBean.AD dspEntity, TemplateView.OnDSPClickListener listener, final int index,boolean isCache,TemplateRefreshHelper.OnTemplateRefreshObserver templateRefreshObserver,String templateTag) {
        String type = (String) viewLayoutNode.get(AttributeKeys.ATTRI_TYPE);
        TemplateAttributeSet templateAttributeSet = getTemplateAttributeSet(viewLayoutNode);
        final BaseElementGroup component = ContainerFactory.getContainer(context, type, templateAttributeSet);
        BaseElement result;
        if (component != null) {
            // These are child layout nodes, not data items; their count is the group's first item
            // size.
            ArrayList<LinkedTreeMap> items = (ArrayList<LinkedTreeMap>) viewLayoutNode.get(AttributeKeys.ATTRI_ITEMS);
            component.setParentMeasureSize(parentMeasureSize);
            if (items != null) {
                component.setItemSize(items.size());
            }
            component.setParent(parent);
            component.setRefreshObserver(templateTag,templateRefreshObserver);
            component.render();
            // Set again after render, so the group keeps the caller's parent size even if
            // rendering changed it.
            component.setParentMeasureSize(parentMeasureSize);
            if (component.isHasListElement()) {
                // The whole data map rides on a list container's view as its data_bind tag.
                component.getView().setTag(R.id.data_bind, viewDataMap);
                ArrayList<LinkedTreeMap> imageItems = (ArrayList<LinkedTreeMap>) viewDataMap.get(AttributeKeys.ATTRI_ITEMS);
                // Example: a layout with one child template and data with three items renders
                // again with item size 3, and below gets three children built from that single
                // template.
                component.setItemSize(imageItems.size());
                component.render();
                setClickAction(context, component, viewDataMap, dspEntity, index, listener,isCache);
                ArrayList<LinkedTreeMap> childItems = (ArrayList<LinkedTreeMap>) viewLayoutNode.get(AttributeKeys.ATTRI_ITEMS);
                if (childItems != null && !childItems.isEmpty()) {
                    // Only the first child layout is used, as the template for every item.
                    LayoutNode childLayout =  new LayoutNode(childItems.get(0));
                    addComponentChild(context, viewDataMap, dspEntity, listener,isCache,templateRefreshObserver,templateTag,component,childLayout);
                    // A ForeverSlide given exactly two items adds them twice, so it holds four
                    // children bound to items 0, 1, 0, 1.
                    if(imageItems.size() == 2 && component instanceof ForeverSlide){
                        addComponentChild(context, viewDataMap, dspEntity, listener,isCache,templateRefreshObserver,templateTag,component,childLayout);
                    }
                }
                if (component.getView() != null) {
                    component.getView().setTag(R.id.template_tag, templateTag);
                }
            } else {
                LinkedTreeMap biInfo =  new LinkedTreeMap();
                ArrayList<LinkedTreeMap> items2 = (ArrayList<LinkedTreeMap>) viewDataMap.get(AttributeKeys.ATTRI_ITEMS);
                if (items2 != null && items2.size() > 0) {
                    // With one data item every index reads item 0; with three items, index 2 reads
                    // item 2.
                    biInfo = (LinkedTreeMap) items2.get(items2.size() > 1 ? index : 0).get(KEY_BI);
                }
                setClickAction(context, component, viewDataMap, dspEntity, index, listener,isCache);
                if (items != null && !items.isEmpty()) {
                    for (LinkedTreeMap item : items) {
                        // Every child layout gets the same data and index, so all nested nodes of
                        // one list item bind to that item.
                        BaseElement be = renderChildren(context, component.getView(), component.getSelfMeasureSize(), new LayoutNode(item), viewDataMap, dspEntity, listener, index,isCache,templateRefreshObserver,templateTag);
                        component.addChild(be);
                        // The tags are set inside the loop, so a group with no child layouts gets
                        // neither tag.
                        component.getView().setTag(R.id.bi_bind, biInfo);
                        component.getView().setTag(R.id.template_tag, templateTag);
                    }
                }
            }
            result = component;
        } else {
            // A leaf is bound to data only when its view exists and the chosen item has a
            // non-empty element map.
            BaseElement element = ElementFactory.getElement(context, type, templateAttributeSet);
            if (element != null) {
                element.setParentMeasureSize(parentMeasureSize);
                ArrayList<LinkedTreeMap> items = (ArrayList<LinkedTreeMap>) viewDataMap.get(AttributeKeys.ATTRI_ITEMS);
                LinkedTreeMap dataBindInfo =  new LinkedTreeMap();
                if (items != null && items.size() > 0) {
                    // Item chosen as for the group's tracking map: by index when there are several
                    // items, else the single item.
                    dataBindInfo = (LinkedTreeMap) items.get(items.size() > 1 ? index : 0).get(KEY_ELEMENT);
                }
                if (element.getView() != null && dataBindInfo != null && dataBindInfo.size() > 0) {
                    String dataKey = templateAttributeSet.getAttribute(AttributeKeys.ATTRI_KEY);
                    Object dataBindValue = null;
                    // A missing key attribute leaves the tag null; a key absent from the item's
                    // element map falls back to the top-level data.
                    if (dataKey != null) {
                        dataBindValue = dataBindInfo.get(dataKey);
                        if (dataBindValue == null) {                                                  //元素自己没有数据，就使用layout层的数据
                            dataBindValue = viewDataMap.get(dataKey);
                        }
                    }
                    element.getView().setTag(R.id.data_bind, dataBindValue);
                    element.getView().setTag(R.id.template_tag, templateTag);
                    DSPLog.i("add tag:" + element.getView().getClass().getName() + "-" + dataBindValue);
                    //能响应点击事件的点元素才设置ClickAction
                    element.setParent(parent);
                    element.setAttributeSet(templateAttributeSet);
                    setClickAction(context, element, viewDataMap, dspEntity, index, listener,isCache,false);
                }
                // Every leaf, bound or not, registers its observer and renders.
                element.setRefreshObserver(templateTag,templateRefreshObserver);
                element.render();
            }
            result = element;
        }
        return result;
    }

    @NonNull
    private static TemplateAttributeSet getTemplateAttributeSet(LayoutNode viewLayoutNode) {
        TemplateAttributeSet templateAttributeSet = new TemplateAttributeSet();
        Set<Map.Entry<String, Object>> entries = viewLayoutNode.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            if (!entry.getKey().equals(AttributeKeys.ATTRI_ITEMS)) {             //items保留给有childLayout的容器使用
                templateAttributeSet.putAttribute(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return templateAttributeSet;
    }

    /**
     * 给最父元素设置点击事件
     */
    private static void setClickAction(Context context, BaseElement viewElement, TemplateData viewDataMap, DSPEntity.DataBean.AD dspEntity, TemplateView.OnDSPClickListener listener,boolean isCache) {
        // Root form: item 0, handled as a plain element.
        setClickAction(context, viewElement, viewDataMap, dspEntity, 0, listener,isCache,false);
    }

    private static void setClickAction(Context context, BaseElement viewElement, TemplateData viewDataMap, DSPEntity.DataBean.AD dspEntity, int index, TemplateView.OnDSPClickListener listener,boolean isCache) {
        setClickAction(context, viewElement, viewDataMap, dspEntity, index, listener,isCache,false);
    }
    /**
     * Acts only when the view exists and the element has a click attribute. The click value is
     * looked up in the item's element map, then in the top-level data. With a caret, the part
     * before it is the type, read by TemplatesUtils.toInt, and the part after it is the url.
     * Example: a^b^c uses a and b and drops c, while x^ splits to one part, so the type stays 1,
     * the url stays empty and no listener is set.
     */
    private static void setClickAction(final Context context, final BaseElement viewElement, final TemplateData viewDataMap, final DSPEntity.DataBean.AD dspEntity, final int index, final TemplateView.OnDSPClickListener listener,final boolean isCache,final boolean isComponentElement) {
        if (viewElement == null || viewElement.getView() == null) {
            return;
        }
        final String clickKey = viewElement.getAttributeSet().getAttribute(KEY_CLICK);
        if (!TextUtils.isEmpty(clickKey)) {
            ArrayList<LinkedTreeMap> items = (ArrayList<LinkedTreeMap>) viewDataMap.get(AttributeKeys.ATTRI_ITEMS);
            LinkedTreeMap dataBindInfo =  new LinkedTreeMap();
            LinkedTreeMap biInfo =  new LinkedTreeMap();
            if (items != null && items.size() > 0) {
                // Here index is used as given, not folded to 0 for a single item, so it must lie
                // within items.
                dataBindInfo = (LinkedTreeMap) items.get(index).get(KEY_ELEMENT);  //data里面每个item的element字段数据中获取click数据
                biInfo = (LinkedTreeMap) items.get(index).get(KEY_BI);
            }
            String clickValue = dataBindInfo != null ? DSPUtils.object2String(dataBindInfo.get(clickKey)) : null;
            if (TextUtils.isEmpty(clickValue)) {                                  //元素自己没有数据，就使用layout层的数据
                // A top-level click value is expected to be a string.
                clickValue = (String) viewDataMap.get(clickKey);
            }
            int clickType = DEFAULT_CLICK_TYPE;
            String clickUrlValue = "";
            if(!TextUtils.isEmpty(clickValue)) {
                if(clickValue.contains("^")) {
                    String[] clickValueArr = clickValue.split("\\^");
                    if(clickValueArr.length >= 2) {
                        clickType = TemplatesUtils.toInt(clickValueArr[0]);
                        clickUrlValue = clickValueArr[1];
                    }
                } else {
                    clickUrlValue = clickValue;
                }
            }
            if (!TextUtils.isEmpty(clickUrlValue) && !TextUtils.isEmpty(clickUrlValue)) {
                final int finalClickType = clickType;
                final String finalClickUrlValue = clickUrlValue;
                final LinkedTreeMap finalBiInfo = biInfo;
                // Replaces any click listener the view already had.
                viewElement.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            LogUtils.i(viewElement.getView().getClass().getSimpleName() + " be clicked，url:" + finalClickUrlValue);
                            // The target opens only when an ad entity is present; the listener
                            // hears of every click.
                            if (!TextUtils.isEmpty(finalClickUrlValue) && dspEntity != null) {
                                DSPUtils.doDSPDynamicTemplateAction(context, finalClickType, finalClickUrlValue);
                            }
                            if (listener != null) {
                                listener.onClick(index, finalClickUrlValue);
                            }
                            if (dspEntity != null && finalBiInfo != null) {
                                String dspId = String.valueOf(dspEntity.getSid());
                                // The request id is read from preferences under request followed
                                // by the ad's sid.
                                DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(context, dspEntity.getSid(), PreferencesUtil.getString("request" + dspId, ""), dspEntity.isIsDefault(), dspEntity.getAType());
                                builder.setSize(new DSPSize(viewElement.getView().getWidth(), viewElement.getView().getHeight()));
                                DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement bi = GsonUtils.optFromJsonString(GsonUtils.optToJsonString(finalBiInfo), DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement.class);
                                // Plain elements take resource id and order from the top-level
                                // data; list children take them from their tracking map. Both
                                // top-level values go through float, so a Gson 5.0 ends up as 5.
                                Object resourceId = viewDataMap.get("d10");
                                Object order = viewDataMap.get(ORDER);
                                builder.setCAID(bi.getCAID())
                                        .setSTID(bi.getSTID())
                                        .setCID(bi.getCID())
                                        .setResourceId(isComponentElement ? (long) bi.getResourceId() : (long)NumberUtils.toFloat(String.valueOf(resourceId)))
                                        .setCost(bi.getCost())
                                        .setStrategyType(bi.getStrategyType())
                                        .setContentId(bi.getContentId())
                                        .setOrder(isComponentElement ? bi.getOrder() : (int)NumberUtils.toFloat(String.valueOf(order)))
                                        .setTemplateId(bi.getCreativeTemplateId())
                                        .setClickSign(clickKey)
                                        .setTargetUrl(finalClickUrlValue);
                                ExtJsonData extJsonData = new ExtJsonData();
                                // Records whether the template was served from cache.
                                extJsonData.put("cache", isCache);
                                builder.setExtJsonData(extJsonData);
                                DSPJournalCapture.instance().onClickEvent(context, builder.build());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

}
