package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.miraria.mobiletool.Setting;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.store.FavoriteDao;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The main screen, one test per job, against the stand-in server. MainActivity is never
 * destroyed here: its onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final ProxySelector systemProxies = ProxySelector.getDefault();

    @Before
    public void setUp() throws Exception {
        server.StubServer.start();
        BaseApplication.isNightMode = false;
        BaseApplication.isThemeMode = false;
        Setting.isAtThemeMode = false;
        PageHolder.page = 0;
        PageHolder.sIsShowMenu = false;
        PageHolder.sIsHomeInner = false;
        NewsFragment.animating = false;
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(systemProxies);
    }

    /** The launcher opens on the welcome overlay; "jump" dismisses it; the news tabs are there. */
    @Test
    public void startShowsWelcomeThenNewsTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);

        MainActivity activity = start();
        TextView jump = findText(activity.getRootView(), activity.getString(R.string.text_jump));
        assertNotNull("welcome overlay", jump);

        jump.performClick();
        idle(300);
        assertNull(findText(activity.getRootView(), activity.getString(R.string.text_jump)));
        assertTrue(activity.getTab().getChildCount() > 0);
        assertEquals(activity.newsPager.getFragments().size(), tabs(activity).getChildCount());
        // the first start shows the pull-to-refresh tip once
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.oa.eastfirst.dialog.RefreshTipDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // its mask dims all but the circle round the refresh button
        idle(300);
        android.widget.ImageView focus = (android.widget.ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_focus);
        android.graphics.Bitmap mask = ((BitmapDrawable) focus.getDrawable()).getBitmap();
        assertEquals(0x80000000, mask.getPixel(0, 0));
        assertEquals(0, mask.getPixel(mask.getWidth() / 2, mask.getHeight() / 2));

        // without "jump" the overlay goes once the first page (the home tab) is laid out
        final MainActivity waiting = start();
        waitUntil(() -> findText(waiting.getRootView(), waiting.getString(R.string.text_jump)) == null);
    }

    /** Offline at the first start, the channels fail once and wait for a tap on the retry text. */
    @Test
    public void firstStartOfflineWaitsForRetry() throws Exception {
        ProxySelector.setDefault(deadProxy());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final String retry = activity.getString(R.string.load_failed_retry);
        waitUntil(() -> findText(activity.getRootView(), retry) != null);
        ProxySelector.setDefault(systemProxies);
        idle(1500);
        assertTrue(activity.newsPager.getFragments().isEmpty());
        findText(activity.getRootView(), retry).performClick();
        waitUntil(() -> activity.newsPager.getFragments().size() > 0);
    }

    /** One fragment per channel (the video tab first); a tap on a tab or a swipe switches channel. */
    @Test
    public void channelTabsSwitchChannel() throws Exception {
        MainActivity activity = start();
        List<BaseFragment> fragments = activity.newsPager.getFragments();
        assertEquals(5, fragments.size()); // the video tab and the four shown columns (isup 1)
        ViewGroup tabs = tabs(activity);
        assertEquals(activity.getString(R.string.video), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("799999", fragments.get(0).type);
        assertEquals("toutiao", fragments.get(1).type);

        tabs.getChildAt(2).performClick();
        idle(200);
        assertEquals(2, activity.getViewPager().getCurrentItem());
        assertEquals(2, PageHolder.page);
        assertTrue(tabs.getChildAt(2).isSelected());

        activity.getViewPager().setCurrentItem(1, true);
        idle(600);
        assertEquals(1, PageHolder.page);
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    /** First load, pull to refresh with its tip, load more, and the cached list when the network fails. */
    @Test
    public void newsListLoadsRefreshesAndLoadsMore() throws Exception {
        MainActivity activity = start();
        final NewsFragment video = (NewsFragment) activity.newsPager.getFragments().get(0);
        waitUntil(() -> video.getNewsList().size() > 0);
        List<String> first = topics(video.getNewsList());
        assertTrue(first.size() > 0);

        // the video list's next page is empty: that list has no more, which stops no other list
        BaseApplication.currentType = "";
        video.loadMore();
        waitUntil(() -> "no_more".equals(BaseApplication.currentType));

        // load more: the headlines channel has more than one page; the rows near the end ask for it
        activity.getViewPager().setCurrentItem(1, false);
        final NewsFragment headlines = (NewsFragment) activity.newsPager.getFragments().get(1);
        waitUntil(() -> headlines.getNewsList().size() > 5);
        // the footer's retry asks for the next page too; past the last one the list says no more
        idle(500);
        BaseApplication.currentType = "";
        View footer = headlines.getAdapter().getView(headlines.getAdapter().getCount() - 1, null, headlines.getLV());
        footer.findViewById(R.id.load_more_error_tv).performClick();
        waitUntil(() -> "no_more".equals(BaseApplication.currentType));
        waitUntil(() -> headlines.getAdapter().getView(headlines.getAdapter().getCount() - 1, null, headlines.getLV()) != null
                && activity.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));

        // the network fails: a new start shows the cached list
        ProxySelector.setDefault(deadProxy());
        MainActivity offline = start();
        final NewsFragment cached = (NewsFragment) offline.newsPager.getFragments().get(0);
        waitUntil(() -> cached.getNewsList().size() > 0);
        idle(1500);
        assertEquals(first, topics(cached.getNewsList()));

        // back online, pull to refresh fetches the newest news and the tip tells how many
        ProxySelector.setDefault(systemProxies);
        cached.getLVLayout().setRefreshingAnimated(true, true);
        final String tipPrefix = offline.getString(R.string.tips_update_count).replace("%d", "").trim();
        waitUntil(() -> findTextContaining(cached.getLoadingPage(), tipPrefix) != null);
        assertTrue(cached.getNewsList().size() > first.size());
    }

    /** A row opens NewsDetailActivity with the "topnewsinfo" bundle. */
    @Test
    public void rowOpensNewsDetail() throws Exception {
        MainActivity activity = start();
        activity.getViewPager().setCurrentItem(1, false);
        final NewsFragment headlines = (NewsFragment) activity.newsPager.getFragments().get(1);
        waitUntil(() -> headlines.getNewsList().size() > 0 && headlines.getLV().getChildCount() > 0);
        ListView list = headlines.getLV();
        TopNewsInfo news = headlines.getNewsList().get(0);
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        Bundle bundle = detail.getBundleExtra("topnewsinfo");
        assertEquals(news.getUrl(), bundle.getString("url"));
        assertEquals(news.getTopic(), bundle.getString("topic"));
        assertEquals("toutiao", bundle.getString("type"));
        assertEquals(news.getRowkey(), ((TopNewsInfo) bundle.getSerializable("info")).getRowkey());
    }

    /** The video rows' save and share buttons: save keeps the news as a favorite, share opens sharing. */
    @Test
    public void videoRowSavesAndShares() throws Exception {
        MainActivity activity = start();
        skipWelcome(activity);
        final NewsFragment video = (NewsFragment) activity.newsPager.getFragments().get(0);
        waitUntil(() -> video.getNewsList().size() > 0);
        TopNewsInfo news = video.getNewsList().get(0);
        View row = video.getAdapter().getView(0, null, video.getLV());
        row.findViewById(R.id.iv_video_save).performClick();
        assertTrue(new FavoriteDao(activity).isFavorite(news.getTopic(), news.getUrl()));

        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.iv_video_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Night, day and theme modes; full screen; back and double back; the bottom bar's buttons. */
    @Test
    public void modesBackAndBottomBar() throws Exception {
        MainActivity activity = start();
        skipWelcome(activity);

        // menu (third button), then its night row
        activity.clickThirdButton();
        idle(600);
        assertTrue(PageHolder.sIsShowMenu);
        clickMenuRow(activity, activity.getString(R.string.night_mode));
        idle(400);
        assertTrue(BaseApplication.isNightMode);
        assertEquals("night", PrefUtil.getString(activity, "mode", ""));
        assertEquals(activity.getResources().getColor(R.color.white_night), background(activity.getRootView()));
        assertEquals(0x20000000, background(activity.getTabParent()));
        assertEquals(0xFF303030, background(activity.bottomBar.getBottomBarView().findViewById(R.id.brower_bottom)));

        clickMenuRow(activity, activity.getString(R.string.day_mode));
        idle(400);
        assertFalse(BaseApplication.isNightMode);
        assertEquals(activity.getResources().getColor(R.color.white), background(activity.getRootView()));
        assertEquals(0xFFFFFFFF, background(activity.bottomBar.getBottomBarView().findViewById(R.id.brower_bottom)));

        // theme mode: a wallpaper file behind the whole screen
        File wallpaper = new File(activity.getFilesDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(wallpaper)) {
            android.graphics.Bitmap.createBitmap(20, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Setting.SetConfig(activity, "DecorCurrentWallpaper", wallpaper.getPath());
        activity.changeThemeMode(null);
        assertTrue(BaseApplication.isThemeMode);
        assertTrue(activity.getRootView().getBackground() instanceof BitmapDrawable);
        assertEquals(0xFF303030, background(activity.getTabParent()));

        // full screen follows the preference
        PrefUtil.putBoolean2(activity, "fullscreen_toggle", true);
        activity.checkFullScreen();
        assertTrue(activity.isFullScreenMode());

        // bottom bar: the window button opens the points screen, the home button goes to the first tab
        activity.closeOrOpenMenu(true);
        idle(600);
        assertFalse(PageHolder.sIsShowMenu);
        dragUp(activity); // the list pushed up: news state
        shadowOf(activity).clearNextStartedActivities();
        activity.bottomBar.getBottomBarView().findViewById(R.id.window).performClick();
        idle(300);
        assertEquals(IntegralActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.setSelect(3);
        activity.clickFifthButton();
        idle(300);
        assertEquals(0, activity.getViewPager().getCurrentItem());

        // back: to the first tab, there (the home tab) down to the home page, then press twice to exit
        activity.setSelect(2);
        activity.onBackPressed();
        assertEquals(0, activity.getViewPager().getCurrentItem());
        activity.onBackPressed();
        idle(1000);
        assertTrue(PageHolder.sIsHomeInner);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.touch_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The home tab's two states: at start (welcome gone), after Back from a news tab and after the
     * home button, the header, the site column and below it the list, the tab row out of sight; in
     * news state (the list pushed up) the tab row and the list over the column.
     */
    @Test
    public void homeTabStatesKeepColumnAndListApart() throws Exception {
        final MainActivity activity = start();
        waitUntil(() -> findText(activity.getRootView(), activity.getString(R.string.text_jump)) == null);
        skipWelcome(activity);
        idle(300);
        NewsFragment home = (NewsFragment) activity.newsPager.getFragments().get(0);
        assertHomeState(activity, home);

        dragUp(activity);
        View page = home.getLoadingPage();
        View column = page.findViewById(R.id.ll_website);
        View list = page.findViewById(R.id.refresh_layout);
        assertEquals(View.GONE, page.findViewById(R.id.ll_top).getVisibility());
        assertEquals(0f, activity.getTabParent().getTranslationY(), 0f);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.title_height), list.getTranslationY(), 0f);
        assertTrue(screenY(list) < screenY(column) + column.getHeight());
        ViewGroup frame = (ViewGroup) list.getParent(); // the list is drawn over the column
        assertTrue(frame.indexOfChild(list) > frame.indexOfChild(column));

        // in news state a tab tap opens its channel, a sideways swipe the next, a pull down refreshes
        tabs(activity).getChildAt(2).performClick();
        idle(300);
        assertEquals(2, activity.getViewPager().getCurrentItem());
        View window = activity.getWindow().getDecorView();
        drag(activity, window.getWidth() * 4 / 5, window.getHeight() / 2, window.getWidth() / 5, window.getHeight() / 2);
        assertEquals(3, activity.getViewPager().getCurrentItem());
        for (int i = 0; i < 40; i++) { // the host draws no frames: the pager's settle is stepped here
            activity.getViewPager().computeScroll();
            idle(20);
        }
        final NewsFragment channel = (NewsFragment) activity.newsPager.getFragments().get(3);
        waitUntil(() -> channel.getNewsList().size() > 0);
        String tipPrefix = activity.getString(R.string.tips_update_count).replace("%d", "").trim();
        // the pull asks the server again; the list's notice (added, then removed within the
        // host's animation frames) tells the count or, with nothing newer, an error
        final List<TextView> notices = new ArrayList<TextView>();
        channel.getLoadingPage().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof TextView) {
                    notices.add((TextView) child);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        drag(activity, window.getWidth() / 2, window.getHeight() / 4, window.getWidth() / 2, window.getHeight() * 9 / 10);
        waitUntil(() -> notices.size() > 0 && notices.get(0).getText().length() > 0);
        String notice = notices.get(0).getText().toString();
        assertTrue(notice, notice.endsWith(tipPrefix) || notice.equals(activity.getString(R.string.net_error)));

        activity.onBackPressed();
        idle(300);
        activity.onBackPressed();
        idle(1000);
        assertHomeState(activity, home);

        dragUp(activity); // again from the home state
        assertEquals(0f, activity.getTabParent().getTranslationY(), 0f);
        activity.clickFifthButton();
        idle(1000);
        assertHomeState(activity, home);
    }

    private static void assertHomeState(MainActivity activity, NewsFragment home) {
        View page = home.getLoadingPage();
        View header = page.findViewById(R.id.ll_top);
        View column = page.findViewById(R.id.ll_website);
        View list = page.findViewById(R.id.refresh_layout);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, column.getVisibility());
        assertTrue(column.getHeight() > 0);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.top_layout_height),
                column.getTranslationY(), 0f);
        assertEquals(screenY(header) + header.getHeight(), screenY(column));
        assertEquals(screenY(column) + column.getHeight(), screenY(list));
        assertTrue(activity.getTabParent().getTranslationY() <= -activity.getTabParent().getHeight());
    }

    private static int screenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * A channel build's special version (manifest meta-data): the home tab shows the app detail
     * page once, as page 1; an app it offers is launched once installed.
     */
    @Test
    public void specialVersionShowsAppDetailPageOnce() throws Exception {
        android.content.pm.PackageInfo self = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        Bundle meta = new Bundle();
        meta.putBoolean("IsSpecialVersion", true);
        meta.putString("TencentInstallChannel", "channel.one");
        meta.putString("DownloadUrl", "http://api.browser.example/apk/main.apk");
        self.applicationInfo.metaData = meta;

        final MainActivity activity = start();
        waitUntil(() -> findText(activity.getRootView(), activity.getString(R.string.text_jump)) == null);
        idle(300);
        NewsFragment home = (NewsFragment) activity.newsPager.getFragments().get(0);
        assertEquals(1, home.homePager.getCurrentItem());
        assertEquals(2, home.pageViews.size());
        View detail = home.pageViews.get(1);
        assertNotNull(findText(detail, activity.getString(R.string.download_tips2)));

        for (String pkg : new String[] {"com.example.offered", "com.example.other"}) {
            android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
            app.packageName = pkg;
            shadowOf(activity.getPackageManager()).installPackage(app);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo(pkg));
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // another app installed meanwhile is not launched; the extra app the page describes is
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.other")));
        idle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((AppDetailView) ((android.widget.ListView) detail).getOnItemClickListener()).adInfo.setPackageName("com.example.offered");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.offered")));
        idle(100);
        assertEquals("com.example.offered", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        // shown once: the next start stays on the list
        final MainActivity again = start();
        waitUntil(() -> findText(again.getRootView(), again.getString(R.string.text_jump)) == null);
        NewsFragment next = (NewsFragment) again.newsPager.getFragments().get(0);
        assertEquals(0, next.homePager.getCurrentItem());
        assertNull(findText(next.pageViews.get(1), activity.getString(R.string.download_tips2)));
    }

    private static android.content.pm.ResolveInfo resolveInfo(String pkg) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    /** Voice input: what the user types in the speech dialog is opened as the address. */
    @Test
    public void voiceInputOpensWhatWasSaid() throws Exception {
        MainActivity activity = start();
        activity.VoiceInput();
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText("weather today");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent open = sent.get(sent.size() - 1);
        assertEquals("com.dftt.addwebview", open.getAction());
        assertEquals("weather today", open.getStringExtra("url"));
    }

    // ---- helpers ----

    /** Starts MainActivity and waits until its tabs are built. */
    private static MainActivity start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.newsPager.getFragments().size() > 0 && activity.getTab() != null);
        return activity;
    }

    private static void skipWelcome(MainActivity activity) throws Exception {
        TextView jump = findText(activity.getRootView(), activity.getString(R.string.text_jump));
        if (jump != null) {
            jump.performClick();
            idle(200);
        }
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
    }

    /** A finger pushes the page up: down, 20 moves and up, dispatched to the window. */
    private static void dragUp(MainActivity activity) throws InterruptedException {
        View window = activity.getWindow().getDecorView();
        drag(activity, window.getWidth() / 2, window.getHeight() * 17 / 20, window.getWidth() / 2, window.getHeight() / 4);
        idle(1000);
    }

    private static void drag(MainActivity activity, int fromX, int fromY, int toX, int toY) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 20, fromY + (toY - fromY) * i / 20, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 340, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void clickMenuRow(MainActivity activity, String title) {
        GridView grid = (GridView) activity.bottomBar.getPopupView().findViewById(R.id.pop_gridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (title.equals(row.getTag(R.id.title))) {
                grid.performItemClick(row, i, 0);
                return;
            }
        }
        fail("no menu row " + title);
    }

    private static ViewGroup tabs(MainActivity activity) {
        return (ViewGroup) activity.getTab().getChildAt(0);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static List<String> topics(List<TopNewsInfo> list) {
        List<String> out = new ArrayList<String>();
        for (TopNewsInfo info : list) {
            if (info.getTopic() != null) {
                out.add(info.getTopic());
            }
        }
        return out;
    }

    /** A proxy that refuses every connection: the app's requests fail as with no network. */
    private static ProxySelector deadProxy() {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        };
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findTextContaining(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findTextContaining(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper for ms of its clock while the app's worker threads run in real time. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            idle(50);
            Thread.sleep(20);
        }
    }
}
