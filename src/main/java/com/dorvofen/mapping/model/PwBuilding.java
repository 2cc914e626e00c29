/*
 * Models a building as an id, name, street address, venue GUID, optional map location and an
 * ordered list of floors, and carries it across Android Parcels. Most behavior runs through the
 * floor list: lookups scan it, image clearing and date comparison call each PwFloor, and sort
 * orders it by floor level before sorting each floor's resources. writeToParcel and the Parcel
 * constructor must keep the same field order, because Parcel values are read back by position.
 * equals and hashCode cover the same six fields, so equal buildings hash alike.
 */
package com.dorvofen.mapping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.core.ParcelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class PwBuilding implements Parcelable {

    private long id;
    private String name;
    /**
     * Starts empty in the public constructor, may be replaced by the unparcelled list, and is
     * handed out live by getFloors.
     */
    private ArrayList<PwFloor> floors;
    /**
     * Neither constructor takes it as an argument; it stays null until setLocation or unparcelling
     * supplies one.
     */
    private LatLng location;
    private String streetAddress;
    private String venueGuid;
    
    public PwBuilding(long id, String name, String streetAddress, String venueGuid) {
            // These checks run only when Java assertions are enabled; otherwise a null name or
            // empty address is stored as given.
            assert (name != null);
            assert (streetAddress != null && streetAddress.length() > 0);
            this.id = id;
            this.name  = name;
            this.streetAddress = streetAddress;
            this.venueGuid = venueGuid;
            // The Parcel constructor keeps this empty list when no floor array was written.
            floors = new ArrayList<PwFloor>();
    }

    public long getId() 
    {
            return id;
    }
    
    public String getName() {  
    	return name;
	}

	public LatLng getLocation()
    {
        return location;
    }
    
    public void setLocation(LatLng location)
    {
        this.location = location;
    }

    /**
     * Returns the field itself, not a copy, so caller changes affect equals, hashCode and
     * parcelling.
     */
    public ArrayList<PwFloor> getFloors() {
            return floors;
    }
    
    public String getStreetAddress()
    {
            return streetAddress;
    }
    
    public String getVenueGuid() {
        return venueGuid;
    }
    
    
    /**
     * Linear scan that returns the first floor with a matching id, or null when the list is null,
     * empty or has no match.
     */
    public PwFloor findFloorById(long id) {
    	PwFloor f = null;
    	if (floors!=null && !floors.isEmpty()) {
	    	Iterator<PwFloor> iterator = floors.iterator();
	    	while (iterator.hasNext()) {
	    		f = iterator.next();
	    		if (f.getId()==id) {
	    			return f;
	    		}
	    	}
    	}
    	return null;
    }
    
    

    /*
     *  PARCELABLE
     */
    
	@Override
	public int describeContents() {
		return 0;
	}
	
    public static final Parcelable.Creator<PwBuilding> CREATOR = new Parcelable.Creator<PwBuilding>() {
        public PwBuilding createFromParcel(Parcel in) {
                return new PwBuilding(in);
        }

        public PwBuilding[] newArray(int size) {
                return new PwBuilding[size];
        }
    };

	/**
	 * Field order here is the wire format: id, name, street address, venue GUID, floor array,
	 * location; the Parcel constructor must read in exactly this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		ParcelUtils.writeString(dest, name);
		ParcelUtils.writeString(dest, streetAddress);
		ParcelUtils.writeString(dest, venueGuid);
		dest.writeParcelableArray(floors.toArray(new PwFloor[floors.size()]), flags);
		dest.writeParcelable(location, flags);
	}
	
    /**
     * Java evaluates the this(...) arguments left to right, so the long and the three strings are
     * consumed in the order writeToParcel wrote them.
     */
    PwBuilding(Parcel in) {
		this(in.readLong(), ParcelUtils.readString(in), ParcelUtils.readString(in), ParcelUtils.readString(in));
		final Parcelable[] floorApiObject = in.readParcelableArray(PwFloor.class.getClassLoader());
		if (null != floorApiObject) {
			// readParcelableArray yields Parcelable[]; copyOf with PwFloor[].class makes a typed
			// array and throws ArrayStoreException if an element is not a PwFloor.
			final PwFloor[] floors = Arrays.copyOf(floorApiObject, floorApiObject.length, PwFloor[].class);
			this.floors = new ArrayList<PwFloor>(Arrays.asList(floors));			
		}
		// Read last because location was written last; a null location written out reads back as
		// null.
		location = (LatLng) in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * For caching purposes, we should nullify the image on any resource in the floor.
     */
    public void nullifyImages() {
        if (floors != null) {
            for (PwFloor floor : floors) {
                floor.nullifyImages();
            }
        }
    }
    
    /**
     * Calculate whether the floor(s) within this building has resources with a newer update timestamp.
     * @param checkAfter Building to check against for more recent updates.
     * @return 1 if this is a more recent timestamp or the floor counts differ.
     * 		  -1 if this is on older timestamp or this building has no floor list. 
     * 		   0 if the timestamp is identical and the floor list matches.
     */
    public int compareDateTo(PwBuilding checkAfter) {
        // Only floor data is compared; the building's own fields play no part. Example: with two
        // floors each, floor 0 comparing -1 and floor 1 comparing 1 gives 1, because a newer floor
        // returns at once.
        int isDiff = 0;
        if (floors == null && checkAfter.floors != null) {
           isDiff = -1;
        }
        else if (floors == null) {
           isDiff = 0;
        }
        else if (checkAfter.floors == null) {
           isDiff = 1;
        }
        else {
	        // Compare the floors of each building in order.
	        final int size1 = floors.size();
	        final int size2 = checkAfter.floors.size();
            if (size1 == size2) {
	            for (int i = 0; i < size1; i++) {
	                PwFloor floor1 = floors.get(i);
	                PwFloor floor2 = checkAfter.floors.get(i);
	                int isFloorDiff = floor1.compareDateTo(floor2);
	                if (isFloorDiff == 1) {
	                	return 1;
	                }
	                // An older floor only marks the result; the scan keeps going in case a later
	                // floor is newer, which wins.
	                if (isFloorDiff == -1) {
	                	isDiff = -1;
	                }
	            }
	        }
            else {
                // A different floor count gives 1 whatever the timestamps, e.g. 3 floors against
                // 2.
                isDiff = 1;
            }
        }

        return isDiff;
    }
    
    /**
     * Sort the floors and their resources.
     */
    public void sort() {
        try {
            // PwFloor.compareTo puts floors in ascending level order; each floor's resource list
            // is then sorted by its own natural order.
            Collections.sort(floors);
            for (PwFloor floor : floors) {
                Collections.sort(floor.getResources());
            }
        }
        catch (NullPointerException npe) {
            // Trap exceptions in case the floors or resources list or any of their elements are null
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a PwBuilding.
        if (o == null || getClass() != o.getClass()) return false;

        PwBuilding building = (PwBuilding) o;

        if (id != building.id) return false;
        if (floors != null ? !floors.equals(building.floors) : building.floors != null) return false;
        if (location != null ? !location.equals(building.location) : building.location != null)
            return false;
        if (name != null ? !name.equals(building.name) : building.name != null) return false;
        if (streetAddress != null ? !streetAddress.equals(building.streetAddress) : building.streetAddress != null)
            return false;
        if (venueGuid != null ? !venueGuid.equals(building.venueGuid) : building.venueGuid != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves; for id 2^32 + 1 this
        // gives 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (floors != null ? floors.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (streetAddress != null ? streetAddress.hashCode() : 0);
        result = 31 * result + (venueGuid != null ? venueGuid.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The floors list prints each PwFloor through its own toString.
        return "PwBuilding{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", floors=" + floors +
                ", location=" + location +
                ", streetAddress='" + streetAddress + '\'' +
                ", venueGuid='" + venueGuid + '\'' +
                '}';
    }
}
