/*
 * Holds one stroke in one of two forms. The first is points with width, color, scale and index,
 * from which rebuildPath makes a path through InkUtils.buildPath. The second is a file with an
 * origin at scale 1. recycle empties the points, drops the path and deletes the file from disk.
 */
package com.prinenor;

import android.graphics.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class StrokeRecord
{
	protected List points;
	protected int color;
	protected float width;
	protected Path path;
	protected int index;
	private float originX;
	private float originY;
	private File file;
	protected float scale;
	
	protected StrokeRecord(float width, int color, float scale, int index)
	{
		super();
		this.width = width;
		this.color = color;
		this.scale = scale;
		this.index = index;
	}
	
	protected StrokeRecord(String file, float originX, float originY)
	{
		super();
		this.file = new File(file);
		this.scale = 1;
		this.originX = originX;
		this.originY = originY;
	}
	
	protected final void recycle()
	{
		if (this.points != null)
		{
			this.points.clear();
			this.points = null;
		}
		this.path = null;
		if (this.file != null)
		{
			this.file.delete();
			this.file = null;
		}
	}

	public final void setPath(Path path)
	{
		this.path = path;
	}
	
	protected final void addPoint(Point point)
	{
		// The list is created on the first point, so points stays null until then.
		if (this.points == null)
			this.points = new ArrayList();
		this.points.add(point);
	}
	
	public final File getFile()
	{
		return this.file;
	}

	public final float getOriginX()
	{
		return this.originX;
	}
	
	public final float getOriginY()
	{
		return this.originY;
	}
	
	protected final void rebuildPath()
	{
		// No points gives a null path, not an empty one.
		int count = this.points == null ? 0 : this.points.size();
		if (count == 0)
			this.path = null;
		else
			this.path = InkUtils.buildPath(this);
	}
}
