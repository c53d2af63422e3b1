/*
 * Maps a type key to an API URL, or to null.
 */
package com.quavivik.hsinterface.http

interface IApiUrl{
    fun getApiUrl(type:String): String?
}
