package com.dorvofen.location;

/**
 * The manager posts these callbacks through its main handler. registerListener may call the two
 * loading callbacks directly. didUpdateMotionType receives the level id passed to onLevelChanged,
 * and didUpdateHeading receives degrees.
 */
public interface NavigationListener {

    /**
     * Tells delegate that the manager has finished loading and is ready for use.
     */
    void didFinishLoadingManager();

    /**
     * Tells delegate that there's an error loading the manager.
     *
     * @param errorMessage the reason for the error
     */
    void errorWhileLoadingManager(String errorMessage);

    /**
     * Tells delegate that the user location has been updated.
     *
     * @param slLocation           the SlLocation
     * @param uncertaintyRadius the uncertainty radius
     * @param deviceState       device state
     */
    void didUpdateLocation(SlLocation slLocation, double uncertaintyRadius, SlDeviceState deviceState);

    /**
     * Tells delegate that WiFi is required but the device's WiFi functionality is turned off.
     */
    void errorWifiNotEnabled();

    /**
     * Tells delegate that bluetooth is required and available but the device's bluetooth functionality is turned off.
     */
    void errorBleNotEnabled();

    /**
     * Tells delegate that the user motion type has changed.
     *
     * @param motionState the new motion state
     */
    void didUpdateMotionType(int motionState);

    /**
     * Tells delegate that the user heading has changed.
     *
     * @param heading         the heading
     * @param headingAccuracy the heading accuracy
     */
    void didUpdateHeading(double heading, int headingAccuracy);
}
