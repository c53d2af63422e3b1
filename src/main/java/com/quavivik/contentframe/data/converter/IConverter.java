/*
 * Contract for turning an input stream into a model object, with the format chosen by ParserType.
 */
package com.quavivik.contentframe.data.converter;

import java.io.InputStream;

public interface IConverter<T> {
	public enum ParserType {
		XML, JSON, YAML
	}

	public T parser(InputStream in, ParserType pt, T t);
}
