/*
 * Uploads stored analytics rows as one gzip-compressed batch and deletes them from the local table
 * once the server accepts them. onPreExecute reads up to the policy's row limit, keeps the row ids
 * in rowIds and groups each row's JSON by action code into a single batch document that replaces
 * the ReportInfo content. write sends that content after a "content=" prefix. onPostExecute parses
 * the reply and deletes exactly the captured rows, but only when the HTTP status is 200 and the
 * reply's flag is 1, so it relies on onPreExecute having run first on the same instance.
 */
package com.quavivik.bisdk.analytics.report;

import android.util.Log;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.creator.PersistentDataCreator;
import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;
import com.quavivik.bisdk.database.sqlite.QueryArgument;
import com.quavivik.bisdk.database.sqlite.impl.BISdkTable;
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.model.OldBatchPolicy;
import com.quavivik.bisdk.model.ReportInfo;
import com.quavivik.bisdk.model.keys.BKey;
import com.quavivik.bisdk.utils.ENVInfo;
import com.quavivik.bisdk.utils.crypto.AnalyticsApi;
import com.quavivik.bisdk.utils.crypto.AnalyticsCryptoException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpHead;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldBatchReport extends AbsReport<ReportInfo> {
	/**
	 * Rows are gathered only while this policy's isAll() is true; otherwise onPreExecute returns
	 * false without touching the database.
	 */
	private OldBatchPolicy policy = OldBatchPolicy.DEFAULT_POLICY;
	/**
	 * Filled by onPreExecute and read by onPostExecute to build the delete, so it stays null until
	 * a batch has been gathered.
	 */
	private int[] rowIds;
	private String url;

	@Override
	protected String createDefaultUrl() {
		try {
			// If getApi throws, the exception is only printed and the previous url value is
			// returned, which is null the first time.
			url = AnalyticsApi.getApi(12);
		} catch (AnalyticsCryptoException e) {
			e.printStackTrace();
		} catch (AnalyticsArgumentException e) {
			e.printStackTrace();
		}

		return url;
	}

	@Override
	protected HttpHead createDefaultHead() {
		HttpHead head = new HttpHead();
		head.setHeader("Content-Type", "application/json");
		head.setHeader("Content-Encoding", "gzip, deflate");
		head.setHeader("UserAgent", ENVInfo.getUserAgent());
		return head;
	}

	@Override
	protected void write(OutputStream os, ReportInfo data) throws IOException {
		os.write("content=".getBytes("UTF-8"));
		os.write(data.getReportInfo().getBytes("UTF-8"));
		// finish() writes the gzip trailer so the compressed body is complete, while leaving the
		// underlying stream open.
		if (os instanceof GZIPOutputStream) {
			GZIPOutputStream gztream = (GZIPOutputStream) os;
			gztream.finish();
		}
	}

	/**
	 * check database is empty and can be submitted
	 */
	@Override
	public boolean onPreExecute(ReportInfo data) {
		boolean flag = false;
		if (policy.isAll()) {
			QueryArgument qArg = new QueryArgument.Builder().setLimit("" + policy.getMaxLimit()).build();
			ArrayList<ReportInfo> collections = BISdkTable.getsInstance().query(qArg, DataBase.getSQLiteDatabase());
			int size = collections.size();
			// With an empty table this returns false and leaves rowIds and the data unchanged.
			if (size <= 0) {
				Log.d("OldBatchReport", "database is empty");
				return false;
			}
			flag = true;
			rowIds = new int[size];
			InnerUtils utils = new InnerUtils();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < size; i++) {
				rowIds[i] = collections.get(i).getRowId();
				// A row whose action code InnerUtils ignores still has its id recorded, so it is
				// deleted along with the batch on success.
				utils.addReportInfo(collections.get(i).getAction(), collections.get(i).getReportInfo());
				buffer.append(rowIds[i]).append(",");
			}
			data.setReportInfo(utils.getBatchContent());
			Log.e("OldBatchReport", rowIds.length + "[" + buffer.toString() + "]" + data.getReportInfo());
			buffer.delete(0, buffer.length());
		}
		return flag;
	}

	@Override
	public boolean onPostExecute(int statuCode, byte[] response, ReportInfo data) {
		// toString(rowIds) tolerates a null array, so this log line also works when no batch was
		// gathered.
		AnalyticsAgent.log(0, "OldBatchReport -- code:" + statuCode + "  " + toString(rowIds) + data.getReportInfo());
		if (response == null) {
			return false;
		}
		try {
			JSONObject resp = new JSONObject(new String(response));
			int flag = resp.getInt("flag");
			// Both conditions are required; any other status or flag keeps the rows for a later
			// attempt.
			if (statuCode == 200 && flag == 1) {
				String[] args = new String[rowIds.length];
				int idx = 0;
				for (int id : rowIds) {
					args[idx] = String.valueOf(id);
					idx++;
				}
				StringBuilder builder = new StringBuilder();
				builder.append("_id").append(" IN(");
				// Builds one placeholder per id, for example three ids give "_id IN(?,?,?)": the
				// counter goes 3 to "?,", 2 to "?," and 1 to "?".
				for (int id = rowIds.length; id > 0; id--) {
					if (id != 1) {
						builder.append("?,");
					} else {
						builder.append("?");
					}
				}
				builder.append(")");
				QueryArgument qArg = new QueryArgument.Builder().setWhere(builder.toString()).setWhereArg(args).build();
				int width = BISdkTable.getsInstance().delete(qArg, DataBase.getSQLiteDatabase());
				Log.e("OldBatchReport", width + " deleted");
				AnalyticsAgent.log(0, resp.toString());
				AnalyticsAgent.log(-1, "OldBatchReport -- " + width + " deleted");
				return true;
			} else {
				Log.e("OldBatchReport", resp.toString() + "");
				AnalyticsAgent.log(-1, resp.toString());
			}
		} catch (JSONException e) {
			// A reply that is not a JSON object or has no "flag" lands here and the method returns
			// false.
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void onFailedExecute(int statuCode, String response, ReportInfo data) {
		super.onFailedExecute(statuCode, response, data);
	}

	@Override
	public boolean enableGZip() {
		return true;
	}

	/**
	 * For {5, 9} this gives "2[5,9]"; a null array gives an empty string.
	 */
	private String toString(int[] rowIds) {
		String content = "";
		if (rowIds == null)
			return content;

		StringBuffer buffer = new StringBuffer();
		for (int i = 0, len = rowIds.length; i < len; i++) {
			if (i > 0)
				buffer.append(",");
			buffer.append(rowIds[i]);
		}
		content = rowIds.length + "[" + buffer.toString() + "]";
		return content;
	}

	/**
	 * Collects row JSON into arrays by action code: 2 goes to activity, 3 to event, 4 to error and
	 * 7 to client; other codes are dropped, and a string that does not parse as a JSON object is
	 * skipped after its stack trace is printed.
	 */
	static class InnerUtils {
		private JSONObject data = new JSONObject();
		private JSONArray activity, event, error, client;

		public InnerUtils() {
		}

		public void addReportInfo(int act, String info) {
			switch (act) {
			case 4:
				if (error == null)
					error = new JSONArray();
				try {
					error.put(new JSONObject(info));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 7:
				if (client == null)
					client = new JSONArray();
				try {
					client.put(new JSONObject(info));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				if (activity == null)
					activity = new JSONArray();
				try {
					activity.put(new JSONObject(info));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				if (event == null)
					event = new JSONArray();
				try {
					event.put(new JSONObject(info));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		/**
		 * The app key is always added, and each array only when it holds at least one entry, so
		 * absent categories produce no key.
		 */
		public String getBatchContent() {

			try {
				data.put(BKey.APP_KEY.getName(), PersistentDataCreator.instance().getAppKey());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (client != null && client.length() > 0) {
				try {
					data.put(BKey.CLIENT_DATAS.getName(), client);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (activity != null && activity.length() > 0) {
				try {
					data.put(BKey.ACTIVITY_INFOS.getName(), activity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (event != null && event.length() > 0) {
				try {
					data.put(BKey.EVENT_INFOS.getName(), event);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (error != null && error.length() > 0) {
				try {
					data.put(BKey.ERROR_INFOS.getName(), error);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return data.toString();
		}
	}
}
