// Part of the stand-in for the app's servers (see StubServer): what the share, push and weather jobs
// ask for. The next pushed news message of a device (RequestManager for MessageService, read by Gson
// as TuisongInfo: topic, url), the weather page whose title carries the forecast (WeatherTask through
// LoadingDialog: "cmd:" then one "date,weekday,weather,wind,force,high~low℃" per day, from
// data/weather.json), the device's city as "province:city" (CityRequester, read by
// CitySelectListener) and the share task reports (ShareHelper through StatisticsReporter.reportUrl),
// which are kept like the other statistics.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class MiscRoutes {

    private MiscRoutes() {
    }

    static void register(StubServer s) {
        s.route("portal.browser.example", "/getpushnews", MiscRoutes::pushNews);
        s.route("www.weather.example", "/Tools/GetWeather.aspx", MiscRoutes::weather);
        s.route("www.launcher.example", "/tools/getcity.aspx", MiscRoutes::city);
        s.route("portal.browser.example", "/taskfinish/", StartRoutes::report);
        s.route("portal.browser.example", "//taskfinish/", StartRoutes::report);
    }

    /**
     * The newest news item not yet pushed to this device (by ime), marked as pushed; an empty
     * answer when every item has been.
     */
    static Response pushNews(Request req) {
        Store st = StubServer.store();
        String ime = req.get("ime");
        Data.Item next = null;
        for (Data.Item it : StubServer.data().allItems()) {
            if (!it.isVideo() && st.get("pushed:" + ime + ":" + it.rowkey) == null
                    && (next == null || it.time > next.time)) {
                next = it;
            }
        }
        if (next == null) {
            return Response.text(200, "");
        }
        st.put("pushed:" + ime + ":" + next.rowkey, String.valueOf(System.currentTimeMillis()));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("topic", next.topic);
        out.put("url", next.url());
        return Response.json(out);
    }

    /** The forecast of a city (a municipality may be named with "市"); an empty title for an unknown one. */
    static Response weather(Request req) {
        String city = req.get("city");
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - "市".length());
        }
        JsonObject cities = StubServer.data().object("weather.json").getAsJsonObject("cities");
        StringBuilder title = new StringBuilder();
        if (cities.has(city)) {
            title.append("cmd:");
            JsonArray days = cities.getAsJsonArray(city);
            Calendar day = Calendar.getInstance();
            SimpleDateFormat date = new SimpleDateFormat("M/d", Locale.US);
            SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.CHINA);
            for (int i = 0; i < days.size(); i++) {
                JsonObject d = days.get(i).getAsJsonObject();
                if (i > 0) {
                    title.append('|');
                }
                title.append(date.format(day.getTime())).append(',').append(weekday.format(day.getTime())).append(',')
                        .append(d.get("weather").getAsString()).append(',').append(d.get("wind").getAsString()).append(',')
                        .append(d.get("force").getAsString()).append(',')
                        .append(d.get("high").getAsInt()).append('~').append(d.get("low").getAsInt()).append('℃');
                day.add(Calendar.DATE, 1);
            }
        }
        return Response.html("<html><head><title>" + Xml.escape(title.toString()) + "</title></head><body></body></html>");
    }

    /** Where the device is: the stand-in has no address lookup, so it is the data's located city. */
    static Response city(Request req) {
        JsonElement located = StubServer.data().object("weather.json").get("located");
        return Response.text(200, located == null ? "" : located.getAsString());
    }
}
