package com.quavivik.basejournal.models;

import java.io.Serializable;

/**
 * 日志数据：在 Service 与存储、上传之间传递，故必须可序列化
 */
public interface BaseJournalData extends Serializable {
}
