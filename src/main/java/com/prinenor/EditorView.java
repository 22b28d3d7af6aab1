/*
 * Drawing view for one page that keeps separate pen and eraser sizes and switches the shared
 * brushSize between them as the tool changes: tool 1 uses penSize, and tool 2 uses rubberSize
 * divided by the zoom scale. Pen size, eraser size and color are kept as three ints in a
 * "properties" file in the app's files directory. They are read in the constructor and rewritten
 * on color and size changes. setZoom clamps the scale and the pan offsets, and saveToFile writes
 * the page as a PNG cropped to its lowest drawn row, or deletes the file when nothing is drawn.
 */
package com.prinenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.prinenor.ui.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

final class EditorView extends PasteCanvasView implements ViewController
{
	private int penSize;
	private int rubberSize;
	
	EditorView(Context context)
	{
		super(context);
		this.rubberSize = 45;
		this.penSize = 2;
		
		try
		{
			Context context1 = this.getContext();
			String abspath = context1.getFilesDir().getAbsolutePath();
			File file = new File(abspath + "/" + "properties");
			
			if (file.exists())
			{
				RandomAccessFile acf = new RandomAccessFile(file, "rw");
				// An empty file leaves the defaults; otherwise the three ints come in the order
				// saveProperties writes them.
				if (acf.length() > 0)
				{
					brushSize = acf.readInt();
					rubberSize = acf.readInt();
					brushColor = acf.readInt();
				}
				acf.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// penSize follows brushSize, which holds the stored pen size when the file had one.
		this.penSize = brushSize;
	}

	private static void saveProperties(Context context, int size, int maxSize, int color)
	{
		String abspath = context.getFilesDir().getAbsolutePath();
		File file = new File(abspath + "/" + "properties");
		
		try
		{
			// Opening in "rw" mode does not truncate, so the old file is deleted first and the
			// rewrite holds exactly the three ints, 12 bytes.
			file.delete();
			
			RandomAccessFile acf = new RandomAccessFile(file, "rw");
			acf.writeInt(size);
			acf.writeInt(maxSize);
			acf.writeInt(color);
			acf.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void clear()
	{
		super.clear();
	}

	@Override
	public final void setZoom(float zoom)
	{
		try
		{
			if (!busy)
			{
				// Zoom is clamped to at least 1, so 0.5 becomes 1.
				scale = zoom < 1 ? 1 : zoom;
				refresh();
				if (tool == 4)
					tool = 0;
				contentWidth = scale * (float) drawLayer.getWidth();
				contentHeight = scale * (float) drawLayer.getHeight();
				// With content wider than the view, offsetX may not go below viewWidth -
				// contentWidth; for example, a 1000 px view and 1500 px content allow offsets down
				// to -500. Narrower content is pinned at 0.
				if (contentWidth > viewWidth)
				{
					if (offsetX < viewWidth - contentWidth)
						offsetX = viewWidth - contentWidth;
				}
				else
					offsetX = contentWidth <= viewWidth ? 0 : offsetX;
				if (contentHeight > viewHeight)
				{
					if (offsetY < viewHeight - contentHeight)
						offsetY = viewHeight - contentHeight;
				}
				else
					offsetY = contentHeight <= viewHeight ? 0 : offsetY;
				if (tool == 2)
				{
					// In tool 2 the size is divided by the clamped scale to keep it constant on
					// screen. For example, 45 at a zoom of 1.5 gives 30.
					brushSize = (int) (rubberSize / scale);
				}
				invalidate();
				ToastHelper toast = new ToastHelper(this.getContext());
				// The percent is truncated, so a scale of 1.255 shows 125%.
				toast.showToast(String.valueOf((int) (scale * 100)) + "%");
			}
		}
		catch (Exception e)
		{
			InkUtils.logException(e);
		}
	}

	@Override
	public final void undoOrRedo(boolean undo)
	{
		super.undoOrRedo(undo);
	}

	@Override
	public final void initCanvas(int width, int height)
	{
		super.initCanvas(width - 5, height);
	}

	@Override
	public final void save(String fileName)
	{
		saveToFile(fileName);
	}

	@Override
	public final void open(String filePath, String fileName, int mode)
	{
		// In tool 1 the live brushSize is kept as the pen size; in any other tool brushSize is
		// reset to the pen size before the page opens.
		if (tool == 1)
			penSize = brushSize;
		else
			brushSize = penSize;
		super.open(filePath, fileName, mode);
		super.scrollTriggerHeight = 300;
	}

	@Override
	public final int getMode()
	{
		return tool;
	}
	
	@Override
	public final void setMode(int mode)
	{
		// Nothing happens when the mode is unchanged, so the listener is told only of real
		// changes.
		if (tool != mode)
		{
			if (mode == 2)
			{
				brushSize = (int) (rubberSize / scale);
			}
			else if (mode == 1)
			{
				brushSize = penSize;
			}
			tool = mode;
			// Modes other than 1 and 2 leave both paints with the transfer mode they last had.
			if (mode == 2 || mode == 1)
			{
				brushPaint.setXfermode(InkUtils.getXfermode(mode));
				outlinePaint.setXfermode(InkUtils.getXfermode(mode));
			}
			refresh();
			listener.onModeSelected(mode);
		}
	}
	
	public final void saveToFile(String fileName)
	{
		// Skipped while a background save is busy. modified is cleared even when fileName is null,
		// but not when writing the page fails.
		if (!busy)
		{
			if (fileName != null)
			{
				FileOutputStream output = null;
				
				try
				{
					Bitmap bitmap = captureImage(false);
					Bitmap cropped = bitmap;
					float lastX = maxX;
					float lastY = maxY;
					
					int width = cropped.getWidth();
					int height = cropped.getHeight();
					int[] pixels = new int[width * height];
					cropped.getPixels(pixels, 0, width, 0, 0, width, height);
					// find the lowest row holding a visible pixel; a blank image yields no bounds
					int bottom = height - 1;
					boolean blank = false;
					scan:
					for (int y = height - 1; y > 0; --y)
					{
						for (int i = 0; i < width; ++i)
						{
							if (pixels[width * y + i] != Color.TRANSPARENT)
							{
								bottom = y;
								break scan;
							}
							if (y < 3)
							{
								blank = true;
								break scan;
							}
						}
					}
					
					int[] bounds;
					if (blank)
						bounds = null;
					else
					{
						// Only the height is cropped: the width stays full and the height becomes
						// the found row index, so that row itself falls outside the crop.
						bounds = new int[] { width, bottom };
					}
					
					if (bounds == null)
						cropped = null;
					else
					{
						width = bounds[0];
						height = bounds[1];
						// A crop happens only when at least 3 rows are cut. At a full height of
						// 1200, a bottom of 1198 keeps the original bitmap, while 1197 crops.
						if (width < cropped.getWidth() - 2 || height < cropped.getHeight() - 2)
						{
							Bitmap b1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
							Canvas canvas2 = new Canvas(b1);
							canvas2.drawBitmap(cropped, 0, 0, null);
							cropped.recycle();
							cropped = b1;
						}
					}
					
					maxX = lastX;
					maxY = lastY;
					if (cropped == null)
					{
						// A blank page removes any earlier file instead of writing an empty image.
						File aFile = new File(fileName);
						if (aFile.exists())
							aFile.delete();
					}
					else
					{
						File aFile = new File(fileName);
						if (!aFile.exists())
							aFile.createNewFile();
						output = new FileOutputStream(aFile);
						// PNG is lossless, so the quality value has no effect. A write that fails
						// (storage full) makes compress return false rather than throw.
						if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, output))
							throw new IOException("page not written: " + fileName);
						cropped.recycle();
					}
				}
				catch (IOException e)
				{
					// The page stays modified, so the next save writes it again.
					InkUtils.logException(e);
					return;
				}
				finally
				{
					// The stream is closed on the success and the failure path alike, and errors
					// while closing are ignored.
					if (output != null)
					{
						try
						{
							output.flush();
							output.close();
						}
						catch (IOException e)
						{							
						}
					}
				}
			}
			
			modified = false;
		}
	}

	@Override
	public final int getColor()
	{
		return brushColor;
	}

	@Override
	public final void setColor(int color)
	{
		if (brushColor != color)
		{
			brushColor = color;
			applyColors();
		}
		setMode(1);
		// This runs after setMode(1), so the first size stored is the pen size.
		saveProperties(getContext(), brushSize, rubberSize, brushColor);
	}
	
	@Override
	public final float getSize()
	{
		return penSize;
	}
	
	@Override
	public final void setSize(int size)
	{
		if (tool == 2)
		{
			// In tool 2 the size is taken as given, not divided by the scale as setMode and
			// setZoom do.
			rubberSize = size;
			saveProperties(getContext(), penSize, rubberSize, brushColor);
			brushSize = size;
		}
		else
		{
			penSize = size;
			brushSize = size;
			saveProperties(getContext(), brushSize, rubberSize, brushColor);
		}
	}
	
	@Override
	public final float getRubberSize()
	{
		return rubberSize;
	}
	
	@Override
	public final void setGridMode(int mode)
	{
		gridMode = mode;
		invalidate();
	}
	
	@Override
	public final float getZoom()
	{
		return scale;
	}
	
	@Override
	public final int getGridMode()
	{
		return gridMode;
	}
	
	@Override
	public final void reset()
	{
		refresh();
		fillLayer();
	}
	
	@Override
	public final float getStrokeScale()
	{
		return strokeScale;
	}

	public final void resetMaxLayerHeight()
	{
		// The limit is 1500 or the view height, whichever is larger; for example, a view 1800 high
		// gives 1800.
		maxLayerHeight = 1500;
		maxLayerHeight = maxLayerHeight < viewHeight ? viewHeight : maxLayerHeight;
	}

	protected final boolean isModified()
	{
		// A saveToFile that writes the page clears modified.
		return modified;
	}
}
