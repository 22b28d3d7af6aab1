/*
 * An ImageView that tracks its total magnification in zoom and keeps it between 1 and MAX_ZOOM.
 * The first pinch copies the matrix the fit scale type produced and switches to MATRIX; later
 * pinches and drags change that matrix. A double tap restores the recorded fit type, and the next
 * pinch copies that type's matrix again.
 */
package com.ixridex.tinystudy.view.image;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (up to 4 times), pans when zoomed and goes back to its
 * own scale type on a double tap.
 */
public class PhotoView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private ScaleType fitType = ScaleType.FIT_CENTER;
	private float zoom = 1f;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Each step is clamped so the total stays in range: at zoom 3 a factor of 1.5
				// becomes 4/3 and zoom ends at 4; at zoom 1.2 a factor of 0.5 becomes 1/1.2 and
				// zoom ends at 1.
				float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
				// toMatrix must run before postScale so the step applies on top of the fitted
				// matrix.
				toMatrix();
				zoom *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (zoom > 1f) {
					// dx and dy run from the new position to the old one, so their negatives move
					// the image with the finger; panning has no bounds.
					matrix.postTranslate(-dx, -dy);
					setImageMatrix(matrix);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom = 1f;
				// Called through super so that fitType is kept.
				PhotoView.super.setScaleType(fitType);
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Records the type a double tap returns to; setting MATRIX from outside makes MATRIX that
		// type.
		fitType = scaleType;
		super.setScaleType(scaleType);
	}

	/** 第一次缩放时从当前的显示矩阵开始 */
	private void toMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			// Called through super so fitType stays unchanged.
			super.setScaleType(ScaleType.MATRIX);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// 放大时不让ViewPager翻页
		getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
		return true;
	}
}
