/*
 * Holds the string fields of one fragment as a Serializable value object, so it can be passed
 * whole wherever Java serialization is used; it has only getters and setters.
 */
package com.quavivik.contentframe.module;

import java.io.Serializable;

/** 
 *This class holds the data of one xml fragment
 * 
 */
public class Chapter implements Serializable{

	/**
	 * A fixed id means that changing the class does not by itself make earlier serialized data
	 * unreadable.
	 */
	private static final long serialVersionUID = -4145666760777002428L;
	/**
	 * Every field is null until its setter is called.
	 */
	private String fragmentTitle;
	private String fragmentType;
	private String content;
	private String fileType;
	private String headerImg;
	private String sound;
	private String colorTransLines;
	private String lyric;

	/**
	 * getType and getTitle read fragmentType and fragmentTitle; the accessor names drop the
	 * fragment prefix.
	 */
	public String getType() {
		return fragmentType;
	}

	public void setType(String fragmentType) {
		this.fragmentType = fragmentType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getColorTransLines() {
		return colorTransLines;
	}

	public void setColorTransLines(String colorTransLines) {
		this.colorTransLines = colorTransLines;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getTitle() {
		return fragmentTitle;
	}

	public void setTitle(String fragmentTitle) {
		this.fragmentTitle = fragmentTitle;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}
}
