package com.syreren.delivery.utils;

import android.text.Html;

/**
 * Text helpers for the delivery data and the legacy property details.
 */
public class StringUtils {

    /**
     * Turns HTML entities into plain text, so "Fish &amp; Chips" gives "Fish & Chips". Null stays
     * null.
     */
    public static String unescapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return Html.fromHtml(text).toString();
    }

    /**
     * Replaces each "\r\n" with "\n".
     */
    public static String unescapeStringEnd(String text) {
        return com.syreren.utils.StringUtils.unescapeStringEnd(text);
    }
}
