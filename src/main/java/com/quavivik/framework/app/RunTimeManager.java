/*
 * Holds process-wide runtime state for the app framework in a single lazily created instance: the
 * Application, API version, channel, user id, token, user agent and the current environment and
 * mode. init stores the configuration, registers a broadcast receiver for environment changes and
 * starts device id work on a background task. The environment and mode are read lazily from
 * HJEnvironment and cached until the receiver or setEnvironment replaces them. Either path can
 * notify the single change listener. Pluggable BaseRunTime modules are kept in load order, and a
 * static builder produces the slash-separated User-Agent string.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.DeviceIdUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.framework.env.OnEnvironmentChangedListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 框架通用运行时信息的持有单例类
 * 
 */
public final class RunTimeManager
{
    private static final String TAG = RunTimeManager.class.getSimpleName();

    /**
     * Passed as the length argument when init starts device id work in the background.
     */
    private static final int LENGTH_DEVICE_ID = 23;

    private static RunTimeManager sInstance;

    private HJEnvironment mHJEnvironment;

    /**
     * Keyed by the hash code of the runtime class name; LinkedHashMap keeps modules in the order
     * they were first loaded.
     */
    private Map<Integer, BaseRunTime> mRunTimeGroup = new LinkedHashMap<Integer, BaseRunTime>();

    private Application mApplication;

    private HJEnvironment.Mode mMode;

    private String mAPIVersion = "1.0.0";

    private String mChannel = "quavivik";

    private String mUserAgent;

    private long mUserId;

    private String mToken;

    private boolean mIsRuntimeInited;

    public static final String KEY_HTTP_HEAD_ACCESS_TOKEN = "Access-Token";

    public static final String KEY_HTTP_HEAD_DEVICE_ID = "Device-Id";

    public static final String KEY_HTTP_HEAD_USER_AGENT = "User-Agent";

    private RunTimeManager()
    {
    }

    /**
     * Double-checked locking, so the class lock is taken only while the instance has not yet been
     * created.
     */
    public static RunTimeManager instance()
    {
        if (null == sInstance)
        {
            synchronized (RunTimeManager.class)
            {
                if (null == sInstance)
                {
                    sInstance = new RunTimeManager();
                }
            }

        }

        return sInstance;
    }

    /**
     * 初始化RuntimeManager
     * 
     * @param application
     * @param apiVersion
     * @param channelName
     */

    public void init(Application application, String apiVersion, String channelName)
    {
        // The flag is set before any other step, so isRuntimeInited reports true from the start of
        // this call.
        mIsRuntimeInited = true;
        mApplication = application;
        mAPIVersion = apiVersion;
        mChannel = channelName;
        // Until this runs, environment-change broadcasts are not received and the cached
        // environment only changes through setEnvironment.
        mApplication.registerReceiver(mReceiver, new IntentFilter("com.quavivik.appmanager.env_changed"));

        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // The returned id is discarded; the call runs off the calling thread only for its
                // effect inside DeviceIdUtils.
                DeviceIdUtils.getDeviceUniqueId(mApplication, LENGTH_DEVICE_ID);
            }
        });
    }

    /**
     * runtimeManger是否已经初始化
     * 
     * @return
     */
    public boolean isRuntimeInited()
    {
        return mIsRuntimeInited;
    }

    /**
     * 设置Application
     * 
     * @param application
     */
    public RunTimeManager setApplication(Application application)
    {
        mApplication = application;
        return this;
    }

    /**
     * 设置API版本号
     * 
     * @param apiVersion
     */
    public RunTimeManager setApiVersion(String apiVersion)
    {
        mAPIVersion = apiVersion;
        return this;
    }

    /**
     * 设置用户的渠道
     * 
     * @param channel
     */
    public RunTimeManager setChannel(String channel)
    {
        mChannel = channel;
        return this;
    }

    /**
     * 设置app当前登录的用户id
     * 
     * @param userId
     */
    public void setUserId(long userId)
    {
        mUserId = userId;
    }

    /**
     * 设置应用的授权码
     * 
     * @param token
     */
    public void setToken(String token)
    {
        mToken = token;
    }

    /**
     * 获取用户id
     * 
     * @return
     */
    public long getUserId()
    {
        return mUserId;
    }

    /**
     * 获取应用的授权码
     * 
     * @return
     */
    public String getToken()
    {
        return mToken;
    }

    /**
     * 获取应用的版本号
     * 
     * @return
     */
    public String getAPIVersion()
    {
        return mAPIVersion;
    }

    /**
     * 获取用户的渠道
     * 
     * @return
     */
    public String getChannel()
    {
        return mChannel;
    }

    /**
     * 构建认证Header
     */
    public Map<String, String> buildGeneralHttpHeaders(String token, String deviceID, String userAgent){
    	// Builds the map only from the arguments and reads no fields of this manager; null values
    	// are stored as given.
    	Map<String, String> headerMap = new HashMap<String, String>();
    	headerMap.put(KEY_HTTP_HEAD_ACCESS_TOKEN, token);
    	headerMap.put(KEY_HTTP_HEAD_DEVICE_ID, deviceID);
    	headerMap.put(KEY_HTTP_HEAD_USER_AGENT, userAgent);
    	return headerMap;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if ("com.quavivik.appmanager.env_changed".equals(action))
            {
                // The package name sent in the broadcast decides whether this app reacts;
                // broadcasts naming another package are ignored.
                String packageName = intent.getStringExtra("package_name");

                // Any app can send this broadcast, so it only prompts a fresh read of the environment
                // and mode from the app manager's provider; its extras are not trusted.
                if (mApplication.getPackageName().equals(packageName))
                {
                    // Mode is refreshed on every matching broadcast, but the environment is
                    // replaced only when its code differs from the cached one, so the listener
                    // fires only on a real change or on the first read.
                    int envCode = HJEnvironment.getEnvCode(context).getCode();
                    mMode = HJEnvironment.getMode(context);

                    if (null == mHJEnvironment || mHJEnvironment.getCode() != envCode)
                    {

                        mHJEnvironment = HJEnvironment.valueOf(envCode);

                        if (null != mOnEnvironmentChangedListener)
                        {
                            mOnEnvironmentChangedListener.onEnvironmentChanged(packageName,
                                    mHJEnvironment);
                        }
                    }
                }
            }
        }
    };

    private OnEnvironmentChangedListener mOnEnvironmentChangedListener;

    /**
     * 设置环境改变监听器
     * 
     * @param listener
     */
    public void setOnEnvironmentChangedListener(OnEnvironmentChangedListener listener)
    {
        // A null argument is ignored, so this setter cannot clear the listener; only
        // unRegistOnEnvironmentChangedListener does.
        if (null != listener)
        {
            mOnEnvironmentChangedListener = listener;
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void registOnEnvironmentChangedListener(OnEnvironmentChangedListener listener)
    {
        setOnEnvironmentChangedListener(listener);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void unRegistOnEnvironmentChangedListener(OnEnvironmentChangedListener listerner)
    {
        // The argument is not compared; any call clears whatever listener is currently set.
        mOnEnvironmentChangedListener = null;
    }

    /**
     * 获取全局Application的对象
     * 
     * @return
     */
    public Application getApplication()
    {
        return mApplication;
    }

    /**
     * 获取全局Context的对象
     * 
     * @return
     */
    public Context getApplicationContext()
    {
        // Requires init or setApplication to have run first, since mApplication is dereferenced
        // directly.
        return mApplication.getApplicationContext();
    }

    /**
     * 获取开发者模式
     * 
     * @return
     */
    public HJEnvironment.Mode getEnvMode()
    {
        // Read once from mApplication and then cached; later updates come only from the receiver.
        if (null == mMode)
        {
            mMode = HJEnvironment.getMode(mApplication);
        }

        return mMode;
    }

    /**
     * 获取当前的HJEnvironment
     * 
     * @return
     */
    public HJEnvironment getEnvironment()
    {
        if (null == mHJEnvironment)
        {
            // Cached after the first read; the receiver and setEnvironment are the only other
            // paths that change it.
            mHJEnvironment = HJEnvironment.getEnvCode(mApplication);
        }

        return mHJEnvironment;
    }

    /**
     * 获取当前的HJEnvironment
     * 
     * @param isForceRefresh 是否重新获取环境，为false时直接返回之前获取的环境
     * @deprecated 使用RunTimeManager->getEnvironment()
     * @return
     */
    @Deprecated
    public HJEnvironment getHJEnvironment(boolean isForceRefresh)
    {
        // With false this returns whatever is cached, which is null if the environment has never
        // been read or set.
        if (isForceRefresh)
        {
            mHJEnvironment = HJEnvironment.getEnvCode(mApplication);
        }
        return mHJEnvironment;
    }

    /**
     * 设置runtimeManger环境
     * 
     * @param env
     */
    public void setEnvironment(HJEnvironment env)
    {
        // Compares by reference; a null argument or the same instance leaves the state alone and
        // no listener call is made.
        if (null != env && mHJEnvironment != env)
        {
            mHJEnvironment = env;
            if (null != mOnEnvironmentChangedListener)
            {
                // Unlike the receiver path, the reported package name is always this application's
                // own.
                mOnEnvironmentChangedListener.onEnvironmentChanged(mApplication.getPackageName(),
                        mHJEnvironment);
            }
        }
    }

    /**
     * @deprecated 使用RunTimeManager->setEnvironment(HJEnvironment)替代
     */
    @Deprecated
    public void setFixedEnvironment(HJEnvironment hJEnvironment)
    {
        setEnvironment(hJEnvironment);
    }

    public <T extends BaseRunTime> void load(Class<T> clazz, T runTime)
    {
        // The runtime is loaded with this manager before it is stored. Loading the same class
        // again replaces the stored entry without calling unload on the earlier runtime.
        runTime.load(this);
        mRunTimeGroup.put(clazz.getName().hashCode(), runTime);
    }

    public <T extends BaseRunTime> void unload(Class<T> clazz)
    {

        // A class that was never loaded gives null here, so nothing is unloaded.
        BaseRunTime runTime = mRunTimeGroup.remove(clazz.getName().hashCode());
        if (runTime != null)
        {
            runTime.unload();
        }
    }

    /**
     * 获取UserAgent
     *
     * @return
     */
    public String getUserAgent()
    {
        if (null == mUserAgent)
        {
            // Built once with an empty WebView agent and cached. Later calls to setApiVersion or
            // setChannel do not change it unless setUserAgent replaces it; passing null there
            // makes the next call rebuild it.
            mUserAgent = buildUserAgent(mApplication, mAPIVersion, mChannel, "");
        }

        return mUserAgent;
    }

    public RunTimeManager setUserAgent(String ua)
    {
        this.mUserAgent = ua;
        return this;
    }
    

    /**
     * 构造User-Agent，等同于{@link #buildUserAgent(Context, String, String, String, boolean)}
     * 且isContentUriEncoding为true,即默认进行encode
     * 
     * @param context
     * @param apiVersion API Version
     * @param channelName Channel Name
     * @param defaultWebViewUserAgent 默认WebView UserAgent
     */
    public static String buildUserAgent(Context context, String apiVersion, String channelName,
            String defaultWebViewUserAgent)
    {
        return buildUserAgent(context, apiVersion, channelName, defaultWebViewUserAgent, true);
    }

    /**
     * 构造User-Agent
     * 格式: HJApp API版本号/android/机型/设备ID/手机系统版本号/包名/版本号/渠道号/默认UserAgent
     * 
     * @param context
     * @param apiVersion API Version
     * @param channelName Channel Name
     * @param defaultWebViewUserAgent 默认WebView UserAgent
     * @param isContentUriEncoding 是否encode
     */
    public static String buildUserAgent(Context context, String apiVersion, String channelName,
            String defaultWebViewUserAgent, boolean isContentUriEncoding)
    {
        String userAgentTitle = "HJApp " + apiVersion;
        String phoneType = DeviceUtils.getPhoneType();
        String osVersion = DeviceUtils.getOSVersion();
        String deviceId = DeviceIdUtils.getDeviceUniqueId(context);
        // Joins name and code with a dot, so version name "2.3" with code 45 gives "2.3.45".
        String versionNumber = DeviceUtils.getVersionName(context) + "."
                + DeviceUtils.getVersionCode(context);

        StringBuffer buffer = new StringBuffer();
        // Uri.encode escapes characters such as spaces and slashes, so apiVersion "1.0.0" gives
        // the title "HJApp%201.0.0". A slash inside any field then cannot add an extra segment.
        buffer.append(isContentUriEncoding ? Uri.encode(userAgentTitle) : userAgentTitle);
        // This segment is a constant and is never encoded.
        buffer.append("/android");
        buffer.append("/" + (isContentUriEncoding ? Uri.encode(phoneType) : phoneType));
        buffer.append("/" + (isContentUriEncoding ? Uri.encode(deviceId) : deviceId));
        buffer.append("/" + (isContentUriEncoding ? Uri.encode(osVersion) : osVersion));
        buffer.append("/" + (isContentUriEncoding ? Uri.encode(context.getPackageName()) : context.getPackageName()));
        buffer.append("/" + (isContentUriEncoding ? Uri.encode(versionNumber) : versionNumber));
        buffer.append("/" + (isContentUriEncoding ? Uri.encode(channelName) : channelName));
        // Passing an empty WebView agent, as getUserAgent does, leaves the string ending in a bare
        // "/".
        buffer.append("/" + (isContentUriEncoding ? Uri.encode(defaultWebViewUserAgent)
                : defaultWebViewUserAgent));
        return buffer.toString();
    }
}
