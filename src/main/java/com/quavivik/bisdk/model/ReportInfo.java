/*
 * Mutable holder pairing a row id and an action code with a report string; the ints start at 0 and
 * the string at null.
 */
package com.quavivik.bisdk.model;

import com.quavivik.bisdk.analytics.IReportInfo;

public class ReportInfo implements IReportInfo {

	private int rowId;

	private int action;

	private String reportInfo;

	public int getRowId() {
		return this.rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public int getAction() {
		return this.action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getReportInfo() {
		return this.reportInfo;
	}

	public void setReportInfo(String reportInfo) {
		this.reportInfo = reportInfo;
	}

}
