/*
 * Bitmap cache keyed by URL; writeCache reports success as a boolean.
 */
package com.zendefen.common.async.image;

import android.graphics.Bitmap;

public interface CacheCallback {

    Bitmap readCache(String url);

    boolean writeCache(String url, Bitmap bitmap);
}
