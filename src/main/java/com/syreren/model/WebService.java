package com.syreren.model;

import android.app.Activity;

import java.util.List;

/**
 * The requests of the content server that are not data-set downloads, and the ids of the modules
 * (movies, flowers, dining, food delivery) that dynamic buttons name in their first argument.
 */
public interface WebService {

    String getMoviesId();

    String getFlowersId();

    String getDiningId();

    String getFoodDeliveryUuid();

    List<? extends News> getSocialGroupNews(int socialGroupId);

    List<? extends News> getSocialGroupEvents(int socialGroupId);

    Advertisement getAdvertisement(Activity activity, String advertisementUuid) throws ResponseException;
}
