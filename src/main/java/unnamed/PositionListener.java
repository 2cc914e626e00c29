package unnamed;

import com.dorvofen.location.SlDeviceState;
import com.dorvofen.location.SlLocation;

/**
 * NavigationFilter calls onLevelChanged right after every onPositionChanged. The level value is a
 * code from activityCode, not a floor number.
 */
public interface PositionListener
{
    /**
     * Called when the position has changed.
     * 
     * @param location       The new position
     * @param positionStdDev The standard deviation of the new position
     * @param state          The confirmation state of the position
     * @param type           The type of movement that has caused the position change
     */
    void onPositionChanged(SlLocation location, double positionStdDev, SlDeviceState state, MovementType type);

    /**
     * Called when the level has changed.
     * 
     * @param level The new level
     */
    void onLevelChanged(int level);

    /**
     * Called when the heading has changed
     *
     * @param heading The new heading
     * @param accuracy Accuracy of the measurement
     */
    void onHeadingChanged(double heading, int accuracy);
}
