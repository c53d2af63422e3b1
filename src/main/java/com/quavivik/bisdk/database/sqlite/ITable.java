/*
 * Package-private contract for table operations: insert, conditional delete, update and query.
 * Each runs against a caller-supplied SQLiteDatabase, with filters carried in a QueryArgument, and
 * query maps rows to T.
 */
package com.quavivik.bisdk.database.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

interface ITable<T> {

  /**
   * 插入新的行
   *
   */
  public long insert(ContentValues values, SQLiteDatabase db);

  /**
   * 按条件删除
   */
  public int delete(QueryArgument queryArgument, SQLiteDatabase db);

  /**
   * 按条件修改
   */
  public int update(QueryArgument queryArgument, ContentValues values, SQLiteDatabase db);

  /**
   * 按条件查询
   */
  public ArrayList<T> query(QueryArgument queryArgument, SQLiteDatabase db);

}
