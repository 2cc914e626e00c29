package com.syreren.model;

import android.graphics.Bitmap;

/**
 * An advertisement: a banner image and what a tap on it does (action "PhoneCall" or
 * "NavigateUrl", with its value).
 */
public class Advertisement {
    private String uuid;
    private Bitmap banner;
    private String action;
    private String value;

    public Advertisement(String uuid, Bitmap banner, String action, String value) {
        this.uuid = uuid;
        this.banner = banner;
        this.action = action;
        this.value = value;
    }

    public String getUuid() {
        return uuid;
    }

    public Bitmap getBanner() {
        return banner;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
