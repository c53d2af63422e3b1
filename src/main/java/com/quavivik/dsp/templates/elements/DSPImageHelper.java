/*
 * Process-wide singleton that fans out image size changes, keyed by template tag, to registered
 * observers. getInstance creates it lazily, with double-checked locking on a volatile field.
 * DSPImage calls onImageSizeChangedObserver once its bitmap has been sized, and every registered
 * observer is called in registration order.
 */
package com.quavivik.dsp.templates.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片宽高实际绘制之后，通知观察者进行重新计算
 */
public class DSPImageHelper {

    private List<DSPImageObserver> mObservers;


    private static volatile DSPImageHelper sInstance;

    public static DSPImageHelper getInstance() {
        if (null == sInstance) {
            synchronized (DSPImageHelper.class) {
                if (null == sInstance) {
                    sInstance = new DSPImageHelper();
                }
            }
        }
        return sInstance;
    }

    private DSPImageHelper() {
        mObservers = new ArrayList<>();
    }

    public void registerObserver(DSPImageObserver observer) {
        // Null observers and duplicates are ignored; duplicates are found by contains, so by
        // equals.
        if(null!=mObservers && !mObservers.contains(observer)&& null!=observer) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(DSPImageObserver observer) {
        if(null!=mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * Drops every observer at once; later size changes reach no one until new observers register.
     */
    public void clear(){
        if(null != mObservers) {
            mObservers.clear();
        }
    }

    public void onImageSizeChangedObserver(String templateTag,int width,int height) {
        if(null!=mObservers && mObservers.size() > 0) {
            for (DSPImageObserver observer : mObservers) {
                if (null != observer) {
                    observer.OnImageSizeChangedObserver(templateTag,width,height);
                }
            }
        }
    }

    public interface DSPImageObserver {
        void OnImageSizeChangedObserver(String templateTag,int width,int height);
    }
}
