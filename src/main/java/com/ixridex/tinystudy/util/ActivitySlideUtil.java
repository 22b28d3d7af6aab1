/*
 * Applies a slide transition where the incoming screen enters from the right and the outgoing one
 * plays the paired exit animation.
 */
package com.ixridex.tinystudy.util;

import android.app.Activity;

import com.ixridex.tinystudy.R;

/**
 * Slide animations for activity transitions.
 */
public final class ActivitySlideUtil {

    public static void slideInFromRight(Activity activity) {
        activity.overridePendingTransition(R.anim.ts_slide_in_from_right, R.anim.ts_slide_out_from_left);
    }
}
