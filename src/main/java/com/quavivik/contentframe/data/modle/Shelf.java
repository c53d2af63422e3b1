/*
 * Serializable bean for a shelf: its name, language, layout type and list of books.
 */
package com.quavivik.contentframe.data.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书架：名称、语言、每页类型（1 六本，2 四本）与书籍
 */
public class Shelf implements Serializable {
    private String name;
    private String language;
    /**
     * Default 0 matches neither type 1 nor type 2.
     */
    private int type;
    /**
     * Starts as an empty list, so getBooks stays non-null unless setBooks is given null. setBooks
     * keeps the caller's list without copying it.
     */
    private List<Book> books = new ArrayList<Book>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Book> getBooks() {
        return books;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }

}
