/*
 * Builder contract whose build produces one IInfo description of type T.
 */
package com.quavivik.contentframe.net.base;

public interface IInfoBuilder<T extends IInfo> {
    T build();
}
