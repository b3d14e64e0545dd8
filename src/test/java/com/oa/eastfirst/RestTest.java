/*
 * Checks that GuideActivity stays open on the first run, finishes and stores its first-open flag
 * when its button is tapped, and finishes at once on every later start.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class RestTest {

    /** The first-run guide stays until its button is tapped; after that it closes at once. */
    @Test
    public void guideShowsUntilItsButtonIsTapped() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.bt_guide_experice).performClick();
        assertTrue(guide.isFinishing());
        // IS_APP_FIRST_OPEN is read with true as its default, so reading false proves the tap
        // stored it.
        assertFalse(PrefUtil.getBoolean(RuntimeEnvironment.getApplication(), GuideActivity.IS_APP_FIRST_OPEN, true));

        // A new guide built after the tap finishes during setup, because the stored flag says the
        // app was already opened.
        assertTrue(Robolectric.buildActivity(GuideActivity.class).setup().get().isFinishing());
    }
}
