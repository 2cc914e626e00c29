/*
 * Holds one map point with its display, accessibility and portal attributes, and moves it across
 * Android Parcels by writing its own fields after those of MapEntity and reading them back in the
 * same sequence. Icon URLs are built from poiType and Config.BASE_ICON_URL, and getIconUrl fills
 * iconUrl lazily from the screen density held by the core session. equals and hashCode cover the
 * superclass plus every field except customIconImageUrl and location, while compareTo orders only
 * by floor id.
 */
package com.dorvofen.mapping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.core.ParcelUtils;
import com.dorvofen.core.PwCoreModule;
import com.dorvofen.location.MapEntity;
import com.dorvofen.mapping.Config;

import java.util.TreeMap;

public class PwPoint extends MapEntity implements Parcelable, Comparable<PwPoint> {
    private long id;
    private String description;
    private String name;
    private float zoomLevel;
    private float maxZoomLevel;
    private int poiType;
    private String category;
    private boolean isActive;
    private String imageUrl;
    private boolean isExit;
    private boolean isAccessible;
    private String portalId;
    private int level;
    private String annotation;
    private String iconUrl;
    private String customIconImageUrl;
    private TreeMap<String, String> metaData;
    private float iconScale;
    private LatLng location;

    /**
     * This private constructor is the only one that sets iconScale to 1.0f; the name constructor
     * leaves it at 0 until setIconScale is called, and the Parcel constructor takes whatever was
     * written.
     */
    private PwPoint() {
        iconScale = 1.0f;
    }

    /**
     * Every field other than name and id keeps its Java default here: poiType is 0, so isPOI is
     * false and the icon URL getters return null, and metaData and location stay null.
     */
    public PwPoint(String name) {
        this.name = name;
        this.id = Long.MIN_VALUE;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after MapEntity has read its
     * own part through super(source); adding, removing or reordering a field on only one side
     * shifts every later read.
     */
    PwPoint(Parcel source) {
        super(source);

        id = source.readLong();
        description = ParcelUtils.readString(source);
        name = ParcelUtils.readString(source);
        zoomLevel = source.readFloat();
        maxZoomLevel = source.readFloat();
        poiType = source.readInt();
        category = ParcelUtils.readString(source);
        // Each boolean travels as one byte, 1 for true, and any nonzero byte reads back as true.
        isActive = source.readByte() != 0;
        imageUrl = ParcelUtils.readString(source);
        isExit = source.readByte() != 0;
        isAccessible = source.readByte() != 0;
        portalId = ParcelUtils.readString(source);
        level = source.readInt();
        annotation = ParcelUtils.readString(source);
        iconUrl = ParcelUtils.readString(source);
        customIconImageUrl = ParcelUtils.readString(source);
        // metaData is created here before readMap fills it, so an unparceled point always has a
        // map, unlike one built with the name constructor.
        metaData = new TreeMap<String, String>();
        ParcelUtils.readMap(source, metaData);
        iconScale = source.readFloat();
        location = source.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, which the Parcel constructor mirrors by calling
        // super(source) before reading anything.
        super.writeToParcel(dest, flags);

        dest.writeLong(id);
        ParcelUtils.writeString(dest, description);
        ParcelUtils.writeString(dest, name);
        dest.writeFloat(zoomLevel);
        dest.writeFloat(maxZoomLevel);
        dest.writeInt(poiType);
        ParcelUtils.writeString(dest, category);
        dest.writeByte((byte) (isActive ? 1 : 0));
        ParcelUtils.writeString(dest, imageUrl);
        dest.writeByte((byte) (isExit ? 1 : 0));
        dest.writeByte((byte) (isAccessible ? 1 : 0));
        ParcelUtils.writeString(dest, portalId);
        dest.writeInt(level);
        ParcelUtils.writeString(dest, annotation);
        ParcelUtils.writeString(dest, iconUrl);
        ParcelUtils.writeString(dest, customIconImageUrl);
        ParcelUtils.writeMap(dest, metaData);
        dest.writeFloat(iconScale);
        // location is written last; it is parceled but ignored by equals, hashCode and toString,
        // as is customIconImageUrl.
        dest.writeParcelable(location, flags);
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public int getPoiType() {
        return poiType;
    }

    public String getCategory() {
        return category;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isExit() {
        return isExit;
    }

    public boolean isAccessible() {
        return isAccessible;
    }

    /**
     * Any poiType of 1 or more marks a point of interest; 0, the default, or a negative type makes
     * every icon URL getter return null.
     */
    public boolean isPOI() {
        return poiType > 0;
    }

    public String getPortalId() {
        return portalId;
    }

    public int getLevel() {
        return level;
    }

    public String getAnnotation() {
        return annotation;
    }

    public String getIconUrl() {
        // On the first call, this fills iconUrl through getPointUrl from the density string of the
        // current core session and keeps the result. For a non-POI the result is null, so the
        // lookup repeats on every call. Because iconUrl takes part in equals and hashCode, the
        // first call can change both results for this object.
        if (iconUrl == null) {
            final String screenDensity = PwCoreModule.getInstance().getCoreSession().getSessionData().getScreenDensity();
            iconUrl = getPointUrl(this, screenDensity);
        }

        return iconUrl;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public String getCustomIconImageUrl() {
        return customIconImageUrl;
    }

    public void setCustomIconImageUrl(String customIconImageUrl) {
        // Every call passes null to setBitmap before storing the URL, even when the new URL equals
        // the old one.
        setBitmap(null);
        this.customIconImageUrl = customIconImageUrl;
    }

    public boolean isTransitPoint() {
        // An exit counts as a transit point even without a portalId, and a portal counts even when
        // isExit is false.
        return isExit || isPortal();
    }

    public boolean isPortal() {
        // A null portalId and an empty one both mean the point is not a portal.
        return portalId != null && !portalId.isEmpty();
    }

    @Deprecated
    public static String getPointUrl(PwPoint poi, String screenDensity) {
        // These asserts only run when assertions are enabled; otherwise a null poi fails with
        // NullPointerException at the getter call, and a null density matches no branch and falls
        // through to the highest-resolution icon.
        assert poi != null;
        assert screenDensity != null;

        String url;
        // Maps the Android density bucket name to an icon size. For example, "xhdpi" with poiType
        // 12 gives BASE_ICON_URL + "12_higher.png", and any name not listed, such as "xxhdpi",
        // gets the _highest file.
        if ("ldpi".equals(screenDensity)) {
            url = poi.getLowResIconImage();
        } else if ("mdpi".equals(screenDensity)) {
            url = poi.getNormalResIconImage();
        } else if ("hdpi".equals(screenDensity)) {
            url = poi.getHighResIconImage();
        } else if ("xhdpi".equals(screenDensity)) {
            url = poi.getHigherResIconImage();
        } else {
            url = poi.getHighestResIconImage();
        }

        return url;
    }

    @Deprecated
    public String getLowResIconImage() {
        // Each density getter appends poiType and a size suffix to Config.BASE_ICON_URL; poiType 7
        // gives BASE_ICON_URL + "7_low.png" here.
        return !isPOI() ? null : Config.BASE_ICON_URL + poiType + "_low.png";
    }

    @Deprecated
    public String getNormalResIconImage() {
        return !isPOI() ? null : Config.BASE_ICON_URL + poiType + "_normal.png";
    }

    @Deprecated
    public String getHighResIconImage() {
        return !isPOI() ? null : Config.BASE_ICON_URL + poiType + "_high.png";
    }

    @Deprecated
    public String getHigherResIconImage() {
        return !isPOI() ? null : Config.BASE_ICON_URL + poiType + "_higher.png";
    }

    @Deprecated
    public String getHighestResIconImage() {
        return !isPOI() ? null : Config.BASE_ICON_URL + poiType + "_highest.png";
    }

    public String getIconImageUrl() {
        // This variant has no size suffix, so poiType 7 yields BASE_ICON_URL + "7.png"; unlike
        // getIconUrl, it computes the URL on every call and stores nothing.
        return !isPOI() ? null : Config.BASE_ICON_URL + poiType + ".png";
    }

    public TreeMap<String, String> getMetaData() {
        // Returns the map field itself, so changes made through it alter this point's equals and
        // hashCode; it is null for points built by the name constructor.
        return metaData;
    }

    public String getMetaData(String key) {
        // Returns null both when the key is absent and when there is no map at all.
        return metaData == null ? null : metaData.get(key);
    }

    public float getIconScale() {
        return iconScale;
    }

    public void setIconScale(float iconScale) {
        this.iconScale = iconScale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild PwPoint objects, for example when
     * PwRoute reads its point array.
     */
    public static final Parcelable.Creator<PwPoint> CREATOR = new Parcelable.Creator<PwPoint>() {
        @Override
        public PwPoint createFromParcel(Parcel source) {
            return new PwPoint(source);
        }

        @Override
        public PwPoint[] newArray(int size) {
            return new PwPoint[size];
        }
    };

    @Override
    public int compareTo(PwPoint o) {
        // Orders ascending by MapEntity's floor id only, testing with > and < so no subtraction
        // can overflow; two points on the same floor compare as 0 even when equals returns false.
        return this.getFloorId() > o.getFloorId() ? 1 : (this.getFloorId() < o.getFloorId() ? -1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // MapEntity's equality is checked before the local fields, so points that differ only in
        // superclass state are unequal.
        if (!super.equals(o)) {
            return false;
        }

        PwPoint pwPoint = (PwPoint) o;

        if (id != pwPoint.id) {
            return false;
        }
        if (isAccessible != pwPoint.isAccessible) {
            return false;
        }
        if (isActive != pwPoint.isActive) {
            return false;
        }
        if (isExit != pwPoint.isExit) {
            return false;
        }
        if (level != pwPoint.level) {
            return false;
        }
        // Floats are compared with Float.compare, so NaN equals NaN while 0.0f and -0.0f differ.
        if (Float.compare(pwPoint.maxZoomLevel, maxZoomLevel) != 0) {
            return false;
        }
        if (poiType != pwPoint.poiType) {
            return false;
        }
        if (Float.compare(pwPoint.iconScale, iconScale) != 0) {
            return false;
        }
        if (Float.compare(pwPoint.zoomLevel, zoomLevel) != 0) {
            return false;
        }
        if (annotation != null ? !annotation.equals(pwPoint.annotation) : pwPoint.annotation != null) {
            return false;
        }
        if (category != null ? !category.equals(pwPoint.category) : pwPoint.category != null) {
            return false;
        }
        if (description != null ? !description.equals(pwPoint.description) : pwPoint.description != null) {
            return false;
        }
        if (iconUrl != null ? !iconUrl.equals(pwPoint.iconUrl) : pwPoint.iconUrl != null) {
            return false;
        }
        if (imageUrl != null ? !imageUrl.equals(pwPoint.imageUrl) : pwPoint.imageUrl != null) {
            return false;
        }
        if (metaData != null ? !metaData.equals(pwPoint.metaData) : pwPoint.metaData != null) {
            return false;
        }
        if (name != null ? !name.equals(pwPoint.name) : pwPoint.name != null) {
            return false;
        }
        if (portalId != null ? !portalId.equals(pwPoint.portalId) : pwPoint.portalId != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in, with multiplier 31, each field that equals
        // compares. The != +0.0f test is false for -0.0f as well, so both zeros hash to 0, and id
        // is folded from 64 to 32 bits by XOR of its halves.
        int result = super.hashCode();
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (zoomLevel != +0.0f ? Float.floatToIntBits(zoomLevel) : 0);
        result = 31 * result + (maxZoomLevel != +0.0f ? Float.floatToIntBits(maxZoomLevel) : 0);
        result = 31 * result + poiType;
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (isActive ? 1 : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (isExit ? 1 : 0);
        result = 31 * result + (isAccessible ? 1 : 0);
        result = 31 * result + (portalId != null ? portalId.hashCode() : 0);
        result = 31 * result + level;
        result = 31 * result + (annotation != null ? annotation.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (metaData != null ? metaData.hashCode() : 0);
        result = 31 * result + (iconScale != +0.0f ? Float.floatToIntBits(iconScale) : 0);

        return result;
    }

    @Override
    public String toString() {
        // iconUrl is printed only as currently cached, so it shows null before getIconUrl has run;
        // MapEntity's own text is appended at the end.
        return "PwPoint{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", name='" + name + '\'' +
                ", zoomLevel=" + zoomLevel +
                ", maxZoomLevel=" + maxZoomLevel +
                ", poiType=" + poiType +
                ", category='" + category + '\'' +
                ", isActive=" + isActive +
                ", imageUrl='" + imageUrl + '\'' +
                ", isExit=" + isExit +
                ", isAccessible=" + isAccessible +
                ", portalId='" + portalId + '\'' +
                ", level=" + level +
                ", annotation='" + annotation + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", metaData=" + metaData +
                ", iconScale=" + iconScale +
                "} " + super.toString();
    }
}
