/*
 * Enum pairing two notification outcomes with the integer codes 1 and 255.
 */
package com.quavivik.bisdk.channel.constant;

public enum NotifyCode {
	SUCCESS(1),
	ERROR_(255);
	
	private int value;
	
	private NotifyCode(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
}
