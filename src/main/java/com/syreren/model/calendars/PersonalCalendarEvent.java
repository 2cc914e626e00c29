/*
 * Calendar event for a personal booking, adding service and vehicle ids, two cancellation flags
 * and a restaurant name to the CalendarEvent fields. Parcel writing and reading both go superclass
 * first, then the two ints, then the flags packed into one boolean array, then the name. The
 * Parcel constructor and CREATOR rely on readFromParcel mirroring that order exactly.
 */
package com.syreren.model.calendars;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalCalendarEvent extends CalendarEvent {

	private int serviceId;
	private int vehicleId;
	private boolean isCancellable;
	private boolean isCancelled;
	private String restaurantName;

	public PersonalCalendarEvent() {
		super();
	}

	public PersonalCalendarEvent(int eventId, String eventName,
			String eventLocation, String eventDescription, long eventDate,
			int serviceId, int vehicleId, boolean isCancellable,
			boolean isCancelled, String restaurantName) {
		super(eventId, eventName, eventLocation, eventDescription, eventDate);
		this.serviceId = serviceId;
		this.vehicleId = vehicleId;
		this.isCancellable = isCancellable;
		this.isCancelled = isCancelled;
		this.restaurantName = restaurantName;
	}

	/**
	 * Builds the object from a parcel by starting from the superclass default and then reading
	 * every field, base ones first.
	 */
	public PersonalCalendarEvent(Parcel in) {
		super();
		readFromParcel(in);
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public boolean isCancellable() {
		return isCancellable;
	}

	public void setCancellable(boolean isCancellable) {
		this.isCancellable = isCancellable;
	}

	public boolean isCancelled() {
		return isCancelled;
	}

	public void setCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(serviceId);
		dest.writeInt(vehicleId);
		// Both flags travel as one two-element array, index 0 for cancellable and index 1 for
		// cancelled; readFromParcel unpacks them by those same indexes.
		dest.writeBooleanArray(new boolean[] { isCancellable, isCancelled });
		dest.writeString(restaurantName);

	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		serviceId = in.readInt();
		vehicleId = in.readInt();
		// The array must have length 2 to match what was written, since Parcel.readBooleanArray
		// rejects a length mismatch.
		boolean[] b = new boolean[2];
		in.readBooleanArray(b);
		isCancellable = b[0];
		isCancelled = b[1];
		// The name is read last because writeToParcel writes it after the flag array.
		restaurantName = in.readString();
	};

	public static final Parcelable.Creator<PersonalCalendarEvent> CREATOR = new Parcelable.Creator<PersonalCalendarEvent>() {
		public PersonalCalendarEvent createFromParcel(Parcel in) {
			return new PersonalCalendarEvent(in);
		}

		public PersonalCalendarEvent[] newArray(int size) {
			return new PersonalCalendarEvent[size];
		}
	};

}
