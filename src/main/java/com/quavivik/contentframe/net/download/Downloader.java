/*
 * Runs a download as an AsyncTask and hands its result to one Observer through an internal
 * Observable. Builder supplies the observer, build wraps it, and execute on the returned task
 * starts the work. As with any AsyncTask, each instance can execute only once.
 */
package com.quavivik.contentframe.net.download;

import android.os.AsyncTask;

import java.util.Observable;
import java.util.Observer;

public class Downloader extends AsyncTask<DownloadInfo, Integer, DownloadInfo> {

    private Observable observable;

    private final Observer observer;

    private Downloader(Builder builder){
        this.observer = builder.observer;
        // notifyObservers only reaches observers after setChanged(), so each notice marks a change.
        this.observable = new Observable() {
            @Override
            public void notifyObservers(Object arg) {
                setChanged();
                super.notifyObservers(arg);
            }
        };
        // A Builder without setObserver makes this throw NullPointerException, since Observable
        // rejects null observers.
        this.observable.addObserver(observer);
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DownloadInfo doInBackground(DownloadInfo... params) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(DownloadInfo downloadInfo) {

        super.onPostExecute(downloadInfo);
        // Runs on the UI thread after the background step; the observer receives the task's result
        // as the notify argument.
        observable.notifyObservers(downloadInfo);

    }


    public  static Builder newBuilder(){
        return new Builder();
    }

    static class Builder{

        private Observer observer;

        public Builder setObserver(Observer observer){
            this.observer = observer;
            return  this;
        }

        public Downloader build(){
            return new Downloader(this);
        }
    }
}
