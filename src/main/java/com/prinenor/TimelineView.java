/*
 * Shows rows of StrokeDrawables wrapped into lines of about 120 px, renders the last lines that
 * fit into an offscreen bitmap, and blinks a cursor line at the right edge of the last drawn line.
 * onSizeChanged creates the buffer and calls layoutRows. layoutRows rebuilds visibleRows from rows
 * through buildRow, repaints the buffer and starts the blink timer. BlinkTask flips cursorVisible
 * every 500 ms from the timer thread, and onDraw copies the buffer and adds the cursor when the
 * flag is set.
 */
package com.prinenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TimelineView extends View
{
	private ArrayList rows;
	private ArrayList visibleRows;
	private Paint cursorPaint;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private TimerTask blinkTask;
	private Timer blinkTimer;
	private int rowHeight;
	private int maxRowWidth;
	boolean cursorVisible;
	private RectF rect;
	private Matrix matrix;
	
	public TimelineView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.cursorPaint = new Paint();
		this.cursorPaint.setColor(-0x48403B);
		this.rect = new RectF();
		this.matrix = new Matrix();
		this.rows = new ArrayList();
		this.visibleRows = new ArrayList();
		this.blinkTask = new BlinkTask(this);
	}
	
	public TimelineView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	private void drawRows()
	{
		this.bufferCanvas.drawColor(Color.WHITE);
		int viewSize = this.visibleRows.size();
		// The number of whole lines the buffer holds; for example, 1200 high with a line height of
		// 400 gives 3.
		int bufferSize = this.buffer.getHeight() / this.rowHeight;
		if (viewSize > 0)
		{
			// Only the last lines that fit in the buffer are drawn.
			int stop = Math.max(viewSize - bufferSize, 0);
			this.bufferCanvas.save();
			for (int i = stop; i < viewSize; i++)
			{
				RowInfo info = (RowInfo) this.visibleRows.get(i);
				this.bufferCanvas.save();
				ArrayList row = (ArrayList) this.rows.get(info.rowIndex);
				for (int j = 0; j < info.count; j++)
				{
					StrokeDrawable drawable = (StrokeDrawable) row.get(info.startIndex + j);
					drawable.draw(this.bufferCanvas);
					// Strokes sit side by side by their bounds width, and the restore below
					// returns to the line's left edge before moving down one line.
					this.bufferCanvas.translate(drawable.getBounds().width(), 0);
				}
				this.bufferCanvas.restore();
				this.bufferCanvas.translate(0, this.rowHeight);
			}	
			this.bufferCanvas.restore();
		}
	}
	
	private void layoutRows(int width)
	{
		this.maxRowWidth = 120;
		// Line height equals the width passed in, so each line is as tall as the view is wide.
		this.rowHeight = width;
		// An empty timeline still gets one empty row, which buildRow turns into one empty line.
		if (this.rows.isEmpty())
			this.rows.add(new ArrayList());
		this.visibleRows.clear();
		for (int i = 0; i < this.rows.size(); i++)
		{
			ArrayList rowInfos = buildRow(i);
			this.visibleRows.addAll(rowInfos);
		}
		drawRows();
		// The timer is created once per attach, with a first run after 500 ms and a period of
		// 500 ms.
		if (this.blinkTimer == null)
		{
			this.blinkTimer = new Timer();
			this.blinkTimer.schedule(this.blinkTask, 500, 500);
		}
	}

	private ArrayList buildRow(int rowIndex)
	{
		ArrayList row = (ArrayList) this.rows.get(rowIndex);
		ArrayList rowInfos = new ArrayList();
		// The first line is added before any stroke, so an empty row still yields one line with
		// count 0.
		RowInfo rowInfo = new RowInfo();
		rowInfo.rowIndex = rowIndex;
		rowInfo.startIndex = 0;
		rowInfo.count = 0;
		rowInfo.width = 0;
		rowInfos.add(rowInfo);
		for (int i = 0; i < row.size(); i++)
		{
			int strokeWidth = ((StrokeDrawable) row.get(i)).getBounds().width();
			// A new line starts only once the current one is already past 120, so a line can
			// overrun by its last stroke. For example, widths 50, 50, 50, 50 give a line of three
			// (150) and a line of one.
			if (!(rowInfo.width > this.maxRowWidth))
			{
				rowInfo.count++;
				rowInfo.width += strokeWidth;
			}
			else
			{
				rowInfo = new RowInfo();
				rowInfo.rowIndex = rowIndex;
				rowInfo.startIndex = i;
				rowInfo.count = 1;
				rowInfo.width = strokeWidth;
				rowInfos.add(rowInfo);
			}
		}
		return rowInfos;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (this.buffer != null)
		{
			canvas.drawBitmap(this.buffer, 0, 0, null);
			if (this.cursorVisible)
			{
				int rowCount = this.visibleRows.size();
				int stop = this.buffer.getHeight() / this.rowHeight;
				int width = this.buffer.getWidth();
				// The cursor goes on the last drawn line: with 5 lines and room for 3 it sits 2
				// line heights down, and with 1 line it sits at the top.
				int top = (Math.min(rowCount, stop) - 1) * this.rowHeight;
				canvas.drawLine((float) width, (float) top, (float) width, (float) (top + this.rowHeight), this.cursorPaint);
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a width change replaces the buffer; a change of height alone keeps the old bitmap
		// and its size.
		if (this.buffer != null && this.buffer.getWidth() != w)
		{
			this.buffer.recycle();
			this.buffer = null;
			this.bufferCanvas = null;
		}	
		if (this.buffer == null)
			this.buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		if (this.bufferCanvas == null)
			this.bufferCanvas = new Canvas(this.buffer);
		layoutRows(w);
	}

	/**
	 * A view laid out before blinks again once it is back in a window.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (this.buffer != null)
			layoutRows(this.buffer.getWidth());
	}

	/**
	 * The blink timer's thread ends here; a task scheduled once cannot be scheduled again, so a new
	 * one waits for the next timer.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		if (this.blinkTimer != null)
			this.blinkTimer.cancel();
		this.blinkTimer = null;
		this.blinkTask = new BlinkTask(this);
		super.onDetachedFromWindow();
	}
}
