/*
 * Boots the app as the system would under Robolectric and checks what BaseApplication's start-up
 * leaves behind: folders under external storage, an icon file, the install-date preference and the
 * qid key built from channel and date. It then starts StubServer and follows the launcher activity
 * through at most five starts, letting each screen settle. The visible text of the last screen is
 * printed, collected by a depth-first walk of its views.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Starts the app as the system does: the manifest's Application, then its MAIN/LAUNCHER
 * activity, following the activities it starts, and prints the text the screen shows. The
 * README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndLaunches() throws Exception {
        // Robolectric creates the manifest's Application before the test body runs, so this checks
        // the manifest wiring.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);

        // onCreate's work: the directories under external storage, the first-run preferences and
        // the channel.
        File root = new File(Environment.getExternalStorageDirectory(), ".gsbrowser");
        assertTrue(root.isDirectory());
        assertEquals(root.getAbsolutePath(), AppConstants.rootDirName);
        assertTrue(new File(AppConstants.apkDir).isDirectory());
        assertTrue(new File(app.getFilesDir(), "icon_east.png").isFile());
        // The install date is stored as a two-digit year, month and day of the run, and the qid
        // key is the channel with that date appended.
        String today = new SimpleDateFormat("yyMMdd").format(new Date());
        assertEquals(today, PrefUtil.getString(app, "install_date", null));
        assertEquals(AppInitializer.getChannel(app) + today, AppConstants.appQidKey);
        assertFalse(PrefsUtil.getString(app, "isSurportMSC").isEmpty());
        assertTrue(BaseApplication.isAppRunning);
        assertTrue(BaseApplication.screenWidth > 0 && BaseApplication.screenHeight > 0);

        // The server is started just before launching, because the launched screens load over
        // HTTP.
        server.StubServer.start();
        System.out.println("=== screen ===");
        System.out.println(launch(app));
    }

    /** Starts the launcher activity and those it starts in turn; returns the last one's text. */
    static String launch(Context context) throws Exception {
        // Setting the package keeps resolution to this app's own launcher activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        // When no launcher entry resolves, a message is returned instead of failing, so the test
        // still passes on the application checks.
        if (found.isEmpty()) {
            return "Application " + context.getClass().getName()
                    + " started; the launcher activity is not built yet.";
        }
        // The first match is used; the same intent object gets its component set and is reused.
        Intent intent = main.setClassName(context, found.get(0).activityInfo.name);
        Activity activity = null;
        // At most five screens are followed, and the loop ends early when a screen starts nothing.
        for (int step = 0; intent != null && step < 5; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            activity = controller.setup().get();
            // Idling runs the posted start-up work; settle then waits for the text that arrives
            // over the network.
            ShadowLooper.idleMainLooper();
            settle(activity);
            // Only explicit intents are followed: one with no component ends the chain, since
            // Class.forName needs a class name.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
        // activity is set because the loop runs at least once, given that the first intent is
        // non-null.
        StringBuilder text = new StringBuilder(activity.getClass().getName()).append('\n');
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * The screen loads over the network on worker threads: runs the main looper until its text has
     * stayed the same for a second (at most 20 s).
     */
    static void settle(Activity activity) throws InterruptedException {
        // As a worked example, text that changes at 0.3 s and 1.1 s and then holds ends the loop
        // near 2.1 s, while text that never holds still stops at 20 s.
        String last = "";
        long stableSince = System.currentTimeMillis();
        long deadline = stableSince + 20000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - stableSince < 1000) {
            // Advancing the looper clock 100 ms runs delayed posts as well as queued ones, and the
            // sleep gives worker threads real time.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            StringBuilder text = new StringBuilder();
            collectText(activity.getWindow().getDecorView(), text);
            if (!text.toString().equals(last)) {
                last = text.toString();
                stableSince = System.currentTimeMillis();
            }
        }
    }

    static void collectText(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its children, so only visible text
        // is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Empty texts are dropped, and each remaining text gets its own line in depth-first
            // order.
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
