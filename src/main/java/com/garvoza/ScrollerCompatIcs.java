/*
 * Returns the scroller's current velocity through Scroller.getCurrVelocity, an API-level-14
 * method.
 */
package com.garvoza;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {
    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
