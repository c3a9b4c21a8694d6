/*
 * Runs once on the tooltip's first pre-draw, when its size is known, to position it from the
 * anchor bounds and the parent's width.
 */
package com.github.florent37.viewtooltip;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class SetupPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final AttachTooltipRunnable attachRunnable;
    final Rect bounds;

    SetupPreDrawListener(AttachTooltipRunnable attachRunnable, Rect bounds) {
        this.attachRunnable = attachRunnable;
        this.bounds = bounds;
    }

    @Override
    public boolean onPreDraw() {
        attachRunnable.tooltip.tooltipView.setup(bounds, attachRunnable.parent.getWidth());
        // Removed at once so later frames draw normally instead of being skipped.
        attachRunnable.tooltip.tooltipView.getViewTreeObserver().removeOnPreDrawListener(this);
        // skip this frame; the tooltip is drawn once positioned
        return false;
    }
}
