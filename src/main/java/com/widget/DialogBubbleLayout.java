/*
 * Draws a speech-bubble frame behind its children: a nine-patch background stretched over the
 * view, with an arrow bitmap along the top edge at arrowOffset. loadDrawables must run before any
 * frame appears; until then dispatchDraw draws only the children.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.ixridex.tinystudy.R;

public class DialogBubbleLayout extends LinearLayout {
    public int arrowOffset;
    private NinePatchImage arrow;
    private NinePatchImage background;

    public DialogBubbleLayout(Context context) {
        super(context);
        this.setPadding(21, 23, 20, 20);
    }

    public final void setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
        invalidate();
    }

    public final void loadDrawables() {
        this.arrow = new NinePatchImage(this.getContext(), R.drawable.a0_dialog_arrow);
        this.background = new NinePatchImage(this.getContext(), R.drawable.a0_dialog_back);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        Paint paint = new Paint();
        if (background != null && background.getNinePatch() != null) {
            int arrowHeight = 17;
            if (arrow != null) {
                arrowHeight = arrow.height;
            }
            // The bubble starts half an arrow height down so the arrow overlaps its top edge.
            Rect bubbleBounds = new Rect(0, arrowHeight / 2, width, height);
            background.getNinePatch().draw(canvas, bubbleBounds);
            if (arrow != null) {
                int arrowWidth = arrow.width;
                Rect sourceArrow = new Rect(0, 0, arrow.bitmap.getWidth(), arrowHeight);
                // Center the arrow when no offset is set, otherwise keep it inside the bubble
                if (this.arrowOffset <= 0) {
                    // The clamped value is stored back, so later draws keep it. Example: a width
                    // of 300 and arrow width of 30 give 135 when the offset is unset, and at most
                    // 265 otherwise.
                    this.arrowOffset = width / 2 - arrowWidth / 2;
                } else if (this.arrowOffset > width - arrowWidth - 5) {
                    this.arrowOffset = width - arrowWidth - 5;
                }
                Rect targetArrow = new Rect(this.arrowOffset + 6, 0, arrowWidth + (this.arrowOffset + 6), arrowHeight);
                canvas.drawBitmap(arrow.bitmap, sourceArrow, targetArrow, paint);
            }
        } else if (background != null) {
            Rect sourceBg = new Rect(0, 0, background.bitmap.getWidth(), background.bitmap.getHeight());
            Rect targetBg = new Rect(0, 0, width, height);
            canvas.drawBitmap(background.bitmap, sourceBg, targetBg, paint);
        }
        // This is called last so the children paint over the bubble.
        super.dispatchDraw(canvas);
    }
}
