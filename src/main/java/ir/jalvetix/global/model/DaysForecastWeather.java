/*
 * Gson model of a multi-day forecast reply: a city object and a list of days, each day holding a
 * Temp with day and night values and a list of CurrentWeather.Condition entries. Callers read city
 * and list through getters, and only the city's cityKey can be set after parsing.
 */
package ir.jalvetix.global.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.weather.model.CurrentWeather;

import java.util.List;

/**
 * A city's weather for the coming days: each day's condition and its day and night temperatures.
 */
public class DaysForecastWeather {

    @SerializedName("city")
    private City city;
    @SerializedName("list")
    private List<Day> list;

    public City getCity() {
        return city;
    }

    public List<Day> getList() {
        return list;
    }

    public static class City {

        @SerializedName("name")
        private String name;
        private String cityKey;

        public String getName() {
            return name;
        }

        public String getCityKey() {
            return cityKey;
        }

        public void setCityKey(String cityKey) {
            this.cityKey = cityKey;
        }
    }

    public static class Day {

        @SerializedName("temp")
        private Temp temp;
        @SerializedName("weather")
        private List<CurrentWeather.Condition> weather;

        public Temp getTemp() {
            return temp;
        }

        public List<CurrentWeather.Condition> getWeather() {
            return weather;
        }
    }

    public static class Temp {

        /**
         * Primitive doubles: a reply without day or night leaves them at 0, not null.
         */
        @SerializedName("day")
        private double day;
        @SerializedName("night")
        private double night;

        public double getDay() {
            return day;
        }

        public double getNight() {
            return night;
        }
    }
}
