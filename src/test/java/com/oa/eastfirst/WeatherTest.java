/*
 * Checks the weather in the home header, its detail screen, and the province-then-city choice,
 * with StubServer running. WeatherView keeps the loaded forecast in the static weatherList. That
 * list is cleared before and after each test, so a forecast from one test cannot satisfy another
 * test's wait. Forecasts arrive asynchronously, so each test drives the main looper until the
 * header text names the expected city. Chosen cities are stored through PrefsUtil under
 * AppConstants.localCityKey.
 */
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

    /**
     * The same polling loop as ShareTest's: check the condition, drain the main looper, and fail
     * after 10 seconds.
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
     * The header's visible text is its child at index 1. It reads city, two spaces, weather, two
     * spaces, then the high~low temperatures.
     */
    private static String text(WeatherView view) {
        return ((TextView) view.getChildAt(1)).getText().toString();
    }

    @Test
    public void headerLocatesTheCityAndShowsItsWeather() throws Exception {
        // A WeatherView in a bare activity with no stored city locates one and loads a five-entry
        // forecast. The test ends only once the "time" preferences file holds a time entry.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherView view = new WeatherView(home);
        home.setContentView(view);
        waitFor(() -> WeatherView.weatherList != null);

        assertEquals("广州", PrefsUtil.getValue(home, AppConstants.localCityKey));
        assertEquals(5, WeatherView.weatherList.size());
        assertEquals("广州  阵雨  33~26℃", text(view));
        waitFor(() -> home.getSharedPreferences("time", 0).contains("time"));
    }

    /** The weather of the home header as MainActivity shows it, once the city's forecast is in. */
    private static WeatherView headerWeather(String city) throws Exception {
        // Stores the city before MainActivity starts, so the header loads that city's forecast.
        // The WeatherView is child 1 of the top header's top view, and the wait ends when its text
        // starts with the city.
        PrefsUtil.setValue(RuntimeEnvironment.getApplication(), AppConstants.localCityKey, city);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getHomeFragment() != null && main.getHomeFragment().getTopHeader() != null);
        WeatherView view = (WeatherView) ((ViewGroup) main.getHomeFragment().getTopHeader().getTopView()).getChildAt(1);
        waitFor(() -> text(view).startsWith(city));
        return view;
    }

    /** A tap on the header's weather opens the detail screen for MainActivity's result. */
    private static DetailWeather openDetail(WeatherView view, ShadowActivity main) {
        // Clicks the header, checks that main was asked for REQUEST_CODE_WEATHER, and builds
        // DetailWeather from that request. populateItems lays out the detail list so its rows
        // exist.
        view.performClick();
        ShadowActivity.IntentForResult start = main.getNextStartedActivityForResult();
        assertEquals(WeatherView.REQUEST_CODE_WEATHER, start.requestCode);
        DetailWeather detail = Robolectric.buildActivity(DetailWeather.class, start.intent).setup().get();
        shadowOf(findList(detail)).populateItems();
        return detail;
    }

    @Test
    public void headerShowsTheCitysWeatherAndTheCityChoiceChangesIt() throws Exception {
        WeatherView view = headerWeather("成都");
        assertEquals("成都  雾  24~18℃", text(view));

        DetailWeather detail = openDetail(view, shadowOf((Activity) view.getContext()));
        TextView city = (TextView) detail.findViewById(R.id.new_city_name);
        assertEquals("成都", city.getText().toString());
        // Asking to choose a city closes the detail screen and starts SelectProvince. A province
        // and then a city are picked in the same list, which finishes the chooser and stores the
        // city.
        detail.findViewById(R.id.linearlayout_city_location).performClick();
        assertTrue(detail.isFinishing());
        Intent choose = shadowOf(detail).getNextStartedActivity();
        SelectProvince select = Robolectric.buildActivity(SelectProvince.class, choose).setup().get();
        clickItem(findList(select), "浙江");
        clickItem(findList(select), "杭州");
        waitFor(select::isFinishing);

        assertEquals("杭州", PrefsUtil.getValue(select, AppConstants.localCityKey));
        // the new forecast's broadcast (com.dftt.WEATHER) refreshes the header
        waitFor(() -> text(view).startsWith("杭州"));
    }

    @Test
    public void autoLocationAnswers201AndTheHeaderLocatesTheCityAgain() throws Exception {
        WeatherView view = headerWeather("成都");
        ShadowActivity main = shadowOf((Activity) view.getContext());
        DetailWeather detail = openDetail(view, main);
        detail.findViewById(R.id.linearlayout_auto_location).performClick();
        // Auto location answers with result code 201. Passing that result to main must make the
        // header locate a city again, giving the same city as in the first test.
        assertEquals(201, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        main.receiveResult(detail.getIntent(), 201, null);
        waitFor(() -> text(view).startsWith("广州"));
    }

    /**
     * On the chooser and detail screens, the list is the first child of the content frame.
     */
    private static ListView findList(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Lays out the rows, then clicks the row whose adapter item, a map, has a Name entry equal to
     * the given name. If no item matches, it fails with an AssertionError naming the missing
     * entry.
     */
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
