/*
 * Generic one-way conversion from a source of type S to type R.
 */
package com.quavivik.pushsdk.model;

public interface Convertor<R, S> {
    R convert(S source);
}
