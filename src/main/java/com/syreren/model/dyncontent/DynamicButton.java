/*
 * Holds the data for one configurable button on top of the shared DynamicElement fields: its
 * label, images, link, action type with two arguments, size, alignment and group. It also moves
 * this data across Android Parcels. writeToParcel first lets DynamicElement write the base fields
 * and then appends the button's own fields. readFromParcel reads them back in exactly that
 * sequence, so the two methods must always change together. Both the CREATOR and the Parcel
 * constructor end in readFromParcel.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicButton extends DynamicElement implements Parcelable {

    private String displayText;
    private String clickOrigin;
    private String imageUrl;
    private String linkUUID;
    private int type;
    private boolean inThirdPartyApiForm;
    private String arg1;
    private String arg2;
    private String selectedImageUrl;
    private int bytesize;
    private int width;
    private int height;
    private int textAlignment;
    private String group;

    public DynamicButton() {
    }

    /**
     * Fills only the core fields. selectedImageUrl, bytesize, width, height, textAlignment and
     * group stay null or zero until their setters run, and the third-party flag starts false.
     */
    public DynamicButton(String displayText, String clickOrigin,
                         String imageUrl, String linkUUID, int type, String arg1,
                         String arg2) {
        super();
        this.displayText = displayText;
        this.clickOrigin = clickOrigin;
        this.imageUrl = imageUrl;
        this.linkUUID = linkUUID;
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.inThirdPartyApiForm = false;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUUID() {
        return linkUUID;
    }

    public void setLinkUUID(String linkUUID) {
        this.linkUUID = linkUUID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInThirdPartyApiForm(boolean val) {
        this.inThirdPartyApiForm = val;
    }

    public boolean isInThirdPartyApiForm() {
        return this.inThirdPartyApiForm;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public int getBytesize() {
        return bytesize;
    }

    public void setBytesize(int bytesize) {
        this.bytesize = bytesize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Parcel readers use this to rebuild buttons and their arrays; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<DynamicButton> CREATOR = new Creator<DynamicButton>() {

        @Override
        public DynamicButton createFromParcel(Parcel in) {
            return new DynamicButton(in);
        }

        @Override
        public DynamicButton[] newArray(int size) {
            return new DynamicButton[size];
        }
    };

    /**
     * Expects the Parcel to be positioned at data produced by writeToParcel; the base-class fields
     * are consumed first through readFromParcel's super call.
     */
    public DynamicButton(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence is the wire format: base fields, then these strings and ints, then the
     * boolean. selectedImageUrl comes right after type, not next to imageUrl, and readFromParcel
     * depends on exactly this position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(displayText);
        dest.writeString(clickOrigin);
        dest.writeString(imageUrl);
        dest.writeString(linkUUID);
        dest.writeInt(type);
        dest.writeString(selectedImageUrl);
        dest.writeInt(bytesize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(textAlignment);
        dest.writeString(arg1);
        dest.writeString(arg2);
        dest.writeString(group);
        // The flag goes in as a one-element boolean array, so the reader has to read an array of
        // length one rather than a single int.
        dest.writeBooleanArray(new boolean[] { inThirdPartyApiForm });
    }

    /**
     * Mirrors writeToParcel step for step. Adding, removing or reordering a field on one side
     * shifts every later read on the other side.
     */
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        displayText = in.readString();
        clickOrigin = in.readString();
        imageUrl = in.readString();
        linkUUID = in.readString();
        type = in.readInt();
        selectedImageUrl = in.readString();
        bytesize = in.readInt();
        width = in.readInt();
        height = in.readInt();
        textAlignment = in.readInt();
        arg1 = in.readString();
        arg2 = in.readString();
        group = in.readString();
        // The array length must match the written length of one for readBooleanArray to fill it.
        boolean[] arrBoolean = new boolean[1];
        in.readBooleanArray(arrBoolean);
        inThirdPartyApiForm = arrBoolean[0];
    }

}
