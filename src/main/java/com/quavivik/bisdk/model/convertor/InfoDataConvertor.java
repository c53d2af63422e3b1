/*
 * Wraps an object of type T and implements Convertable's conversions; convertContentValue inspects
 * the object's fields for AnalyticsData annotations.
 */
package com.quavivik.bisdk.model.convertor;

import android.content.ContentValues;
import android.os.Parcelable;

import com.quavivik.bisdk.annotation.AnalyticsData;
import com.quavivik.bisdk.convert.ConvertException;
import com.quavivik.bisdk.convert.Convertable;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class InfoDataConvertor<T> implements Convertable<T> {

	/**
	 * Public and mutable, so it can also be set after the String constructor.
	 */
	public T t;

	/**
	 * This constructor leaves t null, so convertContentValue, which calls t.getClass(), needs the
	 * T constructor.
	 */
	public InfoDataConvertor(String src) {
	}

	public InfoDataConvertor(T obj) {
		this.t = obj;
	}

	@Override
	public T reconvert(JSONObject obj) throws ConvertException {
		return null;
	}

	@Override
	public T reconvert(ContentValues contentValues) throws ConvertException {
		return null;
	}

	@Override
	public T reconvert(Parcelable parcelable) throws ConvertException {
		return null;
	}

	@Override
	public ContentValues convertContentValue() throws ConvertException {
		ContentValues values = new ContentValues();
		Class<?> clazz = t.getClass();

		// getFields returns only public fields, inherited ones included, so private or protected
		// annotated fields are never visited.
		Field[] fields = clazz.getFields();
		for (Field field : fields) {
			AnalyticsData annotation = field
					.getAnnotation(AnalyticsData.class);
			if (annotation != null) {
				annotation.value();
			}
		}
		return values;
	}

	@Override
	public JSONObject convertJSONObject() throws ConvertException {
		return null;
	}
}
