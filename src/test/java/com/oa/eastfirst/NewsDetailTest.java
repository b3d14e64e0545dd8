/*
 * Drives the news detail screen end to end under Robolectric against StubServer. Each test fetches
 * a channel's news through NewsDataLoader and turns a row tap or a push into the intent that opens
 * NewsDetailActivity. It then builds that activity from the intent and pumps the main looper with
 * waitFor until the asynchronous answers land. The helpers find, listOf and text walk the view
 * tree, so the tests can reach lists by the class of their adapter and read labels. finishPage
 * plays the web view's page-finished callback that the related news and comment sections wait for.
 * Server-side effects such as reads, comments and likes are checked through StubServer.store()
 * counts and lists, and logIn writes an account straight into AccountManager so the comment flows
 * can pass the login gate.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.guangsu.browser.R;
import com.miraria.util.digest.HashUtil;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.CommentDetailActivity;
import com.oa.eastfirst.activity.CommentZanListActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.adapter.CommentAdapter;
import com.oa.eastfirst.adapter.CommentListAdapter;
import com.oa.eastfirst.adapter.TopNewsAdapter;
import com.oa.eastfirst.data.NewsDataLoader;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.pager.NewsPageController;
import com.oa.eastfirst.receiver.MyReceiver;
import com.oa.eastfirst.store.FavoriteDao;
import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayerStandard;
import com.oa.eastfirst.ui.widget.jcvideoplayer.VideoPlayerManager;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

/**
 * The news detail jobs, opened the way the app opens them (a news row of a channel list, a push)
 * on news served by the stand-in server: the page and its cache, favorite, font size, related
 * news and back; the comments under it with replies and likes; a video item's player and its
 * more-videos list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    /**
     * Robolectric's application is the context for the preferences, the account store and the
     * favorite database that the tests read back.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test fetches channel lists and pages through the server, so it must be running
        // before any loader or activity is built.
        StubServer.start();
    }

    /**
     * Runs the main looper (AQuery delivers its answers there, animations their frames) until the
     * condition holds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline bounds the wait to 15 seconds of wall time. The condition is checked after
        // each idle step, so a condition that already holds returns on the first pass.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advancing the shadow main looper by 20 ms runs the posted callbacks and delayed
            // messages that fall due. That is how answers handed to the main thread become visible
            // to the condition.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // Fails the test once the deadline passes without the condition holding, instead of
            // looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives background threads time to finish their requests before the
            // next idle step.
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private List<TopNewsInfo> channel(String type) throws Exception {
        // A bare, set-up Activity serves only as the host context that the page controller needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDataLoader loader = new NewsDataLoader(new NewsPageController(host, new FrameLayout(host)), type, "test-ime");
        // getData is called synchronously with the next direction, and its result is cast
        // unchecked to a list of TopNewsInfo. Tests pick rows by index, so the channel must return
        // at least as many items as a test asks for.
        return (List<TopNewsInfo>) loader.getData("next", "test-ime");
    }

    /** A tap on row i of a channel's news list: the intent it starts. */
    private Intent openFromRow(List<TopNewsInfo> news, int i) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter gets null as its third argument, and onItemBound is called with a null view,
        // so no row is inflated. Binding row i this way is what starts the detail activity, and
        // the intent is read back from the host's shadow.
        NewsFragment.NewsListAdapter adapter = new NewsFragment.NewsListAdapter(news, host, null);
        adapter.onItemBound(adapter.getItemViewType(i), i, news, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails at once if the row led anywhere other than the detail screen.
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** What the web view does once it has rendered the page: title known, page finished. */
    private static void finishPage(WebView web, String url) {
        // Pushing the URL into the shadow history gives the web view a current entry before
        // onPageFinished runs, so code that reads the page's title or URL finds one.
        shadowOf(web).pushEntryToHistory(url);
        // Calls the activity's own WebViewClient directly, because Robolectric's WebView never
        // renders and so never fires this callback itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list in root whose adapter (or wrapped adapter) is of the given class. */
    static ListView listOf(View root, Class<?> adapterType) {
        // A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
        // adapter is unwrapped before the class test. Without that step such lists would never
        // match.
        if (root instanceof ListView) {
            ListAdapter a = ((ListView) root).getAdapter();
            if (a instanceof android.widget.HeaderViewListAdapter) {
                a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
            }
            if (adapterType.isInstance(a)) {
                return (ListView) root;
            }
        }
        // Children are searched depth first, so when two lists match, the one earlier in the tree
        // is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) root).getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View v) {
        // Throws ClassCastException if v is not a TextView, which makes the test fail where a
        // layout changes.
        return ((TextView) v).getText().toString();
    }

    /** Logged in as a finished login leaves it. */
    private void logIn() {
        // The LoginInfo is stored under key 1 and AccountInfo gets 1 as its last argument, so both
        // refer to the same entry. The account carries the same id, u1001.
        LoginInfo info = new LoginInfo("", "13800000000", "reader", "", false, 1, "", "", "", "u1001", 1, "", "");
        Map<Integer, LoginInfo> infos = new HashMap<Integer, LoginInfo>();
        infos.put(1, info);
        AccountInfo account = new AccountInfo(infos, true, 1);
        account.setAccid("u1001");
        account.setOnLine(true);
        // Saving through AccountManager with password mode leaves persisted state that code under
        // test reads as a logged-in, online user.
        AccountManager.getInstance(ctx).saveAccount(ctx, account, AccountManager.MODE_PASSWORD);
    }

    @Test
    public void detailFromNewsRow_pageCacheFavoriteFontRelatedAndBack() throws Exception {
        // Fetching the channel first yields rows with the url, topic and rowkey that the server
        // serves pages for.
        List<TopNewsInfo> news = channel("shehui");
        TopNewsInfo item = news.get(0);
        // The large text size is stored before the activity starts, and that is what the text zoom
        // assertion below depends on.
        PrefUtil.putInt(ctx, "text_size", AppContextHolder.textSizeLarge);
        // The server counts reads per rowkey. Taking the count now lets the test check that
        // opening the page adds exactly one.
        long reads = StubServer.store().count("reads:" + item.getRowkey());

        Intent intent = openFromRow(news, 0);
        final NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        final WebView web = a.webView;
        // The page arrives asynchronously and is handed to loadDataWithBaseURL, so the test waits
        // until the shadow has recorded that call.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(item.getTopic()));
        assertFalse(html.contains("news_check"));
        // Exactly one more read, so the page fetch was counted once.
        assertEquals(reads + 1, StubServer.store().count("reads:" + item.getRowkey()));
        // The fetched page is written to the h5 cache folder under the hash of its URL bytes. The
        // second open at the end of this test depends on that file.
        assertTrue(new File(AppConstants.h5CacheDir, HashUtil.hash(item.getUrl().getBytes())).isFile());
        // 104 is the zoom the activity applies for the large size stored above.
        assertEquals(104, web.getSettings().getTextZoom());

        // favorite on, then off
        View favorite = a.findViewById(R.id.iv_titlebar_favorite);
        // Each click flips the FavoriteDao record keyed by topic and URL, so two clicks leave no
        // record.
        assertEquals(View.VISIBLE, favorite.getVisibility());
        favorite.performClick();
        assertTrue(new FavoriteDao(ctx).isFavorite(item.getTopic(), item.getUrl()));
        favorite.performClick();
        assertFalse(new FavoriteDao(ctx).isFavorite(item.getTopic(), item.getUrl()));

        // related news once the page is shown; a related row opens its own detail
        finishPage(web, item.getUrl());
        waitFor(() -> listOf(a.findViewById(R.id.ll_content), NewsFragment.NewsListAdapter.class) != null);
        ListView related = listOf(a.findViewById(R.id.ll_content), NewsFragment.NewsListAdapter.class);
        // getItem on a wrapping adapter counts the header views too, so the first real item sits
        // at the header count and not at 0.
        TopNewsInfo first = (TopNewsInfo) related.getAdapter().getItem(related.getHeaderViewsCount());
        // The related list must not offer the article being shown.
        assertFalse(first.getRowkey().equals(item.getRowkey()));
        related.performItemClick(null, related.getHeaderViewsCount(), 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The new intent carries the news as a bundle under topnewsinfo, the same shape the push
        // and notification paths build.
        assertEquals(first.getUrl(), next.getBundleExtra("topnewsinfo").getString("url"));

        // back leaves the screen
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // opened again, the page comes from the cache folder: the server is not asked again
        NewsDetailActivity again = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertTrue(shadowOf(again.webView).getLastLoadDataWithBaseURL().data.contains(item.getTopic()));
        // The unchanged read count shows that the server was not asked for the page again.
        assertEquals(reads + 1, StubServer.store().count("reads:" + item.getRowkey()));
    }

    @Test
    public void detailFromPush_loadsThePushedPage() throws Exception {
        // Row 1 of the channel supplies a URL that the server has a page for.
        TopNewsInfo item = channel("yule").get(1);
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The push extras hold a JSON object whose url field is what MyReceiver needs to build the
        // detail intent.
        push.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("url", item.getUrl()).toString());
        new MyReceiver().onReceive(ctx, push);
        // MyReceiver starts the activity from the application context, so the intent is read from
        // the application's shadow and not from an activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());

        final NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        waitFor(() -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains(item.getTopic()));
    }

    @Test
    public void shareButtonSharesTheNews() throws Exception {
        TopNewsInfo item = channel("tiyu").get(0);
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, openFromRow(channel("tiyu"), 0)).setup().get();
        a.findViewById(R.id.ll_ib_titlebar_share).performClick();
        // The share click posts its work to the main looper, and idling once runs it so that the
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Either the share dialog or a login prompt satisfies this check.
        assertNotNull("the share (or its login prompt) shows", shown);
        assertTrue(shown.isShowing());
        // The activity keeps the tapped row's news as its topNewsInfo.
        assertEquals(item.getTopic(), a.topNewsInfo.getTopic());
    }

    @Test
    public void comments_postReplyLikeAndLikers() throws Exception {
        // Starts logged out, so writing a comment must go through the login screen first.
        AccountManager.getInstance(ctx).logout(ctx);
        List<TopNewsInfo> news = channel("keji");
        final TopNewsInfo item = news.get(1);
        final NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, openFromRow(news, 1)).setup().get();
        waitFor(() -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null);
        finishPage(a.webView, item.getUrl());
        // The comment section is attached once the page has finished.
        assertTrue(a.getNewsDetailCommentManager().isCommentViewAdded());
        final ListView comments = listOf(a.findViewById(R.id.ll_content), CommentListAdapter.class);
        // The empty-state footer is found as the third child of the list's parent. Reordering
        // those children in the layout breaks this lookup.
        final TextView footer = (TextView) ((ViewGroup) comments.getParent()).getChildAt(2);
        // The footer only turns visible once the server's empty comment list has arrived.
        waitFor(() -> footer.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.comment_empty), text(footer));
        assertEquals(0, comments.getAdapter().getCount());

        // logged out, writing asks for the login first
        a.findViewById(R.id.tv_comment).performClick();
        // Login is started for a result. receiveResult below feeds RESULT_OK back, and the
        // activity then opens the comment box it was asked for.
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // logIn must run before the result is delivered, so the activity finds a logged-in account
        // when it handles it.
        logIn();
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);

        // the comment box opens; the posted comment goes to the top and the count goes up
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.et_comment)).setText("  Well written  ");
        box.findViewById(R.id.tv_post).performClick();
        // The post goes to the server and back asynchronously, and the new comment lands at
        // position 0.
        waitFor(() -> comments.getAdapter().getCount() == 1);
        // The count on screen and the server's stored list both grow to one.
        assertEquals("1", text(a.getCommentCountView()));
        assertEquals(1, StubServer.store().list("comments:" + item.getRowkey()).size());
        // getView with a null convertView inflates a fresh row to inspect.
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("Well written", text(row.findViewById(R.id.tv_comment)));

        // the comment opens its detail screen with its replies
        row.findViewById(R.id.layout_bg).performClick();
        Intent detailIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        final CommentDetailActivity d = Robolectric.buildActivity(CommentDetailActivity.class, detailIntent).setup().get();
        final ListView replies = (ListView) d.findViewById(R.id.listview);
        // Replies load asynchronously, and the list's adapter is only set once they arrive.
        waitFor(() -> replies.getAdapter() != null);
        assertEquals("Well written", text(d.findViewById(R.id.tv_comment)));
        assertEquals(item.getTopic(), text(d.findViewById(R.id.tv_news_title)));

        // reply
        d.findViewById(R.id.layout_write_post).performClick();
        Dialog replyBox = ShadowDialog.getLatestDialog();
        ((EditText) replyBox.findViewById(R.id.et_comment)).setText("Agreed");
        replyBox.findViewById(R.id.tv_post).performClick();
        // The replies list wraps its adapter for its header views, so it is unwrapped to reach the
        // CommentAdapter.
        final CommentAdapter replyAdapter = (CommentAdapter) ((android.widget.HeaderViewListAdapter) replies.getAdapter()).getWrappedAdapter();
        waitFor(() -> replyAdapter.getCount() == 1);
        assertEquals("Agreed", replyAdapter.getItem(0).getContent());
        assertEquals("1", text(d.findViewById(R.id.tv_comment_number)));

        // like, once
        d.findViewById(R.id.iv_zan).performClick();
        // The like count changes on screen at once, before the server has recorded the like.
        assertEquals("1", text(d.findViewById(R.id.tv_zan_number)));
        // The stored comment's server rowkey is the key under which its likes are kept.
        final String rowkey = (String) StubServer.store().list("comments:" + item.getRowkey()).get(0).get("rowkey");
        waitFor(() -> StubServer.store().list("dings:" + rowkey).size() == 1);
        // A second tap must leave the count at one, so one user likes a comment at most once.
        d.findViewById(R.id.iv_zan).performClick();
        assertEquals("1", text(d.findViewById(R.id.tv_zan_number)));

        // the likers' list
        d.findViewById(R.id.layout_zan_avatar).performClick();
        Intent likers = shadowOf(d).getNextStartedActivity();
        assertEquals(CommentZanListActivity.class.getName(), likers.getComponent().getClassName());
        Activity z = Robolectric.buildActivity(CommentZanListActivity.class, likers).setup().get();
        // The title is the fixed text that the likers' screen shows.
        assertEquals("赞过的人", text(z.findViewById(R.id.tv_title)));

        // the article's list, loaded again, shows the reply and the like from the server
        final NewsDetailActivity b = Robolectric.buildActivity(NewsDetailActivity.class, openFromRow(news, 1)).setup().get();
        waitFor(() -> shadowOf(b.webView).getLastLoadDataWithBaseURL() != null);
        finishPage(b.webView, item.getUrl());
        final ListView again = listOf(b.findViewById(R.id.ll_content), CommentListAdapter.class);
        waitFor(() -> again.getAdapter().getCount() == 1);
        View first = again.getAdapter().getView(0, null, again);
        assertEquals("1", text(first.findViewById(R.id.tv_comment_number)));
        assertEquals("1", text(first.findViewById(R.id.tv_zan_number)));
        // Leaves the account logged out, the state this test started from.
        AccountManager.getInstance(ctx).logout(ctx);
    }

    @Test
    public void commentsOfAnUnknownCommentFail() throws Exception {
        // a comment the server does not have: the detail screen shows its failure text
        List<TopNewsInfo> news = channel("keji");
        // The intent is built by hand around a CommentInfo that the server has no record of.
        Intent intent = new Intent(ctx, CommentDetailActivity.class);
        intent.putExtra(CommentDetailActivity.BUNDLE_NEWS_TAG, news.get(2));
        intent.putExtra(CommentDetailActivity.BUNDLE_COMMENT_TAG, new com.oa.eastfirst.domain.CommentInfo("x", "gone",
                "gone", 0L, "", 0, 0, 0, 0, 0, 0, 0, "", "gone", "u", "n", "", false));
        final CommentDetailActivity d = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        // The failure layout turns visible after the server answers, while the content layout
        // stays hidden.
        waitFor(() -> d.findViewById(R.id.ll_fail_laoding).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.ll_review_content).getVisibility());
    }

    @Test
    public void videoNews_playsAndListsMoreVideos() throws Exception {
        // Rows of this channel type are video items, as the next assertion requires.
        List<TopNewsInfo> videos = channel("799999");
        final TopNewsInfo item = videos.get(0);
        assertTrue(item.isVedioNews());
        final NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, openFromRow(videos, 0)).setup().get();
        // A video item builds no web view, because the player takes its place.
        assertEquals(null, a.webView);
        JCVideoPlayerStandard player = find(a.findViewById(R.id.root_view1), JCVideoPlayerStandard.class);
        assertNotNull(player);
        // Playback starts during setup, so the player manager is already playing and the thumbnail
        // is hidden.
        assertTrue(VideoPlayerManager.getInstance().isPlaying());
        assertEquals(View.GONE, player.thumbImageView.getVisibility());

        // the player reports the play to the video statistics
        int reports = StubServer.store().list("stats:wap.daily.example/getwapdata/videoact").size();
        // Robolectric's VideoView never prepares media, so its prepared listener is called by hand
        // with a null player.
        shadowOf(find(player, VideoView.class)).getOnPreparedListener().onPrepared(null);
        // Exactly one report follows the prepared event.
        waitFor(() -> StubServer.store().list("stats:wap.daily.example/getwapdata/videoact").size() == reports + 1);

        // more videos, without the one shown; a tap plays the chosen one here
        waitFor(() -> listOf(a.findViewById(R.id.ll_content), TopNewsAdapter.class) != null);
        ListView more = listOf(a.findViewById(R.id.ll_content), TopNewsAdapter.class);
        // The header count offsets the first real item here as well.
        int header = more.getHeaderViewsCount();
        assertTrue(more.getAdapter().getCount() > header);
        TopNewsInfo other = (TopNewsInfo) more.getAdapter().getItem(header);
        assertFalse(other.getRowkey().equals(item.getRowkey()));
        // A tap plays the chosen video in this same activity, replacing topNewsInfo and type
        // instead of starting a new screen.
        more.performItemClick(null, header, 0);
        assertEquals(other.getTopic(), a.topNewsInfo.getTopic());
        assertEquals(other.getType(), a.type);
        // The first child of ll_content shows the new topic at the start of its text.
        assertTrue(text(((ViewGroup) a.findViewById(R.id.ll_content)).getChildAt(0)).startsWith(other.getTopic()));
        assertTrue(VideoPlayerManager.getInstance().isPlaying());
        // The comment section is attached for the new video too.
        assertTrue(a.getNewsDetailCommentManager().isCommentViewAdded());
    }
}
