/*
 * Builds a variable-width ink stroke from touch points, which are divided by the zoom scale into
 * page coordinates. Each new point is offset to both sides by a pressure-based radius,
 * perpendicular to the direction from the previous point. The band from the previous midpoints to
 * the new ones is closed into outerPath with quadratic curves through the previous side points,
 * and innerPath holds the line between the two new midpoints. Callers run resetPoints at the
 * start, addSegment and draw for each point, and finishStroke at the end; draw paints the paths
 * and invalidates their bounds in view pixels.
 */
package com.prinenor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

final class PathStroker
{
	private Path outerPath;
	private Path innerPath;
	private float prevX;
	private float prevY;
	private float ctrlX1;
	private float ctrlY1;
	private float ctrlX2;
	private float ctrlY2;
	private float midX1;
	private float midY1;
	private float midX2;
	private float midY2;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private boolean hasSegment = false;
	private RectF outerBounds = new RectF();
	private RectF innerBounds = new RectF();

	protected PathStroker()
	{
		super();
	}
	
	private static Path obtainPath(Path path)
	{
		if (path == null)
		{
			path = new Path();
			path.setFillType(Path.FillType.WINDING);
		}
		else
			path.reset();
		return path;
	}
	
	/**
	 * Drops the last stroke's paths, so a new stroke draws nothing of it. The bounds stay, as
	 * draw unions them.
	 */
	final void release()
	{
		this.outerPath = null;
		this.innerPath = null;
	}
	
	final void resetPoints(float x, float y, float scale)
	{
		// Every point starts at the touch position in page units, so the first segment grows from
		// a single point; for example, (300, 150) at scale 1.5 gives (200, 100).
		this.prevX = x / scale;
		this.prevY = y / scale;
		this.ctrlX1 = x / scale;
		this.ctrlY1 = y / scale;
		this.ctrlX2 = x / scale;
		this.ctrlY2 = y / scale;
		this.startX = x / scale;
		this.startY = y / scale;
		this.endX = x / scale;
		this.endY = y / scale;
		this.midX1 = x / scale;
		this.midY1 = y / scale;
		this.midX2 = x / scale;
		this.midY2 = y / scale;
	}
	
	final void addSegment(final float rawX, final float rawY, float pressure, float strokeWidth, float scale, float maxWidth)
	{
		final float x = rawX / scale;
		final float y = rawY / scale;
		this.hasSegment = true;
		float r = InkUtils.pressureWidth(strokeWidth, pressure, maxWidth);
		double a0 = InkUtils.angleBetween(x, y, this.prevX, this.prevY);
		double dist = InkUtils.distance(x, y, this.prevX, this.prevY);
		// Both paths are emptied first, so each call holds only the newest segment, and a repeated
		// point leaves them empty.
		this.outerPath = obtainPath(this.outerPath);
		this.innerPath = obtainPath(this.innerPath);
		if (dist != 0.0)
		{
			// x and y are in page units while the limit is multiplied by scale. At scale 2, a
			// circle is added for steps up to 16 units when the radius is at least 2.
			if (((dist <= EditorLayout.gapLimit * scale)) && (r >= EditorLayout.minRadius))
				this.outerPath.addCircle(x, y, r, Path.Direction.CCW);
			// a1 points 90 degrees to one side of the direction of travel, and adding pi gives the
			// opposite side.
			double a1 = a0 - Math.PI / 2.0;
			float x1 = InkUtils.offsetX(x, r, a1);
			float y1 = InkUtils.offsetY(y, r, a1);
			a1 += Math.PI;
			float x2 = InkUtils.offsetX(x, r, a1);
			float y2 = InkUtils.offsetY(y, r, a1);
			// The outline runs from the old start along a curve to the new first midpoint, across
			// to the second, then back along a curve to the old end, and closes.
			this.outerPath.moveTo(this.startX, this.startY);
			this.midX1 = (this.ctrlX1 + x1) / 2f;
			this.midY1 = (this.ctrlY1 + y1) / 2f;
			this.outerPath.quadTo(this.ctrlX1, this.ctrlY1, this.midX1, this.midY1);
			this.innerPath.moveTo(this.midX1, this.midY1);
			this.midX2 = (this.ctrlX2 + x2) / 2f;
			this.midY2 = (this.ctrlY2 + y2) / 2f;
			this.outerPath.lineTo(this.midX2, this.midY2);
			this.innerPath.lineTo(this.midX2, this.midY2);
			this.outerPath.quadTo(this.ctrlX2, this.ctrlY2, this.endX, this.endY);
			this.outerPath.lineTo(this.startX, this.startY);
			this.outerPath.close();
			// The new midpoints become the next segment's ends, and the new side points become its
			// controls.
			this.startX = this.midX1;
			this.startY = this.midY1;
			this.endX = this.midX2;
			this.endY = this.midY2;
			this.ctrlX1 = x1;
			this.ctrlY1 = y1;
			this.ctrlX2 = x2;
			this.ctrlY2 = y2;
			this.prevX = x;
			this.prevY = y;
		}
	}
	
	final void draw(PasteCanvasView view, Canvas canvas, Paint paint, Paint eraser, int offsetX, int offsetY, float scale)
	{
		if (canvas != null)
		{
			if (this.outerPath != null && paint != null)
			{
				canvas.drawPath(this.outerPath, paint);
				this.outerPath.computeBounds(this.outerBounds, false);
			}
			if (this.innerPath != null && eraser != null)
			{
				canvas.drawPath(this.innerPath, eraser);
				this.outerPath.computeBounds(this.innerBounds, false);
			}
			this.outerBounds.union(this.innerBounds);
			// Only a non-empty union is invalidated. The bounds are scaled to view pixels and shifted
			// by the offset; in mode 2 they are padded by 40 px on every side.
			if (this.outerBounds.width() > 0 || this.outerBounds.height() > 0)
				if (view.getMode() == 2)
					view.invalidate((int) (this.outerBounds.left * scale) - offsetX - 40, (int) (this.outerBounds.top * scale) - offsetY - 40, (int) (this.outerBounds.right * scale) + 1 - offsetX + 40, (int) (this.outerBounds.bottom * scale) + 1- offsetY + 40);
				else
					view.invalidate((int) (this.outerBounds.left * scale) - offsetX, (int) (this.outerBounds.top * scale) - offsetY, (int) (this.outerBounds.right * scale) + 1 - offsetX, (int) (this.outerBounds.bottom * scale) + 1 - offsetY);
		}
	}
	
	final void finishStroke(float x, float y, float scale)
	{
		if (this.hasSegment)
		{
			// obtainPath resets the existing outer path, so the tip replaces the last segment's
			// outline with a triangle from both midpoints to the pen-up point.
			obtainPath(this.outerPath);
			this.outerPath.moveTo(this.midX1, this.midY1);
			this.outerPath.lineTo(x / scale, y / scale);
			this.outerPath.lineTo(this.midX2, this.midY2);
			this.outerPath.close();
		}
		this.hasSegment = false;
	}
}
