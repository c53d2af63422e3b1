/*
 * Base type for handlers that CommonDataProvider loads by reflection and dispatches to: each
 * subclass lists the URI paths it serves and implements the query, type, insert, delete and update
 * calls forwarded for those paths.
 */
package com.quavivik.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;

@Keep
public abstract class AbstractDataProvider implements Serializable {
    /**
     * Transient, so a deserialized instance has a null context until something sets it again.
     */
    protected transient Context mContext;

    /**
     * Subclasses need a public constructor taking one Context, since CommonDataProvider looks the
     * constructor up by that signature.
     */
    public AbstractDataProvider(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public static Uri buildUri(Context context, String uriPath) {
        Uri uri = null;
        if (!TextUtils.isEmpty(uriPath)) {
            uri = Uri.parse("content://" + CommonDataProvider.getAuthority(context) + "/" + uriPath);
        }
        return uri;
    }

    @NonNull
    public abstract String[] getContentPaths();

    public abstract Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder);

    public abstract String getType(@NonNull Uri uri);

    public abstract Uri insert(@NonNull Uri uri, @Nullable ContentValues values);

    public abstract int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs);

    public abstract int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs);

}
