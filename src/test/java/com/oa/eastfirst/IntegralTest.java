/*
 * Exercises the points screen and the activities it opens, building each one from the intent the
 * previous screen really started so extras flow as in the app. setUp stores an api key, starts
 * StubServer and clears the MessageManager singleton, so each test begins without leftover state;
 * logIn writes an account through AccountManager the way a login does. Web pages are checked by
 * the URL their WebView last loaded and by feeding errors into their WebViewClient. The static
 * helpers are shared with other tests, which is why they take the context and activity as
 * arguments.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.AppCenterActivity;
import com.oa.eastfirst.activity.ExchangeMallActivity;
import com.oa.eastfirst.activity.ExchangeRecordActivity;
import com.oa.eastfirst.activity.IntegralRuleActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.adapter.AppGridAdapter;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.AppInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.message.IntegralExchangeDetailActivity;
import com.oa.eastfirst.message.MessageListActivity;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.util.H5Urls;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.view.BrowserBottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * The points screen and the screens it opens, each reached the way the app reaches it; the ticker
 * and the pages come from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * A single-method interface so conditions can be passed to waitFor as lambdas.
     */
    public interface Condition {
        boolean met();
    }

    /**
     * Unlike FavoritesTest.waitFor this only idles the looper and never advances its clock, so
     * delayed posts stay queued; it sleeps before each idle and fails after 10 s.
     */
    public static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs user A1 (phone 13800001234) in with the given gold, as a login would store it. */
    public static void logIn(Context ctx, int bonus) {
        // Of these fields the tests read back only the phone and the accid A1 (the web page's k
        // parameter starts with them) and the bonus set below.
        LoginInfo info = new LoginInfo("", "13800001234", "Lee", "", false, 1, "", "", "", "A1", 1, "", "");
        info.setBonus(bonus);
        Map<Integer, LoginInfo> infos = new HashMap<Integer, LoginInfo>();
        infos.put(1, info);
        AccountInfo account = new AccountInfo(infos, true, 1);
        account.setAccid("A1");
        account.setOnLine(true);
        // Saved in password mode; getLoginInfo later returns this info, and the bottom bar's head
        // image treats the user as logged in.
        AccountManager.getInstance(ctx).saveAccount(ctx, account, AccountManager.MODE_PASSWORD);
    }

    /** Opens the points screen from the bottom bar's head image, as a logged-in user does. */
    static IntegralActivity openFromBottomBar() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The head image sits in the bar's popup view; logged in it starts IntegralActivity with
        // startActivity, logged out it starts LoginActivity for a result.
        new BrowserBottomBar(host).getPopupView().findViewById(R.id.head).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(IntegralActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IntegralActivity.class, intent).setup().get();
    }

    static Intent clickRow(IntegralActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_integral);
        // Returns the next activity the row started, or null when it started none.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether one of the ticker's two lines holds the text (Robolectric's shadow tracks which one shows). */
    static boolean tickerShows(IntegralActivity activity, String text) {
        // The ticker has two TextView children; either may be the one showing, so both are
        // checked.
        for (int i = 0; i < activity.autoText.getChildCount(); i++) {
            if (text.equals(((TextView) activity.autoText.getChildAt(i)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    static String loadedUrl(Activity page) {
        // Every points web page uses the id wv_integral for its WebView.
        return shadowOf((WebView) page.findViewById(R.id.wv_integral)).getLastLoadedUrl();
    }

    @Before
    public void setUp() throws Exception {
        // Stores the api key, starts the shared server, then clears the message manager; each test
        // needs all three first.
        PrefUtil.putString(ctx, "api_key", "test-key");
        StubServer.start();
        resetMessages();
    }

    /** The message manager is a process-wide singleton; each test's application starts without one. */
    public static void resetMessages() throws Exception {
        // Clearing the static field by reflection makes the next getInstance build a new manager
        // bound to this test's application.
        java.lang.reflect.Field instance = MessageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void pointsScreenShowsGoldTickerRowsAndMenu() throws Exception {
        logIn(ctx, 1234);
        IntegralActivity activity = openFromBottomBar();

        // The exchange bar becomes visible once the ticker's data has arrived from StubServer.
        waitFor(() -> activity.exchangeBar.getVisibility() == View.VISIBLE);
        assertTrue(tickerShows(activity, "139****2188" + activity.getString(R.string.exchange) + "10元话费"));
        // the next tick shows the next exchange
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Two seconds of looper time move the ticker on by one entry.
        assertTrue(tickerShows(activity, "186****0453" + activity.getString(R.string.exchange) + "电子书代金券"));
        LoginInfo info = AccountManager.getInstance(ctx).getLoginInfo(ctx);
        // Gold is shown as bonus divided by 100 as a float: 1234 becomes 12.34f and reads "12.34".
        assertEquals(String.valueOf(info.getBonus() / 100f), activity.bonusText.getText().toString());

        // Row 5 opens the rules, row 0 the points web page with pointUrl, row 2 the exchange
        // detail for the account's accid, row 3 the favorites screen.
        assertEquals(IntegralRuleActivity.class.getName(), clickRow(activity, 5).getComponent().getClassName());
        Intent points = clickRow(activity, 0);
        assertEquals(com.oa.eastfirst.message.IntegralActivity.class.getName(), points.getComponent().getClassName());
        assertEquals(H5Urls.pointUrl, points.getStringExtra("url"));
        Intent detail = clickRow(activity, 2);
        assertEquals(IntegralExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://api.browser.example/history2/index/accid/A1", detail.getStringExtra("url"));
        assertEquals(FavoritesActivity.class.getName(), clickRow(activity, 3).getComponent().getClassName());

        activity.findViewById(R.id.iv_integral_menu).performClick();
        ListView menu = (ListView) activity.findViewById(R.id.lv_integral_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu's click handler needs no row view; entry 0 opens the message list and entry 2
        // opens settings for a result with request code 10.
        menu.performItemClick(null, 0, 0);
        assertEquals(MessageListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(10, settings.requestCode);
    }

    @Test
    public void loggedOutUserIsSentToLogIn() throws Exception {
        // Without logIn the head image opens LoginActivity instead of the points screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new BrowserBottomBar(host).getPopupView().findViewById(R.id.head).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // MainActivity's fourth button opens the screen whatever the login
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fourth button starts IntegralActivity for a result with request code 1.
        main.clickFourthButton();
        ShadowActivity.IntentForResult fourth = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, fourth.requestCode);
        IntegralActivity activity = Robolectric.buildActivity(IntegralActivity.class, fourth.intent).setup().get();
        // A logged-out user's gold reads "0.00".
        waitFor(() -> "0.00".equals(activity.bonusText.getText().toString()));
        ListView list = (ListView) activity.findViewById(R.id.lv_integral);
        // Row 0 needs a login: it starts LoginActivity for a result (code 1) and shows a toast.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
        assertEquals(activity.getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        // the rules stay open to everybody
        assertEquals(IntegralRuleActivity.class.getName(), clickRow(activity, 5).getComponent().getClassName());

        // "share news to earn points" goes back to the news, whose home list returns to its first page
        waitFor(() -> main.getHomeFragment() != null && main.getHomeFragment().homePager != null);
        // The wait above makes sure the home fragment and its pager exist before this tap. The tip
        // sets the static isGo and finishes the screen; isGo outlives the activity until
        // MainActivity gets the result.
        activity.findViewById(R.id.rl_integral_tip).performClick();
        assertTrue(IntegralActivity.isGo && activity.isFinishing());
        // Delivering the result for request 1 to MainActivity clears isGo again.
        shadowOf(main).receiveResult(fourth.intent, Activity.RESULT_CANCELED, null);
        assertFalse(IntegralActivity.isGo);
    }

    @Test
    public void refreshRowBringsThePointsScreenBackOnce() throws Exception {
        logIn(ctx, 500);
        // Built directly, not from the bottom bar, since this test needs the controller to deliver
        // a new intent later.
        ActivityController<IntegralActivity> controller = Robolectric.buildActivity(IntegralActivity.class,
                new Intent(ctx, IntegralActivity.class)).setup();
        IntegralActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.lv_integral);
        // Row 1 starts a refresh and sets isRequestingIntegral; a second tap while it is set
        // starts nothing.
        list.performItemClick(null, 1, 1);
        assertTrue(activity.isRequestingIntegral);
        list.performItemClick(null, 1, 1);
        // The refresh's reply restarts the screen with FLAG_ACTIVITY_CLEAR_TOP, so the existing
        // instance is reused.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntegralActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // the second tap started no second refresh
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Delivering the restart intent to the same instance clears the request flag.
        controller.newIntent(again);
        assertFalse(activity.isRequestingIntegral);
    }

    @Test
    public void pointsWebPagesShowTheirUrlAndNetworkErrors() throws Exception {
        logIn(ctx, 1234);
        IntegralActivity screen = openFromBottomBar();

        com.oa.eastfirst.message.IntegralActivity points = Robolectric.buildActivity(
                com.oa.eastfirst.message.IntegralActivity.class, clickRow(screen, 0)).setup().get();
        // The loaded URL is pointUrl followed by a URL-encoded Base64 value; decoded, it starts
        // with the accid, the phone and a 1, separated by tabs.
        String url = loadedUrl(points);
        assertTrue(url.startsWith(H5Urls.pointUrl));
        String k = java.net.URLDecoder.decode(url.substring(H5Urls.pointUrl.length()), "UTF-8");
        assertTrue(new String(Base64.decode(k, Base64.NO_WRAP), "UTF-8").startsWith("A1\t13800001234\t1\t"));
        WebView web = (WebView) points.findViewById(R.id.wv_integral);
        // A load error shows the network tip with its text; 1700 ms of looper time later the tip
        // is GONE again.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        assertEquals(View.VISIBLE, points.networkTipView.getVisibility());
        assertEquals("网络不可用", points.networkTipText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals(View.GONE, points.networkTipView.getVisibility());
        // closing goes back to the points screen
        points.findViewById(R.id.iv_titlebar_close).performClick();
        // Closing starts the points screen and finishes the page; the start may be posted, hence
        // the wait.
        waitFor(() -> shadowOf(points).peekNextStartedActivity() != null);
        assertEquals(IntegralActivity.class.getName(),
                shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        assertTrue(points.isFinishing());

        IntegralExchangeDetailActivity detail = Robolectric.buildActivity(
                IntegralExchangeDetailActivity.class, clickRow(screen, 2)).setup().get();
        // The detail page loads the accid URL; an error shows its retry layout with the tip text,
        // and tapping retry hides it.
        assertEquals("http://api.browser.example/history2/index/accid/A1", loadedUrl(detail));
        WebView detailWeb = (WebView) detail.findViewById(R.id.wv_integral);
        shadowOf(detailWeb).getWebViewClient().onReceivedError(detailWeb, -2, "offline", loadedUrl(detail));
        View retryView = detail.findViewById(R.id.ll_load_error);
        assertEquals(View.VISIBLE, retryView.getVisibility());
        assertEquals(detail.getString(R.string.internet_cannot_use), detail.networkTipText.getText().toString());
        detail.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.GONE, retryView.getVisibility());
    }

    @Test
    public void pointsPageRowsOpenRulesMallAndRecords() throws Exception {
        logIn(ctx, 1234);
        IntegralActivity screen = openFromBottomBar();

        // The rules, record and mall rows in the screen's layout open pages too; records use
        // historyUrl plus the accid, and the mall URL carries a k parameter.
        screen.findViewById(R.id.rl_integral_rule).performClick();
        Activity rules = Robolectric.buildActivity(IntegralRuleActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(H5Urls.integralRuleUrl, loadedUrl(rules));

        screen.findViewById(R.id.rl_exchange_record).performClick();
        Activity records = Robolectric.buildActivity(ExchangeRecordActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(H5Urls.historyUrl + "A1", loadedUrl(records));

        screen.findViewById(R.id.rl_exchange_mall).performClick();
        Activity mall = Robolectric.buildActivity(ExchangeMallActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(loadedUrl(mall).startsWith("http://portal.browser.example/mall?k="));
    }

    @Test
    public void appCenterFromTheMenuAndAppGridOpensAnAppsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserBottomBar bar = new BrowserBottomBar(host);
        bar.getPopupView();
        // Here the grid is filled with bindMenuAdapter rather than showMenu; the loop scans every
        // row and keeps the last one whose tag matches.
        bar.bindMenuAdapter();
        GridView grid = (GridView) bar.getPopupView().findViewById(R.id.pop_gridView);
        View appCenter = null;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (host.getString(R.string.app_center).equals(row.getTag(R.id.title))) {
                appCenter = row;
            }
        }
        assertNotNull(appCenter);
        bar.onItemClick(grid, appCenter, 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AppCenterActivity.class.getName(), intent.getComponent().getClassName());
        Activity center = Robolectric.buildActivity(AppCenterActivity.class, intent).setup().get();
        // After setup the app center's rl_main holds exactly one child.
        assertEquals(1, ((android.view.ViewGroup) center.findViewById(R.id.rl_main)).getChildCount());
        center.findViewById(R.id.iv_back).performClick();
        assertTrue(center.isFinishing());

        // a no-flow app grid cell: an .apk app opens its page in the browser, a cell without a url its category
        List<AppInfo> apps = new ArrayList<AppInfo>();
        AppInfo chess = new AppInfo();
        chess.setName("象棋");
        chess.setDir("chess");
        chess.setUrl("http://downloads.example/apk/chess.apk");
        apps.add(chess);
        AppInfo more = new AppInfo();
        more.setName(host.getString(R.string.more_app));
        apps.add(more);
        // Two cells: an app with an .apk URL and dir chess, and the more-apps cell with no URL; 游戏
        // is the category passed to the adapter.
        AppGridAdapter adapter = new AppGridAdapter(host, apps, "游戏", 1);
        adapter.getView(0, null, null).performClick();
        adapter.getView(1, null, null).performClick();
        // each cell's press animation runs first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Only addwebview broadcasts count, in send order. The chess cell's page uses its dir as
        // the detail id, and the cell without a URL opens the list page for the adapter's
        // category.
        List<Intent> sent = new ArrayList<Intent>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.dftt.addwebview".equals(i.getAction())) {
                sent.add(i);
            }
        }
        assertEquals("http://portal.example/Games/detail.aspx?id=chess", sent.get(0).getStringExtra("url"));
        assertEquals("http://portal.example/Games/list.aspx?id=游戏", sent.get(1).getStringExtra("url"));
    }
}
