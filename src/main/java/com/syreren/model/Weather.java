/*
 * Mutable holder for one day's forecast, filled field by field through setters. Every value stays
 * a string, the temperatures too, so any comparison or arithmetic needs a parse first.
 */
package com.syreren.model;

/**
 * The forecast for one day (weather table of Weather.sqlite). Flags hold "1" when set.
 */
public class Weather {
    private String day;
    private String clouds;
    private String description;
    /**
     * Both temperatures are text, and compared as strings "10" sorts before "9".
     */
    private String maximumTemperature;
    private String minimumTemperature;
    /**
     * Rain, snow, sun and thunder are separate fields, so one day can have several of them set at
     * once.
     */
    private String rain;
    private String snow;
    private String sun;
    private String thunder;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getClouds() {
        return clouds;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMaximumTemperature() {
        return maximumTemperature;
    }

    public void setMaximumTemperature(String maximumTemperature) {
        this.maximumTemperature = maximumTemperature;
    }

    public String getMinimumTemperature() {
        return minimumTemperature;
    }

    public void setMinimumTemperature(String minimumTemperature) {
        this.minimumTemperature = minimumTemperature;
    }

    /**
     * Returns the stored text unchanged, null included; it is not turned into a boolean here.
     */
    public String getRain() {
        return rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public String getSnow() {
        return snow;
    }

    public void setSnow(String snow) {
        this.snow = snow;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public String getThunder() {
        return thunder;
    }

    public void setThunder(String thunder) {
        this.thunder = thunder;
    }
}
