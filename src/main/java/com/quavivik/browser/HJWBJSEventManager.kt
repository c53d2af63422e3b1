/*
 * Keeps one process-wide map from business names to JS event handlers. A null name is ignored, and
 * registering a name again replaces its handler.
 */
package com.quavivik.browser

object HJWBJSEventManager: IWebBrowserJSEvent {
    private val mJSEvent = mutableMapOf<String, WebBrowserJSEvent?>()
    override fun registerBusinessJSEvent(name: String?, event: WebBrowserJSEvent?) {
        name?.let { mJSEvent.put(it, event) }
    }

    override fun unregisterBusinessJSEvent(name: String?) {
        name?.let { mJSEvent.remove(it) }
    }

    /**
     * Returns the map's live key view, so later registrations and removals show up in it.
     */
    override fun getRegisteredBusinessList(): MutableSet<String> = mJSEvent.keys
}
