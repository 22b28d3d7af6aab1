/*
 * Draws path with a 10 px round-capped stroke whose corners are smoothed by a CornerPathEffect of
 * radius 10. Touch events only ask for redraws, and each finger lift posts ResetPathTask to clear
 * the path 500 ms later.
 */
package com.prinenor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SketchView extends View
{
	PathListener listener;
	Path path;
	private Paint paint;
	private Runnable resetTask;
	
	public SketchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.path = new Path();
		this.resetTask = new ResetPathTask(this);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		this.paint.setPathEffect(new CornerPathEffect(10));
		this.paint.setStrokeWidth(10);
	}
	
	public SketchView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawPath(this.path, this.paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				postInvalidate();
				break;
			}	
			case MotionEvent.ACTION_MOVE:
			{
				postInvalidate();
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				postInvalidate();
				// Each lift posts another reset, and earlier ones still pending are not removed.
				postDelayed(this.resetTask, 500);
				break;
			}
		}
		// Returning true for every event keeps the rest of each gesture coming to this view.
		return true;
	}
}
