/*
 * Finds Android resource ids by name, using reflection on the app's generated R inner classes
 * named package + ".R$" + type. Each typed getter delegates to getResId. Lookup failures are
 * logged and give 0, or null for styleable arrays.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * get res id from string
 *
 */
public class ResourceUtils {
	
	public static int getResId(Context context, String resType, String resName) {
		int id = 0;
		try {
			Class<?> idClass = Class.forName(context.getPackageName() + ".R$" + resType);
			Field field = idClass.getField(resName);
			// The field is static, so the argument to get is ignored; its value is turned into an
			// int through toString and parseInt.
			id = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {
			Log.e("getIdByReflection error", e.getMessage());
		}
		return id;
	}

	public static int getId(Context context, String idStr) {
		return getResId(context, "id", idStr);
	}

	public static int getLayoutId(Context context, String idStr) {
		return getResId(context, "layout", idStr);
	}

	public static int getStringId(Context context, String idStr) {
		return getResId(context, "string", idStr);
	}

	public static int getStyleId(Context context, String idStr) {
		// Dots become underscores, because a style such as "Theme.App" appears in R as the field
		// Theme_App.
		return getResId(context, "style", idStr.replaceAll("\\.", "_"));
	}
	public static int[] getStyleableArr(Context context, String styleable) {
		int[] result = null;
		try {
			Class<?> idClass = Class.forName(context.getPackageName() + ".R$styleable");
			Field field = idClass.getField(styleable);
			// Styleable entries are int[] fields, so the value is cast rather than parsed.
			result = (int[]) field.get(field.getName());
		} catch (Exception e) {
			Log.e("getIdByReflection error", e.getMessage());
		}
		return result;
	}

	public static int getStyleableAttrIndex(Context context, String styleable, String attrStr) {
		// Attribute index fields are named styleable_attr, so "MyView" and "color" look up
		// MyView_color.
		return getResId(context, "styleable", styleable + "_" + attrStr);
	}
	
	public static int getDrawableId(Context context, String idStr) {
		return getResId(context, "drawable", idStr);
	}

	public static int getDimenId(Context context, String idStr) {
		return getResId(context, "dimen", idStr);
	}
	
	public static int getAttrId(Context context, String idStr) {
		return getResId(context, "attr", idStr);
	}
}
