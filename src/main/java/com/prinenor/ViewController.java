package com.prinenor;

/**
 * The editor operations a toolbar drives. getMode and setMode use the editor's integer tool value.
 */
public interface ViewController
{	
	void reset();
	void setOpacity(int alpha);
	void setInteractive(boolean enabled);
	void setTool(int tool);
	float getSize();
	void setSize(int size);
	float getMaxSize();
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
	int getOpacity();
	void paste();
	float getMaxZoom();
}
