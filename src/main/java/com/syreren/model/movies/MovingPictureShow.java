package com.syreren.model.movies;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Groups movies and theaters in maps keyed by id, together with a theater list and a ShowTimeList,
 * for one listing of shows.
 */
public class MovingPictureShow {
  private Map<Integer, Movie> movies;
  private Map<Integer, MovieTheater> theaters;
  private ArrayList<MovieTheater> list;
  private ShowTimeList show;

  /**
   * getList and getTheatersList both read the same field, and setList and setTheatersList both
   * write it.
   */
  public ArrayList<MovieTheater> getList() {
    return this.list;
  }

  public void setList(ArrayList<MovieTheater> list) {
    this.list = list;
  }

  public MovingPictureShow() {
  }

  public Map<Integer, Movie> getMovies() {
    return movies;
  }

  public void setMovies(Map<Integer, Movie> movies) {
    this.movies = movies;
  }

  public Map<Integer, MovieTheater> getTheaters() {
    return theaters;
  }

  public void setTheaters(Map<Integer, MovieTheater> theaters) {
    this.theaters = theaters;
  }

  public ShowTimeList getShow() {
    return show;
  }

  public void setShow(ShowTimeList show) {
    this.show = show;
  }

  public void setTheatersList(ArrayList<MovieTheater> theatersList) {
    list = theatersList;
  }

  public ArrayList<MovieTheater> getTheatersList() {
    return list;
  }

  /**
   * Copies the map's values into a new list in the map's iteration order. When no map is set, it
   * returns a new empty list instead of null.
   */
  public List<Movie> getAllMovies() {
    ArrayList<Movie> allMovies;
    if (movies == null) {
      allMovies = new ArrayList<Movie>(10);
    } else {
      allMovies = new ArrayList<Movie>(movies.size());
      for (Map.Entry<Integer, Movie> movie : movies.entrySet()) {
        allMovies.add(movie.getValue());
      }
    }
    return allMovies;
  }

  /**
   * setTheaters must be called first, because this reads the map directly. An id that is not in
   * the map gives null.
   */
  public MovieTheater getTheater(int theaterId){
      return theaters.get(theaterId);
  }
}
