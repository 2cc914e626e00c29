/*
 * Declares the local side of the app's data: getters for model objects, keyed mostly by property
 * UUID; exist checks that answer whether each kind of data is on hand; and settings such as login
 * details, EULA acceptance, language, recent and last property and code version. None of its
 * methods declares ResponseException, unlike most MobilsoftClient methods. Some calls chain:
 * getRouteId yields the ID that getTurnByTurnInformation takes, and matching setter and getter
 * pairs share one flag or value.
 */
package com.syreren.model;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.syreren.delivery.model.Steps;
import com.syreren.lang.AuthenticationDetails;
import com.syreren.lang.Eula;
import com.syreren.lang.PropertyGraphics;
import com.syreren.lang.UserDetails;
import com.syreren.lang.UserGraphics;
import com.syreren.model.directory.AirportDirectory;
import com.syreren.model.directory.Directory;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.directory.DirectoryWithOffer;
import com.syreren.model.dyncontent.DynamicButtonFrameTarget;
import com.syreren.model.dyncontent.DynamicFrame;
import com.syreren.model.dyncontent.DynamicGallery;
import com.syreren.model.dyncontent.PropertyList;
import com.syreren.model.maps.Retailer;
import com.syreren.model.maps.RouteStep;
import com.syreren.model.movies.MovingPictureShow;
import com.syreren.model.parking.Lot;
import com.syreren.model.parking.Terminal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MobilsoftStorage {

    AuthenticationDetails getAuthenticationDetails();

    String getUsername();

    String getPassword();

    /**
     * Takes the enabled flag, username and password in one call, while isPasswordSaved and
     * setPasswordSaved deal with the saved flag on its own.
     */
    void setLoginInfo(boolean enabled, String username, String password);

    boolean isPasswordSaved();

    void setPasswordSaved(boolean enabled);

    /**
     * No setter for this flag is declared in this interface.
     */
    boolean isAutoLogin();

    boolean isWelcomePageDisplayed();

    void setWelcomePageDisplayed(boolean welcomePageDisplayed);

    boolean getProfileSignUpOneTime();

    void setProfileSignUpOneTime(boolean profileSignUpOneTime);

    boolean getAppFirstTime();

    void setAppFirstTime(boolean appFirstTime);

    Eula getEula();

    boolean isEulaAccepted();

    void setEulaAccepted(boolean eulaAccepted);

    ApplicationDetails getApplicationDetails();

    UserDetails getUserDetails();

    UserGraphics getUserGraphics(String uuid);

    PropertyDetails getPropertyDetails(String propertyUuid);

    Directory getDirectory(String uuid);

    /**
     * Returns an Android SQLiteDatabase for the given file name rather than a model object, so
     * callers here work at the SQL level.
     */
    SQLiteDatabase getDatabase(String fileName);

    PropertyGraphics getPropertyGraphics(String propertyUuid);

    MovingPictureShow getPropertyMovies(String propertyUuid);

    PropertyMap getPropertyMap(String propertyUuid);

    com.syreren.model.salesandevets.Sales getSales(String propertyUuid);

    com.syreren.model.salesandevets.Sales getSalesForCategory(
            String propertyUuid, String category);

    List<Event> getEventList(String propertyUuid);

    List<Event> getEventListForSearchString(String propertyUuid, String searchString);

    ArrayList<Offer> getOfferList(String propertyUuid);

    boolean existPropertyDetails(String propertyUuid);

    boolean existApplicationDetails();

    /**
     * Keyed by the property UUID.
     */
    boolean existSalesDatabase(String propertyUuid);

    boolean existPropertyEvents(String propertyUuid);

    boolean existPropertyOffers(String propertyUuid);

    boolean existFacebookPosts(String propertyUuid);

    boolean existPropertyMaps(String propertyUuid);

    boolean existPropertyGraphics(String propertyUuid);

    boolean existPropertyMapDirections(String propertyUuid);

    boolean existMovies(String propertyUuid);

    boolean existEula();

    boolean existPropertyDirectory(String propertyUuid);

    /**
     * Convenience method for retrieving drawable for one of the keys in Graphics
     */
    Drawable getGraphicsDrawable(int key);

    /**
     * Convenience method for retrieving color for one of the keys in Graphics
     */
    Integer getGraphicsColor(int key);

    void addRecentPropertyUuid(String propertyUuid);

    void setLastPropertyUuid(String propertyUuid);

    String getLastPropertyUuid();

    String getLastUserUuid();

    List<String> getRecentPropertyUuids();

    /**
     * Takes a property UUID; the parameter is named for the value getLastPropertyUuid returns.
     */
    String getPropertyName(String lastPropertyUuid);

    PropertyList getPropertyList();

    void clearCachedGraphics();

    Map<String, Integer> getPreCachingUrl(String propertyUuid);

    /**
     * Filters by an array of favorite item IDs; getFavSales and getFavEvents take an array of the
     * same shape.
     */
    List<DirectoryWithOffer> getAllFavDirectoryItems(String propertyUuid,
                                                     String[] favoriteItemIdArray);

    com.syreren.model.salesandevets.Sales getFavSales(String propertyUuid,
                                                           String[] favoriteItemIdArray);

    /**
     * Takes the property UUID first and the item ID second, the reverse of getSalesCategoryNames.
     */
    DirectoryItem getDirectoryByDirectoryId(String propertyUuid, String directoryItemId);

    /**
     * Takes a directory item ID and the property UUID.
     */
    String[] getSalesCategoryNames(String directoryItemId, String propertyUuid);

    String getLanguage();

    void setLanguage(String language);

    List<Event> getFavEvents(String propertyUuid, String[] favEventIDArray);

    void deleteAllData();

    /**
     * Takes a UUID tied to the language, separate from setLanguage, which takes the language
     * string itself.
     */
    void setUuidForLanguage(String uuid);

    DynamicFrame getDynamicFrame(String frameUuid);

    List<DynamicButtonFrameTarget> getButtonFrameTarget(String buttonUuid);

    DynamicGallery getDynamicGallery(String galleryUuid);

    List<String> getDistinctDirectoryIDs(String propertyUuid);

    List<String> getCategoriesNames(String propertyUuid);

    /**
     * Puts the terminal name before the property UUID, as do the two sorted variants below.
     */
    List<DirectoryItem> getDirectoryItemsByTerminal(String TerminalName,
                                                    String propertyUuid);

    List<DirectoryItem> getDirectoryByDisplayId(String propertyUuid,
                                                String displayId);

    AirportDirectory getAirportDirectory(String propertyUuid);

    List<DirectoryItem> getDirectoryItemsByTerminalWithSortedOrder(
            String TerminalName, String propertyUuid);

    List<DirectoryItem> getDirectoryItemsByTerminalWithSortedOrderAndFilter(
            String TerminalName, String propertyUuid, String Filter);

    /**
     * Takes no property UUID, unlike most getters here; lots are then looked up by an int terminal
     * ID rather than a string.
     */
    List<Terminal> getAllTerminals();

    List<Lot> getParkingAvailabilityForTerminal(int TerminalId);

    boolean checkForFileAvailability(String filePath);

    Map<String, String> getSalesMap(String propertyUuid);

    List<DirectoryWithOffer> getDirectoryItemsForCategory(String propertyUuid,
                                                          String category);

    String getCategoryIDSofCategory(String propertyUuid, String categoryName);

    /**
     * Pairs with getLastCodeVersiont; both work with an int version.
     */
    void setNewCodeVersion(int version);

    int getLastCodeVersiont();

    void setShowProfilePage(boolean showProfilePage);

    boolean showProfilePage();

    Retailer getRetailerByretailerID(String propertyUuid, String retailerID);

    ArrayList<com.syreren.model.Offer> getDistinctRetailerIDs(
            String propertyUuid);

    String getzoneId(DirectoryItem DirItemObj, String propertyUuid);

    ArrayList<DirectoryItem> getDirectoryNameByRetailrID(
            ArrayList<Offer> retailers, String propertyUuid);

    /**
     * Returns an ID that getTurnByTurnInformation takes as routeId.
     */
    String getRouteId(String startPoint, String destinationPoint, String propertyUuid);

    /**
     * Lists every route step of a property; a single route goes through getRouteId and then
     * getTurnByTurnInformation, which returns Steps from the delivery model package.
     */
    List<RouteStep> getAllRouteSteps(String propertyUuid);

    List<Steps> getTurnByTurnInformation(String routeId,
                                         String propertyUuid);

    List<Event> getDistinctStartDates(String propertyUuid);

    List<String> getDistinctDirectoryItemNames(String propertyUuid);

    Offer getOfferByRetailerID(String propertyUuid, String retailerID);

    ArrayList<Offer> getOfferListByRetailerID(String propertyUuid, String retailerID);

    /**
     * Takes the same three arguments as MobilsoftClient.loadSuperSearchSales, limit included.
     */
    com.syreren.model.salesandevets.Sales getSuperSearchSales(String propertyUuid, String search, int limit);
}
