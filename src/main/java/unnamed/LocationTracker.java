package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.SlLocation;

/**
 * Interface implemented by the location trackers.
 */
public interface LocationTracker {
  /**
   * Resets the current location and its accuracy.
   * @param location the current location
   * @param meters the accuracy
   * @throws LocationException
   */
  void resetPosition(SlLocation location, double meters) throws LocationException;
  
  /**
   * Returns the current location.
   * @return the current location.
   */
  SlLocation getLocation();
  
  /**
   * Returns the accuracy.
   * @return the current accuracy.
   */
  double getAccuracy();
  
  /**
   * Sets the listener for the location tracking.
   * @param newListener will be used as the listener for the location tracker.
   */
  void setListener(PositionListener newListener);
  
  /**
   * Removes the location listener.
   */
  void clearListener();
  
  /**
   * Returns true if running, false if not.
   * @return true if the location tracker is running.
   */
  boolean isRunning();
  
  /**
   * Starts the location tracker.
   */
  void start();
  
  /**
   * Stops the location tracker.
   */
  void stop();
  
  /**
   * Get the current map.
   * @return the current map.
   */
  NetworkMap getMap();
}
