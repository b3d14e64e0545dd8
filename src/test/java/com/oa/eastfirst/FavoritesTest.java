/*
 * Drives the favorites screen end to end: each test seeds bookmarks, favorite news or history
 * through the real DAOs, opens FavoritesActivity from the intent the bottom bar menu really
 * starts, then acts on rows through long-press popups, edit mode and the delete dialog. Changes
 * are checked first in the DAO inside waitFor, which advances the main looper's clock, and only
 * then in the adapters. What leaves the screen (broadcasts, started activities, results) is read
 * back from the Robolectric shadows. tapMenu and waitFor are package-visible because
 * DownloadManagerTest reuses tapMenu to reach its own screen.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.store.BookmarkDao;
import com.oa.eastfirst.store.FavoriteDao;
import com.oa.eastfirst.ui.widget.TabScrollView;
import com.oa.eastfirst.view.BrowserBottomBar;
import com.oa.eastfirst.view.EditNeturlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** The favorites screen's three tabs (bookmarks, favorite news, history) over the real DAOs. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Two DAOs over the same class that differ only in the flag: the tests use the true one for
     * bookmarks and the false one for history visits.
     */
    private final BookmarkDao books = new BookmarkDao(app, true);
    private final BookmarkDao history = new BookmarkDao(app, false);

    /** Taps the bottom bar menu's row with this title (in a host screen) and returns the host. */
    static Activity tapMenu(int title) {
        // A bare Activity is enough to host the bottom bar, and its shadow records whatever
        // activity the menu row starts, which callers read with getNextStartedActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserBottomBar bar = new BrowserBottomBar(host);
        GridView grid = (GridView) bar.getPopupView().findViewById(R.id.pop_gridView);
        bar.showMenu();
        // Rows are matched by the title string kept in each row's R.id.title tag, not by position,
        // so callers keep working if the menu order changes; the row's position doubles as its id
        // in performItemClick.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (host.getString(title).equals(row.getTag(R.id.title))) {
                grid.performItemClick(row, i, i);
                return host;
            }
        }
        // Failing loudly here gives a readable message instead of a later NullPointerException
        // when a menu entry is missing.
        throw new AssertionError("no menu row " + host.getString(title));
    }

    /** Runs the main looper (its clock too) until done holds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for at most 10 s of wall time. Each pass also moves the looper clock
        // 50 ms, so delayed posts fire, which DownloadManagerTest's variant (idle only) would not
        // do. The final idle runs whatever became ready as the condition turned true, such as an
        // adapter refresh.
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FavoritesActivity open() throws Exception {
        // Replaying the started intent gives the activity exactly the extras the app passes.
        Intent intent = shadowOf(tapMenu(R.string.left_drawer_item_favorite)).getNextStartedActivity();
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        // Waits until the bookmark adapter shows every loaded entry; with no bookmarks both counts
        // are 0 and the wait ends at once.
        waitFor(() -> activity.bookAdapter.getCount() == activity.websiteInfos.size());
        return activity;
    }

    private static WebsiteInfo site(String title, String url, long time) {
        WebsiteInfo info = new WebsiteInfo();
        info.setTitle(title);
        info.setUrl(url);
        // The time is stored as a millisecond string; the bookmark test expects the entry with the
        // smallest time (1000) at row 0.
        info.setTime(String.valueOf(time));
        return info;
    }

    /** The list a tab shows (the pager holds the current page and its neighbours). */
    private static ListView page(FavoritesActivity activity, Object adapter) {
        // The pager holds only some pages as children, so a tab's list is found by matching its
        // adapter; a page not attached yet fails with an AssertionError.
        ViewGroup pager = ((TabScrollView) activity.findViewById(R.id.tabscrollview)).getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView && ((ListView) pager.getChildAt(i)).getAdapter() == adapter) {
                return (ListView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for " + adapter);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, which serves for reading text
        // and as the view passed to click listeners.
        return list.getAdapter().getView(position, null, list);
    }

    /** Long-presses a row and returns the rows of the popup it opens. */
    private ViewGroup longPress(ListView list, int position) {
        // Calls the listener directly rather than simulating a touch; the popup is the newest
        // PopupWindow the application shadow saw, and its children are the actions in order (in
        // these tests child 0 is always delete).
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        return (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static void confirm(FavoritesActivity activity) {
        // deleteDialog is the confirmation the last delete action opened; nothing is removed until
        // its sure button is clicked.
        activity.deleteDialog.findViewById(R.id.sure).performClick();
    }

    private Intent lastBroadcast() {
        // The shadow keeps every broadcast of the test in order, so the last element is the
        // newest.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void bookmarksEditSendHomeShortcutDeleteAndOpen() throws Exception {
        books.insert(site("News", "http://www.browser.example/news", 1000));
        books.insert(site("Mail", "http://www.browser.example/mail", 2000));
        books.insert(site("Maps", "http://www.browser.example/maps", 3000));
        FavoritesActivity activity = open();
        ListView list = page(activity, activity.bookAdapter);
        assertEquals("News", ((TextView) row(list, 0).findViewById(R.id.item_title)).getText().toString());

        // Child 1 is edit: it starts EditNeturlActivity for a result with request code 11.
        longPress(list, 0).getChildAt(1).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, edit.requestCode);
        EditNeturlActivity editor = Robolectric.buildActivity(EditNeturlActivity.class, edit.intent).setup().get();
        assertEquals("News", ((EditText) editor.findViewById(R.id.title_edittext)).getText().toString());
        ((EditText) editor.findViewById(R.id.title_edittext)).setText("Daily news");
        editor.findViewById(R.id.confirm).performClick();
        // Robolectric does not route results between separately built activities, so the editor's
        // result code and intent are handed back by hand; only then does the new title reach the
        // DAO.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Daily news", books.queryAll().get(0).getTitle());

        // Child 2 asks for a home-screen shortcut by broadcast, carrying the row's URL; row 1 is
        // Mail, time 2000.
        longPress(list, 1).getChildAt(2).performClick();
        assertEquals("com.dftt.save_url_to_home_icon", lastBroadcast().getAction());
        assertEquals("http://www.browser.example/mail", lastBroadcast().getStringExtra("url"));

        longPress(list, 1).getChildAt(3).performClick();
        // Child 3 starts a chooser; the intent to share is nested as EXTRA_INTENT, and its text is
        // the title, a space and the URL.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mail http://www.browser.example/mail", send.getStringExtra(Intent.EXTRA_TEXT));

        // Row 2 is Maps; after confirming, the DAO and the list both drop to two entries.
        longPress(list, 2).getChildAt(0).performClick();
        confirm(activity);
        waitFor(() -> books.queryAll().size() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // A plain tap opens the URL by broadcast and closes the favorites screen.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("com.dftt.addwebview", lastBroadcast().getAction());
        assertEquals("http://www.browser.example/mail", lastBroadcast().getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editModeSelectsAllAndDeletesTheSelection() throws Exception {
        books.insert(site("News", "http://www.browser.example/news", 1000));
        books.insert(site("Mail", "http://www.browser.example/mail", 2000));
        FavoritesActivity activity = open();
        // rightText switches edit mode on, which shows leftText (select all); midText then deletes
        // the selection after confirmation.
        activity.rightText.performClick();
        assertEquals(View.VISIBLE, activity.leftText.getVisibility());
        assertTrue(activity.bookAdapter.isSelectMode());
        activity.leftText.performClick();
        activity.midText.performClick();
        confirm(activity);
        waitFor(() -> books.queryAll().isEmpty());
        assertEquals(0, activity.bookAdapter.getCount());
    }

    @Test
    public void editModeStaysOffWithoutBookmarks() throws Exception {
        // With no bookmarks the edit button does nothing: select mode stays off and leftText stays
        // INVISIBLE, not GONE.
        FavoritesActivity activity = open();
        activity.rightText.performClick();
        assertFalse(activity.bookAdapter.isSelectMode());
        assertEquals(View.INVISIBLE, activity.leftText.getVisibility());
    }

    private static TopNewsInfo news(String topic, String url) {
        TopNewsInfo info = new TopNewsInfo();
        info.setTopic(topic);
        info.setUrl(url);
        return info;
    }

    @Test
    public void favoriteNewsOpenShareAndDelete() throws Exception {
        FavoriteDao favorites = new FavoriteDao(app);
        // Each addFavorite is preceded by setNewsInfo with the matching topic, so the stored
        // favorite gets that news' URL.
        favorites.setNewsInfo(news("Rain tomorrow", "http://mini.daily.example/rain.html"));
        favorites.addFavorite("Rain tomorrow");
        favorites.setNewsInfo(news("Match report", "http://mini.daily.example/match.html"));
        favorites.addFavorite("Match report");
        FavoritesActivity activity = open();
        // The tab strip's tabs are looked up by view ids 1 (favorite news) and 2 (history).
        activity.findViewById(1).performClick();
        ListView list = page(activity, activity.favoritesAdapter);
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is Match report, the favorite added last; a tap opens NewsDetailActivity for a
        // result with the news in the topnewsinfo bundle.
        list.performItemClick(row(list, 0), 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewsDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        Bundle news = detail.intent.getBundleExtra("topnewsinfo");
        assertEquals("http://mini.daily.example/match.html", news.getString("url"));

        // The share action opens the same detail screen but with showShare set to "1".
        longPress(list, 0).getChildAt(1).performClick();
        news = shadowOf(activity).getNextStartedActivityForResult().intent.getBundleExtra("topnewsinfo");
        assertEquals("1", news.getString("showShare"));

        // Row 1 is Rain tomorrow; only that favorite goes, which isFavorite checks by topic and
        // URL.
        longPress(list, 1).getChildAt(0).performClick();
        confirm(activity);
        waitFor(() -> !favorites.isFavorite("Rain tomorrow", "http://mini.daily.example/rain.html"));
        assertTrue(favorites.isFavorite("Match report", "http://mini.daily.example/match.html"));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Today, yesterday and an older day, one visit each. */
    private void visitThreeDays() {
        // Only hour and minute are cleared, so start lies within a minute after midnight. Example:
        // at 10:15:30 the old visit is three days before 00:00:30, yesterday's is 23:00:30 the day
        // before, today's is now.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        long start = midnight.getTimeInMillis();
        history.save(site("Old page", "http://www.browser.example/old", start - 3 * 86400000L));
        history.save(site("Yesterday page", "http://www.browser.example/yesterday", start - 3600000L));
        history.save(site("Today page", "http://www.browser.example/today", System.currentTimeMillis()));
    }

    private FavoritesActivity openHistory() throws Exception {
        visitThreeDays();
        FavoritesActivity activity = open();
        // Three groups means each visit landed in its own day.
        waitFor(() -> activity.historyListView.getExpandableListAdapter().getGroupCount() == 3);
        activity.findViewById(2).performClick();
        return activity;
    }

    /** The websites of one history group. */
    private static ListView group(FavoritesActivity activity, int group) {
        ExpandableListAdapter groups = activity.historyListView.getExpandableListAdapter();
        // Each group's one child view holds a ListView (id GridView_toolbar) with that day's
        // websites.
        return (ListView) groups.getChildView(group, 0, true, null, activity.historyListView).findViewById(R.id.GridView_toolbar);
    }

    @Test
    public void historyIsGroupedByDayAndOpensInTheBrowser() throws Exception {
        FavoritesActivity activity = openHistory();
        ExpandableListAdapter groups = activity.historyListView.getExpandableListAdapter();
        String[] titles = {activity.getString(R.string.today), activity.getString(R.string.yesterday),
                activity.getString(R.string.two_days_ago)};
        String[] pages = {"Today page", "Yesterday page", "Old page"};
        for (int i = 0; i < 3; i++) {
            View head = groups.getGroupView(i, false, null, activity.historyListView);
            assertEquals(titles[i], ((TextView) head.findViewById(R.id.item_text)).getText().toString());
            assertEquals(pages[i], ((WebsiteInfo) group(activity, i).getAdapter().getItem(0)).getTitle());
        }
        // Expanding group 1 collapses group 0, so at most one day is open at a time.
        activity.historyListView.expandGroup(0);
        activity.historyListView.expandGroup(1);
        assertFalse(activity.historyListView.isGroupExpanded(0));

        ListView yesterday = group(activity, 1);
        // A tap opens the visit by broadcast with its URL and closes the screen, as bookmarks do.
        yesterday.performItemClick(row(yesterday, 0), 0, 0);
        assertEquals("http://www.browser.example/yesterday", lastBroadcast().getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyDeletesOneVisitAndClearsAll() throws Exception {
        FavoritesActivity activity = openHistory();
        ListView yesterday = group(activity, 1);
        // Deleting yesterday's only visit leaves its group in websitesList, just empty.
        longPress(yesterday, 0).getChildAt(0).performClick();
        confirm(activity);
        waitFor(() -> history.queryAll().size() == 2);
        assertTrue(activity.websitesList.get(1).getInfos().isEmpty());

        // On the history tab the right button reads clear; with confirmation it empties the DAO
        // and removes every group.
        assertEquals(activity.getString(R.string.clear), activity.rightText.getText().toString());
        activity.rightText.performClick();
        confirm(activity);
        waitFor(() -> history.queryAll().isEmpty());
        assertEquals(0, activity.historyListView.getExpandableListAdapter().getGroupCount());
    }
}
