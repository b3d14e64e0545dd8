/*
 * Tests DecorCenter, a screen with a wallpaper tab and a font tab, as the rest of the app opens
 * it. Every test but the MainActivity one goes through open, which clicks BrowserBottomBar's menu
 * buttons in a bare host activity and builds DecorCenter from the intent that click queued. List
 * data comes over HTTP from StubServer, and the replies are handled on the main looper, so waitFor
 * keeps idling it until a list reaches its expected size. What a tap chose is checked through
 * Setting's config keys and through the intents the center records.
 */
package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.miraria.R;
import com.miraria.mobiletool.Setting;
import com.miraria.pulltorefresh.library.PullToRefreshBase.Mode;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.view.BrowserBottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import server.StubServer;

/**
 * The decoration center as the bottom bar opens it: the wallpaper and font lists paged from the
 * server stand-in (its decor data: 12 wallpapers, 3 fonts), applying a wallpaper or a font, and the
 * offline toast. Setting is the application, so the test needs none of the news screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Setting.class)
public class DecorCenterTest {

    /**
     * This runs before every test because the fragments request their lists as soon as open builds
     * the screen.
     */
    @Before
    public void startServer() throws IOException {
        StubServer.start();
    }

    /** The intents of DecorFirst/SecondClickListener pick the tab; Back closes. */
    @Test
    public void opensOnTheTabTheBottomBarAsksFor() {
        // Extra 0 selects the wallpaper page, which alone shows the right button for picking a
        // local image; extra 1 selects the font page and hides that button.
        DecorCenter wallpapers = open(0);
        assertEquals(0, wallpapers.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, wallpapers.rightButton.getVisibility());
        DecorCenter fonts = open(1);
        assertEquals(1, fonts.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, fonts.rightButton.getVisibility());
        // The left title button finishes the activity, and isFinishing reports that finish() was
        // called.
        fonts.leftButton.performClick();
        assertTrue(fonts.isFinishing());
    }

    /** First and next wallpaper page, download and crop, the default entry. */
    @Test
    public void wallpapersPageDownloadCropAndApply() throws Exception {
        DecorCenter center = open(0);
        DecorWallpaperItemFragment fragment = center.pagerAdapter.wallpaperFragment;
        // The worked numbers are these: 10 is the default entry at index 0 plus 9 server
        // wallpapers, and page stays 1 with mode BOTH because more remain.
        waitFor(() -> fragment.wallpapers.size() == 10);
        assertEquals(1, fragment.page);
        assertEquals(Mode.BOTH, fragment.gridView.getMode());

        // The pull-up handler is called directly with the fragment's grid instead of simulating a
        // drag.
        new WallpaperRefreshListener(fragment).onPullUpToRefresh(fragment.gridView);
        // 13 is the default entry plus all 12 server wallpapers, so nothing is left to page and
        // only pulling from the start stays enabled.
        waitFor(() -> fragment.wallpapers.size() == 13);
        assertEquals(Mode.PULL_FROM_START, fragment.gridView.getMode());

        // A server wallpaper is downloaded, then cropped into the wallpaper folder.
        fragment.wallpaperAdapter.getView(1, null, fragment.gridView.getRefreshableView()).performClick();
        ShadowActivity shadow = shadowOf(center);
        // The image is downloaded before the crop intent is started, so the queue is polled
        // instead of being read right after the click.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // 1111 is the request code the center uses for the crop, and the result for it is
        // delivered below.
        assertEquals(1111, crop.requestCode);
        // Before the crop, the tapped entry's URL and a local target are stored; the target is the
        // URL's file name under Setting.decorWallpaperPath.
        String url = Setting.GetConfig(center, "DecorCurrentWallpaperImageUrl", "");
        assertEquals("http://www.launcher.example/Resource/scenery/spring/pic1.jpg", url);
        File cropped = new File(Setting.GetConfig(center, "DecorCurrentWallpaper", ""));
        assertEquals(new File(Setting.decorWallpaperPath, "pic1.jpg"), cropped);
        // No cropper runs here, so a three-byte file is written at the stored target to stand for
        // its output before RESULT_OK is delivered.
        write(cropped);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(center.isFinishing());

        // The default entry resets both keys.
        DecorCenter again = open(0);
        // A fresh center is needed because the first one has finished; its list loads again from
        // the first page.
        DecorWallpaperItemFragment second = again.pagerAdapter.wallpaperFragment;
        waitFor(() -> second.wallpapers.size() == 10);
        second.wallpaperAdapter.getView(0, null, second.gridView.getRefreshableView()).performClick();
        // Index 0 stores the literal "mrbz" instead of a path and finishes at once, with no
        // download or crop.
        assertEquals("mrbz", Setting.GetConfig(again, "DecorCurrentWallpaper", ""));
        assertTrue(again.isFinishing());
    }

    /** A local image picked through the title's right button goes to the cropper. */
    @Test
    public void localImageIsPickedThenCropped() throws Exception {
        DecorCenter center = open(0);
        // The right button starts a chooser for a result, which the test answers itself.
        center.rightButton.performClick();
        ShadowActivity shadow = shadowOf(center);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File image = new File(center.getCacheDir(), "mine.jpg");
        write(image);
        // A file Uri in the cache directory plays the picked image; the center answers by starting
        // the crop with the picked file's name under the wallpaper folder as its stored target.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(new File(Setting.decorWallpaperPath, "mine.jpg").getAbsolutePath(),
                Setting.GetConfig(center, "DecorCurrentWallpaper", ""));
    }

    /** The font list, applying a downloaded font, and back to the default font. */
    @Test
    public void fontsPageDownloadAndApply() throws Exception {
        DecorCenter center = open(1);
        DecorFontFragment fragment = center.pagerAdapter.fontFragment;
        // 4 is the default entry plus the 3 server fonts; with nothing left to page, only pulling
        // from the start remains.
        waitFor(() -> fragment.fonts.size() == 4);
        assertEquals(Mode.PULL_FROM_START, fragment.gridView.getMode());

        // Tapping a server font downloads it and then starts MainActivity, so the test polls for
        // that start.
        fragment.fontAdapter.getView(1, null, fragment.gridView.getRefreshableView()).performClick();
        ShadowActivity shadow = shadowOf(center);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent main = shadow.getNextStartedActivity();
        assertEquals("com.oa.eastfirst.MainActivity", main.getComponent().getClassName());
        String path = Setting.GetConfig(center, "DecorCurrentFont", "");
        // The font reaches MainActivity as one "Para" string: the key name, an underscore, then
        // the stored file path.
        assertEquals("DecorCurrentFont_" + path, main.getStringExtra("Para"));
        assertTrue(new File(path).isFile());

        // Index 0 returns to the default font: "Para" ends in Delete and the key is set to an
        // empty string, so the "x" fallback is not returned.
        fragment.fontAdapter.getView(0, null, fragment.gridView.getRefreshableView()).performClick();
        assertEquals("DecorCurrentFont_Delete", shadow.getNextStartedActivity().getStringExtra("Para"));
        assertEquals("", Setting.GetConfig(center, "DecorCurrentFont", "x"));
    }

    /**
     * Jobs 1 and 3, the consumer: MainActivity opens the center from its own bottom bar, takes the
     * wallpaper back as the result of request 13, and a new MainActivity started with the sent
     * "Para" intent (CLEAR_TOP recreates it) stores and loads the font, which news details then use.
     */
    @Test
    @Config(application = com.oa.eastfirst.application.BaseApplication.class)
    public void mainActivityAppliesWallpaperAndFont() throws Exception {
        // The static mode flags are cleared so that the isThemeMode assertion below can only pass
        // through the result handling.
        com.oa.eastfirst.application.BaseApplication.isThemeMode = false;
        com.oa.eastfirst.application.BaseApplication.isNightMode = false;
        Setting.isAtThemeMode = false;
        File wall = new File(Setting.decorWallpaperPath, "pic1.jpg"); // already downloaded: applied at once
        wall.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(wall)) {
            // Real image data is written here, unlike write's three bytes, because MainActivity
            // must turn the file into a BitmapDrawable background.
            android.graphics.Bitmap.createBitmap(20, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main looper runs MainActivity's posted start-up work before the center is opened.
        shadowOf(Looper.getMainLooper()).idle();

        // openFrom repeats the bottom bar's start from MainActivity itself and returns the
        // request-13 intent.
        ShadowActivity.IntentForResult start = openFrom(main, 0);
        DecorCenter center = Robolectric.buildActivity(DecorCenter.class, start.intent).setup().get();
        DecorWallpaperItemFragment walls = center.pagerAdapter.wallpaperFragment;
        waitFor(() -> walls.wallpapers.size() == 10);
        walls.wallpaperAdapter.getView(1, null, walls.gridView.getRefreshableView()).performClick();
        assertTrue(center.isFinishing());
        // The code is CANCELED and the data null, yet the theme mode turns on and the root gets a
        // bitmap background, so MainActivity acts on the request code and not on returned data.
        shadowOf(main).receiveResult(start.intent, Activity.RESULT_CANCELED, null);
        assertTrue(com.oa.eastfirst.application.BaseApplication.isThemeMode);
        assertTrue(main.getRootView().getBackground() instanceof android.graphics.drawable.BitmapDrawable);

        DecorCenter fontCenter = Robolectric.buildActivity(DecorCenter.class, openFrom(main, 1).intent).setup().get();
        DecorFontFragment fonts = fontCenter.pagerAdapter.fontFragment;
        waitFor(() -> fonts.fonts.size() == 4);
        shadowOf(fontCenter).clearNextStartedActivities(); // one queue for the app: drop MainActivity's
        fonts.fontAdapter.getView(1, null, fonts.gridView.getRefreshableView()).performClick();
        waitFor(() -> shadowOf(fontCenter).peekNextStartedActivity() != null);
        Intent sent = shadowOf(fontCenter).getNextStartedActivity();
        // The path is recovered from "Para" by dropping the key prefix and its underscore.
        String path = sent.getStringExtra("Para").substring("DecorCurrentFont_".length());
        // The stored key and the cached typeface are cleared so that the assertions below depend
        // on the new MainActivity reading the intent.
        Setting.SetConfig(fontCenter, "DecorCurrentFont", "");
        Setting.ThemeFontTypeface = null;
        // The sent intent builds a new MainActivity directly rather than going through
        // onNewIntent.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, sent).setup().get();
        assertEquals(path, Setting.GetConfig(again, "DecorCurrentFont", ""));
        assertNotNull(Setting.ThemeFontTypeface);
        // NewsDetailActivity is only built, not set up; the script from getJS must name the font
        // file by a file URL.
        assertTrue(Robolectric.buildActivity(com.oa.eastfirst.NewsDetailActivity.class).get().getJS().contains("file:///" + path));
    }

    /** What MainActivity's bottom bar menu does (tested in open): DecorCenter for request 13. */
    private static ShadowActivity.IntentForResult openFrom(MainActivity main, int which) {
        // This builds the same intent the bottom bar's menu sends: DecorCenter with the tab index
        // in DECORCENTER_WHICH.
        Intent intent = new Intent(main, DecorCenter.class).putExtra("DECORCENTER_WHICH", which);
        main.startActivityForResult(intent, MainActivity.THEME_REQUEST_CODE);
        // The queued request is returned so the caller can build DecorCenter from its intent and
        // later deliver a result to MainActivity under its request code.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Opened without any network, the screen says so once the queue is idle. */
    @Test
    public void offlineShowsTheNetworkToast() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network Robolectric reports is marked disconnected so the center's connectivity
        // check finds none.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        open(0);
        // The toast is posted, so the looper must run before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    /** The bottom bar's opened menu: its left button (id 1) opens the wallpapers, its right one (2) the fonts. */
    private DecorCenter open(int which) {
        // A plain Activity hosts the bar, so no MainActivity and none of its news screens are
        // created.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserBottomBar bar = new BrowserBottomBar(host);
        // The menu is opened and the looper advanced 300 ms so that its animation has finished
        // before a button is clicked.
        bar.animateButtonsOut();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The button ids are 1 and 2, so which + 1 maps tab 0 to the wallpaper button and tab 1 to
        // the font button.
        bar.getBottomBarView().findViewById(which + 1).performClick();
        ShadowActivity.IntentForResult start = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MainActivity.THEME_REQUEST_CODE, start.requestCode);
        // startActivityForResult is also recorded in the plain started-activity queue, which is
        // shared by the app, so it is cleared here; the font tests' peekNextStartedActivity then
        // sees only starts made by the center.
        shadowOf(host).clearNextStartedActivities();
        DecorCenter center = Robolectric.buildActivity(DecorCenter.class, start.intent).setup().get();
        // Idling lets the fragments send their first requests, and the pager adapter must exist by
        // then.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(center.pagerAdapter);
        return center;
    }

    /**
     * This is a one-method interface so that waitFor can take a lambda.
     */
    interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds; the HTTP replies arrive on it. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // After 10 seconds the assert fails the test; the condition is checked once per round of
        // about 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            // The sleep gives the server's worker threads real time to deliver replies, which idle
            // then runs on the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Parent folders are created first; the callers only need a file to exist at that path, so the
     * three bytes are arbitrary.
     */
    private static void write(File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
    }
}
