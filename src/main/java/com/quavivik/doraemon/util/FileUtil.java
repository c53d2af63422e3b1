/*
 * Reads a whole text file, from a path on disk or from an app asset, into one String. Lines are
 * joined with no separator, since readLine strips line endings. Read errors are printed rather
 * than thrown, so callers get whatever text was read before the failure.
 */
package com.quavivik.doraemon.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil
{
    /**
     * Returns "" when the path is not an existing regular file; an unsupported encoding name
     * raises an exception that is caught below, also giving "".
     */
    public static String readTxtFile(String filePath, String encode)
    {
        StringBuilder sb = new StringBuilder();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try
        {
            File file = new File(filePath);
            if (file.isFile() && file.exists())
            { // file exists
                isr = new InputStreamReader(new FileInputStream(file), encode);
                br = new BufferedReader(isr);
                String tempString;
                while ((tempString = br.readLine()) != null)
                {
                    sb.append(tempString);
                }
            } else
            {
                // The finally block still runs after this return, but both readers are null, so
                // nothing is closed.
                return sb.toString();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Each reader is closed in its own try, so a failure closing one does not skip closing
            // the other.
            if (isr != null)
            {
                try
                {
                    isr.close();
                } catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }

            if (br != null)
            {
                try
                {
                    br.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Same as the two-argument form with the encoding fixed to UTF-8.
     */
    public static String readTxtFile(String filePath)
    {
        return readTxtFile(filePath, "UTF-8");
    }

    /**
     * Decodes with the platform default charset; a missing asset makes open throw, which is caught
     * and yields "".
     */
    public static String readAssetTextFile(AssetManager assetManager, String path)
    {
        BufferedReader br = null;
        String tempString;
        StringBuilder sb = new StringBuilder();

        try
        {
            br = new BufferedReader(new InputStreamReader(assetManager.open(path)));
            while ((tempString = br.readLine()) != null)
            {
                sb.append(tempString);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (null != br)
            {
                try
                {
                    br.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

}
