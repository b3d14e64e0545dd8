/*
 * Drives the message list under Robolectric. setUp stores an api_key, starts StubServer and resets
 * messages through IntegralTest before each test. Each test logs in with an amount of gold. It
 * then clicks the first row of the points screen's menu and builds MessageListActivity from the
 * intent that click started. The list fills asynchronously, so checks wait on IntegralTest.waitFor
 * before reading rows, MessageDao's stored messages and the pages a message opens.
 */
package com.oa.eastfirst.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.IntegralTest;
import com.oa.eastfirst.activity.ExchangeMallActivity;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

/**
 * The message list, opened from the points screen's menu: fetched from the stand-in server,
 * stored, listed, opened and marked read; and the bonus message the points screen adds.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PrefUtil.putString(ctx, "api_key", "test-key");
        StubServer.start();
        IntegralTest.resetMessages();
    }

    /**
     * Position 0 of the points menu must start MessageListActivity. The list is then built from
     * that same intent, so any extras the menu put in reach it.
     */
    private MessageListActivity openFromPointsMenu() {
        com.oa.eastfirst.IntegralActivity screen = Robolectric.buildActivity(com.oa.eastfirst.IntegralActivity.class,
                new Intent(ctx, com.oa.eastfirst.IntegralActivity.class)).setup().get();
        ((ListView) screen.findViewById(R.id.lv_integral_menu)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    }

    @Test
    public void fetchesStoresListsAndOpensSystemMessages() throws Exception {
        // With 0 gold the account stays below the bonus limit, so only the two system messages are
        // expected.
        IntegralTest.logIn(ctx, 0);
        MessageListActivity activity = openFromPointsMenu();
        ListView list = (ListView) activity.findViewById(R.id.msgListView);
        // The fetch is asynchronous, so this polls until both rows are in the adapter.
        IntegralTest.waitFor(() -> list.getAdapter().getCount() == 2);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("商城新品上架", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_isRead).getVisibility());
        // stored, and read back as the messages they were
        List<MessageInfo> stored = new MessageDao(ctx).loadAll();
        assertEquals(2, stored.size());
        // MessageDao gives back the SystemMessage subtype, not a bare MessageInfo, so the type
        // survives storage.
        assertTrue(stored.get(0) instanceof SystemMessage);

        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Unqualified here, IntegralActivity resolves to the class in this package, not
        // com.oa.eastfirst.IntegralActivity that openFromPointsMenu built.
        assertEquals(IntegralActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://portal.browser.example/notice/sys_mall?accountname=13800001234",
                page.getStringExtra("url"));
        // Opening the message hides the unread marker on the same row view.
        assertEquals(View.GONE, row.findViewById(R.id.img_isRead).getVisibility());
        for (MessageInfo msg : new MessageDao(ctx).loadAll()) {
            // Only the opened message, sys_mall, is stored as read; the other stays unread.
            assertEquals(msg.getId().equals("sys_mall"), msg.isRead());
        }
    }

    @Test
    public void enoughGoldAddsOneBonusMessage() throws Exception {
        // 12.34 gold reaches the server's limit of 10
        IntegralTest.logIn(ctx, 1234);
        MessageListActivity activity = openFromPointsMenu();
        ListView list = (ListView) activity.findViewById(R.id.msgListView);
        // Ready means three stored messages (two system plus the bonus) and at least two rows
        // shown.
        IntegralTest.waitFor(() -> new MessageDao(ctx).loadAll().size() == 3 && list.getAdapter().getCount() >= 2);
        assertEquals(10, PrefUtil.getInt(ctx, AppConstants.bonusLimitKey, 0));
        MessageInfo bonus = null;
        for (MessageInfo msg : new MessageDao(ctx).loadAll()) {
            if (msg instanceof BonusMessageInfo) {
                bonus = msg;
            }
        }
        // If no BonusMessageInfo was stored, bonus is still null here and this line throws.
        assertEquals(ctx.getString(R.string.goal_exchange_tip), bonus.getTitle());

        // the same limit adds no second one
        new BonusMessageLoader().fetchBonusMessage(ctx, new DefaultDialogCallback(ctx, null));
        // The sleep lets the second fetch finish off the main thread, and idling the main looper
        // runs what it posted. A count still at 3 shows no duplicate was added.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, MessageManager.getInstance(ctx).getMessages().size());

        // opening it leads to the exchange mall
        assertTrue(bonus.isVisible(activity));
        assertEquals(ExchangeMallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
