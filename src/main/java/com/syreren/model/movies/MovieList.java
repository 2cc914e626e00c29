/*
 * Keeps movies in an ArrayList, answers whether a movie id is present, and looks up theaters by
 * id.
 */
package com.syreren.model.movies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MovieList extends ArrayList<Movie> {

    private Map<Integer, MovieTheater> theaterMap = new HashMap<Integer, MovieTheater>();

    /**
     * Builds a probe Movie with only its id set and passes it to ArrayList.contains, which
     * compares entries through Movie.equals.
     */
    public boolean contains(int movieId) {
        Movie movie = new Movie();
        movie.setMovieId(movieId);
        return contains(movie);
    }
    /**
     * Returns null for an id with no entry in the map.
     */
    public MovieTheater getMovieTheater(int theaterId){
        return theaterMap.get(theaterId);
    }
}
