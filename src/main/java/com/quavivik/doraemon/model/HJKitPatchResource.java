/*
 * Adds nothing to HJKitResource and exists only as a patch subtype.
 */
package com.quavivik.doraemon.model;

public class HJKitPatchResource extends HJKitResource {
}
