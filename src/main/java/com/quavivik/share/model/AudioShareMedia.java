package com.quavivik.share.model;

/**
 * @Description: 音频
 */
public class AudioShareMedia extends BaseShareMedia {
  
}
