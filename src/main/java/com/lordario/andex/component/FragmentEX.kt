/*
 * Applies the Context helpers to both platform and support-library fragments: toasts are forwarded
 * to the host activity's Context extensions, findView searches the fragment's root view, and
 * resources come from the fragment's Resources. The support-library toast variants need the
 * fragment to be attached, because `activity!!` throws when no activity is present.
 */
package com.lordario.andex.component

import android.app.Fragment
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

/**
 * Comment：
 * 1.针对于fragment中常用的操作进行一次封装
 */

/**
 * android.app.fragment中的常用拓展时
 */

/** 封装一些
 * toast的改造
 */
fun Fragment.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) = activity.toast(resId, duration)

/** 自定义的toast
 * 只能自定义展示的文字内容
 */
fun Fragment.toast(text: String, duration: Int = Toast.LENGTH_SHORT) = activity.toast(text, duration)

/**
 * 封装自定义view的toast
 */
fun Fragment.toastView(view: View, duration: Int = Toast.LENGTH_LONG) = activity.toastView(view, duration)

/**
 * 根据控件的id在当前的Fragment中查找对应的控件
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Fragment.findView(id: Int): T = view?.findViewById<View>(id) as T


/**
 * 拓展fragment的操作 获取drawable资源
 */
fun Fragment.getResDrawable(resId: Int): Drawable{
    // Passing a null theme loads the drawable without applying any theme attributes.
    return resources.getDrawable(resId, null)
}

/**
 * 拓展fragment的操作 获取color资源
 */
fun Fragment.getResColor(resId: Int): Int{
    // The one-argument getColor resolves the color without a theme.
    return resources.getColor(resId)
}

/*support包下的Fragment的拓展*/
/** 封装一些
 * toast的改造
 */
fun android.support.v4.app.Fragment.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) = activity!!.toast(resId, duration)

/** 自定义的toast
 * 只能自定义展示的文字内容
 */
fun android.support.v4.app.Fragment.toast(text: String, duration: Int = Toast.LENGTH_SHORT) = activity!!.toast(text, duration)

/**
 * 封装自定义view的toast
 */
fun android.support.v4.app.Fragment.toastView(view: View, duration: Int = Toast.LENGTH_LONG) = activity!!.toastView(view, duration)

/**
 * 根据控件的id在当前的Fragment中查找对应的控件
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> android.support.v4.app.Fragment.findView(id: Int): T = view?.findViewById<View>(id) as T

/**
 * 拓展fragment的操作 获取drawable资源
 */
fun android.support.v4.app.Fragment.getResDrawable(resId: Int): Drawable{
    // Same theme-free lookup as the platform Fragment version above.
    return resources.getDrawable(resId, null)
}

/**
 * 拓展fragment的操作 获取color资源
 */
fun android.support.v4.app.Fragment.getResColor(resId: Int): Int{
    // Same theme-free color lookup as the platform Fragment version.
    return resources.getColor(resId)
}
