/*
 * Screen for editing which news channels the user follows. onCreate parses a stored channel list
 * into allChannels and binds the views. Each onResume reloads the selected and unselected lists
 * through ChannelManager, and falls back to splitting allChannels by their selected flag when
 * nothing selected is stored. Both grids share this activity as item listener: the user grid
 * deletes a channel in edit mode or picks a page otherwise, and the other grid moves a channel
 * into the user list. Leaving goes through hideManageView, which uploads the list when it differs
 * from the stored one; PageHolder.page and BaseApplication.isChangeChannel are updated as static
 * shared state.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.adapter.CategoryAdapter;
import com.oa.eastfirst.adapter.ChannelAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.store.ChannelDao;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.news.ChannelManager;
import com.oa.eastfirst.news.TitleUploader;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.TitleListParser;
import com.oa.eastfirst.ui.widget.DragGrid;
import com.oa.eastfirst.ui.widget.GridViewEX;

import java.util.ArrayList;
import java.util.List;

public class ChannelManagerActivity extends BaseXINActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Values of currentState: COMPELETE is the normal view, and EDITOR is the mode in which
     * tapping a user channel removes it.
     */
    public static final int COMPELETE = 0;
    public static final int EDITOR = 1;

    private View backView, addSubscribeView;
    private View scrollView;
    private TextView editButton;
    private ChannelAdapter userAdapter;
    private CategoryAdapter otherAdapter;
    private DragGrid userGridView;
    private GridViewEX otherGridView;
    private ChannelDao channelStore;
    private ChannelManager channelRepository;
    private ArrayList<TitleInfo> allChannels;
    private ArrayList<TitleInfo> userChannels = new ArrayList<TitleInfo>();
    private ArrayList<TitleInfo> otherChannels = new ArrayList<TitleInfo>();
    private int currentState = COMPELETE;
    private boolean isSaved;
    /**
     * Reused by isChannelListChanged to join channel names; it is emptied before each use.
     */
    private StringBuffer channelBuilder = new StringBuffer();
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportSildingFinish(false);
        View v = View.inflate(this, R.layout.addordel_tab, null);
        setContentView(v);
        v.setPadding(0, BaseApplication.sStatusBarHight, 0, 0);
        AppContextHolder.setContext(ChannelManagerActivity.this);
        // initChannel must run before the first onResume, because getUserChannelList may fall back
        // to the allChannels it fills.
        initChannel();
        initView();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void bindListeners() {
        backView.setOnClickListener(new ChannelBackListener(this));

        editButton.setOnClickListener(new ChannelEditClickListener(this));

        addSubscribeView.setOnClickListener(new ChannelSearchClickListener(this));
    }

    public void initView() {
        editButton = (TextView) findViewById(R.id.tv_edit);
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (GridViewEX) findViewById(R.id.otherGridView);
        addSubscribeView = findViewById(R.id.iv_add_subscribe);
        backView = findViewById(R.id.top_back);
        scrollView = findViewById(R.id.sv);
    }

    private void refreshData() {
        prepareData4ManageView();
    }

    @Override
    public void onBackPressed() {
        if (getCurrentState() == EDITOR) {
            changeEditState(false);
        } else
            hideManageView();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_out_up);
    }

    /**
     * Reloads both lists first. The first call creates the adapters and wires both grids to this
     * activity; later calls, one per onResume, only hand the fresh lists to the existing adapters.
     */
    public void prepareData4ManageView() {
        getUserChannelList();
        if (userAdapter == null) {
            userAdapter = new ChannelAdapter(this, userChannels);
            userAdapter.setListener(new ChannelAdapterListener(this));
            userGridView.setAdapter(userAdapter);

            if (otherAdapter == null) {
                otherAdapter = new CategoryAdapter(this, otherChannels);
            }
            otherGridView.setAdapter(otherAdapter);
            otherGridView.setOnItemClickListener(this);
            userGridView.setOnItemClickListener(this);
        } else {
            userAdapter.setChannels(userChannels);
            otherAdapter.setTitleList(otherChannels);
        }
    }

    /**
     * 获取用户当前所选频道栏目列表
     */
    public List<TitleInfo> getUserChannelList() {
        if (channelStore == null) {
            channelStore = new ChannelDao(this);
        }
        if (channelRepository == null) {
            channelRepository = ChannelManager.getInstance(channelStore);
        }
        // These assignments replace the field lists, so the adapters keep the old lists until
        // prepareData4ManageView passes them the new ones; the casts assume ArrayList instances
        // come back.
        userChannels = (ArrayList<TitleInfo>) channelRepository
                .getSelectedTitles();
        otherChannels = (ArrayList<TitleInfo>) channelRepository
                .getUnselectedTitles();

        // With no selected channels stored, the channels parsed from preferences are split by
        // their selected flag into the two lists.
        if (userChannels == null || userChannels.size() == 0) {
            splitChannels();
        }
        return userChannels;
    }

    /**
     * 删除用户选择的栏目
     */
    void onUserChannelClick(ViewGroup parent, View view, int position) {
        // Positions 0 and 1 are never removed, and a position past the end of the list is ignored.
        if (position < userChannels.size()) {
            BaseApplication.isChangeChannel = true;
            if (position != 0 && position != 1) {
                // The page index is adjusted before removal, while userChannels still holds the
                // clicked channel.
                updatePageIndex(position);
                TitleInfo channel = userChannels.get(position);
                // Built-in channels (diy 0) go back to the front of the other grid; any other
                // channel is instead dropped from the stored subscription string.
                if (channel.getDiy() == 0) {
                    otherAdapter.addTitle(0, channel);
                    otherAdapter.notifyDataSetChanged();
                } else {
                    String subscribeChannels = PrefUtil.getString(
                            AppContextHolder.getContext(), "subscribe_channel",
                            (String) null);
                    int subscribeChannelNum = PrefUtil.getInt(
                            AppContextHolder.getContext(), "subscribe_channel_count", 0);
                    // The stored string wraps each subscribed name in bars: removing B from
                    // "|A||B|" leaves "|A|" and lowers the count by one. Both values are written
                    // back even when the name is not found.
                    if (!TextUtils.isEmpty(subscribeChannels)
                            && subscribeChannels.contains("|" + channel.getName() + "|")) { // 从sp里删除该订阅源
                        subscribeChannels = subscribeChannels.replace("|"
                                        + channel.getName() + "|",
                                "");
                        subscribeChannelNum = subscribeChannelNum - 1;
                    }
                    PrefUtil.putInt2(AppContextHolder.getContext(),
                            "subscribe_channel_count", subscribeChannelNum);
                    PrefUtil.putString(AppContextHolder.getContext(),
                            "subscribe_channel", subscribeChannels);
                }
                userAdapter.setRemovePosition(position);
                userAdapter.remove();
            }
        }
    }

    /**
     * forceToEdit only blocks leaving edit mode: from EDITOR with true nothing changes, while from
     * COMPELETE the call enters edit mode either way. The adapter is refreshed in every case.
     */
    public void changeEditState(boolean forceToEdit) {
        if (getCurrentState() == EDITOR && !forceToEdit) {
            setCurrentState(COMPELETE);
            editButton.setText("");
            editButton.setBackgroundResource(R.drawable.addorde_tabl_edit);
        } else if (getCurrentState() == COMPELETE) {
            editButton.setText(AppContextHolder.getString(R.string.complete));
            editButton.setBackgroundResource(R.color.transparent);
            setCurrentState(EDITOR);
        }
        if (userAdapter != null) {
            // 设置删除状态
            userAdapter.setEditState(getCurrentState());
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据当前点击的频道进行判断，修改pageIndex
     */
    private void updatePageIndex(int clickIndex) {
        // Keeps the selected page on the same channel after the removal shifts the indexes.
        // Example: on page 3, removing 1 gives page 2; with four channels, removing 3 while on
        // page 3 also gives 2 because it was the last one; removing a later channel leaves 3.
        int currentIndex = PageHolder.page;
        if (clickIndex < currentIndex
                || (clickIndex == currentIndex && clickIndex == userChannels
                .size() - 1)) {
            currentIndex--;
        }
        PageHolder.page = currentIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.userGridView:

                if (getCurrentState() == EDITOR) {// 如果是编辑状态,则删除该频道
                    onUserChannelClick((ViewGroup) parent, view, position);
                } else {
                    // PageHolder.page is a list position, so the first visible position is
                    // subtracted to get the child index. The cell is null when it is scrolled off
                    // screen, and then nothing is unselected.
                    ViewGroup targetCell = (ViewGroup) userGridView
                            .getChildAt(PageHolder.page
                                    - userGridView.getFirstVisiblePosition());
                    if (targetCell != null) {
                        TextView oldSelectedText = (TextView) targetCell
                                .findViewById(R.id.text_item);
                        oldSelectedText.setSelected(false);
                    }
                    final View titleBgView = view
                            .findViewById(R.id.text_item);
                    final View titleTextView = view
                            .findViewById(R.id.rl_text_item);
                    titleBgView.setSelected(true);
                    titleTextView.setSelected(true);
                    // The tapped position becomes the selected page before the screen closes.
                    PageHolder.page = position;
                    hideManageView();
                }
                break;

            case R.id.otherGridView: // 频道列表监听
                onOtherChannelClick(parent, view, position);
                break;
        }
    }

    /**
     * 点击增加频道
     */
    private void onOtherChannelClick(AdapterView<?> parent, View view,
                                     int position) {
        BaseApplication.isChangeChannel = true;
        // The channel at the clicked position is added to the user list and flagged as selected.
        // setSelectedPosition must come before removeSelectedTitle, which takes that position out
        // of the other list.
        CategoryAdapter adapter = ((CategoryAdapter) parent.getAdapter());
        TitleInfo newChannel = adapter.getTitle(position);
        userAdapter.setVisible(false);
        userAdapter.addChannel(newChannel);
        newChannel.setSelected(1);
        userAdapter.setVisible(true);
        userAdapter.notifyDataSetChanged();
        otherAdapter.setSelectedPosition(position);
        otherAdapter.removeSelectedTitle();
    }

    /**
     * 隐藏“我的频道”管理界面
     */
    public void hideManageView() {

        // The upload happens before the state is reset, and only when the joined names differ from
        // the stored value.
        if (isChannelListChanged()) {// 有变更
            TitleUploader.uploadTitles(userChannels);
        }

        setCurrentState(COMPELETE);
        editButton.setText("");
        editButton.setBackgroundResource(R.drawable.addorde_tabl_edit);

        // When a channel change was flagged, ChannelChangeThread is started instead of finishing
        // here.
        if (BaseApplication.isChangeChannel) {
            new ChannelChangeThread(this).start();
        } else {
            finish();
        }
    }

    /**
     * Returns true when nothing is stored under type_list. Otherwise it compares the stored value
     * with the user channel names joined with no separator; for example, channels A and B give
     * "AB".
     */
    private boolean isChannelListChanged() {
        String channelInitResult = PrefUtil.getString(
                AppContextHolder.getContext(), "type_list",
                (String) null);

        if (TextUtils.isEmpty(channelInitResult)) {
            return true;
        }
        channelBuilder.delete(0, channelBuilder.length());
        for (int i = 0; i < userChannels.size(); i++) {
            channelBuilder.append(userChannels.get(i).getName());
        }
        if (!channelInitResult.equals(channelBuilder.toString())) {
            return true;
        }
        return false;
    }

    /**
     * 保存栏目选用情况
     */
    public void saveChannel() {
        if (!isSaved) {
            if (channelStore == null) {
                channelStore = new ChannelDao(this);
            }
            // The table is cleared before both lists are written, so the stored rows match just
            // the current user list and the other adapter's list.
            ChannelManager.getInstance(channelStore).clearTable();
            ChannelManager.getInstance(channelStore).saveAsSelected(
                    userChannels);
            ChannelManager.getInstance(channelStore).saveAsUnselected(
                    otherAdapter.getTitleList());
        }
    }

    /**
     * 拆分源数据-分为已选频道及未选频道
     */
    private void splitChannels() {
        // Channels with selected 1 go to the user list and all others to the other list, keeping
        // their order; a null or empty allChannels adds nothing.
        if (null != allChannels && allChannels.size() > 0) {
            for (int i = 0; i < allChannels.size(); i++) {
                if (allChannels.get(i).getSelected() == 1) {
                    userChannels.add(allChannels.get(i));
                } else {
                    otherChannels.add(allChannels.get(i));
                }
            }
        }
    }

    /**
     * 初始化频道
     */
    public void initChannel() {

        // Nothing is parsed when the stored string is missing or empty, and allChannels then stays
        // null.
        String result = PrefUtil.getString(
                this, "http://tjv1.guangsu.com/app/columns02", (String) null);
        if (!TextUtils.isEmpty(result)) {
            allChannels = TitleListParser.parseTitles(result, 0);
            ensureDefaultChannel();
        }
    }

    /**
     * 确保第一个栏目为视频
     */
    private void ensureDefaultChannel() {
        TitleInfo videoChannel = createVideoChannel();
        // A video channel is put first only when the list is non-empty and its first entry has a
        // different type; an empty list stays empty.
        if (allChannels.size() > 0
                && !allChannels.get(0).getType().equals(videoChannel.getType())) {
            allChannels.add(0, videoChannel);
        }
    }

    /**
     * Built in (diy 0) and selected, so when the lists are split it lands at position 0 of the
     * user list, which onUserChannelClick never removes.
     */
    private TitleInfo createVideoChannel() {
        TitleInfo videoChannel = new TitleInfo();
        videoChannel.setDiy(0);
        videoChannel.selected = 1;
        videoChannel.setName(getResources().getString(R.string.video));
        videoChannel.setType("799999");
        return videoChannel;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }
}
