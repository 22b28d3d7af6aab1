/*
 * Shows a DialogBubbleLayout as a cancelable popup pinned under an anchor rectangle. All placement
 * happens in onShow, once the window exists and its decor view has a size. There the dim is
 * cleared, outside touches are passed through and reported, and the window offset and the bubble
 * arrow are computed from the anchor and the screen size.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ixridex.tinystudy.R;

public final class BubbleDialog extends Dialog implements DialogInterface.OnShowListener {
    DialogBubbleLayout bubble;
    private Rect anchor;

    public BubbleDialog(Context context, Rect anchor, DialogBubbleLayout bubble) {
        super(context, R.style.a0_dialog);
        this.bubble = bubble;
        this.anchor = anchor;
        this.setOnShowListener(this);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(bubble);
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Window window = ((Dialog) dialog).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // XOR with all ones inverts the mask, so this clears only FLAG_DIM_BEHIND.
        params.flags = params.flags & (0xFFFFFFFF ^ WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Rect popupRect = new Rect();
        window.getDecorView().getGlobalVisibleRect(popupRect);

        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // Position the popup below the anchor, relative to the screen center
        DisplayMetrics size = this.getContext().getApplicationContext().getResources().getDisplayMetrics();
        int width = size.widthPixels;
        int height = size.heightPixels;
        int popupWidth = popupRect.width();
        // Example: a screen width of 1080, popup width of 400 and anchor centerX of 540 give 540 -
        // 200 - 5 - 340 = -5, a nearly centered popup.
        params.x = anchor.centerX() - (popupWidth / 2) - 5 - (width - popupWidth) / 2;
        params.y = anchor.bottom - (height - popupRect.height()) / 2 + 25;
        // When the anchor sits too close to either screen edge, the arrow is moved toward it;
        // otherwise the bubble's offset is left unchanged.
        if (anchor.centerX() < popupWidth / 2) {
            bubble.setArrowOffset(anchor.centerX() - 20);
        } else if (anchor.centerX() > width - popupWidth / 2) {
            bubble.setArrowOffset(anchor.left - (width - popupWidth) + 7);
        }
        window.setAttributes(params);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

        }
        // The base cancels the dialog on a touch outside, as setCanceledOnTouchOutside asks.
        return super.onTouchEvent(event);
    }
}
