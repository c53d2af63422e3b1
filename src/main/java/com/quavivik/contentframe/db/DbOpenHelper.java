/*
 * Keeps the shelf's books and each book's topics and chapters in one SQLite database, reading book
 * fields one column per query through stringOf. insertBooks numbers books 1, 2, 3 in list order,
 * and scanBookBgMap and checkSDCardFile walk ids 1 to the row count on that basis. insertContent
 * replaces a book's topics and chapters as a whole and sets its content_parsed flag. Chapters
 * belong to a topic through book_id plus topic_index, the topic's zero-based position, not through
 * the topic's _id. Cover bitmaps are cached by file name in ConstantData.bitmapMap.
 */
package com.quavivik.contentframe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quavivik.contentframe.constants.AssertsContents;
import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.module.Book;
import com.quavivik.contentframe.module.Books;
import com.quavivik.contentframe.module.Chapter;
import com.quavivik.contentframe.module.Content;
import com.quavivik.contentframe.module.Topic;
import com.quavivik.contentframe.provider.EnvironmentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 书架数据库 ContentFrame.db：书籍（id 从 1 起，按 books_frame.xml 的顺序）、各书的课与页面。
 * 书籍状态 0 为未下载，1 为可打开。
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "ContentFrame.db";
    private static final int DB_VERSION = 1;

    public DbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // books._id is not autoincrement; insertBooks supplies it. content_parsed stays 0 until
        // insertContent sets it to 1.
        db.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY, name TEXT, content_name TEXT, download_url TEXT,"
                + " book_size TEXT, book_bg TEXT, book_bg_gray TEXT, need_login INTEGER, status INTEGER,"
                + " content_parsed INTEGER DEFAULT 0)");
        // topic_index is the topic's position in its book; chapters store the same index rather
        // than the topic _id.
        db.execSQL("CREATE TABLE topics (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, topic_index INTEGER,"
                + " title TEXT, translate TEXT, description TEXT)");
        db.execSQL("CREATE TABLE chapters (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, topic_index INTEGER,"
                + " title TEXT, type TEXT, content TEXT, file_type TEXT, header_img TEXT, sound TEXT, lyric TEXT, color TEXT)");
    }

    /**
     * No upgrade steps: a database created at version 1 keeps the schema from onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Lenient parse: null, empty or non-numeric text gives 0 and spaces are trimmed, so " 1 "
     * gives 1 and "yes" gives 0.
     */
    private static int toInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Ids restart at 1 on every call, so all rows go in only on an empty table; insert returns -1
     * rather than throwing for an id that already exists.
     */
    public void insertBooks(Books books, Context context) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            int id = 1;
            for (Book book : books.getBookList()) {
                ContentValues values = new ContentValues();
                values.put("_id", id++);
                values.put("name", book.getName());
                values.put("content_name", book.getContentName());
                values.put("download_url", book.getDownloadUrl());
                values.put("book_size", book.getBookSize());
                values.put("book_bg", book.getBookBg());
                values.put("book_bg_gray", book.getBookBgGray());
                values.put("need_login", toInt(book.getNeedLogin()));
                values.put("status", toInt(book.getStatus()));
                db.insert("books", null, values);
            }
            // Without this call endTransaction rolls back every insert, for example when a getter
            // throws midway.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public int getBookCounts(Context context) {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM books", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private String bookString(int bookId, String column) {
        return stringOf("books", bookId, column);
    }

    /**
     * 表中一行（按 _id）的一列，没有时为 null
     */
    private String stringOf(String table, int id, String column) {
        // The id is bound as an argument, but table and column names go into the SQL as given, so
        // only fixed names from this class belong here.
        Cursor c = getReadableDatabase().query(table, new String[]{column}, "_id=?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // A NULL cell also reads as null, so null covers both a missing row and an empty
            // column.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * INTEGER columns come back as text and go through toInt, so an unknown book reads as 0.
     */
    private int bookInt(int bookId, String column) {
        String value = bookString(bookId, column);
        return toInt(value);
    }

    public String getBookName(int bookId, Context context) {
        String name = bookString(bookId, "name");
        // An unknown book or a NULL name gives an empty string, unlike the neighbouring getters,
        // which pass null through.
        return name == null ? "" : name;
    }

    public String getBookUrl(int bookId, Context context) {
        return bookString(bookId, "download_url");
    }

    public String getBookSize(int bookId, Context context) {
        return bookString(bookId, "book_size");
    }

    public String getContentName(int bookId, Context context) {
        return bookString(bookId, "content_name");
    }

    public int getBookStatus(Context context, int bookId) {
        return bookInt(bookId, "status");
    }

    public int getBookNeedLoginStatus(Context context, int bookId) {
        return bookInt(bookId, "need_login");
    }

    public void updateStatus(Context context, int bookId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        getWritableDatabase().update("books", values, "_id=?", new String[]{String.valueOf(bookId)});
    }

    /**
     * 可打开的书用彩色封面，否则用灰色封面；封面在 assets/book_bg/ 下
     */
    public Bitmap getCurrentBookBg(int bookId, Context context) {
        // Status 1 picks the colour cover column; any other value, including 0 for an unknown id,
        // picks the grey one.
        String name = bookString(bookId, getBookStatus(context, bookId) == 1 ? "book_bg" : "book_bg_gray");
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Keyed by file name, so books sharing an image share one Bitmap.
        Bitmap bitmap = (Bitmap) ConstantData.bitmapMap.get(name);
        if (bitmap == null) {
            // Only a successful load is cached, so a missing asset is tried again on every call.
            bitmap = AssertsContents.get(context, "book_bg/" + name);
            if (bitmap != null) {
                ConstantData.bitmapMap.put(name, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 预先读入所有封面
     */
    public void scanBookBgMap(Context context) {
        // Depends on ids running 1 to the row count, as insertBooks assigns them.
        int count = getBookCounts(context);
        for (int id = 1; id <= count; id++) {
            for (String column : new String[]{"book_bg", "book_bg_gray"}) {
                String name = bookString(id, column);
                // Skips names already loaded by getCurrentBookBg or an earlier scan.
                if (!TextUtils.isEmpty(name) && !ConstantData.bitmapMap.containsKey(name)) {
                    Bitmap bitmap = AssertsContents.get(context, "book_bg/" + name);
                    if (bitmap != null) {
                        ConstantData.bitmapMap.put(name, bitmap);
                    }
                }
            }
        }
    }

    /**
     * 书籍状态与 SD 卡上的文件对齐：已解压的书为 1，文件不在的书为 0
     */
    public void checkSDCardFile(Context context) {
        // Every status is overwritten from disk: a directory at the cache path built from the
        // book's name gives 1; anything else, including a plain file there, gives 0.
        int count = getBookCounts(context);
        for (int id = 1; id <= count; id++) {
            File dir = new File(EnvironmentProvider.getResourceCache(context, "hjhearing", getBookName(id, context)));
            updateStatus(context, id, dir.isDirectory() ? 1 : 0);
        }
    }

    public boolean checkIsBookContentXmlParsed(Context context, int bookId) {
        // True only after insertContent has stored this book; an unknown id reads as 0.
        return bookInt(bookId, "content_parsed") == 1;
    }

    /**
     * 保存一本书的目录，替换原有的
     */
    public void insertContent(Content content, Context context, int bookId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = new String[]{String.valueOf(bookId)};
        // One transaction: a failure midway rolls back the deletes and inserts, keeping the old
        // content and flag.
        db.beginTransaction();
        try {
            db.delete("topics", "book_id=?", args);
            db.delete("chapters", "book_id=?", args);
            List<Topic> topics = content.getTopicList();
            for (int i = 0; i < topics.size(); i++) {
                Topic topic = topics.get(i);
                ContentValues values = new ContentValues();
                values.put("book_id", bookId);
                // The zero-based list position; getTopics orders by it and getFragments looks
                // chapters up by it.
                values.put("topic_index", i);
                values.put("title", topic.getTitle());
                values.put("translate", topic.getTranslate());
                values.put("description", topic.getDescription());
                db.insert("topics", null, values);
                for (Chapter chapter : topic.getChapters()) {
                    ContentValues cv = new ContentValues();
                    cv.put("book_id", bookId);
                    cv.put("topic_index", i);
                    cv.put("title", chapter.getTitle());
                    cv.put("type", chapter.getType());
                    cv.put("content", chapter.getContent());
                    cv.put("file_type", chapter.getFileType());
                    cv.put("header_img", chapter.getHeaderImg());
                    cv.put("sound", chapter.getSound());
                    cv.put("lyric", chapter.getLyric());
                    cv.put("color", chapter.getColorTransLines());
                    // Chapters keep their order only through their autoincrement _id, which
                    // getFragments sorts by.
                    db.insert("chapters", null, cv);
                }
            }
            ContentValues parsed = new ContentValues();
            parsed.put("content_parsed", 1);
            // Set in the same transaction as the rows, so the flag is 1 only if every row was
            // stored.
            db.update("books", parsed, "_id=?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 一本书的各课，按目录顺序
     */
    public List<Topic> getTopics(int bookId, Context context) {
        List<Topic> topics = new ArrayList<Topic>();
        // Only title, translation and description are filled; chapters are loaded separately by
        // getFragments.
        Cursor c = getReadableDatabase().query("topics", new String[]{"title", "translate", "description"}, "book_id=?",
                new String[]{String.valueOf(bookId)}, null, null, "topic_index");
        try {
            while (c.moveToNext()) {
                Topic topic = new Topic();
                topic.setTitle(c.getString(0));
                topic.setTranslate(c.getString(1));
                topic.setDescription(c.getString(2));
                topics.add(topic);
            }
        } finally {
            c.close();
        }
        return topics;
    }

    /**
     * 课的数据库 id（跨书唯一）
     */
    public int getTopicAutoId(String title, int bookId, Context context) {
        // If a title repeats within a book, the one inserted first wins; 0 means not found, since
        // autoincrement ids start at 1.
        Cursor c = getReadableDatabase().query("topics", new String[]{"_id"}, "title=? AND book_id=?",
                new String[]{title, String.valueOf(bookId)}, null, null, "_id", "1");
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public String getTopicName(int topicAutoId, Context context) {
        // Looks up by the _id from getTopicAutoId, not by topic_index; an unknown id gives an
        // empty string.
        String title = stringOf("topics", topicAutoId, "title");
        return title == null ? "" : title;
    }

    /**
     * 一课的各个页面，topicIndex 为课在书中的位置（从 0 起）
     */
    public List<Chapter> getFragments(int bookId, int topicIndex, Context context) {
        List<Chapter> chapters = new ArrayList<Chapter>();
        // An unknown book or index gives an empty list, not null.
        Cursor c = getReadableDatabase().query("chapters",
                new String[]{"title", "type", "content", "file_type", "header_img", "sound", "lyric", "color"},
                "book_id=? AND topic_index=?", new String[]{String.valueOf(bookId), String.valueOf(topicIndex)},
                null, null, "_id");
        try {
            while (c.moveToNext()) {
                Chapter chapter = new Chapter();
                chapter.setTitle(c.getString(0));
                chapter.setType(c.getString(1));
                chapter.setContent(c.getString(2));
                chapter.setFileType(c.getString(3));
                chapter.setHeaderImg(c.getString(4));
                chapter.setSound(c.getString(5));
                chapter.setLyric(c.getString(6));
                chapter.setColorTransLines(c.getString(7));
                chapters.add(chapter);
            }
        } finally {
            c.close();
        }
        return chapters;
    }
}
