/*
 * Abstract base for a SQLite table. Subclasses supply the name, the row mapping and extra columns,
 * and this class builds the CREATE TABLE statement and runs insert, delete, update and query
 * against a database the caller passes in. Every instance starts with an autoincrement _id key and
 * a NOT NULL _lastModified column, which insert and update stamp with the current time in
 * milliseconds. All four data operations hold the instance's write lock, so calls on one table
 * object run one at a time, reads included.
 */
package com.quavivik.bisdk.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据库基类
 *
 */
public abstract class Table<T> implements ITable<T> {

  /**
   * One lock pair per table instance. Only WRITE_LOCK is taken below, query included.
   */
  protected ReentrantReadWriteLock rw = new ReentrantReadWriteLock();
  protected Lock READ_LOCK = rw.readLock();
  protected Lock WRITE_LOCK = rw.writeLock();

  /**
   * Column definitions in insertion order. createColumn and getColumns both walk this list, so
   * this order is the column order of the created table.
   */
  private ArrayList<Column> columns;

  protected abstract String getName();

  protected abstract Table<T> alterColumn(Column... column);

  public Table() {
    columns = new ArrayList<Column>();
    // Added in the constructor so every subclass table has these two columns ahead of its own.
    addColumn(new Column.Builder("_id", Column.DataType.INTEGER).setConstrains(Column.Constraints.PRIMARY_KEY, Column.Constraints.AUTOINCREMENT).build());
    addColumn(new Column.Builder("_lastModified", Column.DataType.TEXT).setConstrains(Column.Constraints.NOT_NULL).build());
  }

  /**
   * Uses IF NOT EXISTS, so on a database that already has the table, the existing schema is left
   * as is and columns added since are not applied.
   */
  private void create(SQLiteDatabase db) {
    if (TextUtils.isEmpty(getName())) {
      throw new NullPointerException("Can't create table name.");
    }
    StringBuilder sqlBuilder = new StringBuilder();
    sqlBuilder.append("CREATE TABLE IF NOT EXISTS ").append(getName()).append(createColumn());
    String sql = sqlBuilder.toString();
    Log.i("create table:", sql);
    db.execSQL(sql);
  }

  /**
   * Rejects a null database before building SQL. An override must add its columns before calling
   * this, because create reads the column list at that moment.
   */
  protected void onCreate(SQLiteDatabase db) {
    if (db == null)
      throw new AnalyticsArgumentException("database create error that SQLiteDatabase is null.");
    create(db);
  }

  protected abstract T readCursor(Cursor cursor);

  /**
   * Each column contributes its name, its DataType enum name and each constraint's getValue(),
   * separated by spaces. Columns are joined with commas and the whole is wrapped in parentheses.
   */
  protected String createColumn() {
    final String space = " %s";
    StringBuilder sqlBuilder = new StringBuilder();
    sqlBuilder.append("(");
    int count = columns.size();
    int cnt = count;
    for (Column column : columns) {
      sqlBuilder.append(column.getName()).append(String.format(space, column.getDatatype().name()));
      Column.Constraints[] kens = column.getConstraints();
      if (kens != null) {
        for (Column.Constraints ken : kens) {
          sqlBuilder.append(String.format(space, ken.getValue()));
        }
      }
      // cnt counts the columns still to emit, so every column but the last gets a comma. With 2
      // columns, cnt goes 1 then 0, giving exactly one comma.
      cnt--;
      if (cnt > 0) {
        sqlBuilder.append(",");
      }
    }
    sqlBuilder.append(")");
    return sqlBuilder.toString();
  }

  /**
   * Names are compared exactly, and a column whose name already exists is dropped without notice,
   * so the first definition wins. The check and the add run under the list's own monitor.
   */
  protected final Table<T> addColumn(Column column) {
    synchronized (columns) {
      boolean isExists = false;
      for (Column cm : columns) {
        if (cm.getName().equals(column.getName())) {
          isExists = true;
          break;
        }
      }
      if (!isExists)
        columns.add(column);
    }
    return this;
  }

  /**
   * Adds _lastModified to the caller's ContentValues, so the values object changes. Returns the
   * new row id, or -1 when SQLiteDatabase.insert fails.
   */
  @Override
  public long insert(ContentValues values, SQLiteDatabase db) {
    if (TextUtils.isEmpty(getName())) {
      throw new NullPointerException("db name is null.");
    }
    try {
      WRITE_LOCK.lock();
      long date = System.currentTimeMillis();
      values.put("_lastModified", date);
      return db.insert(getName(), null, values);
    } finally {
      WRITE_LOCK.unlock();
    }
  }

  @Override
  public int delete(QueryArgument queryArgument, SQLiteDatabase db) {
    if (TextUtils.isEmpty(getName())) {
      throw new NullPointerException("db name is null.");
    }
    try {
      WRITE_LOCK.lock();
      // A null argument deletes every row in the table.
      if (queryArgument == null) {
        return db.delete(getName(), null, null);
      } else {
        return db.delete(getName(), queryArgument.getWhere(), queryArgument.getWhereArg());
      }
    } finally {
      WRITE_LOCK.unlock();
    }
  }

  /**
   * Works as an upsert, and queryArgument must be non-null here, unlike in delete and query. If no
   * row matches, the values are inserted and the new row id is returned; for example, 0 matches
   * followed by an insert of row 42 returns 42, and a failed insert returns -1. Otherwise the same
   * update runs a second time and that row count is returned.
   */
  @Override
  public int update(QueryArgument queryArgument, ContentValues values, SQLiteDatabase db) {
    if (TextUtils.isEmpty(getName())) {
      throw new NullPointerException("db name is null.");
    }
    try {
      WRITE_LOCK.lock();
      long date = System.currentTimeMillis();
      values.put("_lastModified", date);
      int rc = db.update(getName(), values, queryArgument.getWhere(), queryArgument.getWhereArg());
      if (rc == 0) {
        long rowId = db.insert(getName(), null, values);
        // The cast keeps only the low 32 bits of the row id.
        rc = (int) rowId;
      } else {
        rc = db.update(getName(), values, queryArgument.getWhere(), queryArgument.getWhereArg());
      }
      return rc;
    } finally {
      WRITE_LOCK.unlock();
    }
  }

  /**
   * The cursor is closed and the lock released even if readCursor throws. Rows for which
   * readCursor returns null are skipped. A null argument selects all rows, limited to the columns
   * from getColumns.
   */
  @Override
  public ArrayList<T> query(QueryArgument queryArgument, SQLiteDatabase db) {
    ArrayList<T> list = new ArrayList<T>();
    Cursor cursor = null;
    try {
      WRITE_LOCK.lock();
      // Subclasses may override getColumns to select fewer columns than the table defines.
      String[] columns = getColumns();
      if (db == null) {
        Log.e("Talbe", "db is null");
      }
      if (queryArgument == null) {
        cursor = db.query(getName(), columns, null, null, null, null, null);
      } else {
        cursor = db.query(getName(), columns, queryArgument.getWhere(), queryArgument.getWhereArg(), queryArgument.getGroupBy(), queryArgument.getHaving(), queryArgument.getOrderBy(), queryArgument.getLimit());
      }
      while (cursor.moveToNext()) {
        T t = readCursor(cursor);
        if (t != null)
          list.add(t);
      }
    } finally {
      if (cursor != null)
        cursor.close();
      WRITE_LOCK.unlock();
    }
    return list;
  }

  /**
   * Names in the order the columns were added.
   */
  protected String[] getColumns() {
    String[] args = new String[columns.size()];
    int i = 0;
    for (Column c : columns) {
      args[i++] = c.getName();
    }
    return args;
  }

}
