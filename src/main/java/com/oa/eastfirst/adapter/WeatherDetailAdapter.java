/*
 * Fills a one-row detail page from a list of WeatherInfo entries: the current city, temperature
 * and description, a five-day strip of dates, weekday names, icons and descriptions, and a
 * TemperatureView chart of each day's range. Each getView inflates a new layout; initView stores
 * its child views in fields and wires three click listeners, and bindData then writes the list
 * into those fields. The fields therefore always describe the most recently built row. Lists
 * shorter than five are padded by reusing earlier entries, and parseTemperatureRange turns every
 * temperature string into a high/low pair before the chart is built.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.WeatherInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeatherDetailAdapter extends BaseAdapter
{

    private LayoutInflater inflater;

    /**
     * Forecast entries in display order, with index 0 filling the current-day header and the first
     * column. A null list makes getCount return 0.
     */
    private ArrayList<WeatherInfo> yahooList;

    /**
     * Package-private so the three listener classes can reach it. Auto and city location cast it
     * to Activity and close casts it to DetailWeather, so it must be such an activity for every
     * button to work.
     */
    Context context;

    private TextView newCityName;

    private TextView newTemperature;

    private TextView newDetailWeather;

    private TextView lastTimeView;

    /**
     * initView reassigns these view fields on every getView, so they hold only the latest inflated
     * row's views, and bindData must run after initView.
     */
    private TextView oneDate, twoDate, threeDate, fourDate, fiveDate;

    private TextView oneWeekday, twoWeekday, threeWeekday, fourWeekday,
            fiveWeekday;

    private ImageView newWeatherIcon, oneWeatherIcon, twoWeatherIcon,
            threeWeatherIcon, fourWeatherIcon, fiveWeatherIcon;

    private TextView oneWeatherName, twoWeatherName, threeWeatherName,
            fourWeatherName, fiveWeatherName;

    /**
     * Passed unchanged to each TemperatureView; this class never reads it otherwise.
     */
    private int displayMode;

    private LinearLayout autoLocationLayout;

    private LinearLayout cityLocationLayout;

    /**
     * Set in getView before bindData, because addTemperatureViews appends the chart to it.
     */
    private LinearLayout temperatureContainer;

    private ImageView closeButton;

    /**
     * Day slots chosen by bindData. With three entries only the first three are set, and the
     * fourth and fifth columns read threeWeather instead.
     */
    private WeatherInfo oneWeather, twoWeather, threeWeather, fourWeather,
            fiveWeather;

    public WeatherDetailAdapter(ArrayList<WeatherInfo> yahooList,
            Context context, int displayMode)
    {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.yahooList = yahooList;
        this.context = context;
        this.displayMode = displayMode;
    }

    /**
     * Only swaps the reference. Nothing here calls notifyDataSetChanged, so the screen keeps the
     * old data until the caller triggers a redraw.
     */
    public void setWeatherList(ArrayList<WeatherInfo> yahooList)
    {
        this.yahooList = yahooList;
    }

    /**
     * Returns one row for any non-null list, even an empty one. With an empty list bindData
     * matches no size branch, so the row shows only the update time and layout defaults.
     */
    @Override
    public int getCount()
    {
        int size = 0;
        if (yahooList == null)
        {
            return 0;
        } else
        {
            size = 1;
            return size;
        }
    }

    /**
     * Returns the position itself rather than a WeatherInfo, as the page has no per-row item.
     */
    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is never reused: a new layout is inflated on every call. Each bind therefore
        // starts with an empty chart container and adds at most one TemperatureView.
        convertView = inflater.inflate(R.layout.weather_detail_item, null);
        initView(convertView);
        // Must be assigned before bindData, since addTemperatureViews adds the chart to this
        // container.
        temperatureContainer = (LinearLayout) convertView
                .findViewById(R.id.temperature_view);
        bindData(yahooList);
        return convertView;
    }

    /**
     * Looks up every child view into fields, attaches the three button listeners and fills the
     * last-update label; it sets no weather data.
     */
    private void initView(View view)
    {
        autoLocationLayout = (LinearLayout) view
                .findViewById(R.id.linearlayout_auto_location);
        autoLocationLayout
                .setOnClickListener(new AutoLocationClickListener(this));

        cityLocationLayout = (LinearLayout) view
                .findViewById(R.id.linearlayout_city_location);
        cityLocationLayout
                .setOnClickListener(new CityLocationClickListener(this));

        closeButton = (ImageView) view.findViewById(R.id.close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        lastTimeView = (TextView) view.findViewById(R.id.last_time);
        // The update time comes from the private preferences file named time, under the key time.
        // When that key is absent the current time is shown instead.
        SharedPreferences sp = context.getSharedPreferences("time",
                Context.MODE_PRIVATE);
        Long timeStamp = sp.getLong("time", System.currentTimeMillis());

        Date date = new Date(timeStamp);
        // HH gives a 24-hour clock, so a stored time of 2:05 pm reads 14:05 followed by the update
        // string.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        lastTimeView.setText(format.format(date)
                + context.getString(R.string.update));

        newWeatherIcon = (ImageView) view.findViewById(R.id.new_weather_icon);

        newCityName = (TextView) view.findViewById(R.id.new_city_name);

        newTemperature = (TextView) view.findViewById(R.id.new_temperature);

        newDetailWeather = (TextView) view.findViewById(R.id.new_detail_weather);

        oneDate = (TextView) view.findViewById(R.id.one_date);
        oneWeekday = (TextView) view.findViewById(R.id.one_weekday);
        oneWeatherIcon = (ImageView) view.findViewById(R.id.one_weather_icon);
        oneWeatherName = (TextView) view.findViewById(R.id.one_weather_name);

        twoDate = (TextView) view.findViewById(R.id.two_date);
        twoWeekday = (TextView) view.findViewById(R.id.two_weekday);
        twoWeatherIcon = (ImageView) view.findViewById(R.id.two_weather_icon);
        twoWeatherName = (TextView) view.findViewById(R.id.two_weather_name);

        threeDate = (TextView) view.findViewById(R.id.three_date);
        threeWeekday = (TextView) view.findViewById(R.id.three_weekday);
        threeWeatherIcon = (ImageView) view
                .findViewById(R.id.three_weather_icon);
        threeWeatherName = (TextView) view.findViewById(R.id.three_weather_name);

        fourDate = (TextView) view.findViewById(R.id.four_date);
        fourWeekday = (TextView) view.findViewById(R.id.four_weekday);
        fourWeatherIcon = (ImageView) view.findViewById(R.id.four_weather_icon);
        fourWeatherName = (TextView) view.findViewById(R.id.four_weather_name);

        fiveDate = (TextView) view.findViewById(R.id.five_date);
        fiveWeekday = (TextView) view.findViewById(R.id.five_weekday);
        fiveWeatherIcon = (ImageView) view.findViewById(R.id.five_weather_icon);
        fiveWeatherName = (TextView) view.findViewById(R.id.five_weather_name);
    }

    /**
     * Chooses how the five day slots map onto the list by its size. Sizes 1 and 2 are separate if
     * statements, while 3, 4 and 5 or more share one else-if chain, so each size runs exactly one
     * branch and size 0 runs none.
     */
    private void bindData(ArrayList<WeatherInfo> yahooList)
    {

        if (yahooList == null)
        {
            return;
        }

        int yahooSize = yahooList.size();

        // One entry fills all five columns and the chart with the same weather and temperature,
        // while dates and weekdays still advance one day per column.
        if (yahooSize == 1)
        {
            oneWeather = yahooList.get(0);
            twoWeather = yahooList.get(0);
            threeWeather = yahooList.get(0);
            fourWeather = yahooList.get(0);
            fiveWeather = yahooList.get(0);
            newWeatherIcon.setImageResource(oneWeather.iconRes);
            String cityName = oneWeather.name;
            // Keeps only the text before the first colon, so a name like City:extra is shown as
            // City.
            if (cityName.contains(":"))
            {
                cityName = oneWeather.name.split(":")[0];
            }
            newCityName.setText(cityName);
            newTemperature.setText(oneWeather.temperature);
            newDetailWeather.setText(oneWeather.weather.trim());

            // The argument is the day offset from today: 0 is today and 4 is four days ahead,
            // matching the column order.
            oneDate.setText(formatDate(0));
            oneWeekday.setText(getWeekdayName(0));
            oneWeatherIcon.setImageResource(oneWeather.iconRes);
            oneWeatherName.setText(oneWeather.weather.trim());
            twoDate.setText(formatDate(1));
            twoWeekday.setText(getWeekdayName(1));
            twoWeatherIcon.setImageResource(twoWeather.iconRes);
            twoWeatherName.setText(twoWeather.weather.trim());
            threeDate.setText(formatDate(2));
            threeWeekday.setText(getWeekdayName(2));
            threeWeatherIcon.setImageResource(threeWeather.iconRes);
            threeWeatherName.setText(threeWeather.weather.trim());
            fourDate.setText(formatDate(3));
            fourWeekday.setText(getWeekdayName(3));
            fourWeatherIcon.setImageResource(fourWeather.iconRes);
            fourWeatherName.setText(fourWeather.weather.trim());
            fiveDate.setText(formatDate(4));
            fiveWeekday.setText(getWeekdayName(4));
            fiveWeatherIcon.setImageResource(fiveWeather.iconRes);
            fiveWeatherName.setText(fiveWeather.weather.trim());

            // Five temperature strings, one per column, passed to addTemperatureViews in column
            // order.
            ArrayList<String> sList = new ArrayList<String>();
            sList.add(oneWeather.temperature);
            sList.add(twoWeather.temperature);
            sList.add(threeWeather.temperature);
            sList.add(fourWeather.temperature);
            sList.add(fiveWeather.temperature);

            // The chart is only built when today's temperature exists. Later null entries still
            // pass through and parse to a 0/0 pair.
            if (oneWeather.temperature != null)
            {
                addTemperatureViews(sList);
            }
        }
        if (yahooSize == 2)
        {
            // Two entries are laid out as 0, 1, 1, 0, 0 across the five columns and the chart.
            oneWeather = yahooList.get(0);
            twoWeather = yahooList.get(1);
            threeWeather = yahooList.get(1);
            fourWeather = yahooList.get(0);
            fiveWeather = yahooList.get(0);
            newWeatherIcon.setImageResource(oneWeather.iconRes);
            String cityName = oneWeather.name;
            if (cityName.contains(":"))
            {
                cityName = oneWeather.name.split(":")[0];
            }
            newCityName.setText(cityName);
            newTemperature.setText(oneWeather.temperature);
            newDetailWeather.setText(oneWeather.weather.trim());

            oneDate.setText(formatDate(0));
            oneWeekday.setText(getWeekdayName(0));
            oneWeatherIcon.setImageResource(oneWeather.iconRes);
            oneWeatherName.setText(oneWeather.weather.trim());
            twoDate.setText(formatDate(1));
            twoWeekday.setText(getWeekdayName(1));
            twoWeatherIcon.setImageResource(twoWeather.iconRes);
            twoWeatherName.setText(twoWeather.weather.trim());
            threeDate.setText(formatDate(2));
            threeWeekday.setText(getWeekdayName(2));
            threeWeatherIcon.setImageResource(threeWeather.iconRes);
            threeWeatherName.setText(threeWeather.weather.trim());
            fourDate.setText(formatDate(3));
            fourWeekday.setText(getWeekdayName(3));
            fourWeatherIcon.setImageResource(fourWeather.iconRes);
            fourWeatherName.setText(fourWeather.weather.trim());
            fiveDate.setText(formatDate(4));
            fiveWeekday.setText(getWeekdayName(4));
            fiveWeatherIcon.setImageResource(fiveWeather.iconRes);
            fiveWeatherName.setText(fiveWeather.weather.trim());

            ArrayList<String> sList = new ArrayList<String>();
            sList.add(oneWeather.temperature);
            sList.add(twoWeather.temperature);
            sList.add(threeWeather.temperature);
            sList.add(fourWeather.temperature);
            sList.add(fiveWeather.temperature);
            
            if (oneWeather.temperature != null)
            {
                addTemperatureViews(sList);
            }
        }

        // Three entries fill the first three columns, and the fourth and fifth columns repeat
        // entry 2's icon and text. The chart receives only three temperatures, which
        // addTemperatureViews mirrors as 0, 1, 2, 1, 0.
        if (yahooSize == 3)
        {
            oneWeather = yahooList.get(0);
            twoWeather = yahooList.get(1);
            threeWeather = yahooList.get(2);
            newWeatherIcon.setImageResource(oneWeather.iconRes);
            String cityName = oneWeather.name;
            if (cityName.contains(":"))
            {
                cityName = oneWeather.name.split(":")[0];
            }
            newCityName.setText(cityName);
            newTemperature.setText(oneWeather.temperature);
            newDetailWeather.setText(oneWeather.weather.trim());

            oneDate.setText(formatDate(0));
            oneWeekday.setText(getWeekdayName(0));
            oneWeatherIcon.setImageResource(oneWeather.iconRes);
            oneWeatherName.setText(oneWeather.weather.trim());
            twoDate.setText(formatDate(1));
            twoWeekday.setText(getWeekdayName(1));
            twoWeatherIcon.setImageResource(twoWeather.iconRes);
            twoWeatherName.setText(twoWeather.weather.trim());
            threeDate.setText(formatDate(2));
            threeWeekday.setText(getWeekdayName(2));
            threeWeatherIcon.setImageResource(threeWeather.iconRes);
            threeWeatherName.setText(threeWeather.weather.trim());
            fourDate.setText(formatDate(3));
            fourWeekday.setText(getWeekdayName(3));
            fourWeatherIcon.setImageResource(threeWeather.iconRes);
            fourWeatherName.setText(threeWeather.weather.trim());
            fiveDate.setText(formatDate(4));
            fiveWeekday.setText(getWeekdayName(4));
            fiveWeatherIcon.setImageResource(threeWeather.iconRes);
            fiveWeatherName.setText(threeWeather.weather.trim());

            ArrayList<String> sList = new ArrayList<String>();
            sList.add(oneWeather.temperature);
            sList.add(twoWeather.temperature);
            sList.add(threeWeather.temperature);
            
            if (oneWeather.temperature != null)
            {
                addTemperatureViews(sList);
            }
        } else if (yahooSize == 4)
        {
            // Four entries fill columns one to four in order, and the fifth column wraps back to
            // entry 0.
            oneWeather = yahooList.get(0);
            twoWeather = yahooList.get(1);
            threeWeather = yahooList.get(2);
            fourWeather = yahooList.get(3);
            fiveWeather = yahooList.get(0);
            newWeatherIcon.setImageResource(oneWeather.iconRes);
            String cityName = oneWeather.name;
            if (cityName.contains(":"))
            {
                cityName = oneWeather.name.split(":")[0];
            }
            newCityName.setText(cityName);
            newTemperature.setText(oneWeather.temperature);
            newDetailWeather.setText(oneWeather.weather.trim());

            oneDate.setText(formatDate(0));
            oneWeekday.setText(getWeekdayName(0));
            oneWeatherIcon.setImageResource(oneWeather.iconRes);
            oneWeatherName.setText(oneWeather.weather.trim());
            twoDate.setText(formatDate(1));
            twoWeekday.setText(getWeekdayName(1));
            twoWeatherIcon.setImageResource(twoWeather.iconRes);
            twoWeatherName.setText(twoWeather.weather.trim());
            threeDate.setText(formatDate(2));
            threeWeekday.setText(getWeekdayName(2));
            threeWeatherIcon.setImageResource(threeWeather.iconRes);
            threeWeatherName.setText(threeWeather.weather.trim());
            fourDate.setText(formatDate(3));
            fourWeekday.setText(getWeekdayName(3));
            fourWeatherIcon.setImageResource(fourWeather.iconRes);
            fourWeatherName.setText(fourWeather.weather.trim());
            fiveDate.setText(formatDate(4));
            fiveWeekday.setText(getWeekdayName(4));
            fiveWeatherIcon.setImageResource(fiveWeather.iconRes);
            fiveWeatherName.setText(fiveWeather.weather.trim());

            ArrayList<String> sList = new ArrayList<String>();
            sList.add(oneWeather.temperature);
            sList.add(twoWeather.temperature);
            sList.add(threeWeather.temperature);
            sList.add(fourWeather.temperature);
            sList.add(fiveWeather.temperature);
            
            if (oneWeather.temperature != null)
            {
                addTemperatureViews(sList);
            }
        } else if (yahooSize >= 5)
        {
            // Entries past index 4 are ignored.
            oneWeather = yahooList.get(0);
            twoWeather = yahooList.get(1);
            threeWeather = yahooList.get(2);
            fourWeather = yahooList.get(3);
            fiveWeather = yahooList.get(4);
            newWeatherIcon.setImageResource(oneWeather.iconRes);
            String cityName = oneWeather.name;
            if (cityName.contains(":"))
            {
                cityName = oneWeather.name.split(":")[0];
            }
            newCityName.setText(cityName);
            newTemperature.setText(oneWeather.temperature);
            newDetailWeather.setText(oneWeather.weather.trim());

            oneDate.setText(formatDate(0));
            oneWeekday.setText(getWeekdayName(0));
            oneWeatherIcon.setImageResource(oneWeather.iconRes);
            oneWeatherName.setText(oneWeather.weather.trim());
            twoDate.setText(formatDate(1));
            twoWeekday.setText(getWeekdayName(1));
            twoWeatherIcon.setImageResource(twoWeather.iconRes);
            twoWeatherName.setText(twoWeather.weather.trim());
            threeDate.setText(formatDate(2));
            threeWeekday.setText(getWeekdayName(2));
            threeWeatherIcon.setImageResource(threeWeather.iconRes);
            threeWeatherName.setText(threeWeather.weather.trim());
            fourDate.setText(formatDate(3));
            fourWeekday.setText(getWeekdayName(3));
            fourWeatherIcon.setImageResource(fourWeather.iconRes);
            fourWeatherName.setText(fourWeather.weather.trim());
            fiveDate.setText(formatDate(4));
            fiveWeekday.setText(getWeekdayName(4));
            fiveWeatherIcon.setImageResource(fiveWeather.iconRes);
            fiveWeatherName.setText(fiveWeather.weather.trim());
            
            ArrayList<String> sList = new ArrayList<String>();
            sList.add(oneWeather.temperature);
            sList.add(twoWeather.temperature);
            sList.add(threeWeather.temperature);
            sList.add(fourWeather.temperature);
            sList.add(fiveWeather.temperature);
            
            if (oneWeather.temperature != null)
            {
                addTemperatureViews(sList);
            }
        }
    }

    /**
     * Adds the offset to the day of month and lets the lenient Calendar roll it into the next
     * month or year. It then returns month/day with no zero padding and no year; for example,
     * offset 2 from December 30 gives 1/1.
     */
    public String formatDate(int day)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + day);
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, hence the plus one.
        int month = cal.get(Calendar.MONTH) + 1;
        int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        String iresult = month + "/" + currentDayOfMonth;
        return iresult;
    }

    /**
     * Offset 0 always returns the weather_zero string. Other offsets are mapped from the target
     * date's day of week: weather_one for Monday through weather_six for Saturday, and
     * weather_seven for Sunday.
     */
    private String getWeekdayName(int count)
    {
        String next1 = null, next2 = null, next3 = null, next4 = null, next5 = null, next6 = null, next7 = null;
        String sResult = null;
        if (count == 0)
        {
            sResult = context.getString(R.string.weather_zero);
        } else
        {
            Calendar cal = Calendar.getInstance();

            // Example: on a Friday, count 2 lands on Sunday, DAY_OF_WEEK 1, which selects
            // weather_seven.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + count);
            int iday = cal.get(Calendar.DAY_OF_WEEK);

            switch (iday)
            {
                case 2:
                    next1 = context.getString(R.string.weather_one);

                    sResult = next1;
                    break;
                case 3:
                    next2 = context.getString(R.string.weather_two);

                    sResult = next2;
                    break;
                case 4:
                    next3 = context.getString(R.string.weather_three);

                    sResult = next3;
                    break;
                case 5:
                    next4 = context.getString(R.string.weather_four);

                    sResult = next4;
                    break;
                case 6:
                    next5 = context.getString(R.string.weather_five);

                    sResult = next5;
                    break;
                case 7:
                    next6 = context.getString(R.string.weather_six);

                    sResult = next6;
                    break;
                case 1:
                    next7 = context.getString(R.string.weather_seven);

                    sResult = next7;
                    break;
            }
        }

        // Calendar DAY_OF_WEEK is always 1 to 7, so every non-zero offset reaches a case and sets
        // sResult.
        return sResult;
    }

    /**
     * Builds the high and low arrays for the chart and appends a new TemperatureView. A three-item
     * list is mirrored to 0, 1, 2, 1, 0 so the chart always gets five points. bindData only ever
     * passes three or five items; any other size would leave both arrays at zero.
     */
    private void addTemperatureViews(ArrayList<String> sList)
    {
        String one;
        String two;
        String three;
        String four;
        String five;
        int[] temperaturesHigh = new int[5];
        int[] temperaturesLow = new int[5];
        if (sList.size() == 3)
        {
            one = sList.get(0);
            two = sList.get(1);
            three = sList.get(2);
            four = sList.get(1);
            five = sList.get(0);

            // Each string is parsed twice, once for index 0, the high, and once for index 1, the
            // low.
            temperaturesHigh[0] = parseTemperatureRange(one)[0];
            temperaturesHigh[1] = parseTemperatureRange(two)[0];
            temperaturesHigh[2] = parseTemperatureRange(three)[0];
            temperaturesHigh[3] = parseTemperatureRange(four)[0];
            temperaturesHigh[4] = parseTemperatureRange(five)[0];

            temperaturesLow[0] = parseTemperatureRange(one)[1];
            temperaturesLow[1] = parseTemperatureRange(two)[1];
            temperaturesLow[2] = parseTemperatureRange(three)[1];
            temperaturesLow[3] = parseTemperatureRange(four)[1];
            temperaturesLow[4] = parseTemperatureRange(five)[1];

        } else if (sList.size() == 5)
        {
            one = sList.get(0);
            two = sList.get(1);
            three = sList.get(2);
            four = sList.get(3);
            five = sList.get(4);

            temperaturesHigh[0] = parseTemperatureRange(one)[0];
            temperaturesHigh[1] = parseTemperatureRange(two)[0];
            temperaturesHigh[2] = parseTemperatureRange(three)[0];
            temperaturesHigh[3] = parseTemperatureRange(four)[0];
            temperaturesHigh[4] = parseTemperatureRange(five)[0];

            temperaturesLow[0] = parseTemperatureRange(one)[1];
            temperaturesLow[1] = parseTemperatureRange(two)[1];
            temperaturesLow[2] = parseTemperatureRange(three)[1];
            temperaturesLow[3] = parseTemperatureRange(four)[1];
            temperaturesLow[4] = parseTemperatureRange(five)[1];
        }

        // The chart receives highs and lows as two parallel five-element arrays, plus the
        // unchanged displayMode.
        TemperatureView temperatureView = new TemperatureView(context,
                displayMode, temperaturesHigh, temperaturesLow);
        temperatureContainer.addView(temperatureView);
    }

    /**
     * Returns a two-element array after stripping the temperature unit string, usually with index
     * 0 the higher value and index 1 the lower. Null, or the unit preceded only by a dash or
     * slash, yields {0, 0}. Separators are tried in order: ~, then -, then /, then a plain number,
     * so a string with several takes the first that matches. Text that is still not an integer
     * after stripping makes Integer.parseInt throw NumberFormatException, which is not caught.
     */
    private int[] parseTemperatureRange(String temperature)
    {
        int temperatureHigh = 0;
        int temperatureLow = 0;
        int[] temperature01 = new int[2];
        if (temperature == null
                || temperature.equals("-" + context.getString(R.string.temperature)) || temperature.equals("/" + context.getString(R.string.temperature)))
        {
            return temperature01;
        }
        // The ~ form keeps its written order without swapping: 30~20 with the unit gives {30, 20}
        // and 20~30 gives {20, 30}. Since ~ is tested first, -5~3 also lands here and gives {-5,
        // 3}.
        if (temperature.contains("~"))
        {
            String[] temp = temperature.split("~");
            if (temp[0].contains(context.getString(R.string.temperature)))
            {
                temperatureHigh = Integer.parseInt(temp[0].replace(context.getString(R.string.temperature), ""));
            } else
            {
                temperatureHigh = Integer.parseInt(temp[0]);
            }
            temperatureLow = Integer.parseInt(temp[1].replace(context.getString(R.string.temperature), ""));
            temperature01[0] = temperatureHigh;
            temperature01[1] = temperatureLow;
        } else if (temperature.contains("-"))
        {
            // String.split keeps leading empty strings but drops trailing ones. A leading minus
            // sign therefore shows up as an empty temp[0], and the array length tells which values
            // are negative.
            String[] temp = temperature.split("-");
            if (temp.length > 2)
            {

                // Length 3 covers three shapes: --5 (one value, negative), -3-5 (first value
                // negative) and 5--3 (second value negative).
                if (temp.length == 3)
                {
                    if (temp[0].equals(""))
                    {
                        // For --5 both values come from -5: -5 - 3 = -8 and -5 + 3 = -2, which the
                        // swap below orders as {-2, -8}.
                        if (temp[1].equals(""))
                        {
                            temperatureHigh = 0 - Integer.parseInt(temp[2].replace(context.getString(R.string.temperature), ""))
                                    - 3;
                            temperatureLow = 0 - Integer.parseInt(temp[2].replace(context.getString(R.string.temperature), ""))
                                    + 3;
                        } else
                        {
                            // For -3-5 this gives high -3 and low 5, which the swap turns into {5,
                            // -3}.
                            if (temp[1].contains(context.getString(R.string.temperature)))
                            {
                                temperatureHigh = 0 - Integer.parseInt(temp[1].replace(context.getString(R.string.temperature), ""));
                            } else
                            {
                                temperatureHigh = 0 - Integer.parseInt(temp[1]);
                            }
                            temperatureLow = Integer.parseInt(temp[2].replace(context.getString(R.string.temperature), ""));
                        }
                    } else
                    {
                        // For 5--3 the parts are 5, an empty string and 3, giving high 5 and low
                        // -3, so {5, -3}.
                        if (temp[0].contains(context.getString(R.string.temperature)))
                        {
                            temperatureHigh = Integer.parseInt(temp[0].replace(context.getString(R.string.temperature), ""));
                        } else
                        {
                            temperatureHigh = Integer.parseInt(temp[0]);
                        }
                        temperatureLow = 0 - Integer.parseInt(temp[2].replace(context.getString(R.string.temperature), ""));
                    }
                } else if (temp.length == 4)
                {
                    // Length 4 means both values are negative. -5--3 splits into an empty string,
                    // 5, an empty string and 3, giving -5 and -3 and, after the swap, {-3, -5}.
                    temperatureHigh = 0 - Integer.parseInt(temp[1].replace(context.getString(R.string.temperature), ""));
                    temperatureLow = 0 - Integer.parseInt(temp[3].replace(context.getString(R.string.temperature), ""));
                }
                // Puts the larger value first, whichever order the string used.
                if (temperatureLow > temperatureHigh)
                {
                    temperature01[0] = temperatureLow;
                    temperature01[1] = temperatureHigh;
                } else
                {
                    temperature01[0] = temperatureHigh;
                    temperature01[1] = temperatureLow;
                }
            } else if (!temp[0].equals(""))
            {
                if (temp[0].equals(""))
                {
                    if (temp[1].contains(context.getString(R.string.temperature)))
                    {
                        temperatureHigh = Integer.parseInt(temp[1].replace(context.getString(R.string.temperature), ""));
                    } else
                    {
                        temperatureHigh = Integer.parseInt(temp[1]);
                    }
                    temperatureLow = Integer.parseInt(temp[2].replace(context.getString(R.string.temperature), ""));
                } else
                {
                    // Two parts with a non-empty first part form a plain range such as 5-10, read
                    // as 5 and 10 and then ordered to {10, 5}.
                    if (temp[0].contains(context.getString(R.string.temperature)))
                    {
                        temperatureHigh = Integer.parseInt(temp[0].replace(context.getString(R.string.temperature), ""));
                    } else
                    {
                        temperatureHigh = Integer.parseInt(temp[0]);
                    }
                    temperatureLow = Integer.parseInt(temp[1].replace(context.getString(R.string.temperature), ""));
                }
                if (temperatureLow > temperatureHigh)
                {
                    temperature01[0] = temperatureLow;
                    temperature01[1] = temperatureHigh;
                } else
                {
                    temperature01[0] = temperatureHigh;
                    temperature01[1] = temperatureLow;
                }
            } else
            {
                // a single negative value such as "-5": spread it by 3 degrees each way
                temperatureHigh = Integer.parseInt(temperature.replace(context.getString(R.string.temperature), ""));
                temperatureLow = Integer.parseInt(temperature.replace(context.getString(R.string.temperature), ""));
                // For -5 this yields {-2, -8}.
                temperature01[0] = temperatureLow + 3;
                temperature01[1] = temperatureHigh - 3;
            }
        } else if (temperature.contains("/"))
        {
            // Slash form: 20/28 gives high 20 and low 28 before the swap, so the result is {28,
            // 20}.
            String[] temp = temperature.split("/");
            if (temp[0].contains(context.getString(R.string.temperature)))
            {
                temperatureHigh = Integer.parseInt(temp[0].replace(context.getString(R.string.temperature), ""));
            } else
            {
                temperatureHigh = Integer.parseInt(temp[0]);
            }
            temperatureLow = Integer.parseInt(temp[1].replace(context.getString(R.string.temperature), ""));
            temperature01[0] = temperatureLow;
            temperature01[1] = temperatureHigh;
            if (temperatureLow > temperatureHigh)
            {
                temperature01[0] = temperatureLow;
                temperature01[1] = temperatureHigh;
            } else
            {
                temperature01[0] = temperatureHigh;
                temperature01[1] = temperatureLow;
            }
        } else
        {
            // A single value with no separator has no minus sign. It is widened by 3 each way, so
            // 25 becomes {28, 22}.
            temperatureHigh = Integer.parseInt(temperature.replace(context.getString(R.string.temperature), ""));
            temperatureLow = Integer.parseInt(temperature.replace(context.getString(R.string.temperature), ""));
            temperature01[0] = temperatureLow + 3;
            temperature01[1] = temperatureHigh - 3;
        }
        return temperature01;
    }
}
