package com.syreren.model.movies;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a movie id and a theater id with the list of show times for that pair. ShowTimeList uses
 * equalsMovieTheater to find an existing pair and add new times to its list.
 */
public class ShowTimeEx {

    private int movieId;
    private int theaterId;
    private List<MovieTime> allTime;

    public ShowTimeEx() {
        setAllTime(new ArrayList<MovieTime>());
    }

    /**
     * Starts the list with the single time built from the three strings. Further times are
     * appended to this list.
     */
    public ShowTimeEx(String showDate, String showTime,
            String militaryShowTime, int movieId, int theaterId) {
        this.movieId = movieId;
        this.theaterId = theaterId;
        allTime = new ArrayList<MovieTime>();
        allTime.add(new MovieTime(showDate, showTime, militaryShowTime));
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public int getTheaterId() {
        return theaterId;
    }

    public void setTheaterId(int theaterId) {
        this.theaterId = theaterId;
    }

    /**
     * Returns the live list. ShowTimeList.add appends other entries' times to it.
     */
    public List<MovieTime> getAllTime() {
        return allTime;
    }

    public void setAllTime(List<MovieTime> allTime) {
        this.allTime = allTime;
    }

    /**
     * Compares only the two ids and ignores the times, so entries for the same movie and theater
     * with different times count as matching.
     */
    public boolean equalsMovieTheater(ShowTimeEx obj) {
        return this.theaterId == obj.getTheaterId()
                && this.movieId == obj.getMovieId();
    }

}
