package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

/**
 * A tray menu (DynMenus). Its items are kept by group: the key "Menu_Headers" holds the top
 * entries, and each header's display text is the key of the entries under it.
 */
public class DynamicMenu extends DynamicElement {
    public static final String MENU_HEADERS = "Menu_Headers";

    private String title;
    private HashMap<String, List<DynamicElement>> menuItems = new HashMap<String, List<DynamicElement>>();

    public DynamicMenu() {
    }

    public DynamicMenu(Parcel in) {
        readFromParcel(in);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HashMap<String, List<DynamicElement>> getMenuItems() {
        return menuItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeMap(menuItems);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        title = in.readString();
        menuItems = in.readHashMap(DynamicElement.class.getClassLoader());
    }

    public static final Parcelable.Creator<DynamicMenu> CREATOR = new Parcelable.Creator<DynamicMenu>() {
        public DynamicMenu createFromParcel(Parcel in) {
            return new DynamicMenu(in);
        }

        public DynamicMenu[] newArray(int size) {
            return new DynamicMenu[size];
        }
    };
}
