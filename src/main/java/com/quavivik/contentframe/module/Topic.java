/*
 * Serializable lesson entry with a title, a translation, a description and an ordered chapter
 * list, filled by addChapter or by replacing the list.
 */
package com.quavivik.contentframe.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一课及其各个页面
 */
public class Topic implements Serializable {
    private String title;
    private String translate;
    private String description;
    /**
     * Starts empty so addChapter works right after construction.
     */
    private List<Chapter> chapters = new ArrayList<Chapter>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        // Stores the given list itself, so later changes to that list show here; a null list makes
        // addChapter throw.
        this.chapters = chapters;
    }

    public void addChapter(Chapter chapter) {
        chapters.add(chapter);
    }
}
