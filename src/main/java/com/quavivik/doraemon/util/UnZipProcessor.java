/*
 * Runs ZipHelper.unZip inside a TaskScheduler task so extraction does not block the caller, then
 * passes the returned top folder name to a callback from the task's onPostExecuteForeground step.
 */
package com.quavivik.doraemon.util;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;

import java.io.File;

public class UnZipProcessor
{

    public interface Callback
    {
        void onUnZipComplete(String zipFolderName);
    }

    /**
     * filePath is the output folder, not the zip; an extraction failure is only logged, and the
     * callback still fires with "".
     */
    public static void unZip(File file, final String filePath, final Callback callback)
    {
        LogUtils.i("unzip start,filepath:" + filePath);

        TaskScheduler.execute(new TaskScheduler.Task<File, String>(file)
        {
            @Override
            protected String onDoInBackground(File param)
            {
                String zipFolderName = "";
                try
                {
                    zipFolderName = ZipHelper.unZip(param.getAbsolutePath(), filePath);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    LogUtils.i("unzip error:" + e.getMessage());
                }

                return zipFolderName;
            }

            @Override
            protected void onPostExecuteForeground(String zipFolderName)
            {
                // With a null callback the result is dropped and the completion log is skipped.
                if (callback != null)
                {
                    LogUtils.i("unzip complete:" + zipFolderName + ",filepath:" + filePath);
                    callback.onUnZipComplete(zipFolderName);
                }
            }
        });
    }

}
