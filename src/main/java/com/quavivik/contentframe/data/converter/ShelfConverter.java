/*
 * Reads a shelf catalogue from XML into a Shelf and turns a Book into ContentValues keyed by the
 * same attribute names. A single shared instance, from getInstance, serves all callers. parser
 * routes XML to parserXml, which reads the books tag's name, language and numeric type into the
 * Shelf. It appends one Book per book tag, wherever that tag sits in the document. valuesOf goes
 * the other way, producing one row of eight values for a Book.
 */
package com.quavivik.contentframe.data.converter;

import android.content.ContentValues;
import android.util.Xml;

import com.quavivik.contentframe.data.modle.Book;
import com.quavivik.contentframe.data.modle.Shelf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShelfConverter implements IConverter<Shelf> {
	public static final String ATTRIBUTE_SHELF_TYPE = "page_book_type";
	public static final String ATTRIBUTE_SHELF_NAME = "book_name";
	public static final String ATTRIBUTE_SHELF_LANGUAGE = "language";

	/**
	 * <books book_name="english shelf" language="english" page_book_type="6">
	 */
	public static final String TAG_NAME_SHELF = "books";

	/**
	 * <book name="大学英语精读第一册" content_name="dxyjd_d1_ec.xml"
	 * download_url="..." book_size="28.7" book_bg="..."
	 * book_bg_gray="..." need_login="true" status="3" />
	 * */
	public static final String TAG_NAME_BOOK = "book";
	public static final String ATTRIBUTE_BOOK_NAME = "name";
	public static final String ATTRIBUTE_BOOK_CONTENT_FILE = "content_name";
	public static final String ATTRIBUTE_BOOK_DOWNLOAD_URL = "download_url";
	public static final String ATTRIBUTE_BOOK_STATUS = "status";
	public static final String ATTRIBUTE_BOOK_NEED_LOGIN = "need_login";
	public static final String ATTRIBUTE_BOOK_SIZE = "book_size";
	public static final String ATTRIBUTE_BOOK_BG = "book_bg";
	public static final String ATTRIBUTE_BOOK_BG_GRAY = "book_bg_gray";

	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static ShelfConverter _instance = new ShelfConverter();

	public static ShelfConverter getInstance() {
		return _instance;
	}

	private ShelfConverter() {
	}

	@Override
	public Shelf parser(InputStream in, ParserType pt, Shelf t) {
		Shelf shelf = null;
		switch (pt) {
			case XML :
				try {
					shelf = parserXml(in, t);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			case JSON :
				break;

			case YAML :
				break;

			default :
				throw new IllegalArgumentException("Not Support ParserType");

		}
		return shelf;
	}

	public ContentValues valuesOf(Book b) {
		// Capacity 8 matches the eight puts below; the keys are the XML attribute names, so a row
		// and a book tag share field names.
		ContentValues cv = new ContentValues(8);
		cv.put(ATTRIBUTE_BOOK_NAME, b.getName());
		cv.put(ATTRIBUTE_BOOK_CONTENT_FILE,
				b.getContentName());
		cv.put(ATTRIBUTE_BOOK_DOWNLOAD_URL, b.getDownloadUrl());
		cv.put(ATTRIBUTE_BOOK_STATUS, Integer.valueOf(b.getStatus()));
		cv.put(ATTRIBUTE_BOOK_NEED_LOGIN, b.getNeedLogin());
		cv.put(ATTRIBUTE_BOOK_SIZE, b.getBookSize());
		cv.put(ATTRIBUTE_BOOK_BG, b.getBookBg());
		cv.put(ATTRIBUTE_BOOK_BG_GRAY, b.getBookBgGray());
		return cv;
	}

	protected Shelf parserXml(InputStream in, Shelf t)
			throws XmlPullParserException, IOException, NumberFormatException {
		// Starts from an empty immutable list, which is replaced by an ArrayList on the first book
		// so the add below can succeed.
		if (t == null) {
			t = new Shelf();
			t.setBooks(Collections.<Book> emptyList());
		}
		if (t.getBooks() == null) {
			t.setBooks(Collections.<Book> emptyList());
		}
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(in, "UTF-8");

		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT :
					break;

				case XmlPullParser.START_TAG :
					String sTag = xpp.getName();
					// A second books tag overwrites the name, language and type set by the first.
					if (sTag.equals(TAG_NAME_SHELF)) {
						t.setName(xpp.getAttributeValue(null,
								ATTRIBUTE_SHELF_NAME));
						t.setLanguage(xpp.getAttributeValue(null,
								ATTRIBUTE_SHELF_LANGUAGE));
						// Integer.valueOf throws NumberFormatException on a null or non-numeric
						// value, so page_book_type must be present; for example "6" gives type 6.
						t.setType(Integer.valueOf(xpp.getAttributeValue(null,
								ATTRIBUTE_SHELF_TYPE)));
					}

					if (sTag.equals(TAG_NAME_BOOK)) {
						Book book = new Book();
						book.setName(xpp.getAttributeValue(null,
								ATTRIBUTE_BOOK_NAME));
						book.setBookBg(xpp.getAttributeValue(null,
								ATTRIBUTE_BOOK_BG));
						book.setBookBgGray(xpp.getAttributeValue(null,
								ATTRIBUTE_BOOK_BG_GRAY));
						book.setBookSize(xpp.getAttributeValue(null,
								ATTRIBUTE_BOOK_SIZE));
						book.setContentName(xpp.getAttributeValue(null,
								ATTRIBUTE_BOOK_CONTENT_FILE));
						book.setDownloadUrl(xpp.getAttributeValue(null,
								ATTRIBUTE_BOOK_DOWNLOAD_URL));
						book.setNeedLogin(xpp.getAttributeValue(null,
								ATTRIBUTE_BOOK_NEED_LOGIN));
						// status is required in the same way: status="3" sets 3, while a missing
						// status aborts the whole parse.
						book.setStatus(Integer.valueOf(xpp.getAttributeValue(
								null, ATTRIBUTE_BOOK_STATUS)));
						if (t.getBooks().isEmpty()) {
							t.setBooks(new ArrayList<Book>());
						}
						t.getBooks().add(book);

					}
					break;

				case XmlPullParser.END_TAG :
					break;

				case XmlPullParser.END_DOCUMENT :
					break;
			}
			eventType = xpp.next();
		}
		return t;
	}
}
