/*
 * Exercises PrefsUtil from com.ixrinix, PrefUtil and AppContextHolder under Robolectric, with no
 * init step beforehand. The two preference helpers differ on absent keys: PrefsUtil answers an
 * empty string, PrefUtil the caller's default. AppContextHolder's formatTime, formatDate and
 * formatRefreshTime turn times into labels relative to the current clock.
 */
package com.oa.eastfirst.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrinix.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rules the shared stores and the holder's date labels carry. */
@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stringStoreGivesEmptyWhenAbsentAndSharesOneStore() {
        assertEquals("", PrefsUtil.getString(context, "AdAppId"));
        // setValue and putString write, getString and getValue read, and all four meet in one
        // store.
        PrefsUtil.setValue(context, "AdAppId", "42");
        assertEquals("42", PrefsUtil.getString(context, "AdAppId"));
        // Storing null reads back as the empty string, the same as an absent key.
        PrefsUtil.putString(context, "AdAppId", null);
        assertEquals("", PrefsUtil.getValue(context, "AdAppId"));
    }

    @Test
    public void preferencesGiveTheCallersDefaultUntilStored() {
        assertTrue(PrefUtil.getBoolean(context, "notify_toggle", true));
        assertEquals(null, PrefUtil.getString(context, "mode", null));
        PrefUtil.putBoolean2(context, "notify_toggle", false);
        PrefUtil.putString(context, "mode", "night");
        assertFalse(PrefUtil.getBoolean(context, "notify_toggle", true));
        assertEquals("night", PrefUtil.getString(context, "mode", null));
    }

    @Test
    public void holderWorksBeforeInit() {
        // Nothing called init, yet the holder already gives the application context.
        assertNotNull(AppContextHolder.get());
        assertEquals(context, AppContextHolder.getContext());
    }

    @Test
    public void timesAreLabelledRelativeToNowInSecondsOrMilliseconds() {
        long now = System.currentTimeMillis();
        // formatTime accepts milliseconds or seconds: now minus 3 h 0.5 s, divided by 1000, still
        // gives 3小时前. Ten days back gives 三天前, so the label stops at three days.
        assertEquals("刚刚", AppContextHolder.formatTime(now - 10 * 1000L));
        assertEquals("5分钟前", AppContextHolder.formatTime(now - 5 * 60 * 1000L - 500));
        assertEquals("3小时前", AppContextHolder.formatTime((now - 3 * 3600 * 1000L - 500) / 1000));
        assertEquals("一天前", AppContextHolder.formatTime(now - 30 * 3600 * 1000L));
        assertEquals("两天前", AppContextHolder.formatTime(now - 50 * 3600 * 1000L));
        assertEquals("三天前", AppContextHolder.formatTime(now - 10 * 24 * 3600 * 1000L));
    }

    @Test
    public void datesAreParsedOrShownAsTheyAre() {
        String twoHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - 2 * 3600 * 1000L - 60 * 1000L));
        // A time written to the minute, 2 h 1 min back, is parsed and labelled 2小时前. Text that
        // doesn't parse, like 昨天下午, comes back unchanged, and null gives empty.
        assertEquals("2小时前", AppContextHolder.formatDate(twoHoursAgo));
        assertEquals("昨天下午", AppContextHolder.formatDate("昨天下午"));
        assertEquals("", AppContextHolder.formatDate((String) null));
    }

    @Test
    public void refreshTimeIsTheDateOfNowWhenNothingWasRefreshed() {
        long now = System.currentTimeMillis();
        // A last refresh of 0 gives the current date and time as MM-dd HH:mm; the two-argument
        // formatTime measures from the now it is given.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(now)),
                AppContextHolder.formatRefreshTime(now, 0));
        assertEquals("10分钟前", AppContextHolder.formatTime(now, now - 10 * 60 * 1000L));
    }
}
