/*
 * Draws one color as a rounded square with a thick outline when selected and a thin gray one
 * otherwise; touching it clears the palette's selection, reports the color to the palette listener
 * and selects itself.
 */
package com.prinenor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

final class ColorSwatchView extends View implements android.view.View.OnTouchListener {

	final ColorPaletteView palette;

	int color;

	public ColorSwatchView(ColorPaletteView palette, Context context,
			int color) {
		super(context);
		this.palette = palette;
		this.color = color;
		setOnTouchListener(this);
		setLongClickable(true);
	}

	public final void selectIfColor(int colorSelected) {
		if (color == colorSelected) {
			setSelected(true);
		}
	}

	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		// The fill rect sits one pixel inside the outline rect so the stroke frames it within the
		// 60-by-60 size the palette gives each swatch.
		RectF rectf = new RectF(4F, 4F, 57F, 57F);
		RectF rectf2 = new RectF(3F, 3F, 58F, 58F);
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawRoundRect(rectf, 4.0F,
				4.0F,paint);
		if (isSelected()) {
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			paint.setColor(-15428912);
			paint.setStrokeWidth(4.0F);
			canvas.drawRoundRect(rectf2, 4.0F,
					4.0F,paint);
		} else {
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(1.0F);
			canvas.drawRoundRect(rectf2, 4.0F,
					4.0F,paint);
		}
		paint.setColor(-1325400065);
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		palette.clearSelection();
		if (palette.listener != null) {
			palette.listener.onColorSelected(color);
		}
		setSelected(true);
		// Returning false leaves the event unconsumed; since onTouch fires for every event of a
		// gesture, the listener may hear the same color several times.
		return false;
	}
}
