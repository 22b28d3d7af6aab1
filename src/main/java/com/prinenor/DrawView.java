/*
 * Freehand drawing view that records finger strokes onto a screen-sized off-screen bitmap. The
 * bitmap is sized from the hosting Activity's display metrics, so the context must be an Activity.
 * Each touch gesture builds a smoothed Path with a fresh Paint taken from the static strokeColor
 * and strokeWidth. onDraw shows the committed bitmap plus the path in progress. Lifting the finger
 * draws the path into the bitmap and appends a PaintLayer to the strokes list.
 */
package com.prinenor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawView extends View {

	/**
	 * Static, so all DrawView instances share these lists, and building another view replaces
	 * both.
	 */
	private static List strokes;
	private static List history;

	/**
	 * Static, so changing these affects the next stroke started in any DrawView; ACTION_DOWN reads
	 * them.
	 */
	public static int strokeColor = Color.parseColor("#fe0000");
	public static int strokeWidth = 15;

	private Paint bitmapPaint;
	private Bitmap bitmap;
	private Canvas canvas;
	private Paint strokePaint;
	private Path path;
	private float lastY;
	private float lastX;
	private int viewWidth;
	private int viewHeight;
	private PaintLayer current;
	
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The buffer matches the full display size, not the view's laid-out size.
		initBuffers(metrics.widthPixels, metrics.heightPixels);
	}

	public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		initBuffers(metrics.widthPixels, metrics.heightPixels);
	}

	private void initBuffers(int w, int h) {
		viewWidth = w;
		viewHeight = h;
		bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);

		strokes = new ArrayList();
		history = new ArrayList();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		if (path != null)
			canvas.drawPath(path, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new Paint per stroke means a stored PaintLayer keeps the colour and width it was
			// drawn with, even after the statics change.
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeWidth(strokeWidth);
			strokePaint.setColor(strokeColor);
			// history is replaced with an empty list whenever a new stroke begins.
			history = new ArrayList();

			path = new Path();
			current = new PaintLayer(this);
			current.path = path;
			current.paint = strokePaint;
			path.moveTo(x, y);
			lastX = x;
			lastY = y;

			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);
			// Moves under 4 pixels on both axes are ignored to drop jitter. An accepted move
			// curves with the last point as control and ends at the midpoint; e.g. from (0,0) to
			// (10,6) the segment ends at (5,3).
			if (dx >= 4 || dy >= 4) {
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				lastX = x;
				lastY = y;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Ends at the last accepted point, not at the lift position, so a final move below the
			// threshold is dropped.
			path.lineTo(lastX, lastY);
			// This is the off-screen bitmap's canvas field, not onDraw's parameter; clearing path
			// afterwards stops onDraw from painting the stroke a second time.
			canvas.drawPath(path, strokePaint);
			strokes.add(current);
			path = null;

			invalidate();
			break;
		}
		return true;
	}

	
}
