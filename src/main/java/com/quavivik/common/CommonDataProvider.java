/*
 * A content provider that routes each request by URI path to a pluggable AbstractDataProvider.
 * Handler class names are kept in a SQLite table by the nested helper. onCreate registers the
 * built-in default handler under path default, then loads each stored name by reflection and maps
 * it under every path it returns. registerProvider and unRegisterProvider go through the
 * ContentResolver to the default path, where insert stores and loads a class and delete removes
 * the stored name. The matcher and handler map are static, so all instances in the process share
 * them.
 */
package com.quavivik.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quavivik.common.util.ArrayUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class CommonDataProvider extends ContentProvider {

    /**
     * Set from the first non-null context passed to getAuthority and never reset.
     */
    private static String AUTHORITIES;
    private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps a path's hashCode to its handler; the same number is the UriMatcher code, which is how
     * getProvider links a matched URI to its handler.
     */
    private static ConcurrentHashMap<Integer, AbstractDataProvider> sProviders = new ConcurrentHashMap<>();

    private DefaultDataProvider mDefaultProvider;

    @Override
    public boolean onCreate() {
        // The default handler is bound first so the register and unregister calls, which target
        // its path, work even when no other provider is stored.
        mDefaultProvider = new DefaultDataProvider(getContext());
        int hash = DefaultDataProvider.URI_PATH.hashCode();
        sProviders.put(hash, mDefaultProvider);
        mUriMatcher.addURI(getAuthority(mDefaultProvider.getContext()), DefaultDataProvider.URI_PATH, hash);

        // Reloads each class name saved by earlier registrations; loadProvider catches failures
        // per name, so one bad entry does not stop the rest.
        List<String> list = CommonDataSQLHelper.instance(getContext()).getProviders();
        if (!ArrayUtils.isEmpty(list)) {
            for (String clzzName : list) {
                loadProvider(clzzName);
            }
        }
        return true;
    }

    public static String getAuthority(Context context) {
        // Only the first call with a non-null context fixes the value; later contexts are ignored,
        // and a null context before that returns null.
        if (context != null && AUTHORITIES == null) {
            AUTHORITIES = context.getPackageName() + ".CommonDataProvider";
        }
        return AUTHORITIES;
    }

    private static Class<? extends AbstractDataProvider> findProviderClass(String clazzName) {
        if (TextUtils.isEmpty(clazzName)) {
            return null;
        }
        try {
            // Looks the class up without initializing it; returns null if it is missing, fails to
            // link, or is not an AbstractDataProvider subclass.
            Class<?> clzz = Class.forName(clazzName, false, CommonDataProvider.class.getClassLoader());
            if (AbstractDataProvider.class.isAssignableFrom(clzz)) {
                return clzz.asSubclass(AbstractDataProvider.class);
            }
        } catch (ClassNotFoundException | LinkageError e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadProvider(String clazzName) {
        try {
            Class<? extends AbstractDataProvider> providerClzz = findProviderClass(clazzName);
            if (providerClzz == null) {
                return;
            }
            // If no public (Context) constructor exists or construction throws, the exception is
            // printed and nothing is mapped.
            Constructor<? extends AbstractDataProvider> constructor = providerClzz.getConstructor(Context.class);
            AbstractDataProvider dataProvider = constructor.newInstance(getContext());
            String[] contentPaths = dataProvider.getContentPaths();
            if (!ArrayUtils.isEmpty(contentPaths)) {
                // Each non-empty path is bound under its hashCode, so one instance serves all its
                // paths; putting the same key again replaces the earlier handler in sProviders.
                for (String path : contentPaths) {
                    if (!TextUtils.isEmpty(path)) {
                        int hash = path.hashCode();
                        sProviders.put(hash, dataProvider);
                        mUriMatcher.addURI(getAuthority(dataProvider.getContext()), path, hash);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     */
    public static <T extends AbstractDataProvider> void registerProvider(Context context, Class<T> providerClzz) {
        // Sends the class name as an insert to the default path, where insert checks, stores and
        // loads it, so the registration also applies after the next onCreate.
        ContentValues values = new ContentValues();
        values.put(CommonDataSQLHelper.COLUMN_PROVIDER_NAME, providerClzz.getName());
        context.getContentResolver().insert(DefaultDataProvider.buildUri(context, DefaultDataProvider.URI_PATH), values);
    }

    /**
     * 解除
     */
    public static <T extends AbstractDataProvider> void unRegisterProvider(Context context, Class<T> providerClzz) {
        // The class name travels as the first selection argument; delete on the default path
        // removes only the stored name, so the class is not loaded at the next onCreate.
        context.getContentResolver().delete(DefaultDataProvider.buildUri(context, DefaultDataProvider.URI_PATH), null, new String[]{providerClzz.getName()});
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Unmatched URIs reach the default handler, which returns null here.
        return getProvider(uri).query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return getProvider(uri).getType(uri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Uri ret;
        // The default path is the registration channel: the name from values is stored and loaded
        // only when findProviderClass resolves it, and the default URI is returned either way.
        AbstractDataProvider provider = getProvider(uri);
        if (provider instanceof DefaultDataProvider) {
            String providerClazzName = values.getAsString(CommonDataSQLHelper.COLUMN_PROVIDER_NAME);
            if (findProviderClass(providerClazzName) != null) {
                CommonDataSQLHelper.instance(getContext()).addProvider(providerClazzName);
                loadProvider(providerClazzName);
            }
            ret = AbstractDataProvider.buildUri(getContext(), DefaultDataProvider.URI_PATH);
        } else {
            ret = getProvider(uri).insert(uri, values);
        }
        return ret;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int ret = 0;
        AbstractDataProvider provider = getProvider(uri);
        if (provider instanceof DefaultDataProvider) {
            // Only selectionArgs[0] is read, and the result stays 0 even when a row is removed.
            if (selectionArgs != null && !TextUtils.isEmpty(selectionArgs[0])) {
                String providerClazzName = selectionArgs[0];
                CommonDataSQLHelper.instance(getContext()).removeProvider(providerClazzName);
            }
        } else {
            ret = getProvider(uri).delete(uri, selection, selectionArgs);
        }
        return ret;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return getProvider(uri).update(uri, values, selection, selectionArgs);
    }

    private AbstractDataProvider getProvider(Uri uri) {
        // NO_MATCH has no entry in sProviders, so unknown URIs fall back to mDefaultProvider.
        int code = mUriMatcher.match(uri);
        AbstractDataProvider provider = sProviders.get(code);
        if (provider == null) {
            provider = mDefaultProvider;
        }
        return provider;
    }


    /**
     * Keeps registered handler class names in a one-table SQLite database, one row per name, with
     * a read/write lock around each access.
     */
    static class CommonDataSQLHelper extends SQLiteOpenHelper {
        private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
        private Lock mReadLock = mLock.readLock();
        private Lock mWriteLock = mLock.writeLock();

        private static CommonDataSQLHelper sInstance;
        private static final String DB_NAME = "common_data.db";
        private static final int VERSION = 1;

        private static final String TABLE_PROVIDERS = "providers";
        private static final String COLUMN_ID = "_id";
        private static final String COLUMN_PROVIDER_NAME = "_name";
        private static final String[] COLUMNS = new String[]{COLUMN_ID, COLUMN_PROVIDER_NAME};

        public CommonDataSQLHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        /**
         * Lazily creates one shared helper; the context from the first call is kept and later ones
         * are ignored.
         */
        public static CommonDataSQLHelper instance(Context context) {
            if (sInstance == null) {
                synchronized (CommonDataSQLHelper.class) {
                    if (sInstance == null) {
                        sInstance = new CommonDataSQLHelper(context);
                    }
                }
            }
            return sInstance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + DB_NAME + ";");
            StringBuilder sb = new StringBuilder();
            // Creates providers(_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT NOT NULL
            // UNIQUE); UNIQUE keeps one row per class name.
            sb.append("CREATE TABLE ").append(TABLE_PROVIDERS).append("(");
            sb.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(COLUMN_PROVIDER_NAME).append(" TEXT NOT NULL UNIQUE);");
            db.execSQL(sb.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Empty names are skipped; re-adding a stored name makes insertOrThrow fail on UNIQUE, and
         * the caught exception leaves a single row.
         */
        public void addProvider(String providerClazz) {
            if (!TextUtils.isEmpty(providerClazz)) {
                try {
                    mWriteLock.lock();
                    SQLiteDatabase db = getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_PROVIDER_NAME, providerClazz);
                    db.insertOrThrow(TABLE_PROVIDERS, null, values);
                } catch (Exception e) {

                } finally {
                    mWriteLock.unlock();
                }
            }
        }

        /**
         * Deletes the row whose name equals the argument, passed as a bound parameter; empty names
         * do nothing.
         */
        public void removeProvider(String providerClazz) {
            if (!TextUtils.isEmpty(providerClazz)) {
                try {
                    mWriteLock.lock();
                    SQLiteDatabase db = getWritableDatabase();
                    db.delete(TABLE_PROVIDERS, COLUMN_PROVIDER_NAME + "=?", new String[]{providerClazz});
                } finally {
                    mWriteLock.unlock();
                }
            }
        }

        /**
         * Returns every non-empty stored name, or an empty list when none exist; the read lock
         * lets readers overlap but waits for writers.
         */
        public List<String> getProviders() {
            List<String> ret = new ArrayList<>();
            try {
                mReadLock.lock();

                SQLiteDatabase db = getReadableDatabase();
                Cursor cursor = db.query(TABLE_PROVIDERS, COLUMNS, null, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String providerClazz = cursor.getString(cursor.getColumnIndex(COLUMN_PROVIDER_NAME));
                            if (!TextUtils.isEmpty(providerClazz)) {
                                ret.add(providerClazz);
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } finally {
                mReadLock.unlock();
            }
            return ret;
        }
    }

    /**
     * Handler for the default path; it answers each forwarded call with null or 0, since insert
     * and delete on its path are handled in CommonDataProvider itself.
     */
    @Keep
    private static class DefaultDataProvider extends AbstractDataProvider {

        public static final String URI_PATH = "default";

        public DefaultDataProvider(Context context) {
            super(context);
        }

        @Override
        public String[] getContentPaths() {
            return new String[]{URI_PATH};
        }

        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            return null;
        }

        @Override
        public String getType(@NonNull Uri uri) {
            return null;
        }

        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            return null;
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }
    }

}
