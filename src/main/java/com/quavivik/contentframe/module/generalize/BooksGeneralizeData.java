/*
 * Gson-mapped payload of recommended books: a title and a list of items, each with a display name
 * and a URL.
 */
package com.quavivik.contentframe.module.generalize;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐书籍：标题与书单
 */
public class BooksGeneralizeData implements Serializable {
	@SerializedName("title")
	private String title;
	@SerializedName("books")
	private List<Item> books;

	public String getTitle() {
		return title;
	}

	public List<Item> getBooks() {
		return books;
	}

	/**
	 * One recommended book; Gson sets its fields, as the class has no setters.
	 */
	public static class Item implements Serializable {
		@SerializedName("name")
		private String name;
		@SerializedName("url")
		private String url;

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}
	}
}
