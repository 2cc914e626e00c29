/*
 * Declares the remote-loading side of the app: each load method fetches one kind of data, such as
 * the EULA, authentication, property details, directories, graphics, maps, movies, sales, offers,
 * weather or updates, and most return it as a model object. Every method except
 * loadPropertyMapFromTBT, loadEventList, getStorage, existPropertyGraphics and
 * existPropertyMapDirections declares the checked ResponseException, so callers must catch or
 * rethrow it. getStorage hands over the MobilsoftStorage, whose get and exist methods cover much
 * of the same data.
 */
package com.syreren.model;

import android.content.Context;

import com.syreren.lang.AuthenticationDetails;
import com.syreren.lang.DataType;
import com.syreren.lang.DataUpdate;
import com.syreren.lang.Eula;
import com.syreren.lang.PropertyGraphics;
import com.syreren.lang.UserDetails;
import com.syreren.lang.UserGraphics;
import com.syreren.model.dining.RestaurantDetails;
import com.syreren.model.directory.AirportDirectory;
import com.syreren.model.directory.Directory;
import com.syreren.model.directory.ReserveTime;
import com.syreren.model.dyncontent.DynamicPage;
import com.syreren.model.movies.MovingPictureShow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MobilsoftClient {

    Eula loadEula() throws ResponseException;

    com.syreren.lang.Help loadHelp() throws ResponseException;

    AuthenticationDetails loadAuthenticationDetails(String email,
                                                    String password, String extId, String systemId) throws ResponseException;

    ApplicationDetails loadApplicationDetails() throws ResponseException;

    PropertyDetails loadPropertyDetails(String propertyUuid)
            throws ResponseException;

    UserDetails loadUserDetails() throws ResponseException;

    Directory loadDirectory(String uuid) throws ResponseException;

    Directory loadPropertyDirectory(String propertyUuid)
            throws ResponseException;

    AirportDirectory loadAirportDirectory(String apdUrl)
            throws ResponseException;

    UserGraphics loadUserGraphics(String userUuid) throws ResponseException;

    void updateTermsStatus(String deviceUuid) throws ResponseException;

    /**
     * Loads several data types in one call; the map is keyed by DataType with Object values, so
     * each value must be cast to the type that key stands for.
     */
    Map<DataType, Object> loadAll(Collection<DataType> dataTypes, String since)
            throws ResponseException;

    PropertyGraphics loadPropertyGraphics(String propertyUuid)
            throws ResponseException;

    PropertyMap loadPropertyMap(String id) throws ResponseException;

    MovingPictureShow loadMovieList(String propertyUuid, Calendar earliestAirTime)
            throws ResponseException;

    /**
     * This and the next four load methods return void, so the call itself gives the caller no
     * data, only a possible ResponseException.
     */
    void loadParkingAvailability() throws ResponseException;

    void loadFlightTrackerData() throws ResponseException;

    void loadProcessFlightAlertData() throws ResponseException;

    void loadFlightAlertData() throws ResponseException;

    void loadFlightMapPoints() throws ResponseException;

    /**
     * Unlike loadPropertyMap, takes an Android Context and declares no ResponseException.
     */
    PropertyMap loadPropertyMapFromTBT(Context c, String id);

    /**
     * The return type is java.lang.Void, whose only possible value is null, so the call matters
     * only for its effect or its exception.
     */
    Void loadPropertyTurnByTurnMap(String propertyUuid) throws ResponseException;

    List<Event> loadEventList(String propertyUuid);

    ArrayList<Offer> loadOfferList(String propertyUuid) throws ResponseException;

    com.syreren.model.salesandevets.Sales loadSales(String propertyUuid)
            throws ResponseException;

    /**
     * limit caps the number of results for the search text within the property.
     */
    com.syreren.model.salesandevets.Sales loadSuperSearchSales(
            String propertyUuid, String search, int limit)
            throws ResponseException;

    /**
     * Gives the MobilsoftStorage paired with this client; its getSuperSearchSales takes the same
     * three arguments as loadSuperSearchSales.
     */
    MobilsoftStorage getStorage();

    void loadJobDetails(String jobUuid) throws ResponseException;

    boolean existPropertyGraphics(String propertyUuid);

    RestaurantDetails loadRestaurantDetails(String restaurantUuid)
            throws ResponseException;

    String loadTerms(String propertyUuid) throws ResponseException;

    boolean existPropertyMapDirections(String propertyUuid);

    String determinePostalCode(String latitude, String longitude)
            throws ResponseException;

    List<ReserveTime> loadReserveTimes(Calendar calendar, int partySize,
                                       String restaurantId) throws ResponseException;

    ArrayList<DynamicPage> loadDynamicList(String propertyUuid,
                                           String dynamicPageUuid) throws ResponseException;

    List<Weather> loadWeather(String zip) throws ResponseException;

    /**
     * Takes a Set of data types where loadAll takes any Collection, so a type cannot be listed
     * twice here, and returns a Collection of updates rather than a map.
     */
    Collection<DataUpdate> loadUpdates(Set<DataType> dataTypes,
                                       String propertyUuid, String afterPuuidAndLang,
                                       String after) throws ResponseException;

}
