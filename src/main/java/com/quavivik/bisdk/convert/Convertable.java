/*
 * Contract for model types that turn themselves into SQLite ContentValues or a JSONObject, and
 * rebuild an instance of T from those forms or from a Parcelable, failing with ConvertException.
 */
package com.quavivik.bisdk.convert;

import android.content.ContentValues;
import android.os.Parcelable;

import org.json.JSONObject;

public interface Convertable<T> {

  public ContentValues convertContentValue() throws ConvertException;

  public T reconvert(ContentValues values) throws ConvertException;

  public JSONObject convertJSONObject() throws ConvertException;

  public T reconvert(JSONObject jsonObject) throws ConvertException;

  public T reconvert(Parcelable parcelable) throws ConvertException;
}
