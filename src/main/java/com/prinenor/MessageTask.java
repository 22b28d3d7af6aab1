/*
 * Sends the view's progressTask a fresh message obtained from that same progressTask.
 */
package com.prinenor;

final class MessageTask implements Runnable
{
	final PasteCanvasView view;
	
	MessageTask(PasteCanvasView view)
	{
		super();
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		this.view.progressTask.sendMessage(this.view.progressTask.obtainMessage());
	}
}
