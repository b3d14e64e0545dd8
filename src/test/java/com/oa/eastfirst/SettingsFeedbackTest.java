/*
 * Drives the settings and feedback screens under Robolectric. Each screen is opened the way the
 * bottom bar's menu does, through FavoritesTest.tapMenu, and then its views are clicked directly.
 * The settings tests check what each click writes to PrefUtil and to BaseApplication's static
 * flags, and the icon or text that is redrawn from it. One test carries a font choice back into a
 * live MainActivity through receiveResult. The feedback tests start StubServer first, because
 * submitting posts to it, and read the records it kept through StubServer.store().
 */
package com.oa.eastfirst;

import static com.oa.eastfirst.FavoritesTest.tapMenu;
import static com.oa.eastfirst.FavoritesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The settings screen (opened from the bottom bar's menu) and the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {
    /**
     * Application context for PrefUtil reads, resource lookups, and the shadow lookups of popups
     * and toasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Taps the menu's settings row and takes the activity that was started for result. The request
     * code is pinned at 10, the code the font-size redraw depends on when settings return. The
     * recorded intent is then replayed into a new SettingActivity; setup() runs create, start and
     * resume.
     */
    private SettingActivity openSettings() {
        ShadowActivity.IntentForResult start = shadowOf(tapMenu(R.string.left_drawer_item_setting)).getNextStartedActivityForResult();
        assertEquals(10, start.requestCode);
        return Robolectric.buildActivity(SettingActivity.class, start.intent).setup().get();
    }

    /**
     * Reports the drawable resource the ImageView was created from, read through Robolectric's
     * drawable shadow. This lets toggles be checked by resource id (ic_on or ic_off) rather than
     * by pixels. A view that is not an ImageView fails the cast.
     */
    private static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesAreStoredAndShown() {
        // Notifications must already show ic_on before any click.
        SettingActivity activity = openSettings();
        assertEquals(R.drawable.ic_on, icon(activity.findViewById(R.id.iv_notify_toggle)));
        activity.findViewById(R.id.rl_notify_toggle).performClick();
        // One click stores false under notify_toggle. It is read with a default of true, so a
        // false result proves a value was actually written.
        assertFalse(PrefUtil.getBoolean(app, "notify_toggle", true));
        assertEquals(R.drawable.ic_off, icon(activity.findViewById(R.id.iv_notify_toggle)));

        // The ad toggle is also copied into the static BaseApplication.isAdfiltering. Clicking
        // twice checks that copy in both directions.
        activity.findViewById(R.id.rl_ad_toggle).performClick();
        assertFalse(PrefUtil.getBoolean(app, "ad_toggle", true));
        assertFalse(BaseApplication.isAdfiltering);
        activity.findViewById(R.id.rl_ad_toggle).performClick();
        assertTrue(BaseApplication.isAdfiltering);

        // Fullscreen starts off, so a single click stores true (read with a default of false) and
        // switches its icon to ic_on.
        activity.findViewById(R.id.rl_fullscreen_toggle).performClick();
        assertTrue(PrefUtil.getBoolean(app, "fullscreen_toggle", false));
        assertEquals(R.drawable.ic_on, icon(activity.findViewById(R.id.iv_fullscreen_toggle)));
    }

    @Test
    public void chosenFontSizeIsStoredForTheNewsLists() {
        // The flag is static and is not cleared between tests, so it is reset here for the final
        // assertion to mean something.
        BaseApplication.isFongSizeChanged = false;
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.rl_font_size).performClick();
        // The font chooser is a PopupWindow, not a Dialog, so it is fetched as the application's
        // latest popup.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // Picking ll_font_size_3 and confirming with tv_ok stores textSizeBig. The label shown is
        // entry 2 of font_size_item_name, the third name in the zero-based array.
        popup.findViewById(R.id.ll_font_size_3).performClick();
        popup.findViewById(R.id.tv_ok).performClick();
        assertEquals(AppContextHolder.textSizeBig, PrefUtil.getInt(app, "text_size", 0));
        assertEquals(app.getResources().getStringArray(R.array.font_size_item_name)[2],
                ((TextView) activity.findViewById(R.id.tv_font_size)).getText().toString());
        // what MainActivity reads when settings return (request 10) to redraw the news lists
        assertTrue(BaseApplication.isFongSizeChanged);
    }

    @Test
    public void mainScreenRedrawsTheShownListAtTheReturnedFontSize() throws Exception {
        // Starts the server and the main screen, then moves to pager page 2. It waits until that
        // channel's list has loaded and PageHolder.page agrees, so the row being measured exists.
        StubServer.start();
        MainActivity main = BrowserTest.start();
        main.getViewPager().setCurrentItem(2, false);
        final com.oa.eastfirst.fragemnt.NewsFragment channel = (com.oa.eastfirst.fragemnt.NewsFragment) main.newsPager.getFragments().get(2);
        waitFor(() -> channel.getNewsList().size() > 0 && com.oa.eastfirst.domain.PageHolder.page == 2);
        // The settings intent is taken from main's own shadow, so the result below is delivered
        // back to this same MainActivity.
        BrowserTest.menuRow(main, app.getString(R.string.left_drawer_item_setting));
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        activity.findViewById(R.id.rl_font_size).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // ll_font_size_4 is the largest option and is expected to give textSizeBiggest.
        popup.findViewById(R.id.ll_font_size_4).performClick();
        popup.findViewById(R.id.tv_ok).performClick();
        // Returns the settings intent to main as RESULT_OK, which should make main redraw the
        // visible list at the new size.
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        // Builds a fresh row for position 0 and finds the TextView holding the first item's topic.
        View row = channel.getAdapter().getView(0, null, channel.getLV());
        TextView title = BrowserTest.findText(row, channel.getNewsList().get(0).getTopic());
        // The expected size is passed through a throwaway TextView's setTextSize, so both sides
        // are converted from sp to pixels the same way. They are compared within 0.01.
        TextView expected = new TextView(main);
        expected.setTextSize(AppContextHolder.textSizeBiggest);
        assertEquals(expected.getTextSize(), title.getTextSize(), 0.01f);
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // A file placed in the cache folder beforehand is the evidence. createNewFile is asserted
        // so that the file is known to exist before the click. After rl_clear_buffer it must be
        // gone and the clean_success toast shown.
        File cached = new File(app.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.rl_clear_buffer).performClick();
        assertFalse(cached.exists());
        assertEquals(app.getString(R.string.clean_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSession() {
        // Saves an online password-mode account with accid A1 and an empty login map, so settings
        // opens with the logout button visible.
        AccountInfo account = new AccountInfo(new HashMap<Integer, LoginInfo>(), true, AccountManager.MODE_PASSWORD);
        account.setAccid("A1");
        account.setOnLine(true);
        AccountManager.getInstance(app).saveAccount(app, account, AccountManager.MODE_PASSWORD);
        SettingActivity activity = openSettings();
        View logout = activity.findViewById(R.id.btn_exit_login);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logout must take AccountManager offline and finish the settings screen.
        logout.performClick();
        assertFalse(AccountManager.getInstance(app).isOnLine());
        assertTrue(activity.isFinishing());
    }

    /**
     * Starts StubServer before the screen exists, because submitting posts to it. Feedback is
     * started with a plain startActivity rather than for result, so getNextStartedActivity is used
     * and the target class is checked by name.
     */
    private FeedbackActivity openFeedback() throws Exception {
        StubServer.start();
        Intent start = shadowOf(tapMenu(R.string.title_feedback)).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, start).setup().get();
    }

    /**
     * Text of the latest toast. Reading it after each submit shows which check answered.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackCountsChecksAndIsKeptByTheServer() throws Exception {
        FeedbackActivity activity = openFeedback();
        EditText suggestion = (EditText) activity.findViewById(R.id.edit_suggestion);
        EditText contact = (EditText) activity.findViewById(R.id.edit_contact);
        View submit = activity.findViewById(R.id.btn_submit);
        suggestion.setText("Dark mode please");
        // The counter shows typed characters over the 200-character limit. "Dark mode please" is
        // 4+1+4+1+6 = 16 characters, so it reads 16/200.
        assertEquals("16/200", ((TextView) activity.findViewById(R.id.text_numofword)).getText().toString());

        // Text made only of spaces is refused as an empty suggestion, so the suggestion is trimmed
        // before it is checked.
        suggestion.setText("   ");
        submit.performClick();
        assertEquals(app.getString(R.string.feedback_suggestion_null), toast());
        suggestion.setText("Dark mode please");
        // "somebody" is not accepted as a contact and gives feedback_contact_error.
        contact.setText("somebody");
        submit.performClick();
        assertEquals(app.getString(R.string.feedback_contact_error), toast());

        // With both fields valid, the reply comes asynchronously, so the test waits for the screen
        // to finish. The last stored record must hold the suggestion under suggestMsg and the
        // contact under contactWay.
        contact.setText("reader@mail.example");
        submit.performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(app.getString(R.string.feed_success), toast());
        List<Map<String, Object>> kept = StubServer.store().list("feedback");
        assertEquals("Dark mode please", kept.get(kept.size() - 1).get("suggestMsg"));
        assertEquals("reader@mail.example", kept.get(kept.size() - 1).get("contactWay"));
    }

    @Test
    public void refusedFeedbackKeepsTheScreenOpen() throws Exception {
        FeedbackActivity activity = openFeedback();
        // Counts the stored records first, so that the end of the test can show none was added.
        int kept = StubServer.store().list("feedback").size();
        StringBuilder tooLong = new StringBuilder();
        // Appends 11-character chunks until the text passes 200 characters. Eighteen chunks give
        // 198, which is still within the limit, so a nineteenth is added, giving 209.
        while (tooLong.length() <= 200) {
            tooLong.append("slow pages ");
        }
        // past the layout's 200-character limit, so that the server refuses it
        EditText suggestion = (EditText) activity.findViewById(R.id.edit_suggestion);
        // Clearing the filters removes the layout's length limit, which EditText applies as an
        // input filter, so all 209 characters reach the field.
        suggestion.setFilters(new InputFilter[0]);
        suggestion.setText(tooLong);
        activity.findViewById(R.id.btn_submit).performClick();
        // The refusal arrives asynchronously as the post_failed toast. The screen stays open and
        // the record count does not change.
        waitFor(() -> app.getString(R.string.post_failed).equals(toast()));
        assertFalse(activity.isFinishing());
        assertEquals(kept, StubServer.store().list("feedback").size());
    }
}
