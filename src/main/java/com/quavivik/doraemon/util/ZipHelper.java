/*
 * Extracts zip archives through Apache Commons Compress and measures their uncompressed size.
 * unZip streams entries in order, creating folders and copying file bytes. It checks every entry
 * path with resolveEntryFile so that output stays under the target folder, and returns the first
 * directory entry's name so the caller can locate the extracted content.
 */
package com.quavivik.doraemon.util;

import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class ZipHelper
{
    private static final int BUFFER_SIZE = 1024;

    /**
     * Throws if the zip cannot be opened, if an entry resolves outside outputFolderName, or on any
     * write error; files already extracted stay on disk.
     */
    public static String unZip(String zipFileName, String outputFolderName) throws Exception
    {
        String zipFolderName = "";
        ZipArchiveInputStream zin = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(zipFileName)));
        try
        {
            ZipArchiveEntry entry;
            while ((entry = zin.getNextZipEntry()) != null)
            {

                String name = entry.getName();
                LogUtils.i("unzip ing, name:" + name);
                if (entry.isDirectory())
                {
                    // Only the first directory entry is recorded, with its trailing "/" kept, for
                    // example "pkg/"; an archive with no directory entries returns "".
                    if (TextUtils.isEmpty(zipFolderName))
                    {
                        zipFolderName = name;
                    }
                    // Drops the trailing "/" from the directory name before building its path.
                    name = name.substring(0, name.length() - 1);
                    File folder = resolveEntryFile(outputFolderName, name);
                    folder.mkdirs();
                } else
                {
                    File file = resolveEntryFile(outputFolderName, name);
                    // Parent folders are created here because an archive need not contain
                    // directory entries before its files.
                    if (null != file.getParentFile() && !file.exists())
                    {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    FileOutputStream fout = new FileOutputStream(file);
                    byte buffer[] = new byte[BUFFER_SIZE];
                    int count;
                    // zin.read returns bytes of the current entry only and gives -1 at that
                    // entry's end, so this loop copies exactly one file.
                    while ((count = zin.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                        fout.flush();
                    }
                    fout.close();
                }
            }
        } finally
        {
            zin.close();
        }

        return zipFolderName;

    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks: with output "/data/out", entry
     * "a/b.txt" gives "/data/out/a/b.txt" and passes, while "../x" gives "/data/x", which neither
     * equals "/data/out" nor starts with "/data/out/", so an IOException is thrown.
     */
    private static File resolveEntryFile(String outputFolderName, String name) throws IOException
    {
        String basePath = new File(outputFolderName + File.separator).getCanonicalPath();
        File target = new File(outputFolderName + File.separator + name);
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/outer" from matching the prefix
        // "/data/out".
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix))
        {
            throw new IOException("zip entry is outside of the output folder: " + name);
        }
        return target;
    }

    /**
     * Sums the declared uncompressed sizes of file entries; an empty path returns 0, and an
     * archive that cannot be read falls back to the file's length on disk.
     */
    public static long getSizeFromZipFile(String filePath)
    {
        long totalSize = 0;
        if (TextUtils.isEmpty(filePath))
        {
            return totalSize;
        }
        ZipFile zipFile = null;
        try
        {
            zipFile = new ZipFile(new File(filePath));
            Enumeration<ZipArchiveEntry> enu = zipFile.getEntries();
            while (enu.hasMoreElements())
            {
                ZipEntry zipElement = enu.nextElement();
                if (!zipElement.isDirectory())
                {
                    totalSize += zipElement.getSize();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            totalSize = new File(filePath).length();
        } finally
        {
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

        }

        return totalSize;
    }

}
