package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.GridView;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.news.ChannelManager;
import com.oa.eastfirst.store.ChannelDao;
import com.oa.eastfirst.ui.widget.DragGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/**
 * Channel management, opened from the main screen's tab arrow on the channels the stand-in server
 * gives: remove a channel in edit mode, add one from the other list, move one by dragging, save;
 * the main screen then shows its tabs in the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TitleInfo) grid.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    private static List<String> tabs(MainActivity main) {
        List<String> out = new ArrayList<String>();
        PagerAdapter adapter = main.newsPager.getViewPager().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getPageTitle(i)));
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(int action, View grid, View over) {
        float x = over.getLeft() + over.getWidth() / 2f;
        float y = over.getTop() + over.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** What the grid's drawing does with a running shift animation: it runs to its end. */
    private static void runAnimation(View view) {
        Animation animation = view.getAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        animation.getTransformation(now, new Transformation());
        animation.getTransformation(now + animation.getDuration() + 1, new Transformation());
    }

    @Test
    public void editAddDragSave_mainScreenReloadsTabs() throws Exception {
        StubServer.start();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsDetailTest.waitFor(() -> tabs(main).size() > 0);
        assertEquals(Arrays.asList("视频", "头条", "社会", "科技", "体育"), tabs(main));

        // the arrow at the end of the tab row opens the manager for a result
        ViewGroup tabRow = (ViewGroup) main.newsPager.getTabContainer();
        tabRow.getChildAt(tabRow.getChildCount() - 1).performClick();
        NewsDetailTest.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChannelManagerActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(MainActivity.CHANNEL_REQUEST_CODE, opened.requestCode);

        ChannelManagerActivity cm = Robolectric.buildActivity(ChannelManagerActivity.class, opened.intent).setup().get();
        DragGrid user = (DragGrid) cm.findViewById(R.id.userGridView);
        GridView other = (GridView) cm.findViewById(R.id.otherGridView);
        assertEquals(Arrays.asList("视频", "头条", "社会", "科技", "体育"), names(user));
        assertEquals(Arrays.asList("娱乐"), names(other));

        // edit mode: a tap removes a channel (not the first two), which goes back to the other list
        cm.findViewById(R.id.tv_edit).performClick();
        assertEquals(ChannelManagerActivity.EDITOR, cm.getCurrentState());
        idle();
        user.getChildAt(1).performClick();
        user.getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList("视频", "头条", "科技", "体育"), names(user));
        assertEquals(Arrays.asList("社会", "娱乐"), names(other));

        // a channel of the other list joins the user's channels
        other.performItemClick(other.getChildAt(1), 1, 1);
        idle();
        assertEquals(Arrays.asList("视频", "头条", "科技", "体育", "娱乐"), names(user));
        assertEquals(Arrays.asList("社会"), names(other));

        // long press on the last channel and drag it over the third one
        View dragged = user.getChildAt(4);
        View target = user.getChildAt(2);
        user.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, user, dragged));
        assertTrue(user.getOnItemLongClickListener().onItemLongClick(user, dragged, 4, 4));
        user.onTouchEvent(touch(MotionEvent.ACTION_MOVE, user, target));
        runAnimation(target);
        user.onTouchEvent(touch(MotionEvent.ACTION_UP, user, target));
        idle();
        assertEquals(Arrays.asList("视频", "头条", "娱乐", "科技", "体育"), names(user));

        // back leaves edit mode, back again saves and closes
        cm.onBackPressed();
        assertEquals(ChannelManagerActivity.COMPELETE, cm.getCurrentState());
        cm.onBackPressed();
        NewsDetailTest.waitFor(() -> cm.isFinishing());
        List<String> saved = new ArrayList<String>();
        for (TitleInfo t : ChannelManager.getInstance(new ChannelDao(ctx)).getSelectedTitles()) {
            saved.add(t.getName());
        }
        assertEquals(Arrays.asList("视频", "头条", "娱乐", "科技", "体育"), saved);
        assertEquals("社会", ChannelManager.getInstance(new ChannelDao(ctx)).getUnselectedTitles().get(0).getName());

        // the main screen rebuilds its tabs from the saved channels
        shadowOf(main).receiveResult(opened.intent, android.app.Activity.RESULT_CANCELED, null);
        NewsDetailTest.waitFor(() -> tabs(main).equals(Arrays.asList("视频", "头条", "娱乐", "科技", "体育")));
    }

    @Test
    public void firstTwoChannelsStayAndATapOutsideEditModePicksThePage() throws Exception {
        StubServer.start();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsDetailTest.waitFor(() -> tabs(main).size() > 0);
        ChannelManagerActivity cm = Robolectric.buildActivity(ChannelManagerActivity.class).setup().get();
        DragGrid user = (DragGrid) cm.findViewById(R.id.userGridView);
        cm.findViewById(R.id.tv_edit).performClick();
        idle();
        // nothing is removed, so the current page (a later channel) stays
        com.oa.eastfirst.domain.PageHolder.page = 4;
        user.performItemClick(user.getChildAt(0), 0, 0);
        user.performItemClick(user.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("视频", "头条", "社会", "科技", "体育"), names(user));
        assertEquals(4, com.oa.eastfirst.domain.PageHolder.page);

        // out of edit mode a tap picks that channel's page and closes the manager
        cm.findViewById(R.id.tv_edit).performClick();
        assertEquals(ChannelManagerActivity.COMPELETE, cm.getCurrentState());
        idle();
        user.performItemClick(user.getChildAt(3), 3, 3);
        assertEquals(3, com.oa.eastfirst.domain.PageHolder.page);
        NewsDetailTest.waitFor(() -> cm.isFinishing());
    }

    @Test
    public void subscribeFromSearch_addsASubscribedChannel() throws Exception {
        StubServer.start();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsDetailTest.waitFor(() -> tabs(main).size() > 0);
        ViewGroup tabRow = (ViewGroup) main.newsPager.getTabContainer();
        tabRow.getChildAt(tabRow.getChildCount() - 1).performClick();
        NewsDetailTest.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult manager = shadowOf(main).getNextStartedActivityForResult();
        org.robolectric.android.controller.ActivityController<ChannelManagerActivity> cmc =
                Robolectric.buildActivity(ChannelManagerActivity.class, manager.intent).setup();
        ChannelManagerActivity cm = cmc.get();

        // the manager's search button opens the search for channels (type 1)
        cm.findViewById(R.id.iv_add_subscribe).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(cm).getNextStartedActivityForResult();
        assertEquals(NewsSearchActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1, opened.intent.getIntExtra("type", 0));
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, opened.intent).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.edit_search)).setText("的");
        search.findViewById(R.id.btn_search).performClick();
        final android.widget.ListView results = (android.widget.ListView) search.findViewById(R.id.listview_news);
        NewsDetailTest.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 2);

        // the head row names the keyword; its button subscribes it as a channel
        View head = results.getAdapter().getView(0, null, results);
        assertEquals("的", ((android.widget.TextView) head.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, head.findViewById(R.id.btn_subscribe).getVisibility());
        head.findViewById(R.id.btn_subscribe).performClick();
        List<TitleInfo> selected = ChannelManager.getInstance(new ChannelDao(ctx)).getSelectedTitles();
        assertEquals("的", selected.get(2).getName());
        assertEquals(1, selected.get(2).getDiy());

        // back in the manager the channel is among the user's; closing it shows the channel's tab
        cmc.pause().resume();
        DragGrid user = (DragGrid) cm.findViewById(R.id.userGridView);
        assertEquals("的", names(user).get(2));
        cm.onBackPressed();
        NewsDetailTest.waitFor(() -> cm.isFinishing());
        shadowOf(main).receiveResult(manager.intent, android.app.Activity.RESULT_CANCELED, null);
        NewsDetailTest.waitFor(() -> tabs(main).size() > 2 && "的".equals(tabs(main).get(2)));
        assertTrue(main.newsPager.getFragments().get(2) instanceof com.oa.eastfirst.fragemnt.SubscribeNewsFragment);
        // its page lists the news found for the keyword
        final com.oa.eastfirst.fragemnt.SubscribeNewsFragment subscribed =
                (com.oa.eastfirst.fragemnt.SubscribeNewsFragment) main.newsPager.getFragments().get(2);
        main.newsPager.getViewPager().setCurrentItem(2, false);
        NewsDetailTest.waitFor(() -> subscribed.getNewsAdapter() != null && subscribed.getNewsAdapter().getCount() > 0);
        // coming back from the settings while it shows
        assertEquals(2, com.oa.eastfirst.domain.PageHolder.page);
        main.onActivityResult(MainActivity.SETTING_REQUEST_CODE, android.app.Activity.RESULT_OK, null);
    }
}
