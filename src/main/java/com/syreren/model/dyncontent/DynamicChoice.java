/*
 * Models a choice element over the DynamicElement base fields: a size, a mandatory flag, an error
 * colour, the UUID of the default option and a list of DynamicChoiceOption entries. Options are
 * appended with addOption or replaced wholesale with setOptions. The whole element, options
 * included, is parcelled after the base fields, and readFromParcel follows the same sequence.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class DynamicChoice extends DynamicElement implements Parcelable {
    
    private int width;
    private int height;
    private boolean isMandatory;
    private int errorColor;
    private String defaultOptionUuid;
    private List<DynamicChoiceOption> options;
    
    /**
     * Options start as an empty list, so addOption works immediately.
     */
    public DynamicChoice() {
        super();
        options = new ArrayList<DynamicChoiceOption>();
    }
    
    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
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
    
    public int getErrorColor() {
        return errorColor;
    }
    
    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }
    
    public void setDefaultOptionUuid(String defaultOptionUuid) {
        this.defaultOptionUuid = defaultOptionUuid;
    }
    
    public String getDefaultOptionUuid() {
        return defaultOptionUuid;
    }
    
    /**
     * Stores the reference as given. The list must not be null afterwards, because addOption and
     * writeToParcel both dereference it.
     */
    public void setOptions(List<DynamicChoiceOption> options) {
        this.options = options;
    }
    
    public List<DynamicChoiceOption> getOptions() {
        return options;
    }
    
    public void addOption(DynamicChoiceOption option) {
        this.options.add(option);
    }
    
    // Parcelable
    public static final Parcelable.Creator<DynamicChoice> CREATOR = new Parcelable.Creator<DynamicChoice>() {

        public DynamicChoice createFromParcel(Parcel in) {
            return new DynamicChoice(in);
        }

        public DynamicChoice[] newArray(int size) {
            return new DynamicChoice[size];
        }
    };

    public DynamicChoice(Parcel in) {
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(defaultOptionUuid);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeBooleanArray(new boolean[] { isMandatory });
        dest.writeInt(errorColor);
        // The count is written ahead of the typed list, which also records its own length;
        // readFromParcel uses this count only to size the new list. For example, three options
        // write 3, then the list's own length 3, then the three entries.
        dest.writeInt(options.size());
        dest.writeTypedList(options);
    }

    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        defaultOptionUuid = in.readString();
        width = in.readInt();
        height = in.readInt();
        boolean b[] = new boolean[1];
        in.readBooleanArray(b);
        isMandatory = b[0];
        errorColor = in.readInt();
        
        int size = in.readInt();
        options = new ArrayList<DynamicChoiceOption>(size);
        // Relies on DynamicChoiceOption.CREATOR to rebuild each entry in the same layout that
        // class writes.
        in.readTypedList(options, DynamicChoiceOption.CREATOR);
    }
    
}
