/*
 * Writes the drawing layer as a PNG to the app file named by saveFileName, with busy set meanwhile
 * so that saveToFile and setZoom skip their work. With a background bitmap, background and layer
 * are drawn onto a new bitmap, which is written instead. The background is then recycled and
 * sendToServer is called.
 */
package com.prinenor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

final class SaveBitmapTask implements Runnable
{
	final PasteCanvasView view;
	private final int minHeight;
	
	SaveBitmapTask(PasteCanvasView view, int minHeight)
	{
		super();
		this.view = view;
		this.minHeight = minHeight;
	}

	@Override
	public final void run()
	{
		try
		{
			this.view.busy = true;
			File pageFile = this.view.getContext().getFileStreamPath(this.view.saveFileName);
			pageFile.delete();
			FileOutputStream output = new FileOutputStream(pageFile);
				
			if (this.view.backgroundBitmap == null)
			{
				this.view.drawLayer.compress(Bitmap.CompressFormat.PNG, 100, output);
			}
			else
			{
				// The height is at least minHeight, and both sides are divided by zoom; for
				// example, a 1000 by 2000 layer with minHeight 2400 and zoom 2 gives 500 by 1200.
				int height = Math.max(this.view.drawLayer.getHeight(), this.minHeight);
				Bitmap img0 = PasteCanvasView.createBlankBitmap((int) ((float) this.view.drawLayer.getWidth() / this.view.zoom), (int) ((float) height / this.view.zoom), Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(img0);
				canvas.drawBitmap(this.view.backgroundBitmap, 0, 0, null);
				canvas.drawBitmap(this.view.drawLayer, 0, 0, null);
				img0.compress(Bitmap.CompressFormat.PNG, 100, output);
				img0.recycle();
				this.view.backgroundBitmap.recycle();
				this.view.sendToServer();
			}
				
			output.flush();
			output.close();
			this.view.busy = false;
		}
		catch (Exception e)
		{
			// busy is cleared on failure too, so later saves and zooms are not skipped.
			this.view.busy = false;
			InkUtils.logException(e);
		}
	}
}
