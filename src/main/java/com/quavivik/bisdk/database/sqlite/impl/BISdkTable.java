/*
 * Singleton mapping of table_analytics, the table that stores report records. Each row holds an
 * integer action type and a text content, beside the inherited _id and _lastModified columns. The
 * two columns are appended only when onCreate runs, and readCursor turns a row into a ReportInfo
 * with its row id, action and content.
 */
package com.quavivik.bisdk.database.sqlite.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.bisdk.database.sqlite.Column;
import com.quavivik.bisdk.database.sqlite.Table;
import com.quavivik.bisdk.model.ReportInfo;

/**
 * 此类映射BISDK analytics数据库表数据 , 表名 table_analytics<br>
 *
 */
public class BISdkTable extends Table<ReportInfo> {

  public static final String COLUMN_TYPE = "action_type";
  public static final String COLUMN_CONTENT = "content";

  /**
   * Created eagerly at class load. Every caller shares this one instance and therefore its lock.
   */
  private static BISdkTable sInstance = new BISdkTable();

  public static BISdkTable getsInstance() {
    return sInstance;
  }

  private BISdkTable() {
  }

  @Override
  protected void onCreate(SQLiteDatabase db) {
    // addColumn drops duplicate names, so running onCreate again does not repeat these columns.
    addColumn(new Column.Builder(COLUMN_TYPE, Column.DataType.INTEGER).build());
    addColumn(new Column.Builder(COLUMN_CONTENT, Column.DataType.TEXT).build());
    super.onCreate(db);
  }

  @Override
  protected Table<ReportInfo> alterColumn(Column... column) {
    return null;
  }

  @Override
  protected String getName() {
    return "table_analytics";
  }

  @Override
  protected ReportInfo readCursor(Cursor cursor) {
    int rowId =
        cursor.getInt(cursor.getColumnIndex("_id"));
    // Read as a short and widened to int, so only codes within the short range come back
    // unchanged.
    int action = cursor.getShort(cursor.getColumnIndex(COLUMN_TYPE));
    String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
    ReportInfo info = new ReportInfo();
    info.setRowId(rowId);
    info.setAction(action);
    info.setReportInfo(content);
    return info;
  }

  @Override
  protected String[] getColumns() {
    // Selects only the three columns readCursor reads, so _lastModified is never loaded.
    String[] columns = {"_id", COLUMN_TYPE, COLUMN_CONTENT};
    return columns;
  }
}
