/*
 * Context helpers that show toasts from a string resource, a text or a custom view, and that read
 * drawable and color resources through the context's Resources.
 */
package com.lordario.andex.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import com.lordario.andex.widget.makeView

/** 封装一些
 * toast的改造
 */
fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, resId, duration).show()

/** 自定义的toast
 * 只能自定义展示的文字内容
 */
fun Context.toast(text: String, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, text, duration).show()

/**
 * 封装自定义view的toast
 */
fun Context.toastView(view: View, duration: Int = Toast.LENGTH_LONG) {
    // makeView from the widget package builds the Toast around the given view before it is shown;
    // this variant defaults to LENGTH_LONG, while the text toasts default to LENGTH_SHORT.
    Toast(this).makeView(view = view, duration = duration).show()
}

/**
 * 拓展context的操作 获取drawable资源
 */
fun Context.getResDrawable(resId: Int): Drawable{
    return resources.getDrawable(resId)
}

/**
 * 拓展context的操作 获取color资源
 */
fun Context.getResColor(resId: Int): Int{
    return resources.getColor(resId)
}
