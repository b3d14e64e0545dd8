package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.oa.eastfirst.MainScreenTest.idle;
import static com.oa.eastfirst.MainScreenTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.guangsu.browser.R;
import com.miraria.mobiletool.Setting;
import com.oa.eastfirst.application.BaseApplication;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.SaveUrlBO;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.settings.FontSizeManager;
import com.oa.eastfirst.store.BookmarkDao;
import com.oa.eastfirst.store.HomeIconSource;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.view.EditNeturlActivity;
import com.oa.eastfirst.view.NoScrollGridView;
import com.oa.eastfirst.view.SearchActivity;
import com.oa.eastfirst.view.SingleWebViewActivity;
import com.oa.eastfirst.view.TestActivity;
import com.oa.eastfirst.view.WebViewAdapter;
import com.oa.eastfirst.view.search.SearchHistoryController;
import com.oa.eastfirst.view.search.SearchItem;
import com.oa.eastfirst.view.ScrollWebView;
import com.oa.eastfirst.view.WebViewPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The browser of the home tab, one test per job, run from MainActivity against the
 * stand-in server. MainActivity is never destroyed here: its onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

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

    /** A URL and then words typed in the address bar load in the panel; back, forward, home, reload. */
    @Test
    public void addressBarOpensPagesAndBottomBarNavigates() throws Exception {
        MainActivity activity = start();
        activity.openUrl("http://news.uc.cn/");
        NewsFragment home = activity.getHomeFragment();
        waitUntil(() -> home.getWebViewPanel() != null && "http://news.uc.cn/".equals(home.getWebView().getUrl()));
        WebViewPanel panel = home.getWebViewPanel();
        ScrollWebView web = panel.getWebView();
        loaded(web);
        assertTrue(home.isInWebPage());
        assertTrue(PageHolder.sIsHomeInner);

        // the address bar: tap it, type a URL, confirm
        panel.rootView.findViewById(R.id.rl_searchbg).performClick();
        idle(100);
        assertTrue(panel.isSearching());
        ((TextView) panel.rootView.findViewById(R.id.auto)).setText("m.vip.com/sale");
        panel.rootView.findViewById(R.id.right_icon).performClick();
        idle(100);
        assertFalse(panel.isSearching());
        assertEquals("http://m.vip.com/sale", web.getUrl());
        loaded(web);

        // words are searched with the search engine
        panel.rootView.findViewById(R.id.rl_searchbg).performClick();
        ((TextView) panel.rootView.findViewById(R.id.auto)).setText("metro line");
        ((TextView) panel.rootView.findViewById(R.id.auto)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        idle(100);
        assertEquals(AppConstants.baiduSearchUrl + "metro line", web.getUrl());
        loaded(web);
        assertTrue(((TextView) panel.rootView.findViewById(R.id.search_text)).getText().toString().endsWith("metro line"));

        // back and forward from the bottom bar
        View bar = activity.bottomBar.getBottomBarView();
        bar.findViewById(R.id.iv_back).performClick();
        idle(300);
        assertEquals("http://m.vip.com/sale", web.getUrl());
        bar.findViewById(R.id.iv_go).performClick();
        idle(300);
        assertEquals(AppConstants.baiduSearchUrl + "metro line", web.getUrl());

        // reload from the address bar's icon
        panel.rootView.findViewById(R.id.mike_icon).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // home: back to the home page; forward returns to the page
        bar.findViewById(R.id.home).performClick();
        idle(600);
        assertFalse(home.isInWebPage());
        bar.findViewById(R.id.iv_go).performClick();
        idle(600);
        assertTrue(home.isInWebPage());

        // the search screen (view.SearchActivity) opened from the home page: its delete icon
        // clears the history and closes it; the words searched are kept in its history and open
        // in the panel
        Intent search = new Intent(activity, SearchActivity.class).putExtra("type", "home");
        SearchActivity cleared = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        cleared.findViewById(R.id.right_icon).performClick();
        assertTrue(cleared.isFinishing());
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((TextView) screen.findViewById(R.id.auto)).setText("marathon");
        screen.findViewById(R.id.search).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("marathon,", screen.getSharedPreferences("search_history", 0).getString("history", ""));
        waitUntil(() -> (AppConstants.baiduSearchUrl + "marathon").equals(web.getUrl()));
    }

    /** The search panel lists the hot words and the history; a tap searches; rows and all are cleared. */
    @Test
    public void searchHistoryAndHotWords() throws Exception {
        MainActivity activity = start();
        WebViewPanel panel = openPage(activity, "http://news.uc.cn/");
        panel.rootView.findViewById(R.id.rl_searchbg).performClick();
        final ListView list = (ListView) panel.rootView.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // the hot words of the server, then the clear row
        assertEquals(9, list.getAdapter().getCount());
        SearchItem hot = (SearchItem) list.getAdapter().getItem(0);
        assertEquals("地铁", hot.text);
        assertEquals("hot", hot.tag);

        // a hot word is searched and kept in the history
        list.performItemClick(null, 0, 0);
        idle(100);
        assertFalse(panel.isSearching());
        assertEquals(AppConstants.baiduSearchUrl + "地铁", panel.getWebView().getUrl());
        panel.rootView.findViewById(R.id.rl_searchbg).performClick();
        ((TextView) panel.rootView.findViewById(R.id.auto)).setText("weather");
        panel.rootView.findViewById(R.id.right_icon).performClick();
        panel.rootView.findViewById(R.id.rl_searchbg).performClick();
        idle(100);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("weather", ((SearchItem) list.getAdapter().getItem(8)).text);
        assertEquals("地铁", ((SearchItem) list.getAdapter().getItem(9)).text);

        // a history row is searched again
        list.performItemClick(null, 9, 0);
        idle(100);
        assertEquals(AppConstants.baiduSearchUrl + "地铁", panel.getWebView().getUrl());

        // long press: delete one entry
        panel.rootView.findViewById(R.id.rl_searchbg).performClick();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 8, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("地铁", ((SearchItem) list.getAdapter().getItem(8)).text);

        // the clear row: cancel keeps the history, sure clears it
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(10, list.getAdapter().getCount());
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(activity.getString(R.string.clean_success), ShadowToast.getTextOfLatestToast());
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("", activity.getSharedPreferences("search_history", 0).getString("history", ""));

        // a hot word reply without keywords, with no history yet, leaves the panel's list empty
        ListView fresh = new ListView(activity);
        new SearchHistoryController(fresh, panel).parseHotKeywords(new XmlDom("<keywords/>"), new ArrayList<SearchItem>());
        assertEquals(0, fresh.getAdapter().getCount());
    }

    /** The site grid and the quick navigation come from the website list; open, add, edit, delete. */
    @Test
    public void quickNavigationAndSiteGrid() throws Exception {
        MainActivity activity = start();
        NewsFragment home = activity.getHomeFragment();
        // the grid above the news shows the list's top sites; a tap opens one
        NoScrollGridView grid = first(home.getView().findViewById(R.id.ll_website), NoScrollGridView.class);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("百度", ((WebsiteInfo) grid.getAdapter().getItem(0)).getTitle());
        grid.getAdapter().getView(0, null, grid).performClick();
        waitUntil(() -> home.getWebView() != null && "http://m.baidu.com/?from=1469a".equals(home.getWebView().getUrl()));

        // the quick navigation shows the bottom sites; a tap opens one
        GridView nav = (GridView) home.getHomePager().findViewById(R.id.quick_navigation_gridView);
        assertEquals(4, nav.getAdapter().getCount());
        nav.performItemClick(null, 1, 0);
        waitUntil(() -> "http://xs.sm.cn/".equals(home.getWebView().getUrl()));
        loaded(home.getWebView());

        // add the page to the home page from the menu's save row
        saveRow(activity, R.id.homePage);
        assertEquals(activity.getString(R.string.save_neturl_success), ShadowToast.getTextOfLatestToast());
        idle(100);
        assertEquals(5, nav.getAdapter().getCount());
        WebsiteInfo added = (WebsiteInfo) nav.getAdapter().getItem(4);
        assertEquals("http://xs.sm.cn/", added.getUrl());
        assertTrue(added.isHomePageIcon());

        // edit: EditNeturlActivity gets the page, its answer is kept as a bookmark
        saveRow(activity, R.id.edit_btn);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditNeturlActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("http://xs.sm.cn/", edit.getStringExtra("url"));
        EditNeturlActivity editor = Robolectric.buildActivity(EditNeturlActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.title_edittext)).setText("Novels");
        editor.findViewById(R.id.confirm).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Novels", last(new BookmarkDao(activity, true).queryAll()).getTitle());

        // delete: a long press on the added icon asks, sure removes it
        nav.getOnItemLongClickListener().onItemLongClick(nav, null, 4, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(4, nav.getAdapter().getCount());
        assertFalse(new HomeIconSource(activity).isSaved(saveUrl("http://xs.sm.cn/")));
        // the list's own sites are not deleted
        nav.getOnItemLongClickListener().onItemLongClick(nav, null, 0, 0);
        assertEquals(4, nav.getAdapter().getCount());
    }

    /** The page is saved as a bookmark, as a home page icon and as a launcher shortcut. */
    @Test
    public void savePageAsBookmarkHomeIconAndShortcut() throws Exception {
        MainActivity activity = start();
        openPage(activity, "http://xs.sm.cn/");

        saveRow(activity, R.id.bookmark);
        assertEquals(activity.getString(R.string.add_book_success), ShadowToast.getTextOfLatestToast());
        WebsiteInfo bookmark = last(new BookmarkDao(activity, true).queryAll());
        assertEquals("小说", bookmark.getTitle());
        assertEquals("http://xs.sm.cn/", bookmark.getUrl());

        saveRow(activity, R.id.homePage);
        assertEquals(activity.getString(R.string.save_neturl_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new HomeIconSource(activity).isSaved(saveUrl("http://xs.sm.cn/")));
        saveRow(activity, R.id.homePage);
        assertEquals(activity.getString(R.string.already_saved_neturl), ShadowToast.getTextOfLatestToast());

        saveRow(activity, R.id.homeIcon);
        ShortcutInfo shortcut = last(activity.getSystemService(ShortcutManager.class).getPinnedShortcuts());
        assertEquals("小说", shortcut.getShortLabel().toString());
        assertEquals("http://xs.sm.cn/", shortcut.getIntent().getDataString());
    }

    /**
     * A page pinned to the home screen (VIEW with the app's package) starts the app cold and opens
     * in the browser panel; a link handed over by another app opens too while the app runs.
     */
    @Test
    public void pinnedShortcutAndLinksOpenFromOutside() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.cyralin.framework.util.DeviceHelper.addShortcut(app, "小说", "http://xs.sm.cn/");
        Intent pinned = last(app.getSystemService(ShortcutManager.class).getPinnedShortcuts()).getIntent();
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(pinned, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(
                MainActivity.class, new Intent(pinned).setClassName(app, target.activityInfo.name)).setup();
        final MainActivity activity = controller.get();
        waitUntil(() -> activity.getHomeFragment() != null && activity.getHomeFragment().getWebViewPanel() != null
                && "http://xs.sm.cn/".equals(activity.getHomeFragment().getWebView().getUrl()));
        assertTrue(activity.getHomeFragment().isInWebPage());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.uc.cn/"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        controller.newIntent(link);
        waitUntil(() -> "http://news.uc.cn/".equals(activity.getHomeFragment().getWebView().getUrl()));
    }

    /** A page's alert and confirm, its title kept in the history, a file chooser, a download. */
    @Test
    public void pageDialogsTitleFileChooserAndDownloads() throws Exception {
        final MainActivity activity = start();
        WebViewPanel panel = openPage(activity, "http://news.uc.cn/");
        ScrollWebView web = panel.getWebView();
        // the title of the page came into the history
        WebsiteInfo seen = last(new BookmarkDao(activity, false).queryAll());
        assertEquals("新闻", seen.getTitle());
        assertEquals("http://news.uc.cn/", seen.getUrl());

        // alert: the page waits until the dialog's button answers
        final boolean[] answer = new boolean[2];
        JsResult alert = new JsResult(r -> { answer[0] = true; answer[1] = r.getResult(); });
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), "Saved", alert));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", shadowOf(dialog).getMessage().toString());
        assertFalse(answer[0]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(answer[0] && answer[1]);

        // confirm: cancel answers the page's confirm() with false
        JsResult confirm = new JsResult(r -> { });
        assertTrue(shadowOf(web).getWebChromeClient().onJsConfirm(web, web.getUrl(), "Leave?", confirm));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertTrue(shadowOf(confirm).wasCancelled());

        // a video in full screen: the page hides behind the activity's video frame until it ends
        View video = new View(activity);
        final boolean[] ended = new boolean[1];
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> ended[0] = true);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(activity.getVedioView(), video.getParent());
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertTrue(ended[0]);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertNull(video.getParent());

        // <input type=file>: the chooser's answer reaches the page
        final Uri[][] files = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> files[0] = value, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, files[0][0]);

        // a link that is no download: the toast says so
        shadowOf(web).getDownloadListener().onDownloadStart("http://news.uc.cn/today", "", "", "text/html", 0);
        waitUntil(() -> activity.getString(R.string.download_error).equals(ShadowToast.getTextOfLatestToast()));
        // an app package: off Wi-Fi the app asks first; then the download service gets it and the
        // download manager opens
        final String apk = "http://downloads.example/apk/reader.apk";
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 10);
        final String noWifi = activity.getString(R.string.no_wifi);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && noWifi.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent service = shadowOf(activity).getNextStartedService();
        while (!DownLoadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(activity).getNextStartedService();
        }
        assertEquals(apk, service.getStringExtra("url"));
        assertEquals(DownloadManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Night and day, full screen, font size, the page's long-press menu; a single page on its own screen. */
    @Test
    public void modesFullScreenFontSizePageMenuAndSinglePage() throws Exception {
        MainActivity activity = start();
        WebViewPanel panel = openPage(activity, "http://news.uc.cn/");
        ScrollWebView web = panel.getWebView();

        // night and day from the menu
        menuRow(activity, activity.getString(R.string.night_mode));
        assertEquals(activity.getResources().getColor(R.color.white_night), background(panel.rootView));
        assertEquals(0xff222222, shadowOf(web).getBackgroundColor());
        menuRow(activity, activity.getString(R.string.day_mode));
        assertEquals(activity.getResources().getColor(R.color.white), background(panel.rootView));
        assertEquals(0xffffffff, shadowOf(web).getBackgroundColor());

        // full screen: the bars go, a button leaves it for 3 s
        menuRow(activity, activity.getString(R.string.text_fullscreen));
        idle(600);
        assertTrue(activity.isFullScreenMode());
        Button exit = first(panel.rootView, Button.class);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(View.GONE, activity.bottomBar.getBottomBarView().getVisibility());
        exit.performClick();
        idle(600);
        assertEquals(View.GONE, exit.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomBar.getBottomBarView().getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, exit.getVisibility());
        menuRow(activity, activity.getString(R.string.text_fullscreen_cancel));
        idle(600);
        assertFalse(activity.isFullScreenMode());

        // font size: chosen in the settings, applied to the page when they close
        menuRow(activity, activity.getString(R.string.left_drawer_item_setting));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        new FontSizeManager(activity).setFontSize(3);
        BaseApplication.isFongSizeChanged = true;
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(130, web.getSettings().getTextZoom());

        // a long press on an image of the page: its menu saves the image to the downloads
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE,
                "data:image/png;base64,iVBORw0KGgo="));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        web.createContextMenu(menu);
        MenuItem download = menu.findItem(R.id.download_context_menu_id);
        assertTrue(download.isVisible());
        assertTrue(menu.performIdentifierAction(R.id.download_context_menu_id, 0));
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(8, saved[0].length());

        // SingleWebViewActivity shows one page with its title; back goes through the page's history
        Intent single = new Intent(activity, SingleWebViewActivity.class).putExtra("url", "http://m.vip.com/");
        SingleWebViewActivity page = Robolectric.buildActivity(SingleWebViewActivity.class, single).setup().get();
        ScrollWebView pageWeb = first(page.getWindow().getDecorView(), ScrollWebView.class);
        assertEquals("http://m.vip.com/", pageWeb.getUrl());
        loaded(pageWeb);
        assertNotNull(findText(page.getWindow().getDecorView(), "唯品会"));
        pageWeb.loadUrl("http://m.vip.com/sale");
        loaded(pageWeb);
        assertNotNull(findText(page.getWindow().getDecorView(), "唯品会 - sale"));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("http://m.vip.com/", pageWeb.getUrl());
        assertFalse(page.isFinishing());
    }

    /** Addresses are completed to URLs, other words searched; back closes the search panel, then steps back. */
    @Test
    public void addressesAndBackKey() throws Exception {
        MainActivity activity = start();
        WebViewPanel panel = openPage(activity, "http://news.uc.cn/");
        assertEquals("http://www.vip.com/a", panel.formatUrl("www.vip.com/a"));
        assertEquals("http://m.vip.com/", panel.formatUrl("https://http://m.vip.com/"));
        assertEquals("https://m.vip.com/", panel.formatUrl("https://m.vip.com/"));
        assertEquals(AppConstants.baiduSearchUrl + "vip", panel.formatUrl("vip"));

        openPage(activity, "http://m.vip.com/");
        // the search shortcut's address only opens the search panel
        panel.search("http://www.search.com/");
        assertTrue(panel.isSearching());
        activity.onBackPressed();
        assertFalse(panel.isSearching());
        activity.onBackPressed();
        assertEquals("http://news.uc.cn/", panel.getWebView().getUrl());
        assertFalse(activity.isFinishing());
    }

    /** The website list's forbidden addresses are not loaded; its rules' scripts run on their pages. */
    @Test
    public void forbiddenAddressesAndPageRules() throws Exception {
        MainActivity activity = start();
        WebViewPanel panel = openPage(activity, AppConstants.baiduSearchUrl + "metro");
        ScrollWebView web = panel.getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:var a=document.getElementsByClassName('ad')"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceResponse blocked = client.shouldInterceptRequest(web, request("http://cpro.baidu.com/ad.js"));
        assertEquals(0, blocked.getData().available());
        assertNull(client.shouldInterceptRequest(web, request("http://m.baidu.com/logo.png")));
    }

    /** The search history keeps the newest 50 entries, newest first, under the hot words. */
    @Test
    public void searchHistoryKeepsTheNewest50() throws Exception {
        MainActivity activity = start();
        StringBuilder stored = new StringBuilder();
        for (int i = 1; i <= 53; i++) {
            stored.append("w").append(i).append("##22##");
        }
        activity.getSharedPreferences("search_history", 0).edit().putString("history", stored.toString()).commit();
        WebViewPanel panel = openPage(activity, "http://news.uc.cn/");
        panel.rootView.findViewById(R.id.rl_searchbg).performClick();
        final ListView list = (ListView) panel.rootView.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(8 + 50 + 1, list.getAdapter().getCount());
        assertEquals("w53", ((SearchItem) list.getAdapter().getItem(8)).text);
        assertEquals("w4", ((SearchItem) list.getAdapter().getItem(57)).text);
        assertTrue(activity.getSharedPreferences("search_history", 0).getString("history", "").startsWith("w4##22##"));
    }

    /** TestActivity pages through web pages (WebViewHelper, WebViewAdapter); showing the second adds a third. */
    @Test
    public void webPagesInAPager() throws Exception {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewPager pager = first(screen.getWindow().getDecorView(), ViewPager.class);
        WebViewAdapter adapter = (WebViewAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("http://m.baidu.com", adapter.getPages().get(0).getWebView().getUrl());
        pager.setCurrentItem(1, false);
        idle(100);
        assertEquals(3, adapter.getCount());
        assertEquals("http://www.youku.com", adapter.getPages().get(2).getWebView().getUrl());
        adapter.getPages().get(2).release();
        assertTrue(shadowOf(adapter.getPages().get(2).getWebView()).wasDestroyCalled());
    }

    // ---- helpers ----

    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
        };
    }

    /** Opens the menu and taps the row with this title. */
    static void menuRow(MainActivity activity, String title) throws Exception {
        if (!PageHolder.sIsShowMenu) {
            activity.clickThirdButton();
            idle(600);
        }
        GridView grid = (GridView) activity.bottomBar.getPopupView().findViewById(R.id.pop_gridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (title.equals(grid.getChildAt(i).getTag(R.id.title))) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
                idle(400);
                return;
            }
        }
        fail("no menu row " + title);
    }

    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static TextView findText(View view, String text) {
        for (TextView t : all(view, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Opens the menu, taps its "add_neturl" row and then the save popup's row id. */
    static void saveRow(MainActivity activity, int id) throws Exception {
        activity.clickThirdButton();
        idle(600);
        GridView grid = (GridView) activity.bottomBar.getPopupView().findViewById(R.id.pop_gridView);
        String title = activity.getString(R.string.add_neturl);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (title.equals(grid.getChildAt(i).getTag(R.id.title))) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
            }
        }
        idle(600);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
    }

    static SaveUrlBO saveUrl(String url) {
        SaveUrlBO bo = new SaveUrlBO();
        bo.setUrl(url);
        return bo;
    }

    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens url in the home tab's browser panel the way the app's senders do, and lets the page come. */
    static WebViewPanel openPage(MainActivity activity, final String url) throws Exception {
        activity.openUrl(url);
        final NewsFragment home = activity.getHomeFragment();
        waitUntil(() -> home.getWebViewPanel() != null && url.equals(home.getWebView().getUrl()));
        loaded(home.getWebView());
        return home.getWebViewPanel();
    }

    /**
     * What the engine does when a page comes (Robolectric's web view loads nothing itself): fetches
     * it from the stand-in server, adds it to the history and reports its events and its title.
     */
    static void loaded(ScrollWebView web) throws Exception {
        String url = web.getUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        String html;
        try (InputStream in = c.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle(100);
    }

    static MainActivity start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.newsPager.getFragments().size() > 0 && activity.getHomeFragment() != null
                && activity.getHomeFragment().isDataLoaded());
        idle(500);
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
        return activity;
    }
}
