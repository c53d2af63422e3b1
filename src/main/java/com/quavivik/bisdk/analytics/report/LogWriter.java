/*
 * Appends timestamped entries to a log file for each app under the SD card root. Each write checks
 * permission and storage, then opens the file in append mode. It writes a time line and a text
 * line, and adds a dashed separator when the level is -1.
 */
package com.quavivik.bisdk.analytics.report;

import android.util.Log;

import com.quavivik.bisdk.analytics.creator.PersistentDataCreator;
import com.quavivik.bisdk.model.LogInfo;
import com.quavivik.bisdk.utils.AnalyticsBaseInfo;
import com.quavivik.bisdk.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogWriter {
	private final int level;

	public LogWriter(int level) {
		this.level = level;
	}

	private FileOutputStream fos;

	public boolean write(LogInfo info) {
		Log.d("LogWriter", "write info:" + info.getInfo());
		// If write permission, a writable card or free space is missing, nothing is written and
		// false is returned.
		boolean canWrite = PersistentDataCreator.instance().avaliable("android.permission.WRITE_EXTERNAL_STORAGE") && StorageUtils.isSdCardWrittenable() && StorageUtils.checkAvailableStorage();
		if (canWrite) {
			// For example, package com.a.b gives the file BISDK_com_a_b.log.
			String fname = StorageUtils.SDCARD_ROOT + "BISDK_" + PersistentDataCreator.instance().getPackageName().replace(".", "_") + ".log";
			File f = new File(fname);
			try {
				fos = new FileOutputStream(f, true);
				String separator = null;
				separator = AnalyticsBaseInfo.getTime(info.getTimestamp()) + ":";
				writeStringLine(fos, separator);
				writeStringLine(fos, info.getInfo());
				if (level == -1) {
					separator = "---   ---   ---   ---   ---   ---   ---";
					writeStringLine(fos, separator);
				}
				fos.close();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	private void writeStringLine(FileOutputStream fos, String info) throws IOException {
		info += "\n";
		// getBytes uses the platform default charset, unlike the UTF-8 that the report classes
		// use.
		byte[] bytes = info.getBytes();
		fos.write(bytes);
	}
}
