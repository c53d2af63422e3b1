package com.lordario.andex.component

import android.app.Activity
import android.view.View

/**
 * Comment：
 * 1.activity中封装的一些拓展方法
 */

/**
 * 根据控件的id在当前的activity中查找对应的控件
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.findView(id: Int): T = findViewById<View>(id) as T
