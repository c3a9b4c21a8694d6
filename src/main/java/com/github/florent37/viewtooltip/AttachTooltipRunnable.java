/*
 * Attaches a tooltip to its parent once the anchor's bounds are known, then hands positioning to a
 * pre-draw listener that runs after the tooltip has been measured.
 */
package com.github.florent37.viewtooltip;

import android.graphics.Rect;
import android.view.ViewGroup;

class AttachTooltipRunnable implements Runnable {
    final ViewTooltip tooltip;
    final ViewGroup parent;

    AttachTooltipRunnable(final ViewTooltip tooltip, ViewGroup parent) {
        this.tooltip = tooltip;
        this.parent = parent;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        tooltip.view.getGlobalVisibleRect(bounds);
        int[] location = new int[2];
        tooltip.view.getLocationOnScreen(location);
        // The visible rect is clipped to the screen; its left edge is replaced by the anchor's
        // real on-screen x.
        bounds.left = location[0];
        parent.addView(tooltip.tooltipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tooltip.tooltipView.getViewTreeObserver().addOnPreDrawListener(new SetupPreDrawListener(this, bounds));
    }
}
