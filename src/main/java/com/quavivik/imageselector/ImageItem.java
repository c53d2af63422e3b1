/*
 * One gallery image with id, paths, selection flag and size; being Serializable, it can go into an
 * Intent extra.
 */
package com.quavivik.imageselector;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {

    public String imageId;
    public String originPath;
    public String thumbnailPath;
    public boolean isSelected;
    public long size;
}
