/*
 * Single-method contract that produces a Bitmap for a URL string.
 */
package com.zendefen.common.async.image;

import android.graphics.Bitmap;

public interface LoadMethod {

    Bitmap load(String url);
}
