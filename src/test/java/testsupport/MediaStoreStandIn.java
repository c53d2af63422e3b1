/*
 * Answers image queries from the pictures in folder: a query whose path contains images/media gets
 * one row per file, filling just the requested columns. Any other query, or any query while folder
 * is null, gets an empty cursor with those columns; inserts, deletes, updates and type lookups
 * change nothing.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The device's media store with the pictures in {@link #folder}, in one album "Camera"; it has no
 * thumbnails.
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Null makes every query return an empty cursor.
     */
    public static File folder;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (!uri.getPath().contains("images/media") || folder == null) {
            return cursor;
        }
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // Ids run 1, 2, 3 in listing order, and the modified date is the query time in
                // seconds, not the file's own. Any other column, such as DISPLAY_NAME, gets the
                // file name.
                row[c] = MediaStore.Images.Media._ID.equals(column) ? i + 1
                        : MediaStore.Images.Media.DATA.equals(column) ? files[i].getPath()
                        : MediaStore.Images.Media.SIZE.equals(column) ? files[i].length()
                        : MediaStore.Images.Media.DATE_MODIFIED.equals(column) ? System.currentTimeMillis() / 1000
                        : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? "Camera" : files[i].getName();
            }
            cursor.addRow(row);
        }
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
