package com.syreren.model.movies;

/**
 * One show time of a movie at a theater (DailyShowtimes row).
 */
public class MovieTime {
    private String showDate;
    private String showTime;
    private String militaryShowTime;

    public MovieTime(String showDate, String showTime, String militaryShowTime) {
        this.showDate = showDate;
        this.showTime = showTime;
        this.militaryShowTime = militaryShowTime;
    }


    public String getShowDate() {
        return showDate;
    }

    public String getShowTime() {
        return showTime;
    }
}
