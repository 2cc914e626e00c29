/*
 * Holds one movie's listing data, built whole by the full constructor or built empty and filled
 * through the two setters; equals and hashCode depend on movieId alone.
 */
package com.syreren.model.movies;

/**
 * A movie (Movies table of the PropertyMovies_<uuid> database). Movies are equal when their ids are.
 */
public class Movie {
    private int movieId;
    private String title;
    private String photos;
    private String rating;
    private String advisory;
    private String genre;
    private String runningTime;
    private String synopsis;

    /**
     * Leaves movieId at 0 and every string null; afterwards only movieId and photos can be set.
     */
    public Movie() {
    }

    public Movie(int movieId, String title, String photos, String rating, String advisory, String genre, String runningTime, String synopsis) {
        this.movieId = movieId;
        this.title = title;
        this.photos = photos;
        this.rating = rating;
        this.advisory = advisory;
        this.genre = genre;
        this.runningTime = runningTime;
        this.synopsis = synopsis;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    /**
     * All other fields are ignored, so two movies with id 7 are equal even when their titles
     * differ; null fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Movie && ((Movie) o).movieId == movieId;
    }

    /**
     * Returning the id keeps hashCode consistent with equals; calling setMovieId while the movie
     * is a hash-set member or map key leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return movieId;
    }

    public String getTitle() {
        return title;
    }

    public String getRating() {
        return rating;
    }

    public String getGenre() {
        return genre;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public String getSynopsis() {
        return synopsis;
    }
}
