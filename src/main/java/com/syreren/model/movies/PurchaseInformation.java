/*
 * Holds the result of a purchase (total charge, confirmation and summary) as strings, and
 * implements Parcelable so Android can move it through a Parcel. The CREATOR rebuilds it through
 * the Parcel constructor.
 */
package com.syreren.model.movies;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseInformation implements Parcelable {
  private String totalCharge;
  private String confirmation;
  private String summary;

  public PurchaseInformation() {

  }

  /**
   * Android requires this static field to be named CREATOR. It uses it to rebuild objects and
   * arrays from a Parcel.
   */
  public static final Parcelable.Creator<PurchaseInformation> CREATOR = new Parcelable.Creator<PurchaseInformation>() {
    public PurchaseInformation createFromParcel(Parcel in) {
      return new PurchaseInformation(in);
    }

    public PurchaseInformation[] newArray(int size) {
      return new PurchaseInformation[size];
    }
  };

  public PurchaseInformation(Parcel in) {
    readFromParcel(in);
  }

  public String getTotalCharge() {
    return totalCharge;
  }

  public void setTotalCharge(String totalCharge) {
    this.totalCharge = totalCharge;
  }

  public String getConfirmation() {
    return confirmation;
  }

  public void setConfirmation(String confirmation) {
    this.confirmation = confirmation;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(totalCharge);
    dest.writeString(confirmation);
    dest.writeString(summary);
  }

  /**
   * Reads the strings in the same order writeToParcel writes them: totalCharge, confirmation,
   * summary. Changing the order in only one of the two methods would put values in the wrong
   * fields. A null written by writeString comes back as null.
   */
  public void readFromParcel(Parcel in) {
    totalCharge = in.readString();
    confirmation = in.readString();
    summary = in.readString();
  }

}
