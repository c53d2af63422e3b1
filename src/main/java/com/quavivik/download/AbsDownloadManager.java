package com.quavivik.download;

import android.os.Handler;
import android.os.Looper;

import com.quavivik.common.anotation.UISafe;
import com.quavivik.common.db.QueryParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理器抽象类，所有下载管理器都要继承此类
 *
 * @param <T>        下载的内容类型
 * @param <Observer> 下载变化接口的泛型
 */
public abstract class AbsDownloadManager<T, Observer extends AbsDownloadManager.IDownloadObserver> {
    /**
     * 通知ui的handler
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 通知的观察者
     */
    protected List<Observer> mObservers = new CopyOnWriteArrayList<Observer>();

    /**
     * 添加回调
     */
    public interface AddCallback<Data> {
        /**
         * 添加完毕后，回调到这里；
         *
         * @param state
         * @param datas
         * @return 是否消耗掉此次回调
         */
        boolean onAddFinished(int state, Data[] datas);
    }

    /**
     * 删除回调
     */
    public interface DeleteCallback<Data> {
        /**
         * 删除完毕后，回调到这里；
         *
         * @param state
         * @param datas
         * @return 是否消耗掉此次回调
         */
        boolean onDeleteFinished(int state, Data[] datas);
    }

    /**
     * 查询回调
     */
    public interface QueryCallback<Data> {
        /**
         * 查询完毕后，回调到这里；
         *
         * @param state
         * @param datas
         * @return 是否消耗掉此次回调
         */
        boolean onQueryFinished(int state, Data[] datas);
    }

    /**
     * 更新回调
     */
    public interface UpdateCallback {
        /**
         * update 完毕后，回调到这里；
         *
         * @return 是否消耗掉此次回调
         */
        boolean onUpdateFinished();
    }

    /**
     * 下载回调观察接口，可注册，取消注册
     */
    public interface IDownloadObserver<Data> {
        /**
         * 下载进度通知
         *
         * @param datas
         */
        @UISafe
        void onDownloadProgress(Data[] datas);

        /**
         * 状态更新通知
         *
         * @param data
         */
        @UISafe
        void onUpdateDownloadStatus(Data data);
    }

    /**
     * 清空所有Observer
     */
    public void clearAllObserver() {
        mObservers.clear();
    }

    /**
     * 注册下载管理事件，可在任意线程调用
     *
     * @param observer 观察者
     */
    public void registerDownloadObserver(Observer observer) {
        // Null and duplicate observers are ignored, so each observer gets each notice only once.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /**
     * 取消注册下载事件
     *
     * @param observer 观察者
     */
    public void unregisterDownloadObserver(Observer observer) {
        // Removing an observer that is not registered does nothing.
        mObservers.remove(observer);
    }

    /**
     * 通知下载进度，这里已经是UI 线程
     *
     * @param datas
     */
    @SuppressWarnings("unchecked")
    protected void notifyProgress(final T... datas) {
        // The notice is posted, not called directly, so observers run later on the main thread. An
        // observer removed before the post runs will not be called.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The loop sees the list as it was when it began, so changes made by observers
                // inside the callback take effect only for the next notice.
                for (Observer observer : mObservers) {
                    // The same array is handed to every observer, so changes made by one observer
                    // are seen by the next.
                    observer.onDownloadProgress(datas);
                }
            }
        });
    }

    /**
     * 通知状态更新
     */
    @SuppressWarnings("unchecked")
    protected void notifyUpdateStatus(final T data) {
        // This is posted in order with progress notices on the same handler, so observers get them
        // in the order they were sent.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (Observer observer : mObservers) {
                    observer.onUpdateDownloadStatus(data);
                }
            }
        });
    }

    /**
     * 根据query 查询
     *
     * @param queryParameter 查询语句
     * @param callback       回调
     */
    @UISafe
    public abstract void query(QueryParameter queryParameter, QueryCallback<T> callback);

    /**
     * 查询所有项
     *
     * @param callback 回调
     */
    @UISafe
    public abstract void queryAllItems(QueryCallback<T> callback);

    /**
     * 查询完成项
     *
     * @param callback 回调
     */
    @UISafe
    public abstract void queryCompleteItems(QueryCallback<T> callback);

    /**
     * 查询未完成项
     *
     * @param callback 回调
     */
    @UISafe
    public abstract void queryUnCompleteItems(QueryCallback<T> callback);

    /**
     * 增加一个下载项
     *
     * @param data     下载项描述
     * @param callback 回调响应
     */
    @UISafe
    public abstract void add(T data, AddCallback<T> callback);

    /**
     * 增加多个下载项
     *
     * @param datas    下载项描述
     * @param callback 回调响应
     */
    @UISafe
    public abstract void add(AddCallback<T> callback, T... datas);

    /**
     * 根据id 删除
     *
     * @param callback 回调响应
     * @param ids      id 列表
     */
    @UISafe
    public abstract void delete(DeleteCallback<T> callback, long... ids);

    /**
     * 根据query 删除某些项
     *
     * @param queryParameter 查询语句
     * @param callback       回调
     */
    @UISafe
    public abstract void delete(QueryParameter queryParameter, DeleteCallback<T> callback);

    /**
     * 根据 id 删除某项
     *
     * @param id       下载项id
     * @param callback 回调
     */
    @UISafe
    public abstract void delete(long id, DeleteCallback<T> callback);

    /**
     * 根据 id 暂停
     *
     * @param id 下载项id
     */
    @UISafe
    public abstract void pause(long id);

    /**
     * 根据 query 暂停
     *
     * @param queryParameter 查询语句
     */
    @UISafe
    public abstract void pause(QueryParameter queryParameter);

    /**
     * 暂停所有
     */
    @UISafe
    public abstract void pauseAll();

    /**
     * 根据id 启动
     *
     * @param id 下载项id
     */
    @UISafe
    public abstract void resume(long id);

    /**
     * 根据 query 启动
     *
     * @param queryParameter 查询语句
     */
    @UISafe
    public abstract void resume(QueryParameter queryParameter);

    /**
     * 启动所有
     */
    @UISafe
    public abstract void resumeAll();

    /**
     * 关闭并清理，比如关闭外接数据库
     */
    @UISafe
    public abstract void close();
}
