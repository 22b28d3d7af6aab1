/*
 * Vertical layout with a title bar on top and an editor below that fills the rest; it passes load,
 * save, undo, color and toolbar calls through to the editor. The title bar is registered as both
 * the editor's toolbar listener and its general listener. load keeps the id as the name saveFile
 * later writes to. The editor canvas is sized to the layout minus the bar's measured height,
 * either at load or at the next changed layout.
 */
package com.prinenor;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prinenor.ui.InkTitleBar;

public final class EditorLayout extends LinearLayout implements View.OnClickListener
{
	// Strokes get a round joint for steps up to gapLimit long and radii of at least minRadius.
	static final float gapLimit = 8f;
	static final float minRadius = 2f;
	private InkTitleBar titleBar;
	private String fileName;
	private EditorView editor;
	
	public EditorLayout(Context context)
	{	
		super(context);
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);
		this.titleBar = new InkTitleBar(context);
		addView(this.titleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.editor = new EditorView(context);
		this.editor.setToolbarListener(this.titleBar);
		this.editor.setListener(this.titleBar);
		addView(this.editor, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	public final void setColor(int color)
	{
		this.editor.setColor(color);
	}
	
	public final void load(int mode, String filePath, String fileName, String id)
	{
		try
		{
			// saveFile writes to this id, not to fileName.
			this.fileName = id;
			this.editor.open(filePath, fileName, mode);
			this.titleBar.bind(this.editor, filePath, id);
			this.titleBar.onModeChanged(1);
			// A width of 0 means no layout has run yet, and onLayout sizes the canvas later.
			if (getWidth() != 0)
				this.editor.initCanvas(getWidth(), getHeight() - this.titleBar.getMeasuredHeight());
			invalidate();	
		}
		catch (Exception e)
		{
			InkUtils.logException(e);
		}
	}

	public final void setToolbarVisible(boolean isVisible)
	{
		try
		{
			this.titleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			// Fresh params let the editor take the space the bar gives up.
			this.editor.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		catch (Exception e)
		{
			InkUtils.logException(e);
		}
	}
	
	public final boolean isModified()
	{
		return this.editor.isModified();
	}
	
	public final void saveFile()
	{
		try
		{
			this.editor.saveToFile(this.fileName);
		}
		catch (Exception e)
		{
			InkUtils.logException(e);
		}	
	}
	
	public final void hideToolbar()
	{
		this.editor.stopEditing();
		this.titleBar.hide();
	}
	
	public final void resetMaxLayerHeight()
	{
		this.editor.resetMaxLayerHeight();
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean dispatch;
		// Only the down event is dropped while the bar is touch-locked, so a new gesture is
		// refused but one already under way keeps going.
		if (event.getAction() == MotionEvent.ACTION_DOWN && this.titleBar.isTouchLocked())
			dispatch = false;
		else
			dispatch = super.dispatchTouchEvent(event);
		return dispatch;
	}
	
	public final void undo()
	{
		this.editor.undo();
	}
	
	@Override
	public final void onClick(View view)
	{
		// isShown is also false when an ancestor is hidden, and in that case the bar is made
		// visible.
		setToolbarVisible(!this.titleBar.isShown());
		this.editor.commit();
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		if (this.editor != null && changed)
		{
			// The width passed is right - 1, the absolute right edge, while the height is the
			// layout's own height less the bar's.
			this.editor.initCanvas(right - 1, bottom - top - this.titleBar.getMeasuredHeight());
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.titleBar.setLayoutParams(params);
		}
		super.onLayout(changed, left, top, right, bottom);
	}
}
