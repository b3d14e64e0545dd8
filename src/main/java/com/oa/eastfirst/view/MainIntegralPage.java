/*
 * Inflates the points page into this LinearLayout and fills it with the account's figures. The
 * constructor runs getData, initViews and updateViews in that order. The layout must be inflated
 * before findViewById can resolve the child views, and loginInfo must be loaded before updateViews
 * reads it. Gold values are held in hundredths and shown divided by 100, while today's count comes
 * from the "share_count" preference, zeroed on a new day. The record and rule rows always get
 * click listeners; the mall row gets one only when FirstRunPrefs allows the page.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.LoginInfoSaver;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.settings.FirstRunPrefs;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *处理积分页面各项数据请求
 */
public class MainIntegralPage extends LinearLayout {
    Context context;
    private LoginInfo loginInfo;
    private View mallView;
    private View mainIntegralView;
    private TextView totalGoldText;
    private TextView todayIntegralText;
    private TextView yesterdayGoldText;
    private View recordView;
    private View ruleView;
    private View tipView;

    public MainIntegralPage(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_main_integral_page,this,true);
        this.context = context;

        getData();
        initViews();
        updateViews();
    }


    public void getData() {
        // loginInfo is fetched whatever the login state, but a LoginInfoSaver sync, given this
        // page, is only started for a logged-in account.
        AccountManager accountManager = AccountManager.getInstance(AppContextHolder.getContext());
        loginInfo = accountManager.getLoginInfo(AppContextHolder.getContext());
        if(accountManager.isLoggedIn()) {
            new LoginInfoSaver().sync(AppContextHolder.getContext(), loginInfo, this, null);
        }
    }


    public void initViews() {
        mainIntegralView = findViewById(R.id.rl_main_integral);
        ruleView = findViewById(R.id.rl_integral_rule);
        mallView = findViewById(R.id.rl_exchange_mall);
        recordView = findViewById(R.id.rl_exchange_record);
        tipView = findViewById(R.id.rl_integral_tip);
        totalGoldText = (TextView) findViewById(R.id.tv_gold_total);
        yesterdayGoldText = (TextView) findViewById(R.id.tv_gold_yestoday);
        todayIntegralText = (TextView) findViewById(R.id.tv_integral_today);

        // Without this flag the mall row keeps no click listener.
        if (new FirstRunPrefs(context).isOpenIntegralPage()) {
            mallView.setOnClickListener(new ExchangeMallClickListener(this));
        }
        recordView.setOnClickListener(new ExchangeRecordClickListener(this));
        ruleView.setOnClickListener(new IntegralRuleClickListener(this));
    }


    public void updateViews() {
        resetShareCountIfNewDay();
        // Defaults to 0 when the preference has never been written.
        int shareCount = PrefUtil.getInt(AppContextHolder.getContext(), "share_count", 0);
        if(isLoggedIn()) {
            System.out.println("INTEGRAL===>"+loginInfo.getBonus()+"   "+loginInfo.getYesterdaybonus());
            // Bonus is in hundredths: 1234 shows as "12.34" and 5 as "0.05".
            totalGoldText.setText(String.valueOf(loginInfo.getBonus() / 100.0F));
            yesterdayGoldText.setText(String.valueOf(loginInfo.getYesterdaybonus() / 100.0F));
        } else {
            // When logged out, both gold figures show zero, but today's share count is still
            // displayed.
            totalGoldText.setText("0.0");
            yesterdayGoldText.setText("0.0");
        }
        todayIntegralText.setText(String.valueOf(shareCount));
    }


    private void resetShareCountIfNewDay() {
        // When AppInstallChecker reports a different day, the counter is zeroed and today's date,
        // formatted yyMMdd, is stored under "is_the_same_day_share".
        if (!AppInstallChecker.isSameDay(AppContextHolder.getContext(), System.currentTimeMillis())) {
            PrefUtil.putInt(AppContextHolder.getContext(), "share_count", 0);
            String today = new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis()));
            PrefUtil.putString(AppContextHolder.getContext(), "is_the_same_day_share", today);
        }
    }

    private boolean isLoggedIn() {
        return AccountManager.getInstance(AppContextHolder.getContext()).isLoggedIn();
    }

}
