/*
 * Gives a key's full name and its short alias.
 */
package com.quavivik.bisdk.model.keys;

public interface IKeys {

	public String getName();

	public String getAlias();
}
