/*
 * Holds one ShowTimeEx per movie and theater pair when entries come in through add, which joins
 * times for a repeated pair. The queries scan the whole list in order. Only add(ShowTimeEx)
 * merges; ArrayList's other insertion methods do not call it.
 */
package com.syreren.model.movies;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShowTimeList extends ArrayList<ShowTimeEx> {

    /**
     * Returns theater ids in list order. With entries (movie 1, theater 5), (1, 7) and (2, 5), an
     * id of 1 gives [5, 7]. An unknown id gives an empty list.
     */
    public List<Integer> getTheatersIdByMovieId(int id) {
        List<Integer> selectedTheaters = new ArrayList<Integer>();
        for (Iterator<ShowTimeEx> iterator = this.iterator(); iterator
                .hasNext();) {
            ShowTimeEx showTime = iterator.next();
            if (showTime.getMovieId() == id) {
                selectedTheaters.add(showTime.getTheaterId());
            }
        }
        return selectedTheaters;
    }

    /**
     * The mirror of getTheatersIdByMovieId. With the same entries, theater 5 gives [1, 2].
     */
    public List<Integer> getMoviesIdByTheaterId(int id) {
        List<Integer> selectedMovies = new ArrayList<Integer>();
        for (Iterator<ShowTimeEx> iterator = this.iterator(); iterator
                .hasNext();) {
            ShowTimeEx showTime = iterator.next();
            if (showTime.getTheaterId() == id) {
                selectedMovies.add(showTime.getMovieId());
            }
        }
        return selectedMovies;
    }

    /**
     * Returns the first matching entry's own list, not a copy, or null when no entry matches, so
     * callers must check for null.
     */
    public List<MovieTime> getMovieTime(int movieId, int theaterId) {
        for (Iterator<ShowTimeEx> iterator = this.iterator(); iterator
                .hasNext();) {
            ShowTimeEx showTime = iterator.next();
            if (showTime.getTheaterId() == theaterId
                    && showTime.getMovieId() == movieId) {
                return showTime.getAllTime();
            }
        }
        return null;
    }

    /**
     * Joins the times from every theater showing the movie into a new list. For (1, 5, [a]) and
     * (1, 7, [b]) it gives [a, b], and an empty list when nothing matches.
     */
    public List<MovieTime> getMovieTimeByMovieId(int movieId) {
        List<MovieTime> movieTimeList = new ArrayList<MovieTime>();
        for (Iterator<ShowTimeEx> iterator = this.iterator(); iterator
                .hasNext();) {
            ShowTimeEx showTime = iterator.next();
            if (showTime.getMovieId() == movieId) {
                movieTimeList.addAll(showTime.getAllTime());
            }
        }
        return movieTimeList;
    }

    public boolean containsMovieTheater(ShowTimeEx object) {
        for (Iterator<ShowTimeEx> iterator = this.iterator(); iterator
                .hasNext();) {
            ShowTimeEx showTime = iterator.next();
            if (showTime.equalsMovieTheater(object)) {
                return true;
            }
        }
        return false;
    }
    
    // An entry for an already listed movie and theater merges its times into the existing one.
    @Override
    public boolean add(ShowTimeEx object) {
      // The match was found just above, so getMovieTime cannot return null here. The incoming
      // object is not stored. Adding (1, 5, [t1]) and then (1, 5, [t2]) leaves one entry with [t1,
      // t2]. The result is false if the incoming list is empty.
      if(this.containsMovieTheater(object)){
        List<MovieTime> movieTimes = this.getMovieTime(object.getMovieId(), object.getTheaterId());
        return movieTimes.addAll(object.getAllTime());
      }else{
        return super.add(object);
      }
        
    }
}
