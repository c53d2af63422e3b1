/*
 * Table of contents for a book: a title and an ordered list of topics. It is built either by
 * adding topics or by parsing an XML file from assets with ContentConverter.
 */
package com.quavivik.contentframe.module;

import android.content.Context;

import com.quavivik.contentframe.data.converter.ContentConverter;
import com.quavivik.contentframe.data.converter.IConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 一本书的目录：各课及其页面
 */
public class Content {
    private String tocTitle;
    /**
     * Starts empty so addTopic works on a new instance.
     */
    private List<Topic> topicList = new ArrayList<Topic>();

    public String getTocTitle() {
        return tocTitle;
    }

    public void setTocTitle(String tocTitle) {
        this.tocTitle = tocTitle;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    public void addTopic(Topic topic) {
        topicList.add(topic);
    }

    /**
     * 解析 assets 中的目录文件，读取失败时得到没有课的目录
     */
    public static Content prase(Context context, String xmlName) {
        Content content = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(xmlName);
            // Parsed as XML with no extra argument; an IOException is logged and leaves content
            // null.
            content = new ContentConverter().parser(in, IConverter.ParserType.XML, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not parsing succeeded.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // When this returns, the result is never null: a failed read becomes a Content with no
        // topics.
        return content == null ? new Content() : content;
    }
}
