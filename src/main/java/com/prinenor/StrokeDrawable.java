/*
 * Drawable that strokes a path with a 30-pixel round-capped line, corners rounded by a
 * CornerPathEffect of radius 30, scaled to fit its bounds. draw paints only when path is non-null.
 * It maps the rectangle from 0,0 to the intrinsic width and height onto getBounds with
 * ScaleToFit.CENTER, so the path keeps its aspect ratio and sits centred.
 */
package com.prinenor;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class StrokeDrawable extends Drawable {
    private Paint paint;
    private Matrix matrix;
    private RectF srcRect;
    private RectF dstRect;
    private int intrinsicWidth;
    private int intrinsicHeight;
    private Path path;

    public StrokeDrawable() {
        super();
        paint = new Paint();
        matrix = new Matrix();
        srcRect = new RectF();
        dstRect = new RectF();
        // -1 is the Drawable convention for having no intrinsic size.
        intrinsicWidth = -1;
        intrinsicHeight = -1;
        path = null;

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setPathEffect(new CornerPathEffect(30f));
        paint.setStrokeWidth(30f);
    }

    public final void draw(Canvas canvas) {
        if (path != null) {
            srcRect.set(0f, 0f, (float) intrinsicWidth, (float) intrinsicHeight);
            dstRect.set(getBounds());
            // E.g. an intrinsic size of 100x50 in 200x200 bounds scales by 2 to 200x100, centred
            // with 50 pixels above and below.
            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
            // save and restore keep the fitting matrix from affecting whatever is drawn on the
            // canvas afterwards.
            canvas.save();
            canvas.concat(matrix);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    public final int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    public final int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    public final int getOpacity() {
        return paint.getAlpha();
    }

    public final void setAlpha(int alpha) {
        // Alpha is set on the one Paint, so it applies to every later draw.
        paint.setAlpha(alpha);
    }

    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
