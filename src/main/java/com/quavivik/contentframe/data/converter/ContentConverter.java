/*
 * Turns an XML stream into a Content tree. parser picks the format, and only XML is handled, by
 * parserXml, which walks the pull-parser events once. A content tag sets the table-of-contents
 * title. Each toc tag starts a new Topic, and each fragment tag becomes a Chapter attached to the
 * current Topic. The closing toc tag appends that Topic to the Content, and the Content passed in
 * is filled and returned, or a new one is made when it is null.
 */
package com.quavivik.contentframe.data.converter;

import android.content.ContentValues;
import android.util.Xml;

import com.quavivik.contentframe.module.Chapter;
import com.quavivik.contentframe.module.Content;
import com.quavivik.contentframe.module.Topic;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentConverter implements IConverter<Content> {
	public static final String ATTRIBUTE_CONTENT_TITLE = "toc_title";
	public static final String ATTRIBUTE_TOPIC_TITLE = "title";
	public static final String ATTRIBUTE_TOPIC_TRANSLATE = "translate";
	public static final String ATTRIBUTE_TOPIC_DESCRIPTION = "description";

	public static final String ATTRIBUTE_CHAPTER_TYPE = "fragment_type";
	public static final String ATTRIBUTE_CHAPTER_LYRIC = "lyric";
	public static final String ATTRIBUTE_CHAPTER_TITLE = "title";
	public static final String ATTRIBUTE_CHAPTER_CONTENT = "content";
	public static final String ATTRIBUTE_CHAPTER_FILE_TYPE = "file_type";
	public static final String ATTRIBUTE_CHAPTER_HEADER_IMAGE = "header_image";
	public static final String ATTRIBUTE_CHAPTER_COLOR_TRANSLATE_LINE = "color";
	private static final String ATTRIBUTE_CHAPTER_SOUND = "sound";

	public static final String TAG_NAME_CONTENT = "content";
	public static final String TAG_NAME_TOPIC = "toc";
	public static final String TAG_NAME_FRAGMENT = "fragment";

	@Override
	public Content parser(InputStream in, ParserType pt, Content c) {
		Content content = null;
		switch (pt) {
			case XML :
				try {
					content = parserXml(in, c);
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
		return content;
	}

	public ContentValues valuesOf(Content c) {
		ContentValues cv = new ContentValues();
		return cv;
	}

	protected Content parserXml(InputStream in, Content c)
			throws XmlPullParserException, IOException {
		// Guarantees a non-null topic list before parsing, so the emptiness check at the closing
		// toc tag cannot hit a null list.
		if (c == null) {
			c = new Content();
			c.setTopicList(Collections.<Topic> emptyList());
		}
		if (c.getTopicList() == null) {
			c.setTopicList(Collections.<Topic> emptyList());
		}

		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(in, "UTF-8");

		int eventType = xpp.getEventType();
		Topic currentTopic = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT :
					break;

				case XmlPullParser.START_TAG :
					String sTag = xpp.getName();
					if (sTag.equals(TAG_NAME_CONTENT)) {
						// getAttributeValue with a null namespace returns null for a missing
						// attribute, so absent attributes reach these setters as null.
						c.setTocTitle(xpp.getAttributeValue(null,
								ATTRIBUTE_CONTENT_TITLE));
					}

					// Example: <toc title="A"><fragment title="x"/></toc> yields a Topic titled A
					// holding one Chapter titled x, added to the Content when </toc> is read.
					if (sTag.equals(TAG_NAME_TOPIC)) {
						currentTopic = new Topic();
						currentTopic.setTitle(xpp.getAttributeValue(null,
								ATTRIBUTE_TOPIC_TITLE));
						currentTopic.setTranslate(xpp.getAttributeValue(null,
								ATTRIBUTE_TOPIC_TRANSLATE));
						currentTopic.setDescription(xpp.getAttributeValue(null,
								ATTRIBUTE_TOPIC_DESCRIPTION));
					}

					if (sTag.equals(TAG_NAME_FRAGMENT)) {
						Chapter chapter = new Chapter();
						chapter.setTitle(xpp.getAttributeValue(null,
								ATTRIBUTE_CHAPTER_TITLE));
						chapter.setType(xpp.getAttributeValue(null,
								ATTRIBUTE_CHAPTER_TYPE));
						chapter.setContent((xpp.getAttributeValue(null,
								ATTRIBUTE_CHAPTER_CONTENT)));
						chapter.setFileType(xpp.getAttributeValue(null,
								ATTRIBUTE_CHAPTER_FILE_TYPE));
						chapter.setHeaderImg(xpp.getAttributeValue(null,
								ATTRIBUTE_CHAPTER_HEADER_IMAGE));
						chapter.setSound(xpp.getAttributeValue(null,
								ATTRIBUTE_CHAPTER_SOUND));
						chapter.setLyric((xpp.getAttributeValue(null,
								ATTRIBUTE_CHAPTER_LYRIC)));
						chapter.setColorTransLines(xpp.getAttributeValue(null,
								ATTRIBUTE_CHAPTER_COLOR_TRANSLATE_LINE));
						// Fragments that appear before any toc tag have no Topic to join and are
						// dropped.
						if (currentTopic != null) {
							currentTopic.addChapter(chapter);
						}
					}

					break;

				case XmlPullParser.END_TAG :
					if (xpp.getName().equals(TAG_NAME_TOPIC)) {
						// The empty immutable placeholder cannot grow, so it is replaced by an
						// ArrayList before the first topic is added; later topics find the list
						// non-empty and skip this, and a caller-supplied non-empty list is kept
						// and appended to.
						if (c.getTopicList().isEmpty()) {
							c.setTopicList(new ArrayList<Topic>());
						}
						c.addTopic(currentTopic);

					}
					break;

				case XmlPullParser.END_DOCUMENT :
					break;

				default :
					break;
			}
			eventType = xpp.next();
		}
		return c;
	}
}
