/*
 * Empties the sketch view's path and asks for a redraw; SketchView posts it 500 ms after a finger
 * lifts.
 */
package com.prinenor;

final class ResetPathTask implements Runnable
{
	final SketchView view;
	
	ResetPathTask(SketchView view)
	{
		super();
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		if (this.view.listener != null)
		{
			// PathListener declares no callbacks to notify
			this.view.getWidth();
			this.view.getHeight();
		}
		this.view.path.reset();
		this.view.postInvalidate();
	}
}
