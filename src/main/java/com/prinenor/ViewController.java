/*
 * Operations callers use to drive the drawing view: tools and modes, pen and eraser sizes, color,
 * zoom, grid, undo and redo, clearing, saving and pasting.
 */
package com.prinenor;

public interface ViewController
{	
	void reset();
	void setGridMode(int gridMode);
	void undoOrRedo(boolean undo);
	void setTool(int tool);
	float getSize();
	void setSize(int size);
	float getRubberSize();
	void setColor(int color);
	void clear();
	void save(String filePath);
	float getStrokeScale();
	int getMode();
	void setMode(int mode);
	float getZoom();
	void commit();
	void refresh();
	void setZoom(float scale);
	int getColor();
	int getGridMode();
	void paste();
	float getMaxZoom();
}
