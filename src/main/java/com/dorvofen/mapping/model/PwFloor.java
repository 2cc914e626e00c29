/*
 * Models one floor of a building: a fixed id, level and name, plus a coordinate space, dimensions,
 * reference points, a location-map hierarchy string, an update timestamp and a list of floor
 * resources, all carried across Android Parcels. PwBuilding uses it for sorting through compareTo
 * on level, for update checks through compareDateTo, which falls back to comparing resources
 * pairwise, and for cache clearing through nullifyImages. Two getters fill state lazily, so the
 * coordinate space and lastUpdated can change on first read. writeToParcel and the Parcel
 * constructor share a field order by position that must stay in step.
 */
package com.dorvofen.mapping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvofen.core.ParcelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class PwFloor implements Parcelable, Comparable<PwFloor> {

	/**
	 * id, name and level are final, so only a constructor can set them.
	 */
	private final long id;
    private final String name;
    private final int level;
    private ReferencePoints referencePoints;
    /**
     * Milliseconds value where 0 means unset, in which case getLastUpdated derives it from
     * updatedAt.
     */
    private long lastUpdated;
    private ArrayList<PwFloorResource> resources;
    /**
     * Never written to a Parcel; its time survives parcelling only once copied into lastUpdated.
     */
    private Date updatedAt;
    private PwCoordinateSpace coordinateSpace;
    /**
     * Width and height seed the coordinate space when none is stored; both default to 0.
     */
    private float width;
    private float height;
    private long buildingId;
    private String locationMapHierarchy;
	
	public PwFloor(long id, int level, String name, PwCoordinateSpace coordinateSpace, long lastUpdated) {
		assert (name != null);
		assert (coordinateSpace != null);
		this.id = id;
		this.level = level;
		this.name = name;
		// Capacity 3 is only the first allocation; the list starts empty and grows as needed.
		resources = new ArrayList<PwFloorResource>(3);
		this.coordinateSpace = coordinateSpace;
		this.lastUpdated = lastUpdated;
	}

	public long getId() 
	{
		return id;
	}
	
	public long getBuildingId() 
	{
		return buildingId;
	}
	
	public int getLevel() 
	{
		return level;
	}
	
	public String getName() 
	{
		return name;
	}

	public ArrayList<PwFloorResource> getResources()
	{
		return resources;
	}
	
	public PwCoordinateSpace getCoordinateSpace() 
	{
		// A null space, such as a null one read from a Parcel, is built once from width and height
		// and kept for later calls.
		if (coordinateSpace == null) {
			coordinateSpace = new PwCoordinateSpace(width, height);
		}
		return coordinateSpace;
	}
	
	/**
	 * lastUpdated falls back to the updatedAt Date when it is not set;
	 * we store it as a long value in parcelable
	 * @return lastupdated as a long
	 */
	long getLastUpdated() {
		// The derived value is stored in the field, so equals and hashCode, which read the field
		// directly, see it only after this getter has run; e.g. updatedAt at 1500 ms with
		// lastUpdated 0 returns and stores 1500.
		if (lastUpdated == 0 && updatedAt != null) {
			lastUpdated = updatedAt.getTime();
		}
		return lastUpdated;
	}
	
	public ReferencePoints getReferencePoints() {
		return referencePoints;
	}
	
	public String getLocationMapHierarchy() {
		return locationMapHierarchy;
	}
	
	public void setLocationMapHierarchy(String h) {
		locationMapHierarchy = h;
	}
	
	public void setReferencePoints(ReferencePoints refpoints) {
		referencePoints = refpoints;
	}
	
	/** 
	 * PARCELABLE INTERFACE METHODS
	 * 
	 */
	
	@Override
	public int describeContents() {
		return 0;
	}
	
    public static final Parcelable.Creator<PwFloor> CREATOR = new Parcelable.Creator<PwFloor>() {
        public PwFloor createFromParcel(Parcel in) {
                return new PwFloor(in);
        }

        public PwFloor[] newArray(int size) {
                return new PwFloor[size];
        }
    };
   
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeLong(id);
		dest.writeInt(level);
		ParcelUtils.writeString(dest, name);
		// Going through the getter means a missing coordinate space is written as one built from
		// width and height rather than as null.
		dest.writeParcelable(getCoordinateSpace(), flags);
		dest.writeLong(getLastUpdated()); // for parcel, make sure we always write lastupdated as long, not as Date
		dest.writeLong(buildingId);
		dest.writeFloat(width);
		dest.writeFloat(height);
		ParcelUtils.writeString(dest, locationMapHierarchy);
		// ReferencePoints is written and read with its own static helpers, so both sides must keep
		// using the matching pair.
		ReferencePoints.writeParcelable(dest, referencePoints, flags);
		// Resources go last and are read last by the Parcel constructor.
		dest.writeParcelableArray(resources.toArray(new PwFloorResource[resources.size()]), flags);
	}
	
    PwFloor(Parcel in) {
    	// The this(...) arguments are evaluated left to right, consuming id, level, name,
    	// coordinate space and lastUpdated in written order; the constructor's asserts then check
    	// the unparcelled values when enabled.
    	this(in.readLong(), in.readInt(), ParcelUtils.readString(in), (PwCoordinateSpace)in.readParcelable(PwCoordinateSpace.class.getClassLoader()), in.readLong());
    	buildingId = in.readLong();
    	width = in.readFloat();
    	height = in.readFloat();
    	locationMapHierarchy = ParcelUtils.readString(in);
    	referencePoints = (ReferencePoints) ReferencePoints.readParcelable(in, ReferencePoints.class.getClassLoader());
    	final Parcelable[] resourceApiObject = in.readParcelableArray(PwFloorResource.class.getClassLoader());
    	if (null != resourceApiObject) {
    		// copyOf with PwFloorResource[].class turns the Parcelable[] into a typed array; a
    		// null array leaves the empty list from the constructor.
    		final PwFloorResource[] floorResources = Arrays.copyOf(resourceApiObject, resourceApiObject.length, PwFloorResource[].class);
    		this.resources = new ArrayList<PwFloorResource>(Arrays.asList(floorResources));
    	}
    }

    /**
     * For caching purposes, we should nullify all images for a floor.
     */
    public void nullifyImages() {
        if (resources != null) {
            for (PwFloorResource resource : resources) {
                // Clears each resource's picture in place; the resource objects stay in the list.
                resource.setPicture(null);
            }
        }
    }
    
    /**
     * Calculate whether resources have newer update timestamps.
     * @param checkAfter PwFloor to check against for more recent updates.
     * @return 1 if this is a more recent timestamp or the resource counts differ.
     * 		  -1 if this is on older timestamp or this floor has no resource list. 
     * 		   0 if the timestamp is identical and the resource list matches.
     */
    public int compareDateTo(PwFloor checkAfter) {
        // The null cases come first: only this list null gives -1, both null give 0, only the
        // other null gives 1.
        int isDiff = 0;
        if (resources == null && checkAfter.resources != null) {
               isDiff = -1;
        }
        else if (resources == null) {
               isDiff = 0;
        }
        else if (checkAfter.resources == null) {
               isDiff = 1;
        }
        else {
            // Timestamps decide first and resources are looked at only when both are equal; e.g.
            // 2000 against 1000 gives 1 without touching either list.
            final long lastUpdate = getLastUpdated();
            final long lastUpdatedCheck = checkAfter.getLastUpdated();
            if (lastUpdate > lastUpdatedCheck) {
                  isDiff = 1;
            }
            else if (lastUpdate < lastUpdatedCheck) {
                  isDiff = -1; 
            }
            else {
	            final int size1 = resources.size();
	            final int size2 = checkAfter.resources.size();
	            
	            // Pairs are matched by index, so the result depends on both lists being in the
	            // same order, e.g. after sort; a newer resource returns 1 at once, an older one
	            // sets -1 and the scan goes on.
	            if (size1 == size2) {
		            for (int i = 0; i < size1; i++) {
		                PwFloorResource resource1 = resources.get(i);
		                PwFloorResource resource2 = checkAfter.resources.get(i);
		                int isResourceDiff = resource1.compareDateTo(resource2);
		                if (isResourceDiff == 1) {
		                	return 1;
		                }
		                if (isResourceDiff == -1) {
		                	isDiff = -1;
		                }
		            }
	            }
	            else {
	            	// The resource counts differ; treat this floor as newer.
	            	isDiff = 1;
	            }
            }
        }
        return isDiff;
    }

	@Override
	public int compareTo(PwFloor floor) {
		// Starts at 1 so a null argument ranks this floor after it; level 2 against level 5 gives
		// -1, and equal levels give 0 whatever the ids or names.
		int compare = 1;
		if (floor != null) {
			if (this.getLevel() < floor.getLevel()) {
				compare = -1;
			}
			else if (this.getLevel() == floor.getLevel()) {
				compare = 0;
			}
		}
		return compare;
	}
   
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PwFloor floor = (PwFloor) o;

        // Covers every field except updatedAt, the same fields hashCode uses.
        if (buildingId != floor.buildingId) return false;
        if (Float.compare(floor.height, height) != 0) return false;
        if (id != floor.id) return false;
        if (lastUpdated != floor.lastUpdated) return false;
        if (level !=  floor.level) return false;
        if (Float.compare(floor.width, width) != 0) return false;
        if (coordinateSpace != null ? !coordinateSpace.equals(floor.coordinateSpace) : floor.coordinateSpace != null)
            return false;
        if (locationMapHierarchy != null ? !locationMapHierarchy.equals(floor.locationMapHierarchy) : floor.locationMapHierarchy != null)
            return false;
        if (name != null ? !name.equals(floor.name) : floor.name != null) return false;
        if (referencePoints != null ? !referencePoints.equals(floor.referencePoints) : floor.referencePoints != null)
            return false;
        if (resources != null ? !resources.equals(floor.resources) : floor.resources != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (buildingId ^ (buildingId >>> 32));
        result = 31 * result + level;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (resources != null ? resources.hashCode() : 0);
        result = 31 * result + (coordinateSpace != null ? coordinateSpace.hashCode() : 0);
        // Zero widths hash to 0 without bit conversion; != treats -0.0f as equal to +0.0f, so both
        // map to 0.
        result = 31 * result + (width != +0.0f ? Float.floatToIntBits(width) : 0);
        result = 31 * result + (height != +0.0f ? Float.floatToIntBits(height) : 0);
        result = 31 * result + (referencePoints != null ? referencePoints.hashCode() : 0);
        result = 31 * result + (locationMapHierarchy != null ? locationMapHierarchy.hashCode() : 0);
        // Uses the raw field rather than getLastUpdated, so hashing never triggers the lazy
        // derivation.
        result = 31 * result + (int) (lastUpdated ^ (lastUpdated >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Prints updatedAt too, though equals and hashCode ignore it.
        return "PwFloor{" +
                "id=" + id +
                ", buildingId=" + buildingId +
                ", level=" + level +
                ", name='" + name + '\'' +
                ", resources=" + resources +
                ", coordinateSpace=" + coordinateSpace +
                ", width=" + width +
                ", height=" + height +
                ", referencePoints=" + referencePoints +
                ", locationMapHierarchy='" + locationMapHierarchy + '\'' +
                ", lastUpdated=" + lastUpdated +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
