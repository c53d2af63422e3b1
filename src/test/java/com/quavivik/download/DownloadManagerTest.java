/*
 * Exercises the download manager against a server that sends a 300 KiB file of seeded random bytes
 * in delayed chunks. Each test checks the stored record, the reported statuses and the bytes
 * written. Tests add a download through add(), steer it with pause, resume and delete, and read
 * its record back through stored(); both helpers wait on the manager's callbacks with
 * Looping.until. The server's chunkDelayMs decides how long a test has to act mid-download, and is
 * set to zero once the rest should finish quickly.
 */
package com.quavivik.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.quavivik.download.model.DownloadInfo;
import com.quavivik.framework.app.RunTimeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.AppServers;
import standin.StandInServer;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private StandInServer server;
    private byte[] content;
    /**
     * Every status reported to the observer, in arrival order; JUnit makes a new instance per
     * test, so each test starts with an empty list.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        server = AppServers.instance();
        // 300 * 1024 = 307,200 bytes; the seed 1 makes the content the same on every run.
        content = new byte[300 * 1024];
        new Random(1).nextBytes(content);
        // Written under the name the download URLs end with, so the server can serve it.
        Files.write(new File(AppServers.files(), "app.apk").toPath(), content);
        server.chunkDelayMs = 30;
        manager = DownloadManager.instance();
        // Only status changes are recorded; progress callbacks are ignored.
        manager.registerDownloadObserver(new DownloadObserver() {
            @Override
            public void onDownloadProgress(DownloadInfo[] datas) {
            }

            @Override
            public void onUpdateDownloadStatus(DownloadInfo data) {
                statuses.add(data.getStatus());
            }
        });
    }

    /**
     * The target is "dl/" plus the URL's hash code under external storage, so the same URL always
     * maps to the same path. The one-slot array carries the callback's result out of the inner
     * class, and the first added item is returned.
     */
    private DownloadInfo add(String url) throws Exception {
        final DownloadInfo[][] added = new DownloadInfo[1][];
        File target = new File(Environment.getExternalStorageDirectory(), "dl/" + url.hashCode());
        manager.add(new DownloadInfo(url, target.getPath()), new AbsDownloadManager.AddCallback<DownloadInfo>() {
            @Override
            public boolean onAddFinished(int state, DownloadInfo[] datas) {
                added[0] = datas;
                return true;
            }
        });
        Looping.until(() -> added[0] != null);
        return added[0][0];
    }

    /**
     * Looks the record up by _id and returns null when no row matches, which is what the delete
     * check waits for.
     */
    private DownloadInfo stored(long id) throws Exception {
        final DownloadInfo[][] found = new DownloadInfo[1][];
        manager.query(new com.quavivik.common.db.QueryParameter("_id=?", String.valueOf(id)),
                (state, datas) -> {
                    found[0] = datas;
                    return true;
                });
        Looping.until(() -> found[0] != null);
        return found[0].length == 0 ? null : found[0][0];
    }

    @Test
    public void downloadsPausesResumesAndDeletes() throws Exception {
        DownloadInfo info = add("http://app.files.example/app.apk");
        final long id = info.getId();
        Looping.until(() -> statuses.contains(DownloadStatus.STATUS_STARTED));
        manager.pause(id);
        // Sleeping 300 ms and idling once lets any late chunk report, so a pause that was undone
        // would fail the next check.
        Looping.until(() -> stored(id).getStatus() == DownloadStatus.STATUS_PAUSED);
        Thread.sleep(300);
        Looping.until(() -> true);
        assertEquals(DownloadStatus.STATUS_PAUSED, stored(id).getStatus());

        manager.resume(id);
        Looping.until(() -> stored(id).getStatus() == DownloadStatus.STATUS_DOWNLOAD_COMPLETED);
        File file = new File(info.getPath());
        // Byte-for-byte equality shows the resumed part was written at the right offset after the
        // paused part.
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals(content.length, stored(id).getTotalSize());
        // A finished download is reported once, and not as cancelled or failed afterwards.
        Thread.sleep(200);
        Looping.until(() -> true);
        // Completion must be reported exactly once, and it must be the last status reported.
        assertEquals(1, statuses.stream().filter(s -> s == DownloadStatus.STATUS_DOWNLOAD_COMPLETED).count());
        assertEquals(DownloadStatus.STATUS_DOWNLOAD_COMPLETED, (int) statuses.get(statuses.size() - 1));

        // Deleting must remove both the record and the file, checked below.
        manager.delete(id, null);
        Looping.until(() -> stored(id) == null);
        assertFalse(file.exists());
    }

    @Test
    public void resumesFromThePausedLengthWithRange() throws Exception {
        // 150 ms per chunk keeps the download slow enough to pause it mid-way.
        server.chunkDelayMs = 150;
        DownloadInfo info = add("http://app.files.example/app.apk");
        final long id = info.getId();
        Looping.until(() -> stored(id).getDownloadedBytes() > 0);
        manager.pause(id);
        Looping.until(() -> stored(id).getStatus() == DownloadStatus.STATUS_PAUSED);
        Thread.sleep(300);
        Looping.until(() -> true);
        // Read only after the settle above, so it is the length the resume should start from.
        long paused = stored(id).getDownloadedBytes();
        server.chunkDelayMs = 0;
        manager.resume(id);
        Looping.until(() -> stored(id).getStatus() == DownloadStatus.STATUS_DOWNLOAD_COMPLETED);
        assertArrayEquals(content, Files.readAllBytes(new File(info.getPath()).toPath()));
        StandInServer.Request last = server.requests.get(server.requests.size() - 1);
        // The resume request must ask for the rest from the paused length; for example, 65536
        // stored bytes gives "bytes=65536-".
        assertEquals("bytes=" + paused + "-", last.header("Range"));
    }

    @Test
    public void resumeRightAfterPauseGivesTheServedBytes() throws Exception {
        // Pause and resume run back to back with no looping in between. The file must still match,
        // and the last request must not restart at byte 0; that header is the failure message.
        server.chunkDelayMs = 100;
        DownloadInfo info = add("http://app.files.example/app.apk");
        final long id = info.getId();
        File file = new File(info.getPath());
        Looping.until(() -> file.length() > 0);
        manager.pause(id);
        manager.resume(id);
        server.chunkDelayMs = 0;
        // Waiting for error as well ends the wait early on failure, and the assertions below then
        // report it.
        Looping.until(() -> stored(id).getStatus() == DownloadStatus.STATUS_DOWNLOAD_COMPLETED
                || stored(id).getStatus() == DownloadStatus.STATUS_ERROR);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals(DownloadStatus.STATUS_DOWNLOAD_COMPLETED, stored(id).getStatus());
        StandInServer.Request last = server.requests.get(server.requests.size() - 1);
        assertTrue(last.header("Range"), !"bytes=0-".equals(last.header("Range")));
    }

    @Test
    public void resumeWhileDownloadingGivesTheServedBytes() throws Exception {
        server.chunkDelayMs = 100;
        DownloadInfo info = add("http://app.files.example/app.apk");
        final long id = info.getId();
        File file = new File(info.getPath());
        Looping.until(() -> file.length() > 0);
        // Resuming a download that is still running must not corrupt the file.
        manager.resume(id);
        server.chunkDelayMs = 0;
        Looping.until(() -> stored(id).getStatus() == DownloadStatus.STATUS_DOWNLOAD_COMPLETED
                || stored(id).getStatus() == DownloadStatus.STATUS_ERROR);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void pauseAfterTheLastByteCompletes() throws Exception {
        server.chunkDelayMs = 100;
        DownloadInfo info = add("http://app.files.example/app.apk");
        final long id = info.getId();
        Looping.until(() -> statuses.contains(DownloadStatus.STATUS_STARTED));
        server.chunkDelayMs = 0;
        // The main looper is not run here, so the task's own end is not reported before the pause.
        File file = new File(info.getPath());
        // Polls the file length for at most 500 x 10 ms = 5 s without running the main looper, so
        // the pause below comes before completion is delivered.
        for (int i = 0; i < 500 && file.length() < content.length; i++) {
            Thread.sleep(10);
        }
        manager.pause(id);
        Thread.sleep(300);
        Looping.until(() -> stored(id).getStatus() != DownloadStatus.STATUS_STARTED);
        // A pause that arrives after the last byte must leave the download completed rather than
        // paused.
        assertEquals(DownloadStatus.STATUS_DOWNLOAD_COMPLETED, stored(id).getStatus());
    }

    @Test
    public void missingFileFails() throws Exception {
        // No missing.apk exists in the served folder, so the download must end in error and never
        // complete.
        DownloadInfo info = add("http://app.files.example/missing.apk");
        Looping.until(() -> stored(info.getId()).getStatus() == DownloadStatus.STATUS_ERROR);
        assertTrue(statuses.contains(DownloadStatus.STATUS_ERROR));
        assertFalse(statuses.contains(DownloadStatus.STATUS_DOWNLOAD_COMPLETED));
    }
}
