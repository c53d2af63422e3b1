/*
 * Plain holder for one album folder's name and ImageItem list. count is assigned separately and is
 * not derived from imageList.size().
 */
package com.quavivik.imageselector;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

    public ImageBucket() {
    }

    public ImageBucket(String bucketName, List<ImageItem> imageList,int count) {
        this.count = count;
        this.bucketName = bucketName;
        this.imageList = imageList;
    }

}
