/*
 * Contract for views whose background image is replaced by a Drawable.
 */
package com.syreren.ui.tools;

import android.graphics.drawable.Drawable;

public interface CustomBackground {

    void setImage(Drawable image);
}
