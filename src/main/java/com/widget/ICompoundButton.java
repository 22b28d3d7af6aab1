/*
 * A compound button that draws only a prebuilt icon bitmap and an optional caption, bypassing the
 * base drawing. setButtonDrawable rasterizes the drawable once into iconBitmap, which onDraw
 * needs. setCaption keeps the text for drawing, and both icon and caption are dimmed when the
 * button is disabled.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class ICompoundButton extends CompoundButton {
    int drawableWidth;
    int drawableHeight;
    private Bitmap iconBitmap;
    private String caption;

    public ICompoundButton(Context context) {
        super(context);
    }

    public ICompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICompoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setCaption(String text) {
        super.setText(text);
        this.caption = text.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // Alpha 100 of 255 fades the icon and caption when the button is disabled.
        if (!isEnabled()) {
            paint.setAlpha(100);
        } else {
            paint.setAlpha(255);
        }
        paint.setAntiAlias(true);
        int width = getWidth();
        int height = getHeight();
        // Tall buttons draw the icon on top and the caption along the bottom
        if (height > width + 15) {
            // The top margin reuses the horizontal margin, so an 80-wide view with a 40-wide icon
            // places it at 20,20; the caption baseline sits 15 pixels above the bottom.
            canvas.drawBitmap(iconBitmap, (width - drawableWidth) / 2, (width - drawableWidth) / 2, paint);
            if (caption != null) {
                paint.setTextSize(getTextSize());
                canvas.drawText(caption, (width - paint.measureText(caption)) / 2, height - 15, paint);
            }
        } else {
            canvas.drawBitmap(iconBitmap, (width - drawableWidth) / 2, (height - drawableHeight) / 2, paint);
        }
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        drawableWidth = d.getIntrinsicWidth();
        drawableHeight = d.getIntrinsicHeight();
        // The drawable's intrinsic size fixes the bitmap size, and ARGB_4444 keeps four bits per
        // channel, alpha included.
        iconBitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_4444);
        Canvas iconCanvas = new Canvas(iconBitmap);
        d.setBounds(0, 0, drawableWidth, drawableHeight);
        d.draw(iconCanvas);
    }
}
