package com.quavivik.doraemon.logic;

import android.content.Context;

import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;

/**
 * 一类资源的处理方式：如何更新到新版本，如何组装成可以使用的资源
 */
public interface IHandleResourceStrategy<M> {

    <D extends HJKitResource> void onHandleResource(Context context, D hjKitResource, HJResourceUpdateModel hjResourceUpdateModel);

    <D extends HJKitResource> M generateAssembledResource(Context context, D hjKitResource);
}
