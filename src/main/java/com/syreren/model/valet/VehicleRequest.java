/*
 * Holds one vehicle request as its own id, the vehicle's id and a status, all strings set when it
 * is built or read back from a Parcel, so it can be passed between components in an Intent.
 */
package com.syreren.model.valet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to bring a vehicle, as the valet service answers it.
 */
public class VehicleRequest implements Parcelable {
    private String id;
    private String vehicleId;
    private String status;

    public VehicleRequest(String id, String vehicleId, String status) {
        this.id = id;
        this.vehicleId = vehicleId;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Reads id, vehicleId and status, the order in which writeToParcel writes them.
     */
    public VehicleRequest(Parcel in) {
        id = in.readString();
        vehicleId = in.readString();
        status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(vehicleId);
        dest.writeString(status);
    }

    public static final Parcelable.Creator<VehicleRequest> CREATOR = new Parcelable.Creator<VehicleRequest>() {
        // Passes the Parcel to the Parcel constructor; newArray returns an array of nulls for the
        // system to fill.
        public VehicleRequest createFromParcel(Parcel in) {
            return new VehicleRequest(in);
        }

        public VehicleRequest[] newArray(int size) {
            return new VehicleRequest[size];
        }
    };
}
