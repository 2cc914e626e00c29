package com.dorvofen.location.bluedot;

import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.core.ParcelUtils;
import com.dorvofen.location.MapEntity;

import java.util.Date;

/**
 * Represents an atomic blue dot object.
 */
public class PwBlueDot extends MapEntity implements Parcelable {
  private long buildingId;
  private int level;
  private String macAddress;
  private LatLng location;
  private Date updatedAt;

  /**
   * One minute in milliseconds (60,000); isOld compares the fix age against it.
   */
  public static final int ONE_MINUTE = 1000 * 60;

  public static final float ACCURACY = 3.5052f;

  /**
   * Constructs a blue dot object with the given fix timestamp.
   * 
   * @param updatedAt
   *          Initial fix timestamp.
   */
  public PwBlueDot(long updatedAt) {
    // Runs the private constructor first so the MapEntity setup happens before the fix timestamp
    // is stored.
    this();

    this.updatedAt = new Date(updatedAt);
  }

  private PwBlueDot() {
    super();
  }

  /**
   * Returns a blue dot built from the supplied parcel.
   * 
   * @param source
   */
  public PwBlueDot(Parcel source) {
    // Superclass state is read first, then this class's fields in exactly the order writeToParcel
    // writes them: building ID, level, MAC address, timestamp, location.
    super(source);

    buildingId = source.readLong();
    level = source.readInt();
    macAddress = ParcelUtils.readString(source);
    // The timestamp is carried as epoch milliseconds, so updatedAt is always set after
    // unparceling.
    updatedAt = new Date(source.readLong());
    location = source.readParcelable(LatLng.class.getClassLoader());
  }

  /**
   * Levels 0, 1 and 2 each pick their own feet reference, while all three share one GPS reference.
   * Each axis is computed as reference coordinate / feet value × given coordinate, e.g. x =
   * 33.773681640625 / 47.7 × latitude on level 0.
   */
  private PointF mseCoordinateForGPSLocation(Location gpsLocation, int mapLevel) {
    Location localGpsReference = new Location(LocationManager.GPS_PROVIDER);
    localGpsReference.setLatitude(33.773681640625);
    localGpsReference.setLongitude(-84.32725524902344);

    PointF L2Feet = new PointF(52.4f, 111.1f);
    PointF L1Feet = new PointF(47.1f, 99.9f);
    PointF baseFeet = new PointF(47.7f, 98.0f);
    PointF localFeetReference = new PointF(0f, 0f);
    Location mseGPSReference = new Location(LocationManager.GPS_PROVIDER);

    switch (mapLevel) {
      case 0:
        mseGPSReference = localGpsReference;
        localFeetReference = baseFeet;
        break;

      case 1:
        mseGPSReference = localGpsReference;
        localFeetReference = L1Feet;
        break;

      case 2:
        mseGPSReference = localGpsReference;
        localFeetReference = L2Feet;
        break;

      default:
        return null;
    }

    double mseLatFactor = mseGPSReference.getLatitude() / (localFeetReference.x);
    double mseLongFactor = mseGPSReference.getLongitude() / (localFeetReference.y);

    float feetFromMseRefX = (float) (mseLatFactor * gpsLocation.getLatitude());
    float feetFromMseRefY = (float) (mseLongFactor * gpsLocation.getLongitude());

    return new PointF(feetFromMseRefX, feetFromMseRefY);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Superclass equality is checked before this class's fields, so two dots are equal only if
    // their MapEntity state also matches; updatedAt is compared to the millisecond.
    if (!super.equals(o)) {
      return false;
    }

    PwBlueDot that = (PwBlueDot) o;

    if (buildingId != that.buildingId) {
      return false;
    }
    if (level != that.level) {
      return false;
    }
    if (location != null ? !location.equals(that.location) : that.location != null) {
      return false;
    }
    if (macAddress != null ? !macAddress.equals(that.macAddress) : that.macAddress != null) {
      return false;
    }
    if (updatedAt != null ? !updatedAt.equals(that.updatedAt) : that.updatedAt != null) {
      return false;
    }

    return true;
  }
  
  /**
   * Returns the ID of the building this blue dot is on.
   * 
   * @return
   */
  public long getBuildingId() {
    return buildingId;
  }

  /**
   * Returns the current floor level.
   * 
   * @return
   */
  public int getLevel() {
    return level;
  }

  /**
   * Returns the current (estimated) location.
   * 
   * @return
   */
  public LatLng getLocation() {
    return location;
  }

  /**
   * Returns the mac address this blue dot was seen from.
   * 
   * @return
   */
  public String getMACAddress() {
    return macAddress;
  }

  /**
   * Returns the time this blue dot was last seen.
   * 
   * @return
   */
  public Date getUpdatedAt() {
    return updatedAt;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, keeping the equals/hashCode contract; the long
    // building ID is folded to 32 bits by XOR-ing its two halves.
    int result = super.hashCode();
    result = 31 * result + (int) (buildingId ^ (buildingId >>> 32));
    result = 31 * result + level;
    result = 31 * result + (macAddress != null ? macAddress.hashCode() : 0);
    result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
    result = 31 * result + (location != null ? location.hashCode() : 0);
    return result;
  }

  /**
   * Returns whether or not this blue dot is stale.
   * 
   * @return
   */
  public boolean isOld() {
    // Stale means the last fix is more than 60,000 ms before now; an age of exactly 60,000 ms is
    // not old.
    return new Date().getTime() - updatedAt.getTime() > ONE_MINUTE;
  }

  /**
   * Sets the building ID of this blue dot.
   * 
   * @param buildingId
   *          ID of the building.
   */
  public void setBuildingId(long buildingId) {
    this.buildingId = buildingId;
  }

  /**
   * Sets the coordinates of this blue dot from a GPS location on the given map level.
   * 
   * @param gpsLocation
   *          GPS location.
   * @param mapLevel
   *          Map level.
   */
  public void setCoordinates(Location gpsLocation, int mapLevel) {
    // Converts to map coordinates first, then stores them through the two-argument setCoordinates
    // overload.
    PointF mseCoordinate = mseCoordinateForGPSLocation(gpsLocation, mapLevel);
    if (mseCoordinate == null) {
      return;
    }

    setCoordinates(mseCoordinate.x, mseCoordinate.y);
  }

  /**
   * Sets the floor level of this blue dot.
   * 
   * @param level
   *          Floor level.
   */
  public void setLevel(int level) {
    this.level = level;
  }

  /**
   * Sets the MAC address the blue dot was seen from.
   * 
   * @param macAddress
   *          MAC address.
   */
  public void setMACAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  @Override
  public String toString() {
    return "PwBlueDot{" + "buildingId=" + buildingId + ", level=" + level + ", macAddress='" + macAddress
        + '\'' + ", updatedAt=" + updatedAt + ", location=" + location + '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Superclass state must be written first, because the Parcel constructor reads it back through
    // super(source) before reading this class's fields.
    super.writeToParcel(dest, flags);

    dest.writeLong(buildingId);
    dest.writeInt(level);
    ParcelUtils.writeString(dest, macAddress);
    // Written as epoch milliseconds, matching the read in the Parcel constructor.
    dest.writeLong(updatedAt.getTime());
    dest.writeParcelable(location, flags);
  }

  /**
   * Creator to be used when creating instances of PwBlueDot from parcels.
   */
  public static final Creator<PwBlueDot> CREATOR = new Creator<PwBlueDot>() {
    @Override
    public PwBlueDot createFromParcel(Parcel in) {
      return new PwBlueDot(in);
    }

    @Override
    public PwBlueDot[] newArray(int size) {
      return new PwBlueDot[size];
    }
  };
}
