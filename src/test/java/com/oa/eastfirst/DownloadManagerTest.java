package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.widget.ListView;

import com.guangsu.browser.R;
import com.ixrinix.widget.TabScrollView;
import com.oa.eastfirst.entity.FileInfo;
import com.oa.eastfirst.fragemnt.DownloadFragment;
import com.oa.eastfirst.store.DownloadTask;
import com.oa.eastfirst.util.AppConstants;
import com.sun.net.httpserver.HttpServer;

import net.micode.fileexplorer.FileViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Downloads through DownLoadService (from the stand-in server; a local server that can send slowly
 * for pausing), and the download manager screen opened from the bottom bar's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final int SIZE = 64 * 1024;
    private Application app;
    private HttpServer server;
    private String base;
    /** Set while a test wants the server to send slowly. */
    private volatile boolean slow;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppConstants.apkDir = new File(app.getCacheDir(), "apk").getAbsolutePath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, SIZE - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < SIZE; i += 1024) {
                    out.write(new byte[Math.min(1024, SIZE - i)]);
                    out.flush();
                    if (slow) {
                        Thread.sleep(50);
                    }
                }
            } catch (Exception ignored) {
                // the client paused
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent command(String url, String status) {
        return new Intent(RuntimeEnvironment.getApplication(), DownLoadService.class)
                .putExtra("url", url).putExtra("status", status);
    }

    private FileInfo stored(String url) {
        for (FileInfo f : new DownloadTask(app).loadAll()) {
            if (url.equals(f.getUrl())) {
                return f;
            }
        }
        return null;
    }

    /** The service the download list binds to. */
    private DownLoadService bindService() {
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownLoadService.class), service.onBind(null));
        return service;
    }

    private FileInfo record(String name, String status) throws Exception {
        File file = new File(AppConstants.apkDir, name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        FileInfo info = new FileInfo();
        info.setUrl(base + name);
        info.setPath(file.getPath());
        info.setName(name);
        info.setSize("0MB");
        info.setCurrentSize("0MB");
        info.setTotalSize("0MB");
        info.setStatus(status);
        new DownloadTask(app).insert(info);
        return info;
    }

    /** The manager, opened from the bottom bar's menu. */
    private DownloadManageActivity openManager() {
        Intent start = shadowOf(FavoritesTest.tapMenu(R.string.download_manage)).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadManageActivity.class, start).setup().get();
    }

    /** A tap on the list's first row. */
    private static void tapFirst(ListView list) {
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** The service loads the file, keeps its record and reports progress to the listener. */
    @Test
    public void serviceDownloadsAndReportsProgress() throws Exception {
        StubServer.start();
        String url = "http://downloads.example/apk/reader.apk";
        DownLoadService service = Robolectric.buildService(DownLoadService.class, command(url, "2"))
                .create().startCommand(0, 1).get();
        final int[] last = {-1};
        final String[] finished = {null};
        service.addDownloadListener(url, new com.oa.eastfirst.util.DownloadTask.DownloadListener() {
            public void onProgress(String u, String cur, String total, int pct) { last[0] = pct; }
            public void onError(String u, String file) { finished[0] = file; }
            public void onFinished(String u, String file, String flag) { }
        });
        waitFor(() -> finished[0] != null);
        assertEquals(100, last[0]);
        assertEquals("PK\u0003\u0004reader.apk".length(), new File(finished[0]).length());
        FileInfo info = stored(url);
        assertEquals("0", info.getStatus());
        assertEquals(100, info.getProgress());
        assertFalse(service.isDownloading(url));
    }

    /** The manager lists stored downloads in tab 0; tab 1 is the file browser. */
    @Test
    public void managerListsDownloads() throws Exception {
        record("a.bin", "0");
        bindService();
        DownloadManageActivity activity = openManager();
        final ListView list = (ListView) activity.findViewById(R.id.download_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        PagerAdapter pages = ((TabScrollView) activity.findViewById(R.id.tabscrollview)).getViewPager().getAdapter();
        assertEquals(2, pages.getCount());
        assertTrue(((FragmentPagerAdapter) pages).getItem(1) instanceof FileViewActivity);
    }

    /**
     * A tap on a row pauses or resumes it by its status and hands a finished apk to the
     * system installer; a row whose file is gone offers to download it again.
     */
    @Test
    public void pauseResumeAndOpen() throws Exception {
        slow = true;
        final String url = base + "two.apk";
        final DownLoadService service = bindService();
        service.onStartCommand(command(url, AppConstants.tabTypeTwo), 0, 1);
        waitFor(() -> stored(url) != null && stored(url).getProgress() > 0);
        final ListView list = (ListView) openManager().findViewById(R.id.download_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);

        tapFirst(list);
        assertEquals(0, service.getRunningCount());
        assertEquals(AppConstants.tabTypeThree, stored(url).getStatus());
        tapFirst(list);
        assertEquals(1, service.getRunningCount());
        slow = false; // only now: a fast resume could end before the count is read
        waitFor(() -> "0".equals(((FileInfo) list.getAdapter().getItem(0)).getStatus()));
        File file = new File(stored(url).getPath());
        assertEquals(SIZE, file.length());

        tapFirst(list);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        assertTrue(file.delete());
        tapFirst(list);
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.re_download),
                ((android.widget.TextView) offer.findViewById(R.id.first)).getText().toString());
        offer.findViewById(R.id.delete_task).callOnClick();
        Intent again = shadowOf(app).getNextStartedService();
        while (again.getStringExtra("url") == null) {
            again = shadowOf(app).getNextStartedService();
        }
        assertEquals(url, again.getStringExtra("url"));
        assertEquals(AppConstants.tabTypeTwo, again.getStringExtra("status"));
    }

    /**
     * In edit mode the selected task is deleted with its file; clear all removes the rest.
     * The Water* buttons click only after their wave is drawn, so callOnClick runs the action.
     */
    @Test
    public void deleteSelectedAndClearAllWithFiles() throws Exception {
        FileInfo a = record("a.bin", "0");
        FileInfo b = record("b.bin", "0");
        bindService();
        DownloadManageActivity activity = openManager();
        final ListView list = (ListView) activity.findViewById(R.id.download_listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        DownloadFragment fragment = (DownloadFragment) ((FragmentPagerAdapter) ((TabScrollView) activity
                .findViewById(R.id.tabscrollview)).getViewPager().getAdapter()).getItem(0);

        activity.findViewById(R.id.edit).callOnClick();
        fragment.onItemClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        activity.findViewById(R.id.delete).callOnClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_task_and_file).callOnClick();
        assertFalse(new File(a.getPath()).exists());
        assertTrue(new File(b.getPath()).exists());
        assertEquals(1, list.getAdapter().getCount());

        activity.findViewById(R.id.edit).callOnClick();
        activity.findViewById(R.id.clearALL).callOnClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_task_and_file).callOnClick();
        assertFalse(new File(b.getPath()).exists());
        assertEquals(0, new DownloadTask(app).loadAll().size());
    }
}
