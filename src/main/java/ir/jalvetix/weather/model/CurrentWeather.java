package ir.jalvetix.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A city's weather now: its condition and temperature; cityKey names the city it was asked for.
 */
public class CurrentWeather {

    @SerializedName("weather")
    private List<Condition> weather;
    @SerializedName("main")
    private Main main;
    private String cityKey;

    public List<Condition> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public String getCityKey() {
        return cityKey;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    /** A weather condition by its code (e.g. 800 clear sky). */
    public static class Condition {

        @SerializedName("id")
        private int id;

        public int getId() {
            return id;
        }
    }

    public static class Main {

        @SerializedName("temp")
        private double temperature;

        public double getTemperature() {
            return temperature;
        }
    }
}
