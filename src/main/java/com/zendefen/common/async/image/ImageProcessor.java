/*
 * Single-method contract turning one Bitmap into another, for chaining image transforms.
 */
package com.zendefen.common.async.image;

import android.graphics.Bitmap;

public interface ImageProcessor {

    Bitmap processImage(Bitmap bitmap);
}
