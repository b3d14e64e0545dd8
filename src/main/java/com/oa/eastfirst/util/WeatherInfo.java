package com.oa.eastfirst.util;

/**
 * One day of a forecast as WeatherTask parses it from the weather answer
 * ("date,weekday,weather,wind,wind force,temperature"), with the city it was asked for.
 */
public class WeatherInfo {
    /** The city the forecast was asked for. */
    public String name;
    public String firstField;
    public String secondField;
    public String weather;
    public String fourthField;
    public String fifthField;
    /** High and low, such as "28~20℃". */
    public String temperature;
    public int iconRes;
}
