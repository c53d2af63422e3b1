/*
 * Answers a JS call with status 0 and every name registered in HJWBJSEventManager, joined into one
 * string sent as the message.
 */
package com.quavivik.browser.processor

import android.content.Context
import com.quavivik.browser.HJWBJSEventManager
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.processor.BaseDataProcessor

class GetRegisteredBusinessListProcessor: BaseDataProcessor {
    override fun <D : BaseJSModelData?> process(context: Context?, data: D, callback: String?, jsCallback: JSCallback?) {
        // joinToString uses ", " as the separator, so names "pay" and "login" become "pay, login".
        // The order follows insertion order, because mutableMapOf keeps keys in the order they
        // were added.
        val list=HJWBJSEventManager.getRegisteredBusinessList().joinToString()
        val eventData = JSONUtil.getInstance()
                .addStatus(0)
                .addMessage(list).build()
        JSEvent.callJSMethod(jsCallback, callback, eventData)
    }
}
