/*
 * Pairs a path with the paint that draws it, for an owning DrawView.
 */
package com.prinenor;

import android.graphics.Paint;
import android.graphics.Path;

final class PaintLayer
{
	final DrawView owner;
	public Path path;
	public Paint paint;
	
	PaintLayer(DrawView owner)
	{
		this.owner = owner;
	}
}
