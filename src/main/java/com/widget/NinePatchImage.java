/*
 * Loads a drawable resource as a bitmap at full resolution, records its decoded size, and wraps it
 * in a NinePatch when the bitmap carries nine-patch chunk data. A non-positive resource id leaves
 * bitmap and ninePatch null and both sizes zero.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;

public final class NinePatchImage {
    Bitmap bitmap;
    int height;
    int width;
    private NinePatch ninePatch = null;

    public NinePatchImage(Context context, int p9Img) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (p9Img > 0) {
            this.bitmap = BitmapFactory.decodeResource(context.getResources(), p9Img, options);
            // The decoder fills outWidth and outHeight in options alongside the returned bitmap.
            this.height = options.outHeight;
            this.width = options.outWidth;
            if (this.bitmap != null) {
                byte[] chunk = this.bitmap.getNinePatchChunk();
                if (chunk != null) {
                    this.ninePatch = new NinePatch(this.bitmap, chunk, null);
                }
            }
        }
    }

    public final NinePatch getNinePatch() {
        return this.ninePatch;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
