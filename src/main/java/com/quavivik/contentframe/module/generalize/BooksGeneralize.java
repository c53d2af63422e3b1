/*
 * Gson-mapped response for recommended books: an integer status plus a data object holding the
 * title and the book list.
 */
package com.quavivik.contentframe.module.generalize;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推荐书籍接口的返回：{"status":0,"data":{...}}
 */
public class BooksGeneralize implements Serializable {
	@SerializedName("status")
	private int status;
	@SerializedName("data")
	private BooksGeneralizeData data;

	public int getStatus() {
		return status;
	}

	public BooksGeneralizeData getData() {
		return data;
	}
}
