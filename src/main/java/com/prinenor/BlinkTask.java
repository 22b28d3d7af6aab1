/*
 * Timer task that flips the timeline's cursor flag and asks for a redraw from the timer thread.
 */
package com.prinenor;

import java.util.TimerTask;

final class BlinkTask extends TimerTask
{
	final TimelineView view;
	
	BlinkTask(TimelineView view)
	{
		super();
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		this.view.cursorVisible = !this.view.cursorVisible;
		this.view.postInvalidate();
	}
}
