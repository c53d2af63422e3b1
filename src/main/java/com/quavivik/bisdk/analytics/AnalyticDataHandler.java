/*
 * A process-wide list of in-progress SceneData objects, created eagerly in the static initializer.
 * Every read and write locks on the list itself. Lookups by scene name scan the list in insertion
 * order.
 */
package com.quavivik.bisdk.analytics;

import android.text.TextUtils;

import com.quavivik.bisdk.model.SceneData;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计数据暂存类
 *
 *
 */
public class AnalyticDataHandler {
    public static boolean DEBUG = false;
    private static AnalyticDataHandler sInstance;
    private List<SceneData> scenes;

    static {
        sInstance = new AnalyticDataHandler();
    }

    private AnalyticDataHandler() {
        scenes = new ArrayList<SceneData>();
    }

    public static AnalyticDataHandler getInstance() {
        return sInstance;
    }

    /**
     * No duplicate check, so several entries may share one scene name.
     */
    public void addScenesData(SceneData data) {
        synchronized (scenes) {
            scenes.add(data);
        }

    }

    /**
     * Returns the first match in insertion order. An entry whose name is null throws
     * NullPointerException here.
     */
    public SceneData getScenesData(String scenesName) {
        synchronized (scenes) {
            for (SceneData data : scenes) {
                if (data.getSceneName().equals(scenesName)) {
                    return data;
                }
            }
            return null;
        }
    }

    /**
     * Removes only the first entry equal to data under SceneData.equals.
     */
    public boolean removeScenesData(SceneData data) {
        synchronized (scenes) {
            return scenes.remove(data);
        }
    }

    /**
     * A null or empty name returns false without taking the lock; comparing data against each name
     * lets null names pass without throwing.
     */
    public boolean contains(String data) {
        if (!TextUtils.isEmpty(data)) {
            synchronized (scenes) {
                for (SceneData sceneData : scenes) {
                    if (data.equals(sceneData.getSceneName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
