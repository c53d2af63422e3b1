/*
 * Kotlin extension that sets a custom view and duration on a Toast, then returns the same Toast so
 * calls can be chained.
 */
package com.lordario.andex.widget

import android.view.View
import android.widget.Toast

/**
 * 用自定义的view填充toast，并设置展示时长
 */
@Suppress("DEPRECATION")
fun Toast.makeView(view: View, duration: Int): Toast {
    this.view = view
    this.duration = duration
    return this
}
