/*
 * Holds a button placed in a table cell: its text, click origin, type code, two arguments, a link
 * UUID, two image URLs, a size, a text alignment, a group and a form flag. It extends
 * DynamicTable, so a parcelled button first carries every table value, including the nested
 * content, the elements and the columns. Its own fields follow in the order that readFromParcel
 * mirrors. The Parcel constructor first runs the implicit no-arg DynamicTable constructor, so the
 * table lists are initialised before readFromParcel replaces them.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A button in a cell of a table (a DynButton row). The fields are those of DynamicButton: the
 * button type and its two arguments, the page it links to, its images, size and radio group.
 */
public class DynamicTableButton extends DynamicTable {
    private String displayText;
    private String clickOrigin;
    /**
     * An int code that is only stored, returned and parcelled here. Nothing in this class gives
     * meaning to particular values.
     */
    private int type;
    private String arg1;
    private String arg2;
    private String linkUUID;
    private String imageUrl;
    private String selectedImageUrl;
    private int width;
    private int height;
    private int textAlignment;
    private String group;
    /**
     * A boolean that is parcelled as an int, 1 for true and 0 for false. It defaults to false.
     */
    private boolean inThirdPartyApiForm;

    public DynamicTableButton() {
    }

    /**
     * readFromParcel is the override below, so this one call decodes both the table part and the
     * button part.
     */
    public DynamicTableButton(Parcel in) {
        readFromParcel(in);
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getLinkUUID() {
        return linkUUID;
    }

    public void setLinkUUID(String linkUUID) {
        this.linkUUID = linkUUID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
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

    public boolean isInThirdPartyApiForm() {
        return inThirdPartyApiForm;
    }

    public void setInThirdPartyApiForm(boolean inThirdPartyApiForm) {
        this.inThirdPartyApiForm = inThirdPartyApiForm;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // DynamicTable writes all its fields first. The button's own fields are appended after
        // them, in the order that readFromParcel reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(displayText);
        dest.writeString(clickOrigin);
        // type, width, height and textAlignment are written as ints at these exact positions.
        // Moving any of them would shift every value read after it.
        dest.writeInt(type);
        dest.writeString(arg1);
        dest.writeString(arg2);
        dest.writeString(linkUUID);
        dest.writeString(imageUrl);
        dest.writeString(selectedImageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(textAlignment);
        dest.writeString(group);
        // Encodes the boolean as 1 or 0, since the code writes it with writeInt.
        dest.writeInt(inThirdPartyApiForm ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        // The table part comes first in the parcel, so the superclass has to read before the
        // button's fields.
        super.readFromParcel(in);
        displayText = in.readString();
        clickOrigin = in.readString();
        type = in.readInt();
        arg1 = in.readString();
        arg2 = in.readString();
        linkUUID = in.readString();
        imageUrl = in.readString();
        selectedImageUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        textAlignment = in.readInt();
        group = in.readString();
        // Any nonzero int reads as true, which matches the 1 written for true.
        inThirdPartyApiForm = in.readInt() != 0;
    }

    /**
     * Android uses this CREATOR to rebuild a DynamicTableButton. It also applies when
     * DynamicTable's readParcelable finds this class name recorded for a nested button.
     */
    public static final Parcelable.Creator<DynamicTableButton> CREATOR = new Parcelable.Creator<DynamicTableButton>() {
        public DynamicTableButton createFromParcel(Parcel in) {
            return new DynamicTableButton(in);
        }

        public DynamicTableButton[] newArray(int size) {
            return new DynamicTableButton[size];
        }
    };
}
