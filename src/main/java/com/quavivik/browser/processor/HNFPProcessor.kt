/*
 * Serves one of three device data lookups to JavaScript, chosen by the method code given at
 * construction. When the caller is an HJWebView, its page host must equal or be a subdomain of a
 * listed domain, or the call gets status -1 and no data. The lookup runs by reflection on a class
 * found by name at run time. If it fails, the result stays null and is still reported with status
 * 0 under the hnfp key.
 */
package com.quavivik.browser.processor

import android.content.Context
import android.net.Uri
import org.joor.Reflect
import com.quavivik.browser.view.HJWebView
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.processor.BaseDataProcessor
import java.util.Arrays
import kotlin.jvm.JvmField

class HNFPProcessor(val hnfp_method: Int) : BaseDataProcessor {
    companion object {
        @JvmField
        var HNFP_X2 = 2
        @JvmField
        var HNFP_X3 = 3
        @JvmField
        var HNFP_X5 = 5
        private var HNFP_RESULT_KEY = "hnfp"
    }

    /**
     * Each entry admits itself and any subdomain of itself.
     */
    private val domainList = arrayOf("partner-a.example", "partner-b.example", "partner-c.example", "partner-d.example", "partner-e.example", "partner-f.example",
            "partner-g.example", "partner-h.example", "partner-i.example", "partner-j.example", "partner-k.example", "partner-l.example",
            "partner-m.example", "partner-n.example", "partner-o.example", "partner-p.example", "partner-q.example", "partner-r.example", "partner-s.example",
            "partner-t.example", "partner-u.example", "partner-v.example", "partner-w.example", "partner-x.example", "partner-y.example")


    override fun <D : BaseJSModelData?> process(context: Context?, data: D, callback: String?, jsCallback: JSCallback?) {
        // Callbacks that are not an HJWebView skip the host check and go straight to the lookup.
        if (jsCallback is HJWebView){
            val urlString = (jsCallback).url
            if (urlString != null) {
                val uri = Uri.parse(urlString)
                // The host is lowercased and a trailing dot is dropped, so "Partner-A.example."
                // matches "partner-a.example". A missing host becomes "" and matches nothing.
                val host = (uri.host ?: "").lowercase().trimEnd('.')
                // The dot before the entry makes "sub.partner-a.example" pass while
                // "xpartner-a.example" fails.
                if (domainList.none { host == it || host.endsWith(".$it") }) {
                    val eventData = JSONUtil.getInstance()
                            .addStatus(-1)
                            .build()
                    JSEvent.callJSMethod(jsCallback, callback, eventData)
                    return
                }
            }else{
                val eventData = JSONUtil.getInstance()
                        .addStatus(-1)
                        .build()
                JSEvent.callJSMethod(jsCallback, callback, eventData)
                return
            }
        }

        var hnfp_result : String? = null
        try {
            hnfp_result = Reflect.on("com.quavivik.mfcross.MFCross")
                    .call( when(this.hnfp_method){
                        HNFP_X2 -> "getBData"
                        HNFP_X3 -> "getCData"
                        HNFP_X5 -> "getFingerprintID"
                        else -> ""
                    }, context)
                    .get()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val eventData = JSONUtil.getInstance()
                .addStatus(0)
                .addExtraData(HNFP_RESULT_KEY, hnfp_result)
                .build()
        JSEvent.callJSMethod(jsCallback, callback, eventData)
    }

    /**
     * class_name 类名
     * method_name 要调用的方法名
     * pareTyple 参数类型
     * pareVaules 参数值
     */
    fun invokeStaticMethod(class_name: String, method_name: String, pareTyple: Array<Class<*>>, pareVaules: Array<Any>): Any? {
        // Finds a public static method by class name, method name and parameter types, then
        // invokes it with a null receiver. Any exception is printed and null is returned.
        var o: Any? = null
        try {
            val obj_class = Class.forName(class_name)
            val method =
                    obj_class.getMethod(method_name, *Arrays.copyOf(pareTyple, pareTyple.size))
            o = method.invoke(null, *Arrays.copyOf(pareVaules, pareVaules.size))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return o
    }
}
