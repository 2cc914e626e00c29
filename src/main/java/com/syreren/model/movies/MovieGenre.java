/*
 * Pairs a genre name with its movie count, both set by the constructor; it is Serializable with a
 * fixed serialVersionUID.
 */
package com.syreren.model.movies;

import java.io.Serializable;

/**
 * A genre and the number of movies in it.
 */
public class MovieGenre implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private int movieCount;

    public MovieGenre(String name, int movieCount) {
        this.name = name;
        this.movieCount = movieCount;
    }

    public String getName() {
        return name;
    }

    public int getMovieCount() {
        return movieCount;
    }
}
