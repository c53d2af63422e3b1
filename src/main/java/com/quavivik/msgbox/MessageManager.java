/*
 * Serves as the shared entry point for storing, listing and counting one user's messages on top of
 * MessageDataBase, and for building the Intents and JSON the screens use. get creates the single
 * instance on its first call, and the list and detail Activity classes must be set before the
 * Intent builders run. Listing keeps only the given user's rows that are neither deleted nor
 * expired, returned as Message lists, open Cursors or a JSON envelope built from such a Cursor. A
 * successful add also sends an ordered broadcast.
 */
package com.quavivik.msgbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavivik.msgbox.db.DatabaseHelper;
import com.quavivik.msgbox.db.MessageDataBase;
import com.quavivik.msgbox.domain.HJClassMessage;
import com.quavivik.msgbox.domain.Message;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Description: 消息管理内核
 *
 */
public class MessageManager {

    /**
     * Action of the broadcast sent after each successful add; the surrounding spaces are part of
     * the value receivers must match.
     */
    public static final String MESSAGE_CENTER_ADD_MSG_ACTION = " msgcenter_add_message ";

    public static final String USERID_KEY = " userid_key ";

    public static final String DATA_MSG_KEY = " data_message_key ";

    /**
     * Status code, text, type name, type id and icon written into every JSON envelope; all listed
     * messages are grouped under this one type.
     */
    public static final int SUCCESS_CODE = 0;

    public static final String SUCCESS = "操作成功";

    public static final String TYPE_NAME = "系统通知";

    public static final int TYPE_ID = 100;

    public static final String TYPE_ICON_URL = "http://cdn.example/mobile/image/message_icon.png";

    private Class<? extends Activity> listActivityClass;

    private Class<? extends Activity> detailActivityClass;

    private static MessageManager instance;

    private MessageDataBase dataBase;

    private Context application;

    private Gson gson = new Gson();

    private MessageManager(Activity context) {
        this.dataBase = new MessageDataBase(context);
        this.application = context.getApplication();
    }

    /**
     * The Activity is used only while no instance exists; later calls return the first instance
     * and ignore their argument.
     */
    public static MessageManager get(Activity context) {
        if (instance == null) {
            instance = new MessageManager(context);
        }
        return instance;
    }

    public Class<? extends Activity> getDetailActivityClass() {
        return detailActivityClass;
    }

    public void setDetailActivityClass(Class<? extends Activity> detailActivityClass) {
        this.detailActivityClass = detailActivityClass;
    }

    public Class<? extends Activity> getListActivityClass() {
        return listActivityClass;
    }

    public void setListActivityClass(Class<? extends Activity> listActivityClass) {
        this.listActivityClass = listActivityClass;
    }

    public Intent getToDetailIntent(Context context, Message message) {
        Intent intent = new Intent(context, detailActivityClass);
        intent.putExtra(DATA_MSG_KEY, message);
        return intent;
    }
    public Intent getToListIntent(Context context, long userId) {
        Intent intent = new Intent(context, listActivityClass);
        intent.putExtra(USERID_KEY, userId);
        return intent;
    }

    public MessageDataBase getDataBase() {
        return this.dataBase;
    }

    /**
     * The broadcast goes out only when the row was written and an application context is held.
     */
    public boolean add(Message data) {
        boolean success = this.dataBase.insert(data);
        if (success && application != null) {
            application.sendOrderedBroadcast(new Intent(MESSAGE_CENTER_ADD_MSG_ACTION), null);
        }
        return success;
    }

    public boolean replace(Message msg) {
        return this.dataBase.save(msg);
    }

    /**
     * Keeps rows whose expired_time is the empty string, which is how a missing expiry is stored,
     * or later than the current local time, that are not deleted, and that belong to the user id
     * appended after it.
     */
    private static final String QUERY_WHERE_UNEXPIRED_MSG = " where (expired_time=\"\" or expired_time>datetime('now','localtime')) and is_delete=0 and user_id=";
    public List<Message> getMessageList(long userId) {
        return this.dataBase.query(QUERY_WHERE_UNEXPIRED_MSG + userId);
    }

    public List<Message>  getMessageList(long userId, int pageIndex, int pageSize) {
        // pageIndex counts from 0, so pageIndex 2 with pageSize 10 gives limit 10 offset 20, rows
        // 21 to 30 with the newest create_time first.
        return this.dataBase.query(QUERY_WHERE_UNEXPIRED_MSG + userId + " order by create_time desc limit " + pageSize + " offset " + pageIndex * pageSize);
    }

    /**
     * Returns an open Cursor that the caller must close, as getJson does.
     */
    public Cursor query(long userId) {
        return this.dataBase.query("select * from " + DatabaseHelper.MSG_TABLE_NAME + QUERY_WHERE_UNEXPIRED_MSG + userId, null);
    }

    public Cursor query(long userId, int pageIndex, int pageSize) {
        return this.dataBase.query("select * from " + DatabaseHelper.MSG_TABLE_NAME + QUERY_WHERE_UNEXPIRED_MSG + userId + " order by create_time desc limit ? offset ?", new String[]{"" + pageSize, "" + (pageIndex * pageSize)});
    }

    public String getJson(long userId) {
        Cursor cursor = query(userId);
        String json = getHJClassJson(cursor);
        cursor.close();
        return json;
    }

    public String getJson(long userId, int pageIndex, int pageSize) {
        Cursor cursor = query(userId, pageIndex, pageSize);
        String json = getHJClassJson(cursor);
        cursor.close();

        return json;
    }

    /**
     * 设置为已读，成功返回true，失败返回false
     */
    public boolean setReadForId(int id) {
        // Returns true when a row with that _id exists, even if it was already read, and false
        // when none is found; the lookup uses _id alone, with no user or expiry filter, and the
        // row is written back only when its read flag changes.
        boolean result = true;
        List<Message> msgList = this.dataBase.query("where _id=" + id);
        if (msgList != null && !msgList.isEmpty()) {
            Message msg = msgList.get(0);
            if (!msg.isRead()) {
                msg.setRead(true);
                this.dataBase.update(msg);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 全部消息置为已读
     */
    public void setReadAll() {
        // Sets is_read to 1 on every row of the table, whatever its user_id.
        this.dataBase.update("set is_read=1");
    }

    public int getUnReadCount(long userId) {
        return getUnReadCount(getMessageList(userId));
    }

    public int getUnReadCount(List<Message> datas) {
        int count = 0;
        for (Message data : datas) {
            if (!data.isRead()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 将消息转换为HJClassMessage格式的json
     */
    private String getHJClassJson(Cursor cursor) {
        // Builds one envelope holding a content timestamp and a single type entry whose typeList
        // gets one item per cursor row, then serializes it with Gson.
        HJClassMessage hjClassMessage = new HJClassMessage();
        hjClassMessage.setStatus(SUCCESS_CODE);
        hjClassMessage.setMessage(SUCCESS);

        HJClassMessage.ContentBean contentBean = new HJClassMessage.ContentBean();
        contentBean.setTimestamp(System.currentTimeMillis());

        List<HJClassMessage.ListBean> contentList = new ArrayList<>();
        HJClassMessage.ListBean listBean = new HJClassMessage.ListBean();
        listBean.setTypeIconurl(TYPE_ICON_URL);
        listBean.setTypeName(TYPE_NAME);
        listBean.setTypeId(TYPE_ID);

        // 消息类型含有的消息列表
        List<HJClassMessage.TypeListBean> msgTypeList = new ArrayList<>();
        // Reads columns by position in CREATE_MSG_TABLE order: 3 msg_id, 4 title, 6 scheme (used
        // as the message url) and 7 image_url. A cursor with no rows leaves the list empty.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            // 系统通知下的单条消息
            HJClassMessage.TypeListBean typeListBean = new HJClassMessage.TypeListBean();
            typeListBean.setMessageId(cursor.getInt(3));
            typeListBean.setMessageTitle(handleNullString(cursor.getString(4)));
            typeListBean.setMessageImageurl(handleNullString(cursor.getString(7)));
            typeListBean.setMessageUrl(handleNullString(cursor.getString(6)));
            msgTypeList.add(typeListBean);
        }

        listBean.setTypeList(msgTypeList);

        contentList.add(listBean);
        contentBean.setList(contentList);
        hjClassMessage.setContent(contentBean);

        return gson.toJson(hjClassMessage);
    }

    /**
     * 数据为空进行处理
     */
    private String handleNullString(String text){
        // Null, blank or the literal text null (after trimming) become the empty string; other
        // text is returned untrimmed, so ' a ' stays ' a '.
        if (text == null || TextUtils.isEmpty(text.trim()) || "null".equals(text.trim())){
            text = "";
        }
        return text;
    }
}
