/*
 * Horizontal scroll view that, on every scroll change, compares its last child's edges with the
 * visible area before passing the change to the superclass.
 */
package com.prinenor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ScrollNotifier extends HorizontalScrollView
{
	private ScrollListener listener;

	public ScrollNotifier(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ScrollNotifier(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// Needs at least one child, since with none getChildAt returns null.
		View view = getChildAt(getChildCount() - 1);
		int diff = view.getLeft() - getScrollX();
		// ScrollListener declares no callbacks, so the edges are only checked
		if (diff == 0)
		{
			ScrollListener current = this.listener;
		}
		else
		{
			// Zero when the child's right edge meets the viewport's, for example right 1500, width
			// 1000 and scrollX 500.
			int diff1 = view.getRight() - (getWidth() + getScrollX());
			if (diff1 == 0)
			{
				ScrollListener current = this.listener;
			}
			else
			{
				ScrollListener current = this.listener;
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
