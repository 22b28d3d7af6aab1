/*
 * Grows a PasteCanvasView's drawing area downward by scrollTriggerHeight pixels whenever a message
 * arrives, whatever the message holds. It decodes the saved history bitmap from the app's private
 * file and writes it back as a taller PNG with the old image at the top. It then raises
 * contentHeight by the same amount in scaled units and swaps drawLayer for an equally enlarged
 * copy. busy is cleared whether the work succeeds or throws, and exceptions go to
 * InkUtils.logException.
 */
package com.prinenor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class CanvasGrowHandler extends Handler {
	final PasteCanvasView view;

	public CanvasGrowHandler(PasteCanvasView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			int oldHeight = view.drawLayer.getHeight();
			File file = view.getContext().getFileStreamPath(
					view.saveFileName);
			FileInputStream inputStream = new FileInputStream(file);
			Bitmap history = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			// The history is already decoded into memory, so the file can be emptied before the
			// taller image is written back.
			file.delete();
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);

			// Keeps the width and adds scrollTriggerHeight rows; e.g. 720x1280 with
			// scrollTriggerHeight 400 becomes 720x1680, with the old pixels at the top.
			Bitmap newHistory = PasteCanvasView.createBlankBitmap(
					history.getWidth(), history.getHeight()
							+ view.scrollTriggerHeight,
					Bitmap.Config.ARGB_4444);
			Canvas historyCanvas = new Canvas(newHistory);
			historyCanvas.drawBitmap(history, 0, 0, null);
			history.recycle();

			newHistory.compress(Bitmap.CompressFormat.PNG, 100,
					fileOutputStream);
			newHistory.recycle();
			fileOutputStream.flush();
			fileOutputStream.close();

			int newHeight = oldHeight + view.scrollTriggerHeight;
			// The increase is in bitmap pixels, so it is multiplied by scale; e.g. 400 * 1.5 adds
			// 600 to contentHeight.
			view.contentHeight += view.scrollTriggerHeight * view.scale;

			if (view.drawLayer != null) {
				Bitmap bitmapNew = PasteCanvasView
						.createBlankBitmap(view.drawLayer.getWidth(),
								newHeight,
								Bitmap.Config.ARGB_4444);
				// drawCanvas is rebuilt on the new bitmap so later drawing lands on the enlarged
				// layer; the old layer is copied in at the origin and then recycled.
				view.drawCanvas = new Canvas(bitmapNew);
				view.drawCanvas.drawBitmap(view.drawLayer, 0, 0, new Paint());
				view.drawLayer.recycle();
				view.drawLayer = bitmapNew;
			}
			view.invalidate();
			view.busy = false;
		} catch (Exception e) {
			view.busy = false;
			InkUtils.logException(e);
		}
	}
}
