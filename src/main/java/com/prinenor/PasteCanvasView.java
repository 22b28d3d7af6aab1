/*
 * Holds one ink bitmap at the view's width over a page image scaled to that width, and routes
 * touches by tool. Writing and rubbing feed a stroker that paints into the ink at once, while a
 * StrokeRecord keeps the points in layer coordinates. Cutting copies a rectangle to a PNG, and
 * pasting floats a bitmap until refresh draws it in. Undo and redo rebuild the ink from the base
 * file plus the strokes still done. Call open, then initCanvas once the view has a size; until
 * then the ink bitmap is null and touches and painting do nothing.
 */
package com.prinenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawing canvas under EditorView: a page image with an ink layer over it, moved by offset and
 * zoomed by scale. Tools: 0 move, 1 write, 2 rubber, 3 cut a region to the "paste" folder, 4 place
 * a pasted image. Strokes are kept for undo and redo over a base image stored in the app-private
 * file saveFileName; clearing, pasting and growing the page make a new base.
 */
public abstract class PasteCanvasView extends View
{
	protected int brushSize = 6;
	protected int brushColor = Color.BLACK;
	/**
	 * Tool numbers as listed in the class comment; set by open and paste.
	 */
	protected int tool = 1;
	/**
	 * While true every touch is ignored; set when a page is being added.
	 */
	protected boolean busy;
	/**
	 * Display zoom of the layer; initCanvas multiplies it into contentWidth and contentHeight.
	 */
	protected float scale = 1;
	protected float zoom = 1;
	/**
	 * The layer size times scale; used to limit panning.
	 */
	protected float contentWidth;
	protected float contentHeight;
	protected float offsetX;
	protected float offsetY;
	protected int viewWidth;
	protected int viewHeight;
	protected Bitmap drawLayer;
	protected Bitmap backgroundBitmap;
	protected Canvas drawCanvas;
	protected Paint brushPaint;
	protected Paint outlinePaint;
	/**
	 * The grid drawn under the ink: 1, 2 or 3 as onDraw shows; any other value draws none.
	 */
	protected int gridMode = -1;
	protected float strokeScale = 1;
	/**
	 * Page growth limit: with a layer 900 high, a stroke ending below y 600 asks for growth
	 * because 900 + 300 ≤ 1500; at 1200 it still asks, and at 1500 it no longer does.
	 */
	protected int maxLayerHeight = 1500;
	protected int scrollTriggerHeight = 300;
	protected boolean modified;
	/**
	 * The furthest point written, in layer coordinates; reset by open.
	 */
	protected float maxX;
	protected float maxY;
	/**
	 * Name of the base file in the app's files directory, which redraw reads back.
	 */
	protected String saveFileName = "history";
	protected Handler progressTask;
	protected PageSelectListener listener;
	private PageScrollListener toolbarListener;
	private PathStroker stroker = new PathStroker();
	/**
	 * Done strokes, oldest first; undo moves the last one to undone, and redo moves it back.
	 */
	private List strokes = new ArrayList();
	private List undone = new ArrayList();
	/**
	 * The stroke being drawn; null between strokes.
	 */
	private StrokeRecord current;
	private String imagePath;
	private String inkPath;
	private Bitmap pasteBitmap;
	/**
	 * Top left of the floating pasted image, in layer coordinates.
	 */
	private float pasteX;
	private float pasteY;
	private RectF selection;
	/**
	 * View coordinates of the previous touch, used for drag deltas.
	 */
	private float lastX;
	private float lastY;
	
	public PasteCanvasView(Context context)
	{
		super(context);
		this.brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.brushPaint.setStyle(Paint.Style.FILL);
		this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.outlinePaint.setStyle(Paint.Style.STROKE);
		this.outlinePaint.setStrokeWidth(1);
		applyColors();
	}
	
	public abstract int getMode();
	
	static Bitmap createBlankBitmap(int width, int height, Bitmap.Config config)
	{
		// createBitmap throws on a zero size, so each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config);
		bitmap.eraseColor(Color.TRANSPARENT);
		return bitmap;
	}
	
	public final void setToolbarListener(PageScrollListener toolbarListener)
	{
		this.toolbarListener = toolbarListener;
	}
	
	public final void setListener(PageSelectListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Takes the background image path, the earlier ink (or null) and the tool to start with; the
	 * layers are built by the next initCanvas.
	 */
	public void open(String filePath, String fileName, int mode)
	{
		this.imagePath = filePath;
		this.inkPath = fileName;
		this.tool = mode;
		// The null layer makes the next initCanvas rebuild everything from the two paths.
		this.drawLayer = null;
		this.backgroundBitmap = null;
		this.pasteBitmap = null;
		this.selection = null;
		this.strokes.clear();
		this.undone.clear();
		this.scale = 1;
		this.offsetX = 0;
		this.offsetY = 0;
		this.maxX = 0;
		this.maxY = 0;
		this.modified = false;
		// Both paints take the transfer mode InkUtils gives for the starting tool.
		this.brushPaint.setXfermode(InkUtils.getXfermode(mode));
		this.outlinePaint.setXfermode(InkUtils.getXfermode(mode));
		applyColors();
	}
	
	/**
	 * The background is scaled to the canvas width; the ink layer is as high as the view or the
	 * background, whichever is higher.
	 */
	public void initCanvas(int width, int height)
	{
		// Sizes of zero, such as before the first layout, are ignored.
		if (width <= 0 || height <= 0)
			return;
		this.viewWidth = width;
		this.viewHeight = height;
		// Only a missing layer or a new width causes a rebuild; a new height alone keeps the layer
		// and its ink.
		if (this.drawLayer == null || this.drawLayer.getWidth() != width)
		{
			Bitmap page = this.imagePath == null ? null : BitmapFactory.decodeFile(this.imagePath);
			// Scaling keeps the aspect ratio: a 1000 by 1400 page at width 500 becomes 500 by 700,
			// with the integer product taken before the division.
			if (page != null)
				this.backgroundBitmap = Bitmap.createScaledBitmap(page, width, page.getHeight() * width / page.getWidth(), true);
			// With that page, an 800-high view gives a layer 800 high, and a 600-high view gives
			// one 700 high.
			int layerHeight = Math.max(height, this.backgroundBitmap == null ? 0 : this.backgroundBitmap.getHeight());
			this.drawLayer = createBlankBitmap(width, layerHeight, Bitmap.Config.ARGB_8888);
			this.drawCanvas = new Canvas(this.drawLayer);
			Bitmap ink = this.inkPath == null ? null : BitmapFactory.decodeFile(this.inkPath);
			// The earlier ink is drawn at its own size from the top left, without scaling to the
			// new width.
			if (ink != null)
				this.drawCanvas.drawBitmap(ink, 0, 0, null);
			// The loaded ink becomes the base, so undo never goes back beyond it.
			makeBase();
		}
		this.contentWidth = this.scale * this.drawLayer.getWidth();
		this.contentHeight = this.scale * this.drawLayer.getHeight();
		invalidate();
	}
	
	public void savePage(String name) throws IOException
	{
		FileOutputStream output = new FileOutputStream(getContext().getFileStreamPath(name));
		// Only the ink is written, not the page image; PNG ignores the quality value.
		this.drawLayer.compress(Bitmap.CompressFormat.PNG, 100, output);
		output.close();
	}
	
	/**
	 * Tells progressTask, on the UI thread, that a page file has been written.
	 */
	public void sendToServer()
	{
		// Nothing is posted while progressTask is null.
		if (this.progressTask != null)
			post(new MessageTask(this));
	}
	
	// The current layer becomes the base that undo returns to.
	private void makeBase()
	{
		// run is called directly, so the base is written on the calling thread before the history
		// is cleared.
		new SaveFileTask(this).run();
		// The strokes so far are already in the layer the base is taken from; replaying them over
		// it would draw them twice.
		this.strokes.clear();
		this.undone.clear();
		notifyHistory();
	}
	
	private void notifyHistory()
	{
		// Bit 1 means a stroke can be undone and bit 2 that one can be redone, so both together
		// give 3.
		if (this.toolbarListener != null)
			this.toolbarListener.onHistoryChanged((this.strokes.isEmpty() ? 0 : 1) | (this.undone.isEmpty() ? 0 : 2));
	}
	
	// Rebuilds the layer from the base image and the strokes still done.
	private void redraw()
	{
		this.drawLayer.eraseColor(Color.TRANSPARENT);
		// The base is read back from the file on every undo and redo.
		Bitmap base = BitmapFactory.decodeFile(getContext().getFileStreamPath(this.saveFileName).getAbsolutePath());
		if (base != null)
			this.drawCanvas.drawBitmap(base, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (int i = 0; i < this.strokes.size(); i++)
		{
			StrokeRecord record = (StrokeRecord) this.strokes.get(i);
			record.rebuildPath();
			if (record.path == null)
				continue;
			// The rubber's strokes are stored without colour and clear what is under them.
			paint.setColor(record.color == Color.TRANSPARENT ? Color.BLACK : record.color);
			paint.setXfermode(InkUtils.getXfermode(record.color == Color.TRANSPARENT ? 2 : 1));
			this.drawCanvas.drawPath(record.path, paint);
		}
		// A replay counts as a change to the page.
		this.modified = true;
		notifyHistory();
		invalidate();
	}
	
	public final void undo()
	{
		// refresh first puts down any floating paste; that makes a new base and empties strokes,
		// so such an undo then has nothing to remove.
		refresh();
		if (!this.strokes.isEmpty())
		{
			// The removed stroke goes to undone so that redo brings strokes back in the same
			// order.
			this.undone.add(this.strokes.remove(this.strokes.size() - 1));
			redraw();
		}
	}
	
	public final void redo()
	{
		// redo does not call refresh, so a floating paste stays floating.
		if (!this.undone.isEmpty())
		{
			this.strokes.add(this.undone.remove(this.undone.size() - 1));
			redraw();
		}
	}
	
	/**
	 * true undoes the last stroke, false redoes it.
	 */
	public void undoOrRedo(boolean undo)
	{
		if (undo)
			undo();
		else
			redo();
	}
	
	/**
	 * Forgets the undo history; the drawing stays.
	 */
	public void clear()
	{
		// Afterwards undo and redo have nothing to act on until new strokes are drawn.
		this.strokes.clear();
		this.undone.clear();
		notifyHistory();
	}
	
	public final void applyColors()
	{
		this.brushPaint.setColor(this.brushColor);
		this.outlinePaint.setColor(this.brushColor);
	}
	
	/**
	 * Empties the ink layer.
	 */
	public final void fillLayer()
	{
		if (this.drawLayer == null)
			return;
		// The empty layer becomes the new base, so undo cannot bring the old ink back.
		this.drawLayer.eraseColor(Color.TRANSPARENT);
		this.modified = true;
		makeBase();
		invalidate();
	}
	
	/**
	 * Puts a pasted image that is still being placed down into the layer and drops a cut
	 * selection.
	 */
	public final void refresh()
	{
		this.selection = null;
		if (this.pasteBitmap != null && this.drawCanvas != null)
		{
			// The image is drawn unscaled at its layer position.
			this.drawCanvas.drawBitmap(this.pasteBitmap, this.pasteX, this.pasteY, null);
			this.pasteBitmap = null;
			this.modified = true;
			// The committed paste becomes the base, which also empties undo and redo.
			makeBase();
		}
		invalidate();
	}
	
	public final void commit()
	{
		// Only repaints.
		invalidate();
	}
	
	/**
	 * Tool 200 adds a page: the layer grows by scrollTriggerHeight.
	 */
	public final void setTool(int tool)
	{
		// No other tool value is acted on here; the tool field itself is set by open and paste.
		if (tool == 200 && !this.busy && this.drawLayer != null)
		{
			refresh();
			// Any floating paste is committed first; busy then shuts out touches and repeated adds
			// while the grow message is handled.
			this.busy = true;
			new CanvasGrowHandler(this).sendEmptyMessage(0);
		}
	}
	
	public final float getMaxZoom()
	{
		// Fixed at 3.
		return 3;
	}
	
	/**
	 * Shows the image last cut to the "paste" folder at the top left of the view; it is moved
	 * with tool 4 and put down by refresh.
	 */
	public final void paste()
	{
		// listFiles returns null when the folder does not exist; a cut always writes clip.png, so
		// the folder normally holds that one file.
		File[] files = getContext().getFileStreamPath("paste").listFiles();
		if (files == null || files.length == 0 || this.drawLayer == null)
			return;
		refresh();
		this.pasteBitmap = BitmapFactory.decodeFile(files[files.length - 1].getAbsolutePath());
		// The image starts at the layer point under the view's top left: an offset of (-200, -100)
		// at scale 2 gives (100, 50).
		this.pasteX = -this.offsetX / this.scale;
		this.pasteY = -this.offsetY / this.scale;
		this.tool = 4;
		// listener is called without a null check, so setListener must come before paste and cut.
		this.listener.onModeSelected(4);
		invalidate();
	}
	
	public final Bitmap captureImage(boolean withBackground)
	{
		// refresh first so a floating paste is part of the image; an ink layer from initCanvas is
		// needed.
		refresh();
		Bitmap image = createBlankBitmap(this.drawLayer.getWidth(), this.drawLayer.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// The page goes under the ink, both at layer size, without the grid or a selection.
		if (withBackground && this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled())
			canvas.drawBitmap(this.backgroundBitmap, 0, 0, null);
		canvas.drawBitmap(this.drawLayer, 0, 0, null);
		return image;
	}
	
	public final void stopEditing()
	{
		refresh();
		clear();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (this.drawLayer == null)
			return;
		canvas.save();
		// Translating and then scaling puts a layer point p at offset + scale * p, the inverse of
		// the mapping onTouchEvent applies to touches.
		canvas.translate(this.offsetX, this.offsetY);
		canvas.scale(this.scale, this.scale);
		if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled())
			canvas.drawBitmap(this.backgroundBitmap, 0, 0, null);
		if (this.gridMode > 0)
		{
			// Grid 1 rules lines, 2 draws large squares and 3 small squares.
			Paint paint = InkUtils.getStrokePaint();
			paint.setColor(Color.LTGRAY);
			// A layer 500 by 800 with grid 2 gets horizontal lines at 60, 120 and so on up to 780,
			// and vertical lines up to 480; grid 1 draws only the horizontal ones.
			int step = this.gridMode == 3 ? 30 : 60;
			for (int y = step; y < this.drawLayer.getHeight(); y += step)
				canvas.drawLine(0, y, this.drawLayer.getWidth(), y, paint);
			for (int x = step; this.gridMode != 1 && x < this.drawLayer.getWidth(); x += step)
				canvas.drawLine(x, 0, x, this.drawLayer.getHeight(), paint);
		}
		// Drawing order: page, grid, ink, floating paste, then the selection outline on top.
		canvas.drawBitmap(this.drawLayer, 0, 0, null);
		if (this.pasteBitmap != null)
			canvas.drawBitmap(this.pasteBitmap, this.pasteX, this.pasteY, null);
		if (this.selection != null)
		{
			Paint paint = InkUtils.getStrokePaint();
			paint.setColor(Color.BLUE);
			canvas.drawRect(this.selection, paint);
		}
		canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches are consumed and not passed on while there is no layer or a page is being added.
		if (this.drawLayer == null || this.busy)
			return true;
		float x = event.getX();
		float y = event.getY();
		// Layer coordinates of the touch.
		float layerX = (x - this.offsetX) / this.scale;
		// At scale 2 with offset (-100, 0), a touch at (300, 50) maps to layer point (200, 25).
		float layerY = (y - this.offsetY) / this.scale;
		int action = event.getAction();
		// The stroker gets view coordinates shifted by the offset but not divided by scale, and
		// the record gets layer coordinates; pressure is capped at 1 and mapped to 0 to 1023, so
		// 0.5 becomes 511.5.
		if (this.tool == 1 || this.tool == 2)
			drawStroke(action, x - this.offsetX, y - this.offsetY, Math.min(event.getPressure(), 1f) * 1023f, layerX, layerY);
		else if (this.tool == 3)
		{
			// The selection runs from the touch-down point to the current point in layer
			// coordinates and is cut on release.
			if (action == MotionEvent.ACTION_DOWN)
				this.selection = new RectF(layerX, layerY, layerX, layerY);
			else if (this.selection != null)
			{
				this.selection.right = layerX;
				this.selection.bottom = layerY;
				if (action == MotionEvent.ACTION_UP)
					cutSelection();
			}
			invalidate();
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{
			if (this.tool == 4 && this.pasteBitmap != null)
			{
				// Dividing by scale keeps the image under the finger: at scale 2 a 40 px drag
				// moves it 20 layer pixels.
				this.pasteX += (x - this.lastX) / this.scale;
				this.pasteY += (y - this.lastY) / this.scale;
			}
			else if (this.tool == 0)
			{
				// The content never pulls away from the view edges.
				this.offsetX = Math.max(Math.min(this.offsetX + x - this.lastX, 0), Math.min(this.viewWidth - this.contentWidth, 0));
				// Each offset stays between view size minus content size and 0, so a view 1080
				// wide over 1620 of content allows -540 to 0; content narrower than the view pins
				// the offset at 0.
				this.offsetY = Math.max(Math.min(this.offsetY + y - this.lastY, 0), Math.min(this.viewHeight - this.contentHeight, 0));
			}
			invalidate();
		}
		// Recorded for every action, so the first move measures from the touch-down point.
		this.lastX = x;
		this.lastY = y;
		return true;
	}
	
	private void drawStroke(int action, float x, float y, float pressure, float layerX, float layerY)
	{
		// A touch-down drops the stroker's earlier state and starts a record, the rubber's with a
		// transparent colour that redraw treats as rubbing; a later event with no record under way
		// returns without drawing.
		if (action == MotionEvent.ACTION_DOWN)
		{
			this.stroker.release();
			this.stroker.resetPoints(x, y, this.scale);
			this.current = new StrokeRecord(this.brushSize, this.tool == 2 ? Color.TRANSPARENT : this.brushColor, this.scale, this.strokes.size());
		}
		else if (this.current == null)
			return;
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			this.stroker.finishStroke(x, y, this.scale);
		else
			this.stroker.addSegment(x, y, pressure, this.brushSize, this.scale, this.strokeScale);
		this.current.addPoint(new Point(layerX, layerY, pressure));
		// The stroker paints into the ink right away; the layer offset is passed as whole pixels.
		this.stroker.draw(this, this.drawCanvas, this.brushPaint, this.outlinePaint, (int) -this.offsetX, (int) -this.offsetY, this.scale);
		this.maxX = Math.max(this.maxX, layerX);
		this.maxY = Math.max(this.maxY, layerY);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			this.strokes.add(this.current);
			this.current = null;
			// A new stroke ends the redo branch.
			this.undone.clear();
			this.modified = true;
			notifyHistory();
			// Writing near the bottom grows the page, up to maxLayerHeight.
			if (layerY > this.drawLayer.getHeight() - this.scrollTriggerHeight && this.drawLayer.getHeight() + this.scrollTriggerHeight <= this.maxLayerHeight)
				setTool(200);
		}
		invalidate();
	}
	
	// Copies the selected part of the ink into the "paste" folder.
	private void cutSelection()
	{
		RectF rect = new RectF(this.selection);
		// sort swaps reversed edges so dragging up or left works: left 300 and right 100 become
		// 100 to 300; intersect then trims the rectangle to the layer.
		rect.sort();
		rect.intersect(0, 0, this.drawLayer.getWidth(), this.drawLayer.getHeight());
		this.selection = null;
		// A rectangle under 2 px in either direction counts as a tap and cuts nothing.
		if (rect.width() < 2 || rect.height() < 2)
			return;
		try
		{
			// The pixels are copied; the ink stays in the layer.
			Bitmap clip = Bitmap.createBitmap(this.drawLayer, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
			File dir = getContext().getFileStreamPath("paste");
			dir.mkdirs();
			// Each cut overwrites the previous clip.png.
			FileOutputStream output = new FileOutputStream(new File(dir, "clip.png"));
			clip.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.close();
			this.listener.onModeSelected(10);
		}
		catch (IOException e)
		{
			// A write failure is only logged, and the listener is not told.
			InkUtils.logException(e);
		}
	}
}
