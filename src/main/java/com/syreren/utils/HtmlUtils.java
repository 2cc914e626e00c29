package com.syreren.utils;

import android.text.Html;

/**
 * Turns HTML-escaped text from the server (entities such as &amp;amp; and &amp;#39;) back into plain
 * text.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * The text with its entities and tags resolved; null stays null.
     */
    public static String unescape(String text) {
        if (text == null) {
            return null;
        }
        return Html.fromHtml(text).toString();
    }
}
