/*
 * onCreate builds the screen: the title and menu buttons, the number views, and the list and menu
 * rows with their click listeners. It then starts the ticker download and, for a logged-in user,
 * the bonus message check. Each onResume updates the user page's login state and starts
 * IntegralLoginThread to fetch the gold. Ticker entries reach exchangeList through
 * IntegralListCallback and pareseJson, and ExchangeTextHandler walks them using exchangeIndex. The
 * menu list is a view toggled by the menu key and the menu icon; it is hidden on pause and closed
 * by the first back press.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.guangsu.browser.R;
import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.domain.ExchangeInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.message.BonusMessageLoader;
import com.oa.eastfirst.message.DefaultDialogCallback;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.view.MainUserPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The points screen, opened by MainActivity's fourth button (request 1) and by the bottom bar's
 * head image. It shows the user page (MainUserPage: account, favorites, settings, about, feedback,
 * modify password, invite), the points page (MainIntegralPage: gold, yesterday's gold, today's shares,
 * rules, mall and records), the ticker of the latest exchanges, the list rows (points details,
 * refresh, exchange details, favorites, share, rules; IntegralItemClickListener sends a logged-out
 * user to log in) and the menu (messages, feedback, settings). The gold is fetched again each time
 * the screen comes back to the front.
 */
public class IntegralActivity extends BaseActivity {

    /**
     * Set when the user leaves for the news to earn points (the tip row); the home list then goes
     * back to its first page when this screen returns (MainActivity.onActivityResult, request 1,
     * calls NewsFragment.resetIntegral).
     */
    public static boolean isGo;

    /**
     * The code names no address for the exchange ticker; it sits beside the exchange history
     * (history2/index/accid/...). The answer is a JSON array of {"username", "goodsname"}, newest
     * first.
     */
    static final String EXCHANGE_LIST_URL = "http://api.browser.example/history2/newest";

    /** Set by the refresh row until IntegralOpener brings this screen back (onNewIntent). */
    boolean isRequestingIntegral;
    /**
     * The ticker entries; this list is replaced, not appended to, each time an answer is parsed.
     */
    List<ExchangeInfo> exchangeList = new ArrayList<ExchangeInfo>();
    /**
     * Position of the next ticker entry in exchangeList; it is reset to 0 when a new list arrives.
     */
    int exchangeIndex;
    AutoTextView autoText;
    View exchangeBar;
    /**
     * The ExchangeTextHandler that drives the ticker; onDestroy removes its pending messages.
     */
    Handler handler;
    /**
     * Bound to the main looper, so work running on other threads can post view updates through it.
     */
    Handler mainHandler;
    TextView bonusText;
    TextView yesterdayBonusText;
    TextView shareCountText;
    ListView menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // AppContextHolder is set up before anything else, so the helpers started below can reach
        // it.
        AppContextHolder.init(this);
        handler = new ExchangeTextHandler(this);
        mainHandler = new Handler(Looper.getMainLooper());

        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_integral_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
        // The points page's own number views are the ones IntegralTextUpdater fills.
        bonusText = (TextView) findViewById(R.id.tv_gold_total);
        yesterdayBonusText = (TextView) findViewById(R.id.tv_gold_yestoday);
        shareCountText = (TextView) findViewById(R.id.tv_integral_today);
        findViewById(R.id.rl_integral_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is static, so it outlives this screen's finish and can be read by the
                // caller.
                isGo = true;
                finish();
            }
        });

        exchangeBar = findViewById(R.id.ll_exchange_bar);
        autoText = (AutoTextView) findViewById(R.id.tv_exchange_auto);

        ListView list = (ListView) findViewById(R.id.lv_integral);
        // Row order matters: the item click listener receives positions 0 to 5 in this order, from
        // points details to rules.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.integral_detail), getString(R.string.integral_refresh),
                getString(R.string.exchange_detail), getString(R.string.left_drawer_item_favorite),
                getString(R.string.ic_invite), getString(R.string.integral_rule)}));
        list.setOnItemClickListener(new IntegralItemClickListener(this));

        menuList = (ListView) findViewById(R.id.lv_integral_menu);
        // Three menu rows: messages, feedback and settings, at positions 0 to 2.
        menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.title_message), getString(R.string.title_feedback),
                getString(R.string.left_drawer_item_setting)}));
        menuList.setOnItemClickListener(new IntegralMenuClickListener(this));

        // The ticker loads once per creation; coming back to the screen refetches only the gold.
        loadExchangeList();
        if (isLogin()) {
            // Adds the "enough points to exchange" message once the gold reaches the server's limit.
            new BonusMessageLoader().fetchBonusMessage(getApplicationContext(),
                    new DefaultDialogCallback(this, null));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MainUserPage) findViewById(R.id.user_page)).updateLoginState();
        // Runs on every return to the front, so the gold shows points earned elsewhere.
        refreshPoints();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the menu here means it is closed when the screen returns.
        menuList.setVisibility(View.GONE);
    }

    /** IntegralOpener brought this screen back (refresh row); onResume then fetches the gold. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing the flag lets the refresh row request again; the onResume that follows fetches
        // the gold.
        isRequestingIntegral = false;
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticker messages (what 0), so the handler does not touch the views of a
        // destroyed screen.
        handler.removeMessages(0);
        super.onDestroy();
    }

    boolean isLogin() {
        return AccountManager.getInstance(this).isLoggedIn();
    }

    /** Fetches the gold of a logged-in user and then shows it; a logged-out user sees zeros. */
    void refreshPoints() {
        // A logged-out user passes null, and IntegralLoginThread receives that as its login info.
        LoginInfo info = isLogin() ? AccountManager.getInstance(this).getLoginInfo(this) : null;
        new IntegralLoginThread(this, info).start();
    }

    @SuppressWarnings("unchecked")
    void loadExchangeList() {
        // The answer is parsed as a JSONArray and handed to IntegralListCallback.
        new AQuery(this).ajax(EXCHANGE_LIST_URL, JSONArray.class, new IntegralListCallback(this));
    }

    /** Fills exchangeList from the ticker's answer; entries without a user or goods name are left out. */
    void pareseJson(JSONArray array) {
        // optString gives an empty string for a missing key, which the length check drops.
        // Example: [{"username":"a","goodsname":"b"},{"username":"c"},5] keeps one entry, because
        // the second has no goods name and the third is not an object.
        List<ExchangeInfo> list = new ArrayList<ExchangeInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String userName = item.optString("username");
            String goodsName = item.optString("goodsname");
            if (userName.length() > 0 && goodsName.length() > 0) {
                list.add(new ExchangeInfo(userName, goodsName));
            }
        }
        // Resetting the index makes the ticker restart from the first entry of the new list.
        exchangeList = list;
        exchangeIndex = 0;
    }

    void toggleMenu() {
        menuList.setVisibility(menuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens and closes the same menu as the title bar icon, and the
        // event is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // An open menu takes the first back press; only the next one leaves the screen.
        if (menuList.getVisibility() == View.VISIBLE) {
            menuList.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
        // The slide animation is set right after super.onBackPressed finishes the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
