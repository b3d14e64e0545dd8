/*
 * Checks the app's local stores under Robolectric, each by writing through one DAO and reading
 * back. The read often goes through a fresh instance, so the result comes from storage rather than
 * one object's state. BookmarkDao's boolean picks bookmarks (true) or history (false); ChannelDao
 * keeps selected and unselected channel lists; DownloadTask holds download records; MessageDao
 * holds messages. Exact counts such as 1 assume each test starts with empty stores.
 */
package com.oa.eastfirst.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.entity.FileInfo;
import com.oa.eastfirst.message.MessageDao;
import com.oa.eastfirst.message.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static WebsiteInfo site(String title, String url, String time) {
        WebsiteInfo info = new WebsiteInfo();
        info.setTitle(title);
        info.setUrl(url);
        info.setTime(time);
        return info;
    }

    private static FileInfo file(String url, String path) {
        FileInfo info = new FileInfo();
        info.setUrl(url);
        info.setPath(path);
        return info;
    }

    @Test
    public void bookmarksAndHistoryAreKeptApart() {
        // insert on the bookmark store and save on the history store; each must land only in its
        // own list.
        new BookmarkDao(ctx, true).insert(site("Book", "http://a.example/", "1"));
        new BookmarkDao(ctx, false).save(site("Visit", "http://b.example/", "2"));
        List<WebsiteInfo> books = new BookmarkDao(ctx, true).queryAll();
        List<WebsiteInfo> history = new BookmarkDao(ctx, false).queryAll();
        assertEquals(1, books.size());
        assertEquals("Book", books.get(0).getTitle());
        assertEquals(1, history.size());
        assertEquals("Visit", history.get(0).getTitle());
    }

    @Test
    public void historyPageSavedTwiceIsKeptOnceAsLatestVisit() {
        BookmarkDao history = new BookmarkDao(ctx, false);
        // The same URL saved twice leaves one row holding the later title and time ("Page A",
        // "2"). A page first saved while loading is therefore updated rather than listed twice.
        history.save(site("Loading", "http://a.example/", "1"));
        history.save(site("Page A", "http://a.example/", "2"));
        List<WebsiteInfo> all = history.queryAll();
        assertEquals(1, all.size());
        assertEquals("Page A", all.get(0).getTitle());
        assertEquals("2", all.get(0).getTime());
    }

    @Test
    public void deleteRemovesOnlyTheRowWithThatTitleAndTime() {
        BookmarkDao books = new BookmarkDao(ctx, true);
        books.insert(site("Same", "http://a.example/", "1"));
        books.insert(site("Same", "http://a.example/", "2"));
        // Both rows share the title, so delete needs the time too: only the row with time "1"
        // goes.
        books.delete("Same", "1");
        List<WebsiteInfo> all = books.queryAll();
        assertEquals(1, all.size());
        assertEquals("2", all.get(0).getTime());
    }

    @Test
    public void channelOrderIsKept() {
        ChannelDao dao = new ChannelDao(ctx);
        // Ids 3, 1, 2 are saved in that order and read back as C, A, B, so neither id nor name
        // sorts the list.
        dao.saveAsSelected(Arrays.asList(new TitleInfo("3", "C", "u", 1),
                new TitleInfo("1", "A", "u", 1), new TitleInfo("2", "B", "u", 1)));
        dao.saveAsUnselected(Arrays.asList(new TitleInfo("4", "D", "u", 0)));
        // Read through a new ChannelDao, so the order comes from storage.
        List<TitleInfo> selected = new ChannelDao(ctx).getSelectedTitles();
        assertEquals(3, selected.size());
        assertEquals("C", selected.get(0).getName());
        assertEquals("A", selected.get(1).getName());
        assertEquals("B", selected.get(2).getName());
        assertEquals("D", dao.getUnselectedTitles().get(0).getName());
    }

    @Test
    public void downloadRecordIsFoundByItsPath() {
        DownloadTask store = new DownloadTask(ctx);
        store.insert(file("http://a.example/a.apk", "/sdcard/a.apk"));
        store.insert(file("http://b.example/b.apk", "/sdcard/b.apk"));
        // Records are deleted by local path; the record with the other path and URL must stay.
        store.deleteByPath("/sdcard/a.apk");
        List<FileInfo> all = store.loadAll();
        assertEquals(1, all.size());
        assertEquals("/sdcard/b.apk", all.get(0).getPath());
    }

    @Test
    public void messageIsStoredAndReadBack() {
        MessageDao dao = new MessageDao(ctx);
        dao.insert(new MessageInfo("m1", 2, "MessageInfo", "Title", "Summary", true,
                "2024-01-01", "2024-01-02", "http://a.example/"));
        List<MessageInfo> all = dao.loadAll();
        assertEquals(1, all.size());
        assertEquals("m1", all.get(0).getId());
        assertEquals("Title", all.get(0).getTitle());
        // The read flag passed as true comes back true.
        assertEquals(true, all.get(0).isRead());
    }
}
