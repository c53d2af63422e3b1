/*
 * Plain data holder for the log-reporting settings carried in a server response, with one getter
 * and one setter per field. The int fields are 0/1 switches, ranges or bit masks as described on
 * each field. Setters store whatever they are given; no range, flag or bit checking happens here,
 * so any validation has to be done by whoever fills or reads the object.
 */
package com.quavivik.bisdk.model.response;

public class LogConfig {

	/**
	 * 0或1。如果为1的话，需要开启Activity栈为空时杀死进程的功能。
	 */
	private int killme;
	
	/**
	 * 日志等级WARN（默认）＝0X040、INFO＝0X020、ERROR＝0X010、KERROR＝0X110、NONE＝0X000
	 * 可以做异或运算，组合需要的日志类型
	 */
	private int flag;

	/**
	 * 0或1–24。联网发日志的间隔时间，0是应用启动即开始发送，使用默认时间间隔；1－24是1到24小时
	 */
	private int interval;

	/**
	 * 0或1。如果为1，表示只在wifi网络上发送日志，其他网络不发送
	 */
	private int onlywifi;

	/**
	 * 0或1。如果为1，把缓存不能发送的日志（网络原因或其他）重新合并发送。如果为0，会删除可能残留的非当前session的日志。
	 */
	private int resumelog;

	/**
	 * 立刻发日志的session时间间隔，取值为10－1800，即启动10秒到1800秒之间的session会执行立刻发送
	 */
	private int session;

	/**
	 * 0或1。如果为1，输出的日志会按照日志内容里time的先后进行排序。如果为0，输出的日志无需排序
	 */
	private int sort;

	/**
	 * 扩展信息
	 */
	private String ext;

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Combined log levels are kept as one int exactly as passed in, so a value built from several
	 * level bits is stored unchanged.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getKillme() {
		return killme;
	}

	public void setKillme(int killme) {
		this.killme = killme;
	}

	public int getOnlywifi() {
		return onlywifi;
	}

	public void setOnlywifi(int onlywifi) {
		this.onlywifi = onlywifi;
	}

	public int getResumelog() {
		return resumelog;
	}

	public void setResumelog(int resumelog) {
		this.resumelog = resumelog;
	}

	public int getSession() {
		return session;
	}

	public void setSession(int session) {
		this.session = session;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
