package com.quavivik.doraemon.model;

/**
 * 组装好、可以直接使用的资源的基类
 */
public abstract class BaseAssembledResourceModel {
}
