/*
 * Describes the JSON reply to an ad request so that Gson can fill it by the @SerializedName keys.
 * The top level holds status, message and a data object. Data holds one AD, a loosely typed
 * creative value and a template string, and AD holds lists of ADInfo, image, text and bind-install
 * entries. The RestVolleyModel overrides expose status as the response code and the constant 0 as
 * the success value to compare it with. The outer entity and each nested class implement
 * Serializable. Java field names can change freely, but each annotation string is the wire key and
 * must match the server's JSON.
 */
package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告请求数据的Entity
 */
@Keep
public class DSPEntity extends RestVolleyModel implements Serializable {

    /**
     * The value successCode() reports. A reply with "status": 3 makes getCode() return 3, which
     * does not match this 0.
     */
    private static final int STATUS_OK = 0;

    public static final int AD_TYPE_FIXED = 1;
    public static final int AD_TYPE_FLOAT = 2;

    /**
     * Starts as an empty DataBean. When Gson builds this object through its no-argument
     * constructor and the reply has no "data" key, getData() still returns a non-null DataBean. An
     * explicit "data": null does replace it with null.
     */
    @SerializedName("data")
    private DataBean data = new DataBean();
    @SerializedName("message")
    private String message;
    /**
     * The only store behind both getCode() and getStatus(). If the reply has no "status" key, it
     * stays at the int default 0, which equals STATUS_OK.
     */
    @SerializedName("status")
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns the JSON status, so the base model's code and this entity's status are a single
     * value.
     */
    @Override
    public int getCode() {
        return status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * The body is empty, so the status set by Gson or by setStatus() is what getCode() keeps
     * returning; changing the code means calling setStatus().
     */
    @Override
    public void setCode(int code) {

    }

    /**
     * Supplies the constant 0 to compare with getCode(). A reply with status 0, or with no status
     * key at all, matches it.
     */
    @Override
    public int successCode() {
        return STATUS_OK;
    }

    /**
     * Writes the same field that getMessage() reads, so a message set here replaces the one Gson
     * parsed.
     */
    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Builds one line of debug text and nests data's own toString(), which in turn nests AD and
     * each list entry.
     */
    @Override
    public String toString() {
        return "DSPAdEntity{" +
                "data=" + data +
                ", message='" + message + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * The payload under "data". The ad and template fields start with non-null defaults, while
     * creative has no default and stays null when its key is absent.
     */
    public static class DataBean implements Serializable {

        /**
         * Holds a new AD by default, so getAd() is non-null unless the reply sends "ad": null or
         * setAd(null) is called.
         */
        @SerializedName("ad")
        private AD mAd = new AD();
        /**
         * Typed as Object, so Gson chooses the Java form from the JSON itself: an array becomes an
         * ArrayList, an object a LinkedTreeMap and a number a Double. Readers must check the type
         * before casting. The Creative class further down is not what Gson builds for this field.
         */
        @SerializedName("creative")
        private Object mCreative;
        /**
         * Defaults to a non-null string, so getTemplate() returns null only after "template": null
         * in the reply or setTemplate(null).
         */
        @SerializedName("template")
        private String mTemplate = "";

        public AD getAd() {
            return mAd;
        }

        public void setAd(AD ad) {
            this.mAd = ad;
        }

        public Object getCreative() {
            return mCreative;
        }

        /**
         * Takes only a List although the field is an Object. Values set here are therefore lists
         * or null, while values parsed by Gson may have any JSON shape.
         */
        public void setCreative(List<Object> creative) {
            this.mCreative = creative;
        }

        public String getTemplate() {
            return mTemplate;
        }

        public void setTemplate(String template) {
            this.mTemplate = template;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "mAd=" + mAd +
                    ", mCreative=" + mCreative +
                    ", mTemplate='" + mTemplate + '\'' +
                    '}';
        }

        /**
         * Holds one ad's settings: size, click target, play, stop and close codes, the session and
         * request ids, and several item lists. All four lists start empty rather than null, so
         * iterating them is allowed when their keys are missing from the reply.
         */
        public static class AD implements Serializable {
            /**
             * d4 : 广告类型
             * b2 : 会话id
             * b3 : 请求id
             * d3 : 是否显示默认广告
             * d0 : 活动 id
             * d1 : 策略 ID
             * d2 : 创意ID
             * dv : 停留时长
             * d5 : 广告位请求高度
             * d6 : 广告位请求宽度
             * dg : 是否可以点击
             * dh : 目标地址
             * d7 : 图片地址
             * da : 文字信息
             * di : 播放位置
             * dj : 播放方式
             * dk : 停留方式
             * dl : 停留位置
             * dm : 关闭位置
             * dn : 广告类型
             * dp : 背景颜色
             * dq : 消耗类型
             * dx : 模板 code
             * dy : 创意配置 id
             * e0 : 广告类型
             */

            @SerializedName("g0")
            private ArrayList<ADInfo> adInfoList = new ArrayList<>();
            /**
             * Parsed as a JSON boolean. Gson also accepts the strings "true" and "false" here,
             * while a numeric 0 or 1 under d3 makes the whole parse throw.
             */
            @SerializedName("d3")
            private boolean isDefault;
            /**
             * The key table labels d4, dn and e0 all as an ad type, yet they land in three
             * separate fields: two ints and one String. getAType(), getCType() and getAdType()
             * read them independently.
             */
            @SerializedName("d4")
            private int aType;
            /**
             * Whole numbers only: a fractional JSON value such as 50.5 under d5 or d6 makes Gson's
             * int parse throw. A missing key reads as 0.
             */
            @SerializedName("d5")
            private int height;
            @SerializedName("d6")
            private int width;
            /**
             * Kept as an int, not a boolean, so callers decide what each number means; a missing
             * dg reads as 0.
             */
            @SerializedName("dg")
            private int click;
            /**
             * Null when dh is absent. Each TextListBean carries its own separate target under df.
             */
            @SerializedName("dh")
            private String targetUrl;
            /**
             * This field and the four that follow (di to dm) keep the server's raw int codes.
             * Nothing in this class maps them to positions or modes, and a missing key reads as 0.
             */
            @SerializedName("di")
            private int playPos;
            @SerializedName("dj")
            private int playMode;
            @SerializedName("dk")
            private int stopMode;
            @SerializedName("dl")
            private int stopPos;
            @SerializedName("dm")
            private int closePos;
            @SerializedName("dn")
            private int cType;
            /**
             * An int from dv. This class does not fix its unit, and a missing key gives 0.
             */
            @SerializedName("dv")
            private int time;
            /**
             * Stored as the raw string with no colour parsing, so a malformed value only shows up
             * where it is later used.
             */
            @SerializedName("dp")
            private String color;
            /**
             * Under key d7 this class reads ImgListBean items, while the splash download entity
             * reads the same key into cListBean items; each reply type has its own item class.
             */
            @SerializedName("d7")
            private List<ImgListBean> imgList = new ArrayList<>();
            @SerializedName("da")
            private List<TextListBean> textList = new ArrayList<>();
            @SerializedName("dx")
            private String templateCode;
            @SerializedName("e0")
            private String adType; // 广告类型
            /**
             * Read as an int from b2. The request parameter entity writes b2 as a String, so the
             * two sides differ in Java type only.
             */
            @SerializedName("b2")
            private int sid;
            @SerializedName("b3")
            private String reqID;

            /**
             * Unlike its siblings this list has no entry in the table.
             */
            @SerializedName("h2")
            private List<BindInstallAppInfo> mBindInstallAppInfos = new ArrayList<>();

            /**
             * Returns the stored list itself, so adding to the result changes this AD. The same
             * holds for the other list getters.
             */
            public List<BindInstallAppInfo> getBindInstallAppInfos() {
                return mBindInstallAppInfos;
            }

            public void setBindInstallAppInfos(List<BindInstallAppInfo> bindInstallAppInfos) {
                mBindInstallAppInfos = bindInstallAppInfos;
            }

            public String getTemplateCode() {
                return templateCode;
            }

            public void setTemplateCode(String templateCode) {
                this.templateCode = templateCode;
            }

            public String getAdType() {
                return adType;
            }

            public void setAdType(String adType) {
                this.adType = adType;
            }

            public int getSid() {
                return sid;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public String getReqID() {
                return reqID;
            }

            public void setReqID(String reqID) {
                this.reqID = reqID;
            }

            public ArrayList<ADInfo> getAdInfoList() {
                return adInfoList;
            }

            public void setAdInfoList(ArrayList<ADInfo> adInfoList) {
                this.adInfoList = adInfoList;
            }

            /**
             * Getter and setter names play no part in the JSON: Gson reads and writes the field
             * directly under the key d3.
             */
            public boolean isIsDefault() {
                return isDefault;
            }

            public void setIsDefault(boolean aDefault) {
                isDefault = aDefault;
            }

            public int getAType() {
                return aType;
            }

            public void setAType(int aType) {
                this.aType = aType;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getClick() {
                return click;
            }

            public void setClick(int click) {
                this.click = click;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            public int getPlayPos() {
                return playPos;
            }

            public void setPlayPos(int playPos) {
                this.playPos = playPos;
            }

            public int getPlayMode() {
                return playMode;
            }

            public void setPlayMode(int playMode) {
                this.playMode = playMode;
            }

            public int getStopMode() {
                return stopMode;
            }

            public void setStopMode(int stopMode) {
                this.stopMode = stopMode;
            }

            public int getStopPos() {
                return stopPos;
            }

            public void setStopPos(int stopPos) {
                this.stopPos = stopPos;
            }

            public int getClosePos() {
                return closePos;
            }

            public void setClosePos(int closePos) {
                this.closePos = closePos;
            }

            public int getCType() {
                return cType;
            }

            public void setCType(int cType) {
                this.cType = cType;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public List<ImgListBean> getImgList() {
                return imgList;
            }

            public void setImgList(List<ImgListBean> imgList) {
                this.imgList = imgList;
            }

            public List<TextListBean> getTextList() {
                return textList;
            }

            public void setTextList(List<TextListBean> textList) {
                this.textList = textList;
            }

            /**
             * Covers every field except mBindInstallAppInfos, so bind-install entries never appear
             * in this debug text.
             */
            @Override
            public String toString() {
                return "AD{" +
                        "sid=" + sid +
                        ", reqID='" + reqID + '\'' +
                        ", adInfoList=" + adInfoList +
                        ", isDefault=" + isDefault +
                        ", aType=" + aType +
                        ", height=" + height +
                        ", width=" + width +
                        ", click=" + click +
                        ", targetUrl='" + targetUrl + '\'' +
                        ", playPos=" + playPos +
                        ", playMode=" + playMode +
                        ", stopMode=" + stopMode +
                        ", stopPos=" + stopPos +
                        ", closePos=" + closePos +
                        ", cType=" + cType +
                        ", time=" + time +
                        ", color='" + color + '\'' +
                        ", imgList=" + imgList +
                        ", textList=" + textList +
                        ", templateCode='" + templateCode + '\'' +
                        ", adType='" + adType + '\'' +
                        '}';
            }

            /**
             * One entry of the h2 list: a resource id, an address and a content string. Here d10
             * is read as a long, while ImgListBean and DSPActivityElement read it as an int. A
             * value such as 3000000000 therefore parses here but throws there, because it exceeds
             * 2147483647.
             */
            public static class BindInstallAppInfo implements Serializable {
                @SerializedName("d10")
                private long resourceId;
                @SerializedName("hd")
                private String mUrl;
                @SerializedName("hc")
                private String mContent;

                public String getContent() {
                    return mContent;
                }

                public void setContent(String content) {
                    mContent = content;
                }

                public String getUrl() {
                    return mUrl;
                }

                public void setUrl(String url) {
                    mUrl = url;
                }

                public long getResourceId() {
                    return resourceId;
                }

                public void setResourceId(long resourceId) {
                    this.resourceId = resourceId;
                }

                /**
                 * Prints content and address only; resourceId is left out.
                 */
                @Override
                public String toString() {
                    return "BindInstallAppInfo{" +
                            "mContent='" + mContent + '\'' +
                            ", mUrl='" + mUrl + '\'' +
                            '}';
                }
            }

            /**
             * One id set for an ad: activity, strategy, creative and creative-setting ids as
             * longs, plus a cost string, a strategy type and an optional angle.
             */
            public static class ADInfo implements Serializable {
                @SerializedName("d0")
                private long activityId;
                @SerializedName("d1")
                private long strategyId;
                @SerializedName("d2")
                private long creativeId;
                /**
                 * Kept as a string. A JSON number such as 0.5 under dq arrives as the text "0.5",
                 * and callers convert it if they need arithmetic.
                 */
                @SerializedName("dq")
                private String cost;
                @SerializedName("dy")
                private long creativeSettingId;
                @SerializedName("dz")
                private int strategyType;
                /**
                 * False unless the reply sends e1 as true; angleLocation carries the matching
                 * position.
                 */
                @SerializedName("e1")
                private boolean isHasAngle;
                /**
                 * A boxed Integer, so a missing e2 stays null rather than becoming 0. Unboxing
                 * getAngleLocation() into an int without a null check throws NullPointerException.
                 */
                @SerializedName("e2")
                private Integer angleLocation = null;

                public long getActivityId() {
                    return activityId;
                }

                public void setActivityId(long activityId) {
                    this.activityId = activityId;
                }

                public long getStrategyId() {
                    return strategyId;
                }

                public void setStrategyId(long strategyId) {
                    this.strategyId = strategyId;
                }

                public long getCreativeId() {
                    return creativeId;
                }

                public void setCreativeId(long creativeId) {
                    this.creativeId = creativeId;
                }

                public String getCost() {
                    return cost;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }

                public long getCreativeSettingId() {
                    return creativeSettingId;
                }

                public void setCreativeSettingId(long creativeSettingId) {
                    this.creativeSettingId = creativeSettingId;
                }

                public int getStrategyType() {
                    return strategyType;
                }

                public void setStrategyType(int strategyType) {
                    this.strategyType = strategyType;
                }

                public boolean isHasAngle() {
                    return isHasAngle;
                }

                public void setHasAngle(boolean hasAngle) {
                    isHasAngle = hasAngle;
                }

                public Integer getAngleLocation() {
                    return angleLocation;
                }

                public void setAngleLocation(Integer angleLocation) {
                    this.angleLocation = angleLocation;
                }

                @Override
                public String toString() {
                    return "ADInfo{" +
                            "activityId=" + activityId +
                            ", strategyId=" + strategyId +
                            ", creativeId=" + creativeId +
                            ", cost='" + cost + '\'' +
                            ", creativeSettingId=" + creativeSettingId +
                            ", strategyType=" + strategyType +
                            ", isHasAngle=" + isHasAngle +
                            ", angleLocation=" + angleLocation +
                            '}';
                }
            }

            /**
             * One text-link item: the text, its styling strings, its own target and two ids. Size
             * and colours stay strings, so a number 14 under dd is stored as "14" and parsed only
             * by whoever uses it.
             */
            public static class TextListBean implements Serializable {
                @SerializedName("db")
                private String hoverColor;
                @SerializedName("dc")
                private String text;
                @SerializedName("dd")
                private String fontSize;
                @SerializedName("de")
                private String fontColor;
                @SerializedName("df")
                private String targetUrl;
                /**
                 * The text id under d11 is a String, while the strategy id under d10 is a long;
                 * the two keys are easy to confuse.
                 */
                @SerializedName("d11")
                private String textId;
                @SerializedName("d10")
                private long textLinkStrategyId;

                public long getTextLinkStrategyId() {
                    return textLinkStrategyId;
                }

                public void setTextLinkStrategyId(long textLinkStrategyId) {
                    this.textLinkStrategyId = textLinkStrategyId;
                }

                public String getTextId() {
                    return textId;
                }

                public void setTextId(String textId) {
                    this.textId = textId;
                }

                public String getHoverColor() {
                    return hoverColor;
                }

                public void setHoverColor(String hoverColor) {
                    this.hoverColor = hoverColor;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getFontSize() {
                    return fontSize;
                }

                public void setFontSize(String fontSize) {
                    this.fontSize = fontSize;
                }

                public String getFontColor() {
                    return fontColor;
                }

                public void setFontColor(String fontColor) {
                    this.fontColor = fontColor;
                }

                public String getTargetUrl() {
                    return targetUrl;
                }

                public void setTargetUrl(String targetUrl) {
                    this.targetUrl = targetUrl;
                }

                @Override
                public String toString() {
                    return "TextListBean{" +
                            "textLinkStrategyId=" + textLinkStrategyId +
                            ", hoverColor='" + hoverColor + '\'' +
                            ", text='" + text + '\'' +
                            ", fontSize='" + fontSize + '\'' +
                            ", fontColor='" + fontColor + '\'' +
                            ", targetUrl='" + targetUrl + '\'' +
                            ", textId='" + textId + '\'' +
                            '}';
                }
            }

            /**
             * One image entry: an address, a flag from d8 and a resource id. resourceID is an int,
             * so any d10 value above 2147483647 makes this item's parse throw.
             */
            public static class ImgListBean implements Serializable {
                @SerializedName("d8")
                private boolean isDock; //是否对接
                @SerializedName("d9")
                private String url;
                @SerializedName("d10")
                private int resourceID;

                public boolean isIsDock() {
                    return isDock;
                }

                public void setIsDock(boolean dock) {
                    isDock = dock;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getResourceID() {
                    return resourceID;
                }

                public void setResourceID(int resourceID) {
                    this.resourceID = resourceID;
                }

                @Override
                public String toString() {
                    return "ImgListBean{" +
                            "isDock=" + isDock +
                            ", url='" + url + '\'' +
                            ", resourceID=" + resourceID +
                            '}';
                }
            }
        }

        /**
         * Pairs an untyped element value with a single DSPActivityElement under g0. Here g0 is one
         * object, whereas AD reads g0 as a list, so a JSON array under this key throws. DataBean
         * keeps creative as Object, so parsing a DSPEntity never builds this class.
         */
        public static class Creative implements Serializable {

            /**
             * Has no getter or setter. Apart from Gson, only toString() reads it, and Gson chooses
             * its Java form as it does for DataBean's creative field.
             */
            @SerializedName("element")
            private Object mElementContents;
            @SerializedName("g0")
            private DSPActivityElement mActivityElements;

            public DSPActivityElement getActivityElements() {
                return mActivityElements;
            }

            public void setActivityElements(DSPActivityElement activityElements) {
                this.mActivityElements = activityElements;
            }

            @Override
            public String toString() {
                return "Creative{" +
                        "mElementContents=" + mElementContents +
                        ", mActivityElements=" + mActivityElements +
                        '}';
            }

            public static class ElementContent implements Serializable {

            }

            /**
             * Shares the keys d0, d1, d2, dq and dz with ADInfo but holds the ids as int instead
             * of long. An id such as 3000000000 therefore parses into ADInfo but throws here. It
             * adds content type, content id, order and template id under g1 to g4.
             */
            public static class DSPActivityElement implements Serializable {

                @SerializedName("d0")
                private int mCAID;
                @SerializedName("d1")
                private int mSTID;
                @SerializedName("d10")
                private int mResourceId;
                @SerializedName("d2")
                private int mCID;
                @SerializedName("dq")
                private String mCost;
                @SerializedName("dz")
                private int mStrategyType;
                @SerializedName("g1")
                private int mContentType;
                @SerializedName("g2")
                private int mContentId;
                @SerializedName("g3")
                private int mOrder;
                @SerializedName("g4")
                private int mCreativeTemplateId;

                public int getStrategyType() {
                    return mStrategyType;
                }

                public void setStrategyType(int strategyType) {
                    this.mStrategyType = strategyType;
                }

                public int getCAID() {
                    return mCAID;
                }

                public void setCAID(int CAID) {
                    this.mCAID = CAID;
                }

                public int getSTID() {
                    return mSTID;
                }

                public void setSTID(int STID) {
                    this.mSTID = STID;
                }

                public int getResourceId() {
                    return mResourceId;
                }

                public void setResourceId(int resourceId) {
                    this.mResourceId = resourceId;
                }

                public int getCID() {
                    return mCID;
                }

                public void setCID(int CID) {
                    this.mCID = CID;
                }

                public String getCost() {
                    return mCost;
                }

                public void setCost(String cost) {
                    this.mCost = cost;
                }

                public int getContentType() {
                    return mContentType;
                }

                public void setContentType(int contentType) {
                    this.mContentType = contentType;
                }

                public int getContentId() {
                    return mContentId;
                }

                public void setContentId(int contentId) {
                    this.mContentId = contentId;
                }

                public int getCreativeTemplateId() {
                    return mCreativeTemplateId;
                }

                public void setCreativeTemplateId(int creativeTemplateId) {
                    this.mCreativeTemplateId = creativeTemplateId;
                }

                public int getOrder() {
                    return mOrder;
                }

                public void setOrder(int order) {
                    this.mOrder = order;
                }

                @Override
                public String toString() {
                    return "DSPActivityElement{" +
                            "mCAID=" + mCAID +
                            ", mSTID=" + mSTID +
                            ", mResourceId=" + mResourceId +
                            ", mCID=" + mCID +
                            ", mCost='" + mCost + '\'' +
                            ", mStrategyType=" + mStrategyType +
                            ", mContentType=" + mContentType +
                            ", mContentId=" + mContentId +
                            ", mOrder=" + mOrder +
                            ", mCreativeTemplateId=" + mCreativeTemplateId +
                            '}';
                }
            }
        }

    }
}
