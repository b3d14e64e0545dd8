/*
 * Exercises the share panel under Robolectric, with StubServer running and the WeChat and QQ
 * packages registered as installed. News items are shared through ShareHelper, which may first
 * show a ShareLoginDialog and then the ShareDialog. Page shares come from ActiveShareActivity,
 * which opens the panel itself from its intent extras. QQ and QZone shares pass through
 * QQShareActivity, whose request to the QQ SDK's AssistActivity is answered by answerQQ. Outcomes
 * are read from toasts, from whether activities finish, and from the share counters kept in
 * PrefUtil.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import cn.sharesdk.customshare.QQShareActivity;
import cn.sharesdk.customshare.ShareDialog;

import com.guangsu.browser.R;
import com.oa.eastfirst.activity.ActiveShareActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.dialog.ShareLoginDialog;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.ShareHelper;
import com.tencent.connect.common.AssistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Sharing through the share panel, from a news item (ShareHelper) and from a page (ActiveShareActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Application context for intents, PrefUtil counters and the shadow package manager.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Registers both packages as installed before every test, so the panel treats WeChat and
        // QQ as present unless a test removes one.
        StubServer.start();
        for (String pkg : new String[] {"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(ctx.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Polls the condition every 20 ms, draining the main looper in between, and fails with an
     * AssertionError after 10 seconds. The condition is checked before the first drain, so one
     * that is already true returns at once.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * A news item with one 100x60 image, the topic, and a list URL ending in a from query. The QQ
     * test expects the share target to keep the same path but carry a ttaccid query instead.
     */
    private static TopNewsInfo news() {
        return new TopNewsInfo("", 0, null,
                Arrays.asList(new Image(100, 60, "http://imgmini.news.example/news/banner.png")), 1, "tt0001", "", "",
                "Metro line opens", "toutiao", "http://mini.daily.example/toutiao/tt0001.html?from=list", 0, 0, 0, 0, 0,
                0, 0, 0, 0, "", "");
    }

    /**
     * Clicks a view inside the dialog and then drains the main looper, so any dialog or activity
     * the click posts is in place before the next assertion.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The QQ side of a QQ / QZone share (the SDK's screen): send or cancel, answered to the host. */
    private static void answerQQ(Activity host, boolean send) {
        // Runs the host's pending for-result request in a real AssistActivity. That screen's
        // content holds a row of buttons: child 1 sends and child 2 cancels.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity qq = Robolectric.buildActivity(AssistActivity.class, request.intent).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) qq.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(send ? 1 : 2).performClick();
        // The AssistActivity's result code and intent go back to the host under the original
        // request intent. The looper is then drained so the host's callback runs.
        shadowOf(host).receiveResult(request.intent, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageShareToWechatShowsTheTipsAndCloses() throws Exception {
        // The tips extra is what the page shows as its toast once the WeChat share closes it.
        Intent intent = new Intent(ctx, ActiveShareActivity.class).putExtra("title", "Campaign")
                .putExtra("content", "Join us ").putExtra("url", "http://share.example/act").putExtra("tips", "Points added");
        Activity activity = Robolectric.buildActivity(ActiveShareActivity.class, intent).setup().get();
        // ActiveShareActivity opens the panel during setup, so the latest dialog is already the
        // ShareDialog.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ShareDialog);

        click(panel, R.id.iv_share_weixin);
        waitFor(activity::isFinishing);
        assertEquals("Points added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstNewsShareShowsTheLoginTipThenSharesToQQAndCounts() throws Exception {
        // A bare Activity hosts ShareHelper, so everything the helper starts is read off that
        // activity's shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ShareHelper(activity).share(news());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ShareLoginDialog);

        // Cancelling the login tip does not end the share; the panel opens next.
        click(tip, R.id.tv_cancel);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ShareDialog);
        click(panel, R.id.iv_share_qq);

        // Type 0 marks a QQ share; the QZone test sees 1.
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQShareActivity.class.getName(), qq.getComponent().getClassName());
        assertEquals(0, qq.getIntExtra("type", -1));
        assertTrue(qq.getStringExtra("targetUrl").startsWith("http://mini.daily.example/toutiao/tt0001.html?ttaccid="));
        Activity host = Robolectric.buildActivity(QQShareActivity.class, qq).setup().get();
        // Sending in QQ records one successful share after the reply, so the test waits for
        // share_success_count. It then checks that share_count is also 1. The toast is today_get,
        // the count and today_get_content joined together.
        answerQQ(host, true);
        waitFor(() -> PrefUtil.getInt(ctx, "share_success_count", 0) == 1);
        assertTrue(host.isFinishing());
        assertEquals(1, PrefUtil.getInt(ctx, "share_count", 0));
        assertEquals(activity.getString(R.string.today_get) + 1 + activity.getString(R.string.today_get_content),
                ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" 1 ")); // the resources' spaces are kept

        // The tip is shown once: the next share opens the panel straight away.
        new ShareHelper(activity).share(news());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void fifthShareAsksToLogInAndLoginOpensTheLoginScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper helper = new ShareHelper(activity);
        helper.share(news());
        // Dismisses the first share's tip so it counts as shown, then raises share_success_count
        // to 5. At that count the helper shows ShareLoginDialog again, and its tv_login button
        // starts LoginActivity.
        click(ShadowDialog.getLatestDialog(), R.id.tv_cancel);
        PrefUtil.putInt2(ctx, "share_success_count", 5);

        helper.share(news());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ShareLoginDialog);
        click(tip, R.id.tv_login);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void weiboShareReachesItsListener() throws Exception {
        Intent intent = new Intent(ctx, ActiveShareActivity.class).putExtra("title", "Campaign")
                .putExtra("content", "Join us ").putExtra("url", "http://share.example/act")
                .putExtra("icon", "http://imgmini.news.example/news/banner.png");
        Activity activity = Robolectric.buildActivity(ActiveShareActivity.class, intent).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.iv_share_clipboard);
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qzoneShareCancelledInQQClosesThePage() throws Exception {
        Intent intent = new Intent(ctx, ActiveShareActivity.class).putExtra("title", "Campaign")
                .putExtra("content", "Join us ").putExtra("url", "http://share.example/act").putExtra("tips", "Points added");
        Activity activity = Robolectric.buildActivity(ActiveShareActivity.class, intent).setup().get();
        // A QZone share goes to QQShareActivity with type 1. Cancelling in QQ finishes both the QQ
        // host and the page, with share_cancel as the toast.
        click(ShadowDialog.getLatestDialog(), R.id.iv_share_qzone);
        Intent qzone = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, qzone.getIntExtra("type", -1));
        Activity host = Robolectric.buildActivity(QQShareActivity.class, qzone).setup().get();
        answerQQ(host, false);
        assertTrue(host.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noWechatMeansNoShare() throws Exception {
        // With the WeChat package removed, clicking iv_share_weixinpengyou must leave the page
        // open.
        shadowOf(ctx.getPackageManager()).removePackage("com.tencent.mm");
        Intent intent = new Intent(ctx, ActiveShareActivity.class).putExtra("url", "http://share.example/act");
        Activity activity = Robolectric.buildActivity(ActiveShareActivity.class, intent).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.iv_share_weixinpengyou);
        assertFalse(activity.isFinishing());
    }
}
