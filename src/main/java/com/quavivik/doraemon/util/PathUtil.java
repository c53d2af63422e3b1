/*
 * Derives storage paths and key strings for a kit resource from its type name and its lower-case
 * or original name. The path methods and most key methods return "" for a null argument instead of
 * throwing, so callers may receive an empty path or key.
 */
package com.quavivik.doraemon.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quavivik.doraemon.model.HJKitResource;

import java.io.File;

public class PathUtil
{
    private static final String UNDER_LINE = "_";

    public static final String TYPE = "type";

    /**
     * For type name "font" and lower-case name "abc" this gives "current_doraemon_font_abc", the
     * same string getPreferenceKeyOfCurrentVersion builds; there is no null guard, so the resource
     * and its type must be non-null.
     */
    @NonNull
    public static String getCurrentPreferenceKey(HJKitResource hjKitResource)
    {
        StringBuilder key = new StringBuilder("current_doraemon_");
        key.append(hjKitResource.getHJKitResourceType().getName());
        key.append(UNDER_LINE);
        key.append(hjKitResource.getLowerCaseName());

        return key.toString();
    }

    /**
     * Uses the application context's internal files directory plus "doraemon"; the folder itself
     * is not created here.
     */
    @NonNull
    public static String getDoraemonFolderPath(Context context)
    {
        if (null == context)
        {
            return "";
        }
        return context.getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator + "doraemon";
    }

    /**
     * Yields a relative path such as "doraemon/font/abc", with no leading separator.
     */
    @NonNull
    public static String getAssetResourcePath(HJKitResource hjKitResource)
    {
        if (null == hjKitResource)
        {
            return "";
        }

        return "doraemon" + File.separator
                + hjKitResource.getHJKitResourceType().getName() + File.separator + hjKitResource.getLowerCaseName();
    }

    /**
     * Joins type name, original name and a suffix with no separators, so "font" and "Abc" give
     * "fontAbcasset_history"; these history keys use the original name, not the lower-case one.
     */
    public static String getPreferenceKeyOfAssetFolderHistory(HJKitResource hjKitResource)
    {
        if (hjKitResource == null || hjKitResource.getHJKitResourceType() == null)
        {
            return "";
        }
        return hjKitResource.getHJKitResourceType().getName() + hjKitResource.getOriginalName() + "asset_history";
    }

    public static String getPreferenceKeyOfDataDataFolderHistory(HJKitResource hjKitResource)
    {
        if (hjKitResource == null || hjKitResource.getHJKitResourceType() == null)
        {
            return "";
        }
        return hjKitResource.getHJKitResourceType().getName() + hjKitResource.getOriginalName() + "data_history";
    }

    /**
     * Appends "type" with no underscore, so "font" and "abc" give "current_doraemon_font_abctype".
     */
    public static String getPreferenceKeyOfCurrentVersionType(HJKitResource hjKitResource)
    {
        if (hjKitResource == null || hjKitResource.getHJKitResourceType() == null)
        {
            return "";
        }
        return "current_doraemon_" + hjKitResource.getHJKitResourceType().getName()
                + UNDER_LINE + hjKitResource.getLowerCaseName() + TYPE;
    }

    public static String getPreferenceKeyOfCurrentVersion(HJKitResource hjKitResource)
    {
        if (hjKitResource == null || hjKitResource.getHJKitResourceType() == null)
        {
            return "";
        }
        return "current_doraemon_" + hjKitResource.getHJKitResourceType().getName() + UNDER_LINE + hjKitResource.getLowerCaseName();
    }

}
