package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.activity.DetailWeather;
import com.oa.eastfirst.activity.SelectProvince;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.WeatherTask;
import com.oa.eastfirst.view.WeatherView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The home header's weather, its detail screen and the city choice, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        WeatherView.weatherList = null;
    }

    @After
    public void tearDown() {
        WeatherView.weatherList = null;
    }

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

    private static String text(WeatherView view) {
        return ((TextView) view.getChildAt(1)).getText().toString();
    }

    @Test
    public void headerLocatesTheCityAndShowsItsWeather() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherView view = new WeatherView(home);
        home.setContentView(view);
        waitFor(() -> WeatherView.weatherList != null);

        assertEquals("Guangzhou", PrefsUtil.getValue(home, AppConstants.localCityKey));
        assertEquals(5, WeatherView.weatherList.size());
        assertEquals("Guangzhou  Shower  33~26℃", text(view));
        waitFor(() -> home.getSharedPreferences("time", 0).contains("time"));
    }

    @Test
    public void detailScreenOpensTheCityChoiceWhichFetchesTheNewCity() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsUtil.setValue(home, AppConstants.localCityKey, "Chengdu");
        WeatherView view = new WeatherView(home);
        view.refresh(false);
        waitFor(() -> WeatherView.weatherList != null);
        assertEquals("Chengdu  Fog  24~18℃", text(view));

        view.performClick();
        ShadowActivity.IntentForResult detailIntent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(WeatherView.REQUEST_CODE_WEATHER, detailIntent.requestCode);
        DetailWeather detail = Robolectric.buildActivity(DetailWeather.class, detailIntent.intent).setup().get();
        shadowOf(findList(detail)).populateItems();
        TextView city = (TextView) detail.findViewById(R.id.new_city_name);
        assertEquals("Chengdu", city.getText().toString());

        detail.findViewById(R.id.linearlayout_city_location).performClick();
        assertTrue(detail.isFinishing());
        Intent choose = shadowOf(detail).getNextStartedActivity();
        SelectProvince select = Robolectric.buildActivity(SelectProvince.class, choose).setup().get();
        clickItem(findList(select), "Zhejiang");
        clickItem(findList(select), "Hangzhou");
        waitFor(select::isFinishing);

        assertEquals("Hangzhou", PrefsUtil.getValue(select, AppConstants.localCityKey));
        assertEquals("Hangzhou", WeatherView.weatherList.get(0).name);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.dftt.WEATHER".equals(i.getAction())));
    }

    @Test
    public void forcedRefreshLocatesTheCityAgain() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsUtil.setValue(home, AppConstants.localCityKey, "Chengdu");
        new WeatherView(home).refresh(true);
        waitFor(() -> WeatherView.weatherList != null);
        assertEquals("Guangzhou", WeatherView.weatherList.get(0).name);
    }

    @Test
    public void autoLocationAnswers201() {
        WeatherView.weatherList = WeatherTask.parseWeatherList(
                new String[] {"8/1,Monday,Sunny,North wind,Level 3,29~17℃", "Beijing"});
        DetailWeather detail = Robolectric.buildActivity(DetailWeather.class).setup().get();
        shadowOf(findList(detail)).populateItems();
        detail.findViewById(R.id.linearlayout_auto_location).performClick();
        assertEquals(201, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    private static ListView findList(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void clickItem(ListView list, String name) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (name.equals(((Map<?, ?>) item).get("Name"))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }
}
