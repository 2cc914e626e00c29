/*
 * Android Parcelable holding one voice-command button: an int type and five strings. writeToParcel
 * and readFromParcel move the fields in one fixed order, and CREATOR rebuilds instances through
 * the Parcel constructor, so buttons can be passed between Android components and nested in a
 * VoiceRecognitionCommand.
 */
package com.syreren.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceRecognitionButton implements Parcelable {

    private int type;
    private String subCommand;
    private String auxID1;
    private String auxID2;
    private String displayText;
    private String clickOrigin;

    /**
     * Android looks up this public static CREATOR field by name to unparcel the class; without it,
     * reading the object back from a parcel fails.
     */
    public static final Parcelable.Creator<VoiceRecognitionButton> CREATOR =
            new Parcelable.Creator<VoiceRecognitionButton>() {
        @Override
        public VoiceRecognitionButton createFromParcel(Parcel in) {
            return new VoiceRecognitionButton(in);
        }

        @Override
        public VoiceRecognitionButton[] newArray(int size) {
            return new VoiceRecognitionButton[size];
        }
    };

    /**
     * The defaults are type -1 and empty strings, none of them null.
     */
    public VoiceRecognitionButton() {
        type = -1;
        subCommand = "";
        auxID1 = "";
        auxID2 = "";
        displayText = "";
        clickOrigin = "";
    }

    /**
     * Sets the fields only from the parcel, so no defaults apply, and a string written as null
     * comes back as null.
     */
    public VoiceRecognitionButton(Parcel in) {
        readFromParcel(in);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubCommand() {
        return subCommand;
    }

    public void setSubCommand(String subCommand) {
        this.subCommand = subCommand;
    }

    public String getAuxID1() {
        return auxID1;
    }

    public void setAuxID1(String auxID1) {
        this.auxID1 = auxID1;
    }

    public String getAuxID2() {
        return auxID2;
    }

    public void setAuxID2(String auxID2) {
        this.auxID2 = auxID2;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getClickOrigin() {
        return clickOrigin;
    }

    public void setClickOrigin(String clickOrigin) {
        this.clickOrigin = clickOrigin;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (one int, then five strings) must match readFromParcel exactly.
        // Reordering or adding a field on one side only shifts every value read after it.
        dest.writeInt(type);
        dest.writeString(subCommand);
        dest.writeString(auxID1);
        dest.writeString(auxID2);
        dest.writeString(displayText);
        dest.writeString(clickOrigin);
    }

    /**
     * Public, so it can also refill an existing instance; it must read exactly what writeToParcel
     * writes.
     */
    public void readFromParcel(Parcel in) {
        type = in.readInt();
        subCommand = in.readString();
        auxID1 = in.readString();
        auxID2 = in.readString();
        displayText = in.readString();
        clickOrigin = in.readString();
    }
}
