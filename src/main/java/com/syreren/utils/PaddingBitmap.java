/*
 * Pairs a bitmap with its padding rectangle. Both are set once in the constructor and returned as
 * given by the getters.
 */
package com.syreren.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class PaddingBitmap {

  private final Rect padding;

  private final Bitmap bitmap;

  public PaddingBitmap(Rect padding, Bitmap bitmap) {
    super();
    this.padding = padding;
    this.bitmap = bitmap;
  }

  public Rect getPadding() {
    return padding;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

}
