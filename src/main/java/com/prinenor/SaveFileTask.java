/*
 * Saves the view's page under saveFileName through savePage, logging any exception.
 */
package com.prinenor;

final class SaveFileTask implements Runnable
{
	final PasteCanvasView view;
	
	SaveFileTask(PasteCanvasView view)
	{
		super();
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		try
		{
			this.view.savePage(this.view.saveFileName);
		}
		catch (Exception e)
		{
			InkUtils.logException(e);
		}
	}
}
