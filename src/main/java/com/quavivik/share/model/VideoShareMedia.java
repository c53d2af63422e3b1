package com.quavivik.share.model;

/**
 * @Description: 视频
 */
public class VideoShareMedia extends BaseShareMedia {
  
}
