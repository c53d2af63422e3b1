/*
 * Parses LRC lyric lines into lrclist, a list of TimeLrc entries in milliseconds kept sorted by
 * time. A line with several leading tags adds one entry per tag, and all of them share the line's
 * text.
 */
package com.quavivik.contentframe.util;

import com.quavivik.contentframe.module.TimeLrc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取 LRC 字幕："[mm:ss.xx]文字"，一行可有多个时间标签；按时间排序
 */
public class LRCUtils implements Serializable {
    /**
     * Minutes and seconds are required; the fraction after '.' or ':' is optional.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    public Vector<TimeLrc> lrclist = new Vector<TimeLrc>();

    public void ReadLRC(BufferedReader br) throws IOException {
        String line;
        while ((line = br.readLine()) != null) {
            Matcher m = TIME.matcher(line);
            int end = 0;
            Vector<Integer> times = new Vector<Integer>();
            // Only tags packed together at the start of the line count: the loop stops at the
            // first match that does not begin where the previous one ended. A tag inside the text
            // stays as text, and a line without a leading tag adds nothing.
            while (m.find() && m.start() == end) {
                // The fraction is padded with zeros and cut to three digits, so "5" and "50" both
                // mean 500 ms and "123" means 123 ms.
                int fraction = m.group(3) == null ? 0 : Integer.parseInt((m.group(3) + "00").substring(0, 3));
                // For example, [01:02.50] gives (1*60+2)*1000+500 = 62500 ms.
                times.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000 + fraction);
                end = m.end();
            }
            String text = line.substring(end).trim();
            for (Integer time : times) {
                int i = 0;
                // The new entry goes after every entry with an equal or earlier time, so entries
                // with equal times keep their file order.
                while (i < lrclist.size() && lrclist.get(i).getTimePoint() <= time) {
                    i++;
                }
                lrclist.add(i, new TimeLrc(time, text));
            }
        }
    }
}
