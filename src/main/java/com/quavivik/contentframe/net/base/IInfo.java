/*
 * Marker type for request descriptions made through IInfoBuilder; declares no methods.
 */
package com.quavivik.contentframe.net.base;

public interface IInfo{

}
