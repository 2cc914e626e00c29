/*
 * Holds the settings of a multi-line form entry and carries them across a Parcel. Sizes stay in dp
 * and become pixels only when a DisplayMetrics is passed in, and any size of 0 or below gives
 * WRAP_CONTENT. The prefill tag goes into the parcel as its text and is mapped back to the enum on
 * reading. writeToParcel and readFromParcel must keep the same field order after the parent's
 * fields.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * A multi-line text entry of a form (DynTextArea). Size is in dp; a size of 0 wraps the content.
 * A prefilled entry starts with the value of the user field its prefill tag names.
 */
public class DynamicTextArea extends DynamicElement {

    /**
     * The user fields a text entry may be prefilled from, by their tag in the PrefillTag column.
     */
    public enum PrefillTag {
        USER_FIRST_NAME("user.name.first"),
        USER_LAST_NAME("user.name.last"),
        USER_EMAIL("user.email"),
        USER_PHONE_HOME("user.phone.home"),
        USER_PHONE_WORK("user.phone.work"),
        USER_CELLPHONE("user.phone.cell"),
        USER_OTHER_PHONE("user.phone.other"),
        USER_ADDRESS("user.address"),
        USER_CITY("user.city"),
        USER_STATE("user.state"),
        USER_ZIPCODE("user.zip"),
        USER_AGE("user.age");

        /**
         * The text a parcel carries for this constant, and the text fromTag compares against.
         */
        private final String tag;

        PrefillTag(String tag) {
            this.tag = tag;
        }

        /**
         * The tag with this text, or null for an unknown or empty one.
         */
        public static PrefillTag fromTag(String tag) {
            // Linear scan over the twelve constants with an exact, case-sensitive match. The
            // constant's own tag is the receiver of equals, so a null argument matches nothing and
            // yields null instead of throwing.
            for (PrefillTag t : values()) {
                if (t.tag.equals(tag)) {
                    return t;
                }
            }
            return null;
        }
    }

    private int maxLength;
    private int minLength;
    private String prompt;
    private int width;
    private int height;
    private boolean prefill;
    private PrefillTag prefillTag;
    private boolean mandatory;
    private int errorColor;

    public DynamicTextArea() {
    }

    public DynamicTextArea(Parcel in) {
        readFromParcel(in);
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Pixels for the stored dp width, or WRAP_CONTENT when the width is 0 or negative.
     */
    public int getWidth(DisplayMetrics dm) {
        return toPixels(width, dm);
    }

    public int getHeight(DisplayMetrics dm) {
        return toPixels(height, dm);
    }

    /**
     * Converts dp to pixels by the screen density, truncating toward zero. For example, 100 dp at
     * density 1.5 gives 150, and 33 dp at 1.5 gives 49.5, so 49. Any size of 0 or below returns
     * the WRAP_CONTENT constant, which is itself negative, so the result can go straight into
     * layout params.
     */
    private static int toPixels(int dp, DisplayMetrics dm) {
        if (dp <= 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    public boolean isPrefill() {
        return prefill;
    }

    public void setPrefill(boolean prefill) {
        this.prefill = prefill;
    }

    public PrefillTag getPrefillTag() {
        return prefillTag;
    }

    public void setPrefillTag(PrefillTag prefillTag) {
        this.prefillTag = prefillTag;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields come first, and readFromParcel reads them first as well. Each field
        // below must hold the same position in both methods, or every later value shifts.
        super.writeToParcel(dest, flags);
        dest.writeInt(maxLength);
        dest.writeInt(minLength);
        dest.writeString(prompt);
        dest.writeInt(width);
        dest.writeInt(height);
        // Booleans travel as 1 or 0 and read back as true for any non-zero int.
        dest.writeInt(prefill ? 1 : 0);
        // A missing tag is written as a null string. fromTag turns that, or any unrecognised text,
        // back into null.
        dest.writeString(prefillTag == null ? null : prefillTag.tag);
        dest.writeInt(mandatory ? 1 : 0);
        dest.writeInt(errorColor);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        maxLength = in.readInt();
        minLength = in.readInt();
        prompt = in.readString();
        width = in.readInt();
        height = in.readInt();
        prefill = in.readInt() != 0;
        prefillTag = PrefillTag.fromTag(in.readString());
        mandatory = in.readInt() != 0;
        errorColor = in.readInt();
    }

    /**
     * Android rebuilds the entry through the Parcel constructor, which runs readFromParcel.
     */
    public static final Parcelable.Creator<DynamicTextArea> CREATOR = new Parcelable.Creator<DynamicTextArea>() {
        public DynamicTextArea createFromParcel(Parcel in) {
            return new DynamicTextArea(in);
        }

        public DynamicTextArea[] newArray(int size) {
            return new DynamicTextArea[size];
        }
    };
}
