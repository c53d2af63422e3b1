/*
 * Stand-in for the environment provider of the outside app-manager app
 * (content://com.quavivik.appmanager/app_info). Runs register it; it answers every package with
 * the release environment in dev mode, so the code picks its plain http://dev. hosts.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class AppManagerProvider extends ContentProvider {
    public static final String AUTHORITY = "com.quavivik.appmanager";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            row[i] = "mode".equals(projection[i]) ? 1 : "env_code".equals(projection[i]) ? 0 : selectionArgs[0];
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
