/*
 * Null-check and choice helpers meant to be chained, as in `guard(a, b) ?: orElse { fallback }`,
 * where the fallback runs only when some argument is null.
 */
package com.lordario.andex

/**
 * Comment：
 * 1.作为一个代码级别的拦截器,拦截指定的逻辑.同时能在拦截的前错误返回指定的数据
 */


/**
 * orElse 执行代码块并返回其结果，和guard一起使用
 */
fun <R> orElse(block: () -> R) = block()

/**
 * guard 参数全部不为null时返回true，否则返回null
 */
fun guard(vararg params: Any?): Boolean? = if (params.all { it != null }) {
    true
} else {
    null
}

/**
 * select 用于实现?:的效果
 */
fun <T> select(isTrue: Boolean, param1: () -> T, param2: () -> T): T = if (isTrue) param1() else param2()

/**
 * The caller evaluates both values before the call, while the lambda overload above evaluates only
 * the chosen branch.
 */
fun <T> select(isTrue: Boolean, param1: T, param2: T): T {
    return if (isTrue) {
        param1
    } else {
        param2
    }
}
