/*
 * Calendar field shortcuts. isToday compares year and day of year with a new Calendar for the
 * current moment in the default time zone.
 */
package com.quavivik.normandy.extension

import java.util.Calendar

/**
 * 比较是否为今天
 */
fun Calendar.isToday(): Boolean {
    val now = Calendar.getInstance()
    return this.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
        this.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
}

/**
 * 获取秒数
 */
fun Calendar.second(): Int {
    return this.get(Calendar.SECOND)
}

/**
 * 获取24小时制的小时
 */
fun Calendar.hourOfDay(): Int {
    return this.get(Calendar.HOUR_OF_DAY)
}

/**
 * 获取12小时制的小时
 */
fun Calendar.hour(): Int {
    // HOUR runs from 0 to 11, so 13:05 gives 1 here and 13 from hourOfDay, and noon gives 0.
    return this.get(Calendar.HOUR)
}

/**
 * 获取分钟
 */
fun Calendar.minute(): Int {
    return this.get(Calendar.MINUTE)
}
