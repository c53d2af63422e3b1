package com.quavivik.interfaces.http.hj

import com.quavivik.interfaces.http.IAPICallback

/**
 * Comment：转换类型的回调
 */
interface IResultConverter<in D> : IAPICallback {


}
