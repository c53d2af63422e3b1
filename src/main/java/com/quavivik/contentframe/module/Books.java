/*
 * Reads the bundled books_frame.xml asset with a DOM parser and fills one Books object from it.
 * The Books object takes the attributes of a books element and a Book for each book element under
 * the document root. The static prase method is the path that fills an instance from XML, using
 * the setters below. A failure to open the asset is rethrown as an IOException, while parser
 * errors are only printed and leave the result partly filled or null.
 */
package com.quavivik.contentframe.module;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** 
 * module for xml books
 * 
 */
public class Books {

	private String booksName;
	private String bookLanguage;
	private String pageBookType;
	/**
	 * Starts as an empty list so a Books built by hand never returns null here; prase replaces it
	 * with its own list.
	 */
	private List<Book> bookList = new ArrayList<Book>();
	

	public String getBooksName() {
		return booksName;
	}

	public void setBooksName(String booksName) {
		this.booksName = booksName;
	}

	public String getPageBookType() {
		return pageBookType;
	}

	public void setPageBookType(String pageBookTypeString) {
		this.pageBookType = pageBookTypeString;
	}

	public List<Book> getBookList() {
		return bookList;
	}

	public void setBookList(List<Book> bookList) {
		this.bookList = bookList;
	}

	public String getBookLanguage() {
		return bookLanguage;
	}

	public void setBookLanguage(String bookLanguage) {
		this.bookLanguage = bookLanguage;
	}

	/**
	 * 解析books_frame.xml
	 * 
	 * @param context
	 *            上下文对象
	 * @return Books对象
	 * @throws IOException
	 */
	public static Books prase(Context context) throws IOException {
		Books books = null;
		List<Book> bookList = new ArrayList<Book>();
		InputStream stream = null;
		try {
		stream = context.getResources().getAssets().open("books_frame.xml");
		} catch (IOException e) {
			// Only the message of the asset error is carried into the new IOException; the
			// original exception is not attached as its cause.
			throw new IOException(e.getMessage());
		}
		// 创建一个DocumentBuilderFactory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// 使用DocumentBuilderFactory创建DocumentBuilder
			DocumentBuilder db = dbf.newDocumentBuilder();
			// 使用DocumentBuilder对象的parse方法来解析xml文件输入流
			Document doc = db.parse(stream);

			Element root = doc.getDocumentElement();
			// Each books element creates a fresh Books, so with several of them only the last
			// one's attributes survive; at least one must exist, because books is used after both
			// loops.
			NodeList items = doc.getElementsByTagName("books");
			for (int i = 0; i < items.getLength(); i++) {
				books = new Books();
				Element booksElement = (Element) items.item(i);
				books.setBooksName(booksElement.getAttribute("book_name"));
				books.setPageBookType(booksElement.getAttribute("page_book_type"));
				books.setBookLanguage(booksElement.getAttribute("language"));
			}
			// Searches the whole tree under the root, so every book element goes into one list no
			// matter which books element holds it.
			items = root.getElementsByTagName("book");
			for (int i = 0; i < items.getLength(); i++) {
				Book book = new Book();
				Element bookElement = (Element) items.item(i);
				
				// getAttribute returns an empty string, not null, for an attribute the element
				// lacks.
				book.setName(bookElement.getAttribute("name"));
				book.setDownloadUrl(bookElement.getAttribute("download_url"));
				book.setNeedLogin(bookElement.getAttribute("need_login"));
				book.setStatus(bookElement.getAttribute("status"));
				book.setContentName(bookElement.getAttribute("content_name"));
				book.setBookSize(bookElement.getAttribute("book_size"));
				book.setBookBg(bookElement.getAttribute("book_bg"));
				book.setBookBgGray(bookElement.getAttribute("book_bg_gray"));
				bookList.add(book);
			}
			books.setBookList(bookList);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed here whether parsing succeeded or not.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return books;
	}
}
