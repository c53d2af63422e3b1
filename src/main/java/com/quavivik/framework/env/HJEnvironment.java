/*
 * Defines three runtime environments with codes 0 to 2 and two development modes, and reads the
 * calling app's current choice from a content provider. getEnvCode and getMode each query ENV_URI
 * for rows whose package_name equals the caller's own package, read one int column from the first
 * row and convert it with the matching valueOf(int). A failed query, a null cursor or an empty
 * result falls back to ENV_RELEASE or MODE_NON_DEV.
 */
package com.quavivik.framework.env;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 安卓APP开发环境
 * 
 **/
public enum HJEnvironment
{
    /**
     * These constructor codes must stay equal to CODE_RELEASE, CODE_BETA and CODE_ALPHA, which
     * valueOf(int) switches on; otherwise valueOf(getCode()) would not give back the same
     * constant.
     */
    ENV_RELEASE(0),

    ENV_BETA(1),

    ENV_ALPHA(2);

    /**
     * 环境改变广播
     */
    public static final String ACTION_ENV_CHANGED = "com.quavivik.appmanager.env_changed";

    /**
     * 环境改变，携带新环境的EXTRA
     */
    public static final String EXTRA_ENV_CODE = "env_code";

    /**
     * 环境改变，携带改变了的包名的EXTRA
     */
    public static final String EXTRA_PACKAGE_NAME = "package_name";

    /**
     * 环境改变，携带开发模式的EXTRA
     */
    public static final String EXTRA_MODE = "mode";

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_PACKAGE_NAME = "package_name";

    private static final String COLUMN_NAME = "app_name";

    private static final String COLUMN_ENV_CODE = "env_code";

    private static final String COLUMN_MODE = "mode";

    private static final int CODE_RELEASE = 0;

    private static final int CODE_BETA = 1;

    private static final int CODE_ALPHA = 2;

    private static final Uri ENV_URI = Uri.parse("content://com.quavivik.appmanager/app_info");

    private int mCode = CODE_RELEASE;

    private HJEnvironment(int aCode)
    {
        mCode = aCode;
    }

    /**
     * 环境Code
     * 
     * @return
     */
    public int getCode()
    {
        return mCode;
    }

    /**
     * code转换为环境
     * 
     * @param aCode
     * @return
     */
    public static HJEnvironment valueOf(int aCode)
    {
        HJEnvironment result = null;
        // Any code other than 1 or 2 maps to ENV_RELEASE, so the result is never null: valueOf(2)
        // gives ENV_ALPHA and valueOf(7) gives ENV_RELEASE.
        switch (aCode) {
            case CODE_BETA:
                result = ENV_BETA;
                break;

            case CODE_ALPHA:
                result = ENV_ALPHA;
                break;

            case CODE_RELEASE:
            default:
                result = ENV_RELEASE;
                break;
        }
        return result;
    }

    /**
     * 取得开发环境
     * 
     * @param aContext
     * @return
     */
    public static HJEnvironment getEnvCode(Context aContext)
    {
        Cursor aCursor = null;
        try {
            // Projects only env_code, so getInt(0) below reads that column; the package name is
            // bound through a selection argument.
            aCursor = aContext.getContentResolver().query(ENV_URI, new String[] { COLUMN_ENV_CODE }, COLUMN_PACKAGE_NAME + "=?", new String[] { aContext.getPackageName() }, null);
            if (aCursor != null) {
                if (aCursor.moveToFirst()) {
                    int aResult = aCursor.getInt(0);
                    return HJEnvironment.valueOf(aResult);
                }
            }
        }
        catch (Exception e) {
            //没有指定开发环境，走正常模式
            e.printStackTrace();
        }
        finally {
            // Also runs on the early return inside try, so the cursor is closed on every path.
            if (aCursor != null) {
                aCursor.close();
            }
        }
        return ENV_RELEASE;
    }

    public static Mode getMode(Context aContext)
    {
        Cursor aCursor = null;
        try {
            // Same lookup as getEnvCode, but it projects the mode column instead.
            aCursor = aContext.getContentResolver().query(ENV_URI, new String[] { COLUMN_MODE }, COLUMN_PACKAGE_NAME + "=?", new String[] { aContext.getPackageName() }, null);
            if (aCursor != null) {
                if (aCursor.moveToFirst()) {
                    int aMode = aCursor.getInt(0);
                    return Mode.valueOf(aMode);
                }
            }
        }
        catch (Exception e) {
            //没有指定开发环境，走正常模式
            e.printStackTrace();
        }
        finally {
            if (aCursor != null) {
                aCursor.close();
            }
        }
        return Mode.MODE_NON_DEV;
    }

    public static enum Mode {
        /**
         * 生产模式，调用所有第三的Release模式
         */
        MODE_NON_DEV(0),
        /**
         * 开发模式，调用所有第三方的开发模式
         */
        MODE_DEV(1);

        private int mMode = 0;

        private Mode(int aMode)
        {
            mMode = aMode;
        }

        public int getCode()
        {
            return mMode;
        }

        public static Mode valueOf(int aMode)
        {
            Mode result = null;
            // 1 gives MODE_DEV; 0 and every other value give MODE_NON_DEV.
            switch (aMode) {
                case 1:
                    result = MODE_DEV;
                    break;
                case 0:
                default:
                    result = MODE_NON_DEV;
                    break;
            }
            return result;
        }
    }
}
