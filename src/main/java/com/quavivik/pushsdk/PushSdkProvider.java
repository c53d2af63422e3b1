/*
 * A static facade that routes push operations to JPush, Getui or MiPush. Many calls first check
 * isMiui(), which chooses MiPush from the device model alone. Otherwise sDef, which loadProperties
 * sets from the "globe.pushsdk.default" property, chooses JPush, Getui or both. Aliases and tags
 * are kept in SharedDatabase under keys chosen by sPushType, and tag calls merge with that stored
 * list before sending the whole list again. Until loadProperties succeeds, the JPush defaults of
 * sDef and sPushType apply.
 */
package com.quavivik.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.model.AliasSetReport;
import com.quavivik.pushsdk.receiver.JPushReceiver;
import com.quavivik.pushsdk.receiver.JPushTagAliasCallbackImpl;
import com.quavivik.pushsdk.receiver.MiPushReceiver;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * PushSdkProvider.
 */
public class PushSdkProvider {
    /**
     * Channel name that the alias and tag calls switch on for non-MIUI devices. Any value other
     * than all, jpush or getui makes those switches do nothing.
     */
    private static String sDef = "jpush";
    /**
     * 0 means all, 1 jpush, 2 getui. It starts at 1 to match sDef; in state 0 getTags, getAlias
     * and the stored-tag merge read nothing.
     */
    private static int sPushType = 1;

    /**
     * Public and shared with ApplicationParticipant, which reads it to choose services. It is null
     * until a load succeeds and is set back to null when the raw-resource load fails.
     */
    public static Properties properties;

    /**
     * 加载 Properties 文件，支持极光和个推(all|jpush|getui) 。
     * @param context
     *      Application.
     * @param loadResId
     *      加载配置文件的 Id.
     * @return
     *      是否加载成功.
     */
    public static boolean loadProperties(Context context, int loadResId){
        // sDef is assigned only after a successful load, so an IOException leaves sDef and
        // sPushType as they were, clears properties and returns false.
        try {
            properties = new Properties();
            properties.load(context.getResources().openRawResource(loadResId));
            sDef = properties.getProperty("globe.pushsdk.default", "jpush");
            // "getui" falls through into the empty default. Any other name, such as "nce", leaves
            // sPushType at its earlier value while sDef takes the new name.
            switch (sDef) {
                case "all": {
                    sPushType = 0;
                } break;
                case "jpush": {
                    sPushType = 1;
                } break;
                case "getui": {
                    sPushType = 2;
                }
                default:
                    break;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        properties = null;
        return false;
    }
    /**
     * 设置 Properties.
     * @param loadResId 要使用的 Properties.
     * @return 是否设置成功.
     */
    public static boolean loadProperties(Context context, Properties loadResId) {
        // Unlike the raw-resource overload, this only replaces properties and leaves sDef and
        // sPushType untouched, so alias and tag routing keeps its earlier values.
        if(loadResId == null) return false;

        properties = loadResId;
        return true;
    }

    /**
     * 注册 JPush.
     * @param context 用于注册 BroadcastReceiver.
     */
    public static boolean registerJPush(Context context) {
        // On a MIUI-detected device nothing is registered and the result is false. Otherwise the
        // receiver is registered on the given context for the four JPush actions.
        if(isMiui()) return false;
        IntentFilter filter = new IntentFilter();
        filter.addAction(JPushInterface.ACTION_REGISTRATION_ID);
        filter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        filter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        filter.addCategory(context.getPackageName());
        JPushReceiver receiver = new JPushReceiver();
        context.registerReceiver(receiver , filter);
        return true;
    }
    public static boolean initPush(Context context) {
        if(isMiui()) return false;
        JPushInterface.setDebugMode(true);
        // A SecurityException from JPush init is printed and swallowed, so on non-MIUI devices the
        // result is true even then.
        try {
            JPushInterface.init(context);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 注册 Mipush.
     * @param context 用于注册 BroadcastReceiver.
     */
    public static boolean registerMiPush(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.mipush.RECEIVE_MESSAGE");
        filter.addAction("com.xiaomi.mipush.ERROR");

        MiPushReceiver receiver = new MiPushReceiver();
        // Registered with LocalBroadcastManager, so it only hears broadcasts sent in-process
        // through that manager. The method returns false even after registering.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return false;
    }
    /**
     * 注册应用广播.
     * @param context 用于注册 BroadcastReceiver.
     * @param receiver 用以自定义处理推送消息的 Receiver.
     */
    @Deprecated
    public static void registerPush(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavivik.receive.PUSH_MESSAG");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 注册推送专用的 SdkReceiver.
     * @param context 用于注册 BroadcastReceiver.
     * @param receiver 用以自定义处理推送消息的 Receiver.
     */
    public static void registerPushSdkReceiver(Context context, BroadcastReceiver receiver) {
        // Unlike registerMiPush, this registers on the context itself, so it receives app-wide
        // broadcasts of these four actions. The caller must unregister it with the same context.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavivik.pushsdk.receive.REGISTER_ID");
        filter.addAction("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE");
        filter.addAction("com.quavivik.pushsdk.receive.SET_SUCCESS");
        filter.addAction("com.quavivik.pushsdk.receive.OPENED");
        context.registerReceiver(receiver, filter);
    }


    /**
     * Should call in Activity `onCreate` method.
     * @param context 上下文
     * @return always true
     */
    public static boolean onCreate(Context context) {
        // Unlike initPush, this also runs on MIUI-detected devices and lets a SecurityException
        // propagate.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        return true;
    }

    /**
     * Should call in Activity `onResume` method.
     * <br> Call before MainActivity handler data.
     * <p>For JPush statics.
     * @param context 上下文
     * @return false if use MiPush else true.
     */
    public static boolean onResume(Context context) {
        if(isMiui()) return false;
        JPushInterface.onResume(context);
        return true;
    }
    /**
     * Should call in Activity `onPause` method.
     * <p>For JPush statics.
     * @param context 上下文
     * @return false if use MiPush else true.
     */
    public static boolean onPause(Context context) {
        if(isMiui()) return false;
        JPushInterface.onPause(context);
        return true;
    }

    /**
     * 停止推送服务.
     * @param context 上下文
     * @return 此方法是否可用
     */
    public static boolean stop(Context context) {
        // Only one service is paused: JPush on ordinary devices, MiPush on MIUI-detected ones.
        // Getui is not touched, and the result is true either way.
        if(! isMiui()) {
            JPushInterface.stopPush(context);
        } else {
            MiPushClient.pausePush(context, null);
        }
        return true;
    }
    /**
     * 恢复推送服务.
     * @param context 上下文
     * @return 此方法是否可用
     */
    public static boolean resume(Context context) {
        if(! isMiui()) {
            JPushInterface.resumePush(context);
        } else {
            MiPushClient.resumePush(context, null);
        }
        return true;
    }

    /**
     * 设置推送的时间.
     * @param context 上下文
     * @param days 天
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public static void setPushTime(Context context, Set<Integer> days, int startTime, int endTime) {
        // MIUI-detected devices ignore this without error. days, startTime and endTime reach JPush
        // without any range check.
        if(! isMiui()) {
            JPushInterface.setPushTime(context, days, startTime, endTime);
        }
    }
    /**
     * 设置静音的时间.
     * @param context 上下文
     * @param startHour 开始时间
     * @param startMinute 开始分钟
     * @param endHour 结束时间
     * @param endMinute 结束分钟
     */
    public static void setSlienceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        // Each hour must be 0 to 23 and each minute 0 to 59, or IllegalArgumentException is thrown
        // before any SDK call. A start later than the end, such as 22:00 to 08:00, passes the
        // check unchanged.
        if((startHour < 0 || startHour > 23) || (endHour < 0 || endHour > 23)
                || (startMinute < 0 || startMinute > 59) || (endMinute < 0 || endMinute > 59)) {
            throw new IllegalArgumentException();
        }
        if(! isMiui()) {
            JPushInterface.setSilenceTime(context, startHour, startMinute, endHour, endMinute);
        } else {
            MiPushClient.setAcceptTime(context, startHour, startMinute, endHour, endMinute, null);
        }
    }
    /**
     * 设置 Alias.(同时设置 MIUI)
     * @param context 上下文
     * @param str 字符串
     * @exception PushSdkProviderException if alias str is null.
     */
    public static void setAlias(final Context context, final String str) {
        // A null or empty alias throws on the caller's thread. Everything else runs on a new Timer
        // thread after 100 ms, so this returns before the alias is set.
        if(TextUtils.isEmpty(str)) {
            throw new PushSdkProviderException("alias str is null");
        }
        if(isMiui()) {
            // Every existing MiPush alias is unset before the new one is set further down.
            List<String> names = MiPushClient.getAllAlias(context);
            for (String name : names) {
                MiPushClient.unsetAlias(context, name, null);
            }
        }

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // A field of the task, so the loop below tries at most three times.
            int count = 0;
            @Override
            public void run() {
                // The services receive the MD5 string of str. The plain str goes only to local
                // storage and the JPush callback.
                final String md5 = SecurityUtils.MD5.get32MD5String(str);
                // Trace: a missing register ID on counts 1 and 2 sleeps 5 s each time. A miss on
                // count 3 reports "set_alias" with "false" through callService, sleeps once more,
                // and the loop ends about 15 s after the call without setting the alias.
                while (count++ < 3) {
                    // 保证 register id 已返回
                    if(TextUtils.isEmpty(getRegisterId(context))) {
                        // 返回 false
                        if(count == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "set_alias");
                            bundle.putString("arg1", md5);
                            bundle.putString("arg2", "false");
                            AndroidUtils.callService(context, "com.quavivik.pushsdk.server.SET_SUCCESS",
                                    bundle, PushSdkProvider.isMiui());
                        }
                        try {
                            Thread.sleep(5000); // 尝试请求 3 次，每次 5 秒
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // Once an ID exists, the alias is set on one path and the loop breaks. An
                    // unmatched sDef sets nothing but still breaks.
                    if(PushSdkProvider.isMiui()) {
                        MiPushClient.setAlias(context, md5, null);
                    } else {
                        switch (sDef) {
                            case "all": {
                                setJPushAlias(md5, context, str);
                                setGetuiAlias(md5, context, str);
                            } break;
                            case "jpush": {
                                setJPushAlias(md5, context, str);
                            } break;
                            case "getui": {
                                setGetuiAlias(md5, context, str);
                            } break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            }
        }, 100);

    }
    private static void setGetuiAlias(String md5, Context context, String str) {
        // Getui is bound to the hash, while the plain alias is stored under "getui_alias", which
        // getAlias reads when sPushType is 2.
        PushManager.getInstance().bindAlias(context, md5);
        SharedDatabase.instance().put("getui_alias", str);
    }
    private static void setJPushAlias(String md5, Context context, String str) {
        // The callback gets the plain alias while JPush gets md5. unSetAlias passes empty strings
        // for both to clear the JPush alias.
        JPushTagAliasCallbackImpl tagCallback = new JPushTagAliasCallbackImpl(context);
        tagCallback.setAlias(str);
        JPushInterface.setAlias(context, md5, tagCallback);
    }
    /**
     * Builder 用于设置 alias key.
     */
    public static class AliasBuilder {

    }

    /**
     * 移除 Alias.(同时移除 MIUI)
     * @param context context
     */
    public static void unSetAlias(Context context) {
        if(isMiui()) {
            List<String> names = MiPushClient.getAllAlias(context);
            for (String name : names) {
                MiPushClient.unsetAlias(context, name, null);
            }
        } else {
            // JPush is cleared by setting an empty alias, and Getui by unbinding the empty alias.
            // Any other sDef does nothing here.
            switch (sDef) {
                case "all": {
                    setJPushAlias("", context, "");
                    PushManager.getInstance().unBindAlias(context, "", false);
                } break;
                case "jpush": {
                    setJPushAlias("", context, "");
                } break;
                case "getui": {
                    PushManager.getInstance().unBindAlias(context, "", false);
                } break;
            }
        }
    }
    /**
     * 获取 Alias.
     * @param context 上下文
     * @param md5 是否 MD5 加密
     * @return 实际的 Alias
     */
    public static String getAlias(Context context, boolean md5) {
        // On MIUI-detected devices, the first MiPush alias is returned only when md5 is true and
        // that alias is non-empty. Otherwise the stored "alias" is used, and with no MiPush alias
        // at all the result stays empty. Elsewhere the stored key depends on sPushType (nothing
        // for 0), and the value is hashed whenever md5 is true, even when it is empty.
        String alias = "";
        if(isMiui()) {
            List<String> aliasArray = MiPushClient.getAllAlias(context);
            if (aliasArray != null && aliasArray.size() > 0) {
                alias = aliasArray.get(0);
                if (!md5 || TextUtils.isEmpty(alias)) {
                    alias = SharedDatabase.instance().getString("alias", "");
                }
            }
        } else {
            if(sPushType == 1) {
                alias = SharedDatabase.instance().getString("alias", "");
            } else if(sPushType == 2) {
                alias = SharedDatabase.instance().getString("getui_alias", "");
            }
            if(md5) {
                alias = SecurityUtils.MD5.get32MD5String(alias);
            }
        }
        return alias;
    }
    /**
     * 设置 Tags.
     *
     * @param tags 字符串
     * @return 是否设置了 Tags
     */
    public static boolean setTags(Context context, String tags) {
        // Empty tags returns false and changes nothing. Otherwise the new tags are joined with the
        // stored list for sPushType, so this call only adds tags. Stored "a,b" with "b,c" sends
        // {a,b,c}.
        if(! TextUtils.isEmpty(tags)) {
            String oldTage = "";
            if(sPushType == 1) {
                oldTage = SharedDatabase.instance().getString("tags", "");
            } else if(sPushType == 2) {
                oldTage = SharedDatabase.instance().getString("getui_tags", "");
            }

            // 避免之前设置的 Tage 与现在设置的 Tag 不一样，且采用合并的方式
            HashSet<String> newTags = new HashSet<String>();
            HashSet<String> oldTags = new HashSet<String>();
            HashSet<String> tmpTags = new HashSet<String>();
            if(! TextUtils.isEmpty(oldTage)) {
                for (String str : oldTage.split(",")) {
                    oldTags.add(str);
                }
            }
            // String.split keeps interior empty pieces, so "a,,b" yields an empty tag; only
            // trailing empty pieces are dropped.
            for (String str : tags.split(",")) {
                tmpTags.add(str);
            }

            newTags.clear();
            newTags.addAll(oldTags);
            newTags.addAll(tmpTags);
            // On MIUI-detected devices, every tag in the union is subscribed as a topic, including
            // the ones already stored, and this path saves nothing locally.
            if(isMiui()) {
                for (String str : newTags) {
                    MiPushClient.subscribe(context, str, null);
                }
            } else {
                switch (sDef) {
                    case "all": {
                        setJPushTag(context, newTags);
                        setGeTuiTag(context, newTags);
                    } break;
                    case "jpush": {
                        setJPushTag(context, newTags);
                    } break;
                    case "getui": {
                        setGeTuiTag(context, newTags);
                    } break;
                }
            }
            oldTags.clear();
            tmpTags.clear();
            return true;
        }
        return false;
    }
    private static void setGeTuiTag(Context context, HashSet<String> newTags) {
        // Builds the Tag array and the comma-joined string in one pass. The string is saved as
        // "getui_tags", which setTags and unSetTags later merge with. HashSet order is
        // unspecified, so the stored order can differ from the input order.
        Tag[] tag = new Tag[newTags.size()];

        int index = 0;
        StringBuilder sb = new StringBuilder();
        for (String str : newTags) {
            Tag t = new Tag();
            t.setName(str);
            tag[index] = t;

            if(index !=0){
                sb.append(",");
            }
            sb.append(str);
            index++;
        }
        PushManager.getInstance().setTag(context, tag);
        SharedDatabase.instance().put("getui_tags", sb.toString());
    }
    private static void setJPushTag(Context context, HashSet<String> newTags) {
        // 调用 JPush 接口来设置标签
        JPushTagAliasCallbackImpl tagCallback = new JPushTagAliasCallbackImpl(context);
        // The filtered set, not newTags, is both sent to JPush and handed to the callback, so tags
        // that JPush rejects reach neither.
        Set<String> filterValidTags = JPushInterface.filterValidTags(newTags);
        tagCallback.setTags(filterValidTags); // 为本地缓存 Tags 准备
        JPushInterface.setTags(context, filterValidTags, tagCallback);
    }
    /**
     * 设置 Tags.(同时设置 MIUI)
     * @param context 上下文
     * @param builder Tags 的 Builder
     */
    public static boolean setTags(Context context, TagsBuilder builder) {
        return setTags(context, builder.build());
    }
    /**
     * 移除 Tags.
     * @param tags 以逗号分隔的Tag串
     * @exception NullPointerException if the argument tags is null.
     * @return 是否调用成功
     */
    public static boolean unSetTags(Context context, String tags) {
        // Null throws NullPointerException, but an empty string is accepted. It splits into one
        // empty tag, so non-MIUI devices send the stored list again unchanged.
        if(tags == null) {
            throw new NullPointerException("The argument tags is null.");
        }
        String oldTage = "";
        if(sPushType == 1) {
            oldTage = SharedDatabase.instance().getString("tags", "");
        } else if(sPushType == 2) {
            oldTage = SharedDatabase.instance().getString("getui_tags", "");
        }

        HashSet<String> newTags = new HashSet<String>();
        HashSet<String> oldTags = new HashSet<String>();
        HashSet<String> tmpTags = new HashSet<String>();
        if(! TextUtils.isEmpty(oldTage)) {
            for (String str : oldTage.split(",")) {
                oldTags.add(str);
            }
        }
        for (String str : tags.split(",")) {
            tmpTags.add(str);
        }

        newTags.clear();
        newTags.addAll(oldTags);
        // The remainder is stored minus given, and it is sent to JPush or Getui as the full tag
        // list; MIUI unsubscribes the given topics instead. Stored "a,b,c" with "b" sends {a,c},
        // or on MIUI unsubscribes b.
        newTags.removeAll(tmpTags);

        if(isMiui()) {
            for (String str : tmpTags) {
                MiPushClient.unsubscribe(context, str, null);
            }
        } else {
            switch (sDef) {
                case "all": {
                    setJPushTag(context, newTags);
                    setGeTuiTag(context, newTags);
                } break;
                case "jpush": {
                    setJPushTag(context, newTags);
                } break;
                case "getui": {
                    setGeTuiTag(context, newTags);
                } break;
            }
        }
        oldTags.clear();
        tmpTags.clear();
        return true;
    }
    /**
     * 移除 Tags.(同时移除 MIUI)
     * @param context 上下文
     * @param builder Tags 的 Builder
     */
    public static boolean unSetTags(Context context, TagsBuilder builder) {
        return unSetTags(context, builder.build());
    }
    /**
     * 获得已保存的 Tags.
     * @return 已保存的 Tags.
     */
    public static String getTags() {
        if(sPushType == 1) {
            return SharedDatabase.instance().getString("tags", "");
        } else if(sPushType == 2) {
            return SharedDatabase.instance().getString("getui_tags", "");
        }
        return "";
    }
    /**
     * 用于 Tags 的 Builder.
     */
    public static class TagsBuilder {
        /**
         * Comma-separated list in insertion order. Duplicates stay here and only collapse when
         * setTags or unSetTags splits the string into a set.
         */
        private StringBuilder tags = new StringBuilder();

        public TagsBuilder() {}

        public final TagsBuilder createDefault(String appid, String varient, String versionName, String versionCode, String osVersion, String deviceId) {
            addDefaultValue(appid);
            addDefaultValue(varient);
            addDefaultValue(versionName);
            addDefaultValue(versionCode);
            addDefaultValue(osVersion);
            addDefaultValue(deviceId);
            return this;
        }

        /**
         * Null or empty values are skipped, and every dot becomes an underscore, so versionName
         * "1.2.3" becomes the tag "1_2_3".
         */
        private void addDefaultValue(String value) {
            if(! TextUtils.isEmpty(value)) {
                if(value.contains(".")) {
                    add(value.replace(".", "_"));
                } else {
                    add(value);
                }
            }
        }
        /**
         * Appends without checks: a null appends the text "null", and a tag that contains a comma
         * later splits into several tags.
         */
        public TagsBuilder add(String tag) {
            if(tags.length() > 0) {
                tags.append(",");
            }
            tags.append(tag);
            return this;
        }
        /**
         * Trace: a builder holding "a" plus addAll("b", "c") becomes "a,b,c". An empty argument
         * list adds nothing, not even a comma.
         */
        public TagsBuilder addAll(String... tags) {
            int i = 0;
            int size = tags.length;
            // 与已有的 Tags 之间加分隔符
            if(size > 0 && this.tags.length() > 0) {
                this.tags.append(",");
            }
            for (String str : tags) {
                this.tags.append(str);
                if(i != size - 1) {
                    this.tags.append(",");
                }
                i++;
            }
            return this;
        }
        public String build() {
            return tags.toString();
        }
    }
    /**
     * 设置保留的最近通知条数.
     * @param context 上下文
     * @param notification_num 数量
     */
    public static void setNotificationNum(Context context, int notification_num) {
        if(! isMiui()) {
            JPushInterface.setLatestNotificationNumber(context, notification_num);
        }
    }

    /**
     * Send report.
     * @param context 上下文
     * @param alias Alias
     * @param reportType 推送类型
     */
    public static void sendReport(Context context, String alias, String reportType) {
        // Any Exception while building or sending the report is printed and swallowed, so callers
        // get no failure signal.
        try {
            String deviceId = DeviceUtils.getDeviceID(context);

            AliasSetReport report = new AliasSetReport();
            report.setAlias(alias);
            report.setAppId(context.getPackageName());
            report.setDeviceId(deviceId);
            report.setOsType(isMiui() ? AliasSetReport.OsType.MIUI : AliasSetReport.OsType.ANDROID);
            report.setTags(getTags(), ",");
            report.setRegisterId(PushSdkProvider.getRegisterId(context));
            report.setReportType(reportType);

            // The token is the MD5 of the device ID joined with the alias, or with the package
            // name when the alias is empty, so one device gives a different token for each alias.
            if (TextUtils.isEmpty(alias)) {
                report.setToken(SecurityUtils.MD5.get32MD5String(deviceId + context.getPackageName()));
            } else {
                report.setToken(SecurityUtils.MD5.get32MD5String(deviceId + alias));
            }

            AnalyticsReportHelper.report(report);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 发送收集数据.
     * @param context 上下文
     * @param type AnalyticType
     * @param userId 用户 Id
     * @param app 应用
     * @param vid 消息 Id
     * @param osType 模式
     * @param sdkVersion SDK 类型
     * @param extra 额外信息
     */
    public static void sendBiInfo(Context context, AnalyticType type, String userId,
                                  String app, String vid, int osType, int sdkVersion, String extra) {
        AnalyticsReportHelper.report(context, type, userId, app, vid, osType, sdkVersion, extra);
    }

    /**
     * 获得 Register ID.
     *
     * @param context 上下文
     * @return Register Id
     */
    public static String getRegisterId(Context context) {
        // setAlias treats an empty result as not yet registered and retries.
        return isMiui() ? MiPushClient.getRegId(context) : JPushInterface.getRegistrationID(context);
    }
    /**
     * 判断是否手机是否 MIUI.
     * @return true or false
     */
    public static boolean isMiui() {
      // Decided only from Build.MODEL, by the prefixes MI and HM or the regex at its start, and
      // worked out again on every call.
      return Build.MODEL.startsWith("MI") || Build.MODEL.startsWith("HM")
              || (Pattern.matches("[R|r][E|e][D|d].*", Build.MODEL));
    }
    /**
     * 设置是否免打扰
     * @param isMute 是否免打扰
     */
    public static void setMute(boolean isMute) {
        SharedDatabase.instance().put("mute", isMute);
    }
    /**
     * 绑定 User Id
     * @param userId 用户 Id
     */
    public static void bindUserId(String userId) {
        SharedDatabase.instance().put("user_id", userId);
    }
    /**
     * 获取 User Id
     */
    public static String getUserId() {
        // Returns an empty string until bindUserId has stored a value.
        return SharedDatabase.instance().getString("user_id", "");
    }
}
