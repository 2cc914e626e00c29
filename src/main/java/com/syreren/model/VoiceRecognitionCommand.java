/*
 * Parcelable voice command made of a raw string, a command name and an optional
 * VoiceRecognitionButton, written and read in that order.
 */
package com.syreren.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceRecognitionCommand implements Parcelable {

    private String rawString;
    private String commandName;
    private VoiceRecognitionButton button;

    /**
     * Starts with empty strings and no button.
     */
    public VoiceRecognitionCommand() {
        rawString = "";
        commandName = "";
        button = null;
    }

    public VoiceRecognitionCommand(Parcel in) {
        readFromParcel(in);
    }

    public String getRawString() {
        return rawString;
    }

    public void setRawString(String rawString) {
        this.rawString = rawString;
    }

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public VoiceRecognitionButton getButton() {
        return button;
    }

    public void setButton(VoiceRecognitionButton button) {
        this.button = button;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rawString);
        dest.writeString(commandName);
        // writeParcelable records the button's class before its fields, or a null marker, so a
        // missing button comes back as null.
        dest.writeParcelable(button, flags);
    }

    public void readFromParcel(Parcel in) {
        rawString = in.readString();
        commandName = in.readString();

        // The button's class loader is passed so the class name written by writeParcelable
        // resolves to VoiceRecognitionButton, whose CREATOR then builds the button.
        button = in.readParcelable(VoiceRecognitionButton.class.getClassLoader());
    }

    public static final Creator<VoiceRecognitionCommand> CREATOR = new Creator<VoiceRecognitionCommand>() {

        @Override
        public VoiceRecognitionCommand createFromParcel(Parcel in) {
            return new VoiceRecognitionCommand(in);
        }

        @Override
        public VoiceRecognitionCommand[] newArray(int size) {
            return new VoiceRecognitionCommand[size];
        }
    };

}
